/*
 * Handles the response to a card review request sent from the message menu by showing a success or
 * failure toast on the fragment's activity. Responses are parsed as the basic bean type, and only
 * the code of the first result entry is read.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class MessageActionCallback extends
		BaseResponseHandler<BasicResponseObject> {

	final MessageListFragment fragment;

	public MessageActionCallback(MessageListFragment fragment,
			Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		// A null or empty result is treated as a failure.
		if (response.getResult() == null || response.getResult().isEmpty()) {
			Toast.makeText(fragment.getActivity(),
					fragment.getResources().getString(R.string.set_fails), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Code 1 shows success and redraws the adapter so the list reflects the message removed
		// when the request was sent; code 0 shows failure; any other code shows nothing.
		int code = response.getResult().get(0).getCode();
		switch (code) {
		case 1:
			Toast.makeText(fragment.getActivity(),
					fragment.getResources().getString(R.string.set_success), Toast.LENGTH_SHORT)
					.show();
			fragment.adapter.notifyDataSetChanged();
			break;
		case 0:
			Toast.makeText(fragment.getActivity(),
					fragment.getResources().getString(R.string.set_fails), Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	@Override
	public void onBusinessError(String error,
			BasicResponse<BasicResponseObject> response) {
		// Business errors show the generic set-failure text rather than the server's error string.
		Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.set_fails), Toast.LENGTH_SHORT)
				.show();
	}
}
