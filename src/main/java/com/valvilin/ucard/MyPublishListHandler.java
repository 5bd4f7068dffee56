/*
 * Applies paged replies for the published-items lists to MyPublishActivity, writing its page
 * fields and its shared publishItems list. The activity's static currentRequestType picks the
 * adapter to refresh: 0 approvingAdapter, 2 approvedAdapter, 1 failedAdapter.
 */
package com.valvilin.ucard;

import android.content.Context;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.CollegeInfoPerson;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class MyPublishListHandler extends BaseResponseHandler<CollegeInfoPerson> {

	public MyPublishListHandler(MyPublishActivity activity,
			Context context) {
		super(context, TypeReferenceFactory.COLLEGE_INFO_PERSON);
		this.activity = activity;
	}

	/**
	 * Re-enables loading more, rolls pageIndex back by one but not below 1, and closes the
	 * progress dialog; no message is shown.
	 */
	@Override
	public void onBusinessError(String message,
			BasicResponse<CollegeInfoPerson> response) {
		activity.canLoadMore = true;
		if (activity.pageIndex > 1) {
			activity.pageIndex--;
		}
		activity.progressDialog.cancel();
	}

	@Override
	public void onResponse(BasicResponse<CollegeInfoPerson> response) {
		activity.canLoadMore = true;
		activity.pageCount = response.getAllpage();
		activity.pageIndex = response.getPage();
		if (activity.pageIndex == 1)
			activity. publishItems.clear();
		activity.progressDialog.cancel();
		// A null result keeps the current items; the adapter is still refreshed.
		if (response.getResult() != null)
			activity.publishItems.addAll(response.getResult());
		// Any other currentRequestType leaves every adapter unrefreshed, even though publishItems
		// has changed.
		if (MyPublishActivity.currentRequestType == 0)
			activity.approvingAdapter.notifyDataSetChanged();
		if (MyPublishActivity.currentRequestType == 2)
			activity.approvedAdapter.notifyDataSetChanged();
		if (MyPublishActivity.currentRequestType == 1)
			activity.failedAdapter.notifyDataSetChanged();
		com.valvilin.util.LogUtil.log("listAppro",
				"" + activity.publishItems.size());

	}

	final MyPublishActivity activity;

}
