/*
 * On success, sends a message with what 1 to every non-null Handler in CompanyFavoriteActivity's
 * static handlers array; a null array, or a failure, sends nothing.
 */
package com.valvilin.ucard;

import android.os.Handler;

import com.valvilin.ucard.net.ActionCallback;

class ReceiveContactDialogCallback implements ActionCallback {

	ReceiveContactDialogCallback(ReceiveContactActivity activity) {
		this.activity = activity;
	}

	public void onFailure() {
	}

	public void onSuccess() {
		if (CompanyFavoriteActivity.handlers != null)
			for (int i = 0; i < CompanyFavoriteActivity.handlers.length; i++) {
				Handler handler = CompanyFavoriteActivity.handlers[i];
				if (handler != null)
					handler.obtainMessage(1).sendToTarget();
			}

	}

	final ReceiveContactActivity activity;

}
