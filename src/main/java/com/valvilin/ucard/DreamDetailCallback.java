/*
 * Loads an existing dream into CreateDreamActivity's form by copying the first result's fields
 * into its text inputs and image view. A missing or empty result leaves the form untouched.
 * imageChanged and the delete button show whether the record has an image URL.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.view.View;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Dream;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class DreamDetailCallback extends BaseResponseHandler<Dream> {
	final CreateDreamActivity activity;

	public DreamDetailCallback(CreateDreamActivity activity, Context context) {
		super(context, TypeReferenceFactory.DREAM);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<Dream> response) {
		// Closed before the check, so the dialog goes away even when no result arrived.
		activity.progressDialog.cancel();
		// The emptiness check protects get(0): a result list of size 0 skips every field.
		if (response.getResult() != null && !response.getResult().isEmpty()) {
			Dream dream = response.getResult().get(0);
			activity.etOriginator.setText(dream.getInitiator());
			activity.etProjectName.setText(dream.getProject());
			activity.etProjectIntroduction.setText(dream.getAbstra());
			activity.etProjectBudget.setText(dream.getPlan());
			activity.etProjectSuperiority.setText(dream.getDevelop());
			activity.etGetMoney.setText(dream.getFund());
			activity.etProjectContact.setText(dream.getContact());
			activity.imageLoader.displayImage(dream.getImg(), activity.dreamImage);
			// A non-empty URL sets imageChanged to 1 and shows the delete button. A null or "" URL
			// sets it to 0, hides the button and replaces what displayImage drew with the
			// add-image placeholder.
			if (dream.getImg() != null && dream.getImg().length() > 0) {
				activity.imageChanged = 1 ;
				activity.findViewById(R.id.btn_delete_mem).setVisibility(View.VISIBLE);
			}
			else { 
				activity.imageChanged = 0;
				activity.findViewById(R.id.btn_delete_mem).setVisibility(View.INVISIBLE);
				activity.dreamImage.setImageResource(R.drawable.btn_add_member_normal);
			}
		}
	}

	@Override
	public void onBusinessError(String errorMsg, BasicResponse<Dream> response) {
		activity.progressDialog.cancel();
	}
}
