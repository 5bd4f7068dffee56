/*
 * Handles the reply to CreateDreamActivity's form according to the code of the first result entry.
 * Code 0 closes the progress dialog and keeps the form on screen. Code 1 also toasts success and
 * goes back. Any other code leaves the dialog open, and a business error only closes it.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class CreateDreamCallback extends BaseResponseHandler<BasicResponseObject> {
	final CreateDreamActivity activity;

	public CreateDreamCallback(CreateDreamActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		// Only the first entry's code is read, and the switch has no default branch.
		int rc = response.getResult().get(0).getCode();
		switch (rc) {
		case 0:
			activity.progressDialog.cancel();
			break;
		case 1:
			activity.progressDialog.cancel();
			Toast.makeText(context, activity.getResources().getString(R.string.public_success), Toast.LENGTH_SHORT).show();
			activity.onBackPressed();
			break;
		}
	}

	@Override
	public void onBusinessError(String errorMsg,
			BasicResponse<BasicResponseObject> response) {
		activity.progressDialog.cancel();
	}
}
