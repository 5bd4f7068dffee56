/*
 * Handles one page of room members for ContactsRoomActivity. It stores the server's paging values,
 * titles the screen with the room number and total count, and replaces or extends activity.users.
 * Both paths re-enable load-more and stop the refresh spinner.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

class RoomUsersCallback extends BaseResponseHandler<User> {

	final ContactsRoomActivity activity;

	public RoomUsersCallback(ContactsRoomActivity activity, Context context) {
		super(context, TypeReferenceFactory.USER);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<User> response) {
		activity.canLoadMore = true;
		activity.swipeRefresh.setRefreshing(false);
		activity.totalPages = response.getAllpage();
		activity.page = response.getPage();
		TextView tvTitle = (TextView) activity
				.findViewById(R.id.tv_title);
		// For example, room number 1024 with a count of 37 shows "1024(37)".
		tvTitle.setText(new StringBuilder().append(activity.roomNumber)
				.append("(").append(response.getCount()).append(")").toString());
		// Page 1 starts the list over, and higher pages append.
		if (activity.page == 1) {
			activity.users.clear();
		}
		if (response.getResult() != null) {
			activity.users.addAll(response.getResult());
		}
		activity.userAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessError(String errorMsg, BasicResponse<User> response) {
		activity.canLoadMore = true;
		// A failed later page moves page back by one, for example from 3 to 2. Page 1 is never
		// lowered.
		if (activity.page > 1) {
			activity.page--;
		}
		activity.swipeRefresh.setRefreshing(false);
		// A server message is shown when there is one. With none, a failed response means the room
		// does not exist and the screen is left; otherwise (no response: transport or parse error)
		// errorMsg is shown.
		if (response == null || TextUtils.isEmpty(response.getMsg())) {
			if (response != null && !response.getSuccess() && TextUtils.isEmpty(response.getMsg())) {
				Toast.makeText(activity, R.string.room_not_existed, Toast.LENGTH_SHORT).show();
				activity.onBackPressed();
			} else {
				Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
