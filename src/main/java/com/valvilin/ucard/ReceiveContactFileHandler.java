/*
 * Extends ContactAddHandler so that, whether the request succeeds or fails, the activity's
 * websiteUrl opens in a web viewer titled with the from_nfc string and ReceiveContactActivity
 * finishes. In both cases the superclass method is called last, after the activity has been told
 * to finish.
 */
package com.valvilin.ucard;

import android.content.Context;

import com.valvilin.app.R;
import com.valvilin.ucard.net.ActionCallback;
import com.valvilin.ucard.net.ContactAddHandler;
import com.valvilin.util.AppUtils;

import org.apache.http.Header;

class ReceiveContactFileHandler extends ContactAddHandler {

	ReceiveContactFileHandler(ReceiveContactActivity activity, Context context,
			ActionCallback callback) {
		super(context, callback);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		AppUtils.openWebViewer(context, activity.getResources().getString(
				R.string.from_nfc), activity.websiteUrl);
		activity.finish();
		super.onFailure(statusCode, headers, responseBody, error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		AppUtils.openWebViewer(context, activity.getResources().getString(
				R.string.from_nfc), activity.websiteUrl);
		activity.finish();
		super.onSuccess(statusCode, headers, responseBody);
	}

	final ReceiveContactActivity activity;

}
