/*
 * Turns the server's reply to a favourites add into a toast and, on success, tells each registered
 * favourite list to reload. The result code is read from the first entry of the result list; 1
 * counts as success and any other code as failure.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Handles the reply to adding room members (the checked ones or all) to favourites.
 */
class AddFavoritesCallback extends BaseResponseHandler<BasicResponseObject> {

	/**
	 * Outcome toasts use this activity; the parse-failure toast uses the base handler's context.
	 */
	final ContactsRoomActivity activity;

	public AddFavoritesCallback(ContactsRoomActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		int code;
		try {
			// A missing response, result list or first entry all end up as the same generic
			// network error.
			code = response.getResult().get(0).getCode();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		if (code == 1) {
			Toast.makeText(activity, R.string.contact_add_succeeded, Toast.LENGTH_SHORT).show();
			// The favourite lists registered for refresh get message 1, as after any contact add.
			if (CompanyFavoriteActivity.handlers != null) {
				for (Handler handler : CompanyFavoriteActivity.handlers) {
					// Null slots in the shared handlers collection are skipped.
					if (handler != null) {
						handler.obtainMessage(1).sendToTarget();
					}
				}
			}
		} else {
			Toast.makeText(activity, R.string.contact_add_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBusinessError(String errorMsg, BasicResponse<BasicResponseObject> response) {
		// Business errors show the server's own message.
		Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
	}
}
