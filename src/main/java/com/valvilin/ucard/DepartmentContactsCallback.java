/*
 * Merges one page of department contacts into the contacts activity: page 1 replaces the list,
 * later pages append, and currentPage and totalPages follow the response. Both paths set
 * canLoadMore back to true and stop the refresh spinner.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.util.List;

class DepartmentContactsCallback extends BaseResponseHandler<User> {

	final DepartmentContactsActivity activity;

	public DepartmentContactsCallback(DepartmentContactsActivity activity,
			Context context) {
		super(context, TypeReferenceFactory.USER);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<User> response) {
		activity.canLoadMore = true;
		activity.refreshLayout.setRefreshing(false);
		activity.currentPage = response.getPage();
		activity.totalPages = response.getAllpage();
		List<User> users = response.getResult();
		// A null result leaves the list and adapter untouched, even on page 1, so the old contacts
		// stay shown.
		if (users == null) {
			activity.refreshLayout.setRefreshing(false);
		} else {
			if (activity.currentPage == 1) {
				activity.users.clear();
			}
			activity.users.addAll(users);
			activity.contactsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBusinessError(String info, BasicResponse<User> response) {
		activity.canLoadMore = true;
		// On error the page steps back one, e.g. 2 to 1; page 1 stays.
		if (activity.currentPage > 1) {
			activity.currentPage--;
		}
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
	}

}
