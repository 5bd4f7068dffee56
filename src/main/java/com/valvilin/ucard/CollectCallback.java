/*
 * Handles the server reply to a collect or uncollect request from WebViewerActivity. On success it
 * toggles collectState between "1" and "0", swaps the collect button image and shows a matching
 * toast. It then sends the new state to CampusFragment.messageHandler. Business errors are
 * ignored.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class CollectCallback extends BaseResponseHandler<BasicResponseObject> {

	final WebViewerActivity activity;

	public CollectCallback(WebViewerActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onBusinessError(String message, BasicResponse<BasicResponseObject> response) {}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		// The state flips only when the result is non-empty and the first entry has code 1. Other
		// responses leave the button and state unchanged.
		if (response.getResult() != null && !response.getResult().isEmpty()) {
			if (response.getResult().get(0).getCode() == 1) {
				// collectState is compared as text, so any value other than "1" counts as not
				// collected and turns into "1".
				if (activity.collectState.equals(String.valueOf(1))) {
					activity.collectState = String.valueOf(0);
					activity.collectButton.setImageResource(R.drawable.btn_collect_normal);
					Toast.makeText(context, R.string.cancel_collect_success, Toast.LENGTH_SHORT).show();
				} else {
					activity.collectState = String.valueOf(1);
					activity.collectButton.setImageResource(R.drawable.btn_collect_pressed);
					Toast.makeText(context, R.string.collect_success, Toast.LENGTH_SHORT).show();
				}

				// The message uses what 1 and carries the new state string as obj, for example "1"
				// right after collecting, so the fragment's handler can mirror it.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = activity.collectState;
				CampusFragment.messageHandler.sendMessage(msg);
			}
		}
	}
}
