/*
 * Handles the reply to the create-announcement submission by reading the code of the first result
 * entry. Only code 1 has an effect: it toasts success and leaves through onBackPressed. Other
 * codes and business errors show nothing here.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class CreateAnnouncementCallback extends BaseResponseHandler<BasicResponseObject> {

	final CreateAnnouncementActivity activity;
	public CreateAnnouncementCallback(CreateAnnouncementActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		// The outcome rests only on the first entry's code.
		int rc=response.getResult().get(0).getCode();
		switch (rc) {
		case 1:
			Toast.makeText(context, activity.getResources().getString(R.string.public_success), Toast.LENGTH_SHORT).show();
			activity.onBackPressed();
			break;
		}
	}

	@Override
	public void onBusinessError(String errorMsg,BasicResponse<BasicResponseObject> response) {
	}
}
