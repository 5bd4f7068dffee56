/*
 * Closes the owning NearbyUserActivity's progress indicator when an action ends, on success and
 * failure alike.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class NearbyUserDialogCallback implements ActionCallback {

	NearbyUserDialogCallback(NearbyUserActivity activity) {
		this.activity = activity;
	}

	public void onFailure() {
		activity.showProgress(false);
	}

	public void onSuccess() {
		activity.showProgress(false);
	}

	final NearbyUserActivity activity;

}
