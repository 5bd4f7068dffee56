/*
 * Handles the server's reply to an approval delete for ApprovalActivity. It reads the result code
 * from the first result entry and takes selectedApproval off the shown list when the server
 * reports success.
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
 * Handles the reply to deleting the selected approval. The progress dialog is closed on every
 * path.
 */
class ApprovalDeleteCallback extends BaseResponseHandler<BasicResponseObject> {

	final ApprovalActivity activity;

	public ApprovalDeleteCallback(ApprovalActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		// Cancelled first so the dialog closes even when reading the code below fails.
		activity.progressDialog.cancel();
		int code;
		try {
			code = response.getResult().get(0).getCode();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		// 1 removes the approval from the list; 0 reports the failure. Other codes show nothing.
		switch (code) {
		case 0:
			Toast.makeText(context, R.string.delete_failed, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(context, R.string.delete_succeeded, Toast.LENGTH_SHORT).show();
			// Removal goes by the selected object, which must still be the one held in the list.
			activity.approvals.remove(activity.selectedApproval);
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onBusinessError(String error, BasicResponse<BasicResponseObject> response) {
		activity.progressDialog.cancel();
		Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
	}
}
