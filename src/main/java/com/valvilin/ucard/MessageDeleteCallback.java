/*
 * Handles the response to the fragment's request that sets a message's status to 2. It hides the
 * progress bar and, on code 1, drops the recorded message from the fragment's list and redraws it.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.Message;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class MessageDeleteCallback extends
		BaseResponseHandler<BasicResponseObject> {

	final MessageListFragment fragment;

	/** The message whose delete request was sent last; set by the fragment when it sends one. */
	Message message;

	public MessageDeleteCallback(MessageListFragment fragment,
			Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		fragment.showProgress(false);
		
		// The initial value only satisfies definite assignment; a null or empty result list is
		// caught below, shows a data-failed toast and returns.
		int code =0;
		
		try {
			code = response.getResult().get(0).getCode();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Code 1 removes the message and refreshes the adapter; code 2 shows a failure toast;
		// other codes leave the list unchanged.
		switch (code) {
		case 1:
			Toast.makeText(fragment.getActivity(),
					fragment.getResources().getString(R.string.delete_succeeded), Toast.LENGTH_SHORT)
					.show();
			// Removes the message that was selected when the request was sent.
			fragment.messages.remove(message);
			fragment.adapter.notifyDataSetChanged();
			break;
		case 2:
			Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	@Override
	public void onBusinessError(String error,
			BasicResponse<BasicResponseObject> response) {
		fragment.showProgress(false);
		// Business errors show the server's error text directly, after the progress bar is hidden.
		Toast.makeText(fragment.getActivity(), error, Toast.LENGTH_SHORT).show();
	}
}
