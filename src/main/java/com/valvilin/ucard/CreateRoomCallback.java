/*
 * Interprets the server's reply to a create-room request on ContactsRoomHomeActivity. The progress
 * dialog is dismissed first on both the response and error paths. After that, the first result's
 * code selects one of four outcomes, and an unlisted code does nothing.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * 创建群或者加入群
 * 
 */
class CreateRoomCallback extends BaseResponseHandler<BasicResponseObject> {
	final ContactsRoomHomeActivity activity;

	public CreateRoomCallback(ContactsRoomHomeActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		activity.progressDialog.dismiss();
		int rc = 0;
		// Only a missing result or first entry while reading its code is caught here. It
		// ends with a failure toast instead of reaching the switch.
		try {
			rc = response.getResult().get(0).getCode();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (rc) {
		// Codes 0, 2 and 3 each toast a fixed string resource and stay on this screen.
		case 0:
			Toast.makeText(activity, R.string.create_room_failed,
					Toast.LENGTH_SHORT).show();
			break;
		// Code 1 calls the activity's own click handler with the join button, so the follow-up
		// runs through the same path as a tap on that button.
		case 1:
			activity.onClick(activity.findViewById(R.id.btn_join));
			break;
		case 2:
			Toast.makeText(activity, R.string.room_existed, Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			Toast.makeText(activity, R.string.too_more_room, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	@Override
	public void onBusinessError(String errorMsg,
			BasicResponse<BasicResponseObject> response) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
	}
}
