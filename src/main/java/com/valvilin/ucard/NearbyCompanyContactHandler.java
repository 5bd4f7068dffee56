/*
 * Applies paged contact replies to NearbyCompanyContactActivity. A success takes page and
 * pageLimit from the server, replaces contacts on page 1 or appends later pages, and refreshes
 * contactAdapter. A business error rolls page back, never below 1, and shows the message. Both
 * paths re-enable loading more and stop the refresh spinner.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

class NearbyCompanyContactHandler extends BaseResponseHandler<User> {

	public NearbyCompanyContactHandler(NearbyCompanyContactActivity activity,
			Context context) {
		super(context, TypeReferenceFactory.USER);
		this.activity = activity;
	}

	@Override
	public void onBusinessError(String message, BasicResponse<User> response) {
		activity.canLoadMore = true;
		if (activity.page > 1) {
			activity.page--;
		}
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(BasicResponse<User> response) {
		activity.canLoadMore = true;
		activity.refreshLayout.setRefreshing(false);
		activity.page = response.getPage();
		activity.pageLimit = response.getAllpage();

		if (activity.page == 1) {
			activity.contacts.clear();
		}

		// A null result leaves contacts as they were but still refreshes the adapter.
		if (response.getResult() != null) {
			activity.contacts.addAll(response.getResult());
		}

		activity.contactAdapter.notifyDataSetChanged();
	}

	final NearbyCompanyContactActivity activity;

}
