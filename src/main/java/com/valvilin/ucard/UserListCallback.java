/*
 * Loads one page of users into SelectMultiContactActivity. It records paging state and clears the
 * list on page 1. Returned users whose wid matches an entry in selectedUsers become selected, and
 * every selected user becomes non-checkable. When there is no selection yet and defaultSelectAll
 * is set, it builds selectedUsers from this page and selects and locks every user. The page is
 * then appended and the adapter redraws.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.util.ArrayList;

class UserListCallback extends BaseResponseHandler<User>{

	/**
	 * Current object.
	 */
	final SelectMultiContactActivity activity;
	
	public UserListCallback(SelectMultiContactActivity activity, Context context) {
		
		super(context, TypeReferenceFactory.USER);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<User> result) {

		activity.loadFinished = true;
		activity.userRefreshLayout.setRefreshing(false);
		
		activity.page = result.getPage();
		activity.allPage = result.getAllpage();
		
		// Page 1 is a fresh load, so earlier rows are dropped; any other page appends to them.
		if(activity.page == 1) {
			
			activity.users.clear();
		}
		if(null != result.getResult()) {
			
			activity.count = result.getCount();

			if(null != activity.selectedUsers){

				for(SelectMultiContactActivity.SUsr usr: activity.selectedUsers) {

					// The numeric wid is compared as a string; for example, 7 matches "7".
					String widString = String.valueOf(usr.wid);

					for (User u: result.getResult()) {

						if(u.getWid().equals(widString)){

							u.setSelected(true);
							break;
						}
					}
				}
				for (User u : result.getResult()) {

					if(u.isSelected())
						u.setCheckable(false);
					else
						u.setCheckable(true);
				}
			}
			else if(activity.defaultSelectAll) {

				// Once this list exists, later pages take the matching branch above, where only
				// users already listed are selected.
				activity.selectedUsers = new ArrayList<SelectMultiContactActivity.SUsr>();
				for (User u : result.getResult()) {

					activity.selectedUsers.add(new SelectMultiContactActivity.SUsr(Integer.valueOf(u.getUid()), Integer.valueOf(u.getWid()), u.getUserName(), u.getIcon()));
					u.setSelected(true);
					u.setCheckable(false);
				}
			}
			else {
				for (User u : result.getResult())
					u.setCheckable(true);
			}
			activity.users.addAll(result.getResult());
		}

		activity.userAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessError(String error, BasicResponse<User> result) {

		activity.loadFinished = true;
		activity.userRefreshLayout.setRefreshing(false);
		Toast.makeText(activity, R.string.net_status_error, Toast.LENGTH_SHORT).show();
	}

}
