package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Handles the reply to setting the card's template. Code 1 is success; any other code is a
 * failure.
 */
class TemplateSelectCallback extends BaseResponseHandler<BasicResponseObject> {

	final TemplateViewerActivity activity;

	public TemplateSelectCallback(TemplateViewerActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		// Dismissed first so the dialog closes on every path below.
		activity.progressDialog.dismiss();
		int code;
		try {
			code = response.getResult().get(0).getCode();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
			return;
		}

		if (code == 1) {
			Toast.makeText(activity, R.string.change_template_succeeded, Toast.LENGTH_SHORT).show();
			// The template screen stores the new choice and frames it; the card screen reloads
			// the card, which now shows the new template.
			if (TemplateActivity.handler != null)
				TemplateActivity.handler.obtainMessage(1,
						activity.templates.get(activity.position).getId()).sendToTarget();
			if (MyCardFragment.messageHandler != null)
				MyCardFragment.messageHandler.sendEmptyMessage(1);
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.change_template_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBusinessError(String message, BasicResponse<BasicResponseObject> response) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
