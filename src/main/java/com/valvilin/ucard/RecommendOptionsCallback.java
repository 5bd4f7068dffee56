/*
 * Fills CreateRecommentActivity's welfareOptions with the options whose fld is "weal" and
 * refreshes its adapter. When the activity is not making a new recommendation, it then calls
 * loadRecommend, so that request starts only after the options its welfare matching needs are in
 * place. Business errors are ignored.
 */
package com.valvilin.ucard;

import android.content.Context;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.CollegeInforOption;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class RecommendOptionsCallback extends BaseResponseHandler<CollegeInforOption> {
	final CreateRecommentActivity activity;

	public RecommendOptionsCallback(CreateRecommentActivity activity,
			Context context) {
		super(context, TypeReferenceFactory.COLLEGE_INFO_OPTION);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<CollegeInforOption> response) {
		if (response.getResult() != null) {
			// Cleared first so repeated responses replace the list.
			activity.welfareOptions.clear();
			for (int i = 0; i < response.getResult().size(); i++) {
				if (response.getResult().get(i).getFld()
						.equals("weal")) {
					activity.welfareOptions.add(response.getResult().get(i));
				}
			}
			activity.recommendAdapter.notifyDataSetChanged();
			if (!activity.isNewRecommend) {
				activity.loadRecommend();
			}
		}
	}

	@Override
	public void onBusinessError(String errorMsg,
			BasicResponse<CollegeInforOption> response) {
	}
}
