/*
 * Reloads MyPublishActivity's list from the first page whenever the tab changes. Each of the three
 * tab ids maps to a request type (approvaled 2, approving 0, approv_failed 1). That type is stored
 * in the activity's static currentRequestType and sent as the status parameter. Paging is reset to
 * page 1 of 1, and a new MyPublishListHandler receives each reply.
 */
package com.valvilin.ucard;

import android.widget.TabHost;

import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;

class PublishTabChangeListener implements TabHost.OnTabChangeListener {
	final MyPublishActivity	activity;

	PublishTabChangeListener(MyPublishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		// The dialog is shown for every tab id, including one that matches none of the three
		// branches, in which case no request follows.
		activity.progressDialog.show();
		if (tabId.equals("approvaled")) {
			MyPublishActivity.currentRequestType = 2;
			activity.canLoadMore = true;
			activity.pageIndex = 1;
			activity.pageCount = 1;
			ApiClient
					.getInstance()
					.post(ApiEndpoints.getCollegeInforPersonUrl,
							RequestParamsFactory.buildWebcardParams(
									activity.context, activity.schoolId,
									String.valueOf(2), activity.pageIndex,
									activity.orgId,
									activity.countryCode.equals("XX") ? "0"
											: "1"),
							new MyPublishListHandler(activity, activity.context));
		}
		if (tabId.equals("approving")) {
			MyPublishActivity.currentRequestType = 0;
			activity.canLoadMore = true;
			activity.pageIndex = 1;
			activity.pageCount = 1;
			ApiClient
					.getInstance()
					.post(ApiEndpoints.getCollegeInforPersonUrl,
							RequestParamsFactory.buildWebcardParams(
									activity.context, activity.schoolId,
									String.valueOf(0), activity.pageIndex,
									activity.orgId,
									activity.countryCode.equals("XX") ? "0"
											: "1"),
							new MyPublishListHandler(activity, activity.context));
		}
		if (tabId.equals("approv_failed")) {
			MyPublishActivity.currentRequestType = 1;
			activity.canLoadMore = true;
			activity.pageIndex = 1;
			activity.pageCount = 1;
			ApiClient
					.getInstance()
					.post(ApiEndpoints.getCollegeInforPersonUrl,
							RequestParamsFactory.buildWebcardParams(
									activity.context, activity.schoolId,
									String.valueOf(1), activity.pageIndex,
									activity.orgId,
									activity.countryCode.equals("XX") ? "0"
											: "1"),
							new MyPublishListHandler(activity, activity.context));
		}
	}
}
