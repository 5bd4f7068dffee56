package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

/**
 * Fills PickCardActivity's card list from a reply whose element type the caller passes in. A
 * success replaces the whole list at once, with no paging, and refreshes the adapter; a business
 * error shows the message. Both paths stop the refresh spinner.
 */
class PickCardHandler extends BaseResponseHandler<User> {

	public PickCardHandler(PickCardActivity activity, Context context, Type type) {
		super(context, type);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<User> response) {
		activity.refreshLayout.setRefreshing(false);

		activity.cards.clear();
		activity.cards.addAll(response.getResult());
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessError(String message, BasicResponse<User> response) {
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	final PickCardActivity activity;
}
