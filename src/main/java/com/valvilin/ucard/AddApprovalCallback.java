/*
 * Handles the server reply to an add-approval submission for AddApprovalActivity. It first closes
 * the activity's progress dialog, then reads the code of the first result entry to choose a toast.
 * Codes 1 and 2 also send message 1 to ApprovalActivity's shared handler, when one exists, and
 * leave the screen. Code 0 stays on the screen.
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

class AddApprovalCallback extends BaseResponseHandler<BasicResponseObject> {

	final AddApprovalActivity activity;

	public AddApprovalCallback(AddApprovalActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> rawResponse) {
		activity.dialog.cancel();
		Handler h;
		try {
			// Codes other than 0, 1 and 2 match no case, so only the dialog closes.
			switch (rawResponse.getResult().get(0).getCode()) {
			case 0:
				Toast.makeText(context, R.string.submit_failed, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(context, R.string.submit_succeeded, Toast.LENGTH_SHORT).show();
				h = ApprovalActivity.handler;
				if (h != null) {
					h.sendEmptyMessage(1);
				}
				activity.onBackPressed();
				break;
			case 2:
				Toast.makeText(context, R.string.approve_succeeded_special, Toast.LENGTH_SHORT).show();
				h = ApprovalActivity.handler;
				if (h != null) {
					h.sendEmptyMessage(1);
				}
				activity.onBackPressed();
				break;
			}
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			// A null or empty result list lands here and is reported as a data failure through
			// onBusinessError.
			onBusinessError(activity.getString(R.string.net_get_data_failed), rawResponse);
		}
	}

	@Override
	public void onBusinessError(String errorMessage, BasicResponse<BasicResponseObject> rawResponse) {
		activity.dialog.cancel();
		Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
	}

}
