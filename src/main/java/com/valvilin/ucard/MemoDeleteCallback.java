/*
 * Handles the server reply to a memo delete request: it closes the activity's progress dialog and
 * reads the first result's code. On code 1 it leaves the screen and, if MemoActivity's static
 * refresh handler exists, sends it message 3 carrying the deleted memo's id.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class MemoDeleteCallback extends BaseResponseHandler<BasicResponseObject> {

	final MemoContentActivity activity;
	
	public MemoDeleteCallback(MemoContentActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		activity.progressDialog.cancel();
		int status;
		// A null or empty result shows the data-failure toast instead of a status toast.
		try {
			status = response.getResult().get(0).getCode();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		
		switch (status) {
		case 0:
			Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			Toast.makeText(activity, R.string.delete_succeeded,
					Toast.LENGTH_SHORT).show();
			activity.onBackPressed();
			if(MemoActivity.refreshHandler != null) {
				MemoActivity.refreshHandler.obtainMessage(3, activity.memo.getId()).sendToTarget();
			}
			break;
		// Codes other than 0 and 1 only close the dialog, with no message.
		default:
			break;
		}
		
	}

	@Override
	public void onBusinessError(String msg, BasicResponse<BasicResponseObject> response) {
		activity.progressDialog.cancel();
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

}
