/*
 * Loads the option list for CreateBusinessActivity, keeps only entries whose fld is "shoptype",
 * and refreshes shopTypeAdapter. In edit mode it then calls fetchUploadInfo, so that request
 * starts only after the types it matches against are in place. Business errors are ignored.
 */
package com.valvilin.ucard;

import android.content.Context;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.CollegeInforOption;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class BusinessOptionsCallback extends BaseResponseHandler<CollegeInforOption> {
	final CreateBusinessActivity activity;

	public BusinessOptionsCallback(CreateBusinessActivity activity,
			Context context) {
		super(context, TypeReferenceFactory.COLLEGE_INFO_OPTION);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<CollegeInforOption> response) {
		if (response.getResult() != null) {
			// Cleared first so a repeated response replaces the list rather than adding to it. For
			// example, 3 results of which 2 have fld "shoptype" leave exactly 2 entries.
			activity.shopTypes.clear();
			for (int i = 0; i < response.getResult().size(); i++) {
				if (response.getResult().get(i).getFld()
						.equals("shoptype")) {
					activity.shopTypes.add(response.getResult().get(i));
				}
			}
			activity.shopTypeAdapter.notifyDataSetChanged();
			// Runs only after shopTypes is filled, and only in edit mode. A null result skips both
			// the refresh and this call.
			if (!activity.isCreate)
				activity.fetchUploadInfo();
		}
	}

	@Override
	public void onBusinessError(String errorMsg,
			BasicResponse<CollegeInforOption> response) {
	}
}
