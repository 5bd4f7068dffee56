package com.valvilin.ucard.adapter;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Handles the reply to removing a user from the blacklist.
 */
class DeleteUserCallback extends BaseResponseHandler<BasicResponseObject> {

	public DeleteUserCallback(UserBlackListAdapter adapter, User user, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.adapter = adapter;
		this.user = user;
	}

	final UserBlackListAdapter adapter;

	/** The user whose removal was sent; it leaves the list once the server confirms. */
	final User user;

	@Override
	public void onBusinessError(String message, BasicResponse<BasicResponseObject> response) {
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		// Only the first result is read, so the result list must hold at least one entry. Code 1
		// drops the user from the list and shows a toast. Other codes and business errors show
		// nothing.
		BasicResponseObject object = response.getResult().get(0);
		switch (object.getCode()) {
		case 1:
			adapter.items.remove(user);
			adapter.notifyDataSetChanged();
			Toast.makeText(this.context, R.string.delete_succeeded, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
