package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;

/**
 * Turns a user reply into a follow-up request: the first user's ids are posted to
 * ApiEndpoints.setCardFavUrl, with the activity's contactSaver handling that second reply. A
 * business error only shows its message, so no second request is made.
 */
class ReceiveContactUserHandler extends BaseResponseHandler<User> {

	public ReceiveContactUserHandler(ReceiveContactActivity activity,
			Context context) {
		super(context, TypeReferenceFactory.USER);
		this.activity = activity;
	}

	@Override
	public void onBusinessError(String message, BasicResponse<User> response) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(BasicResponse<User> response) {
		// A null or empty list, or a null first entry, means the card link could not be resolved.
		if (response.getResult() == null || response.getResult().isEmpty()
				|| response.getResult().get(0) == null)
			Toast.makeText(activity, R.string.invalid_card_url,
					Toast.LENGTH_SHORT).show();
		else {
			// Only the first user is used; its wid, bid, cid and semester, together with the
			// activity's userToken, form the request parameters.
			User user = (User) response.getResult().get(0);
			ApiClient.getInstance().post(
					ApiEndpoints.setCardFavUrl,
					RequestParamsFactory.buildCidParams(activity,
							activity.userToken, user.getWid(), user.getBid(),
							user.getCid(), user.getSemester()),
					activity.contactSaver);
		}
	}

	final ReceiveContactActivity activity;

}
