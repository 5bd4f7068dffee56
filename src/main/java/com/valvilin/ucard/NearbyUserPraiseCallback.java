/*
 * Closes the progress indicator after a praise action and, only on success, toggles the selected
 * user locally instead of reloading it.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class NearbyUserPraiseCallback implements ActionCallback {

	NearbyUserPraiseCallback(NearbyUserActivity activity) {
		this.activity = activity;
	}

	public void onFailure() {
		activity.showProgress(false);
	}

	public void onSuccess() {
		activity.showProgress(false);
		activity.selectedUser.setPraiseStatus(activity.selectedUser
				.getPraiseStatus() == 0 ? 1 : 0);
		// Uses the status just flipped: status 0 with 3 praises becomes 1 with 4, and 1 with 4
		// becomes 0 with 3.
		activity.selectedUser.setPraise(activity.selectedUser
				.getPraiseStatus() == 1 ? activity.selectedUser.getPraise() + 1
				: activity.selectedUser.getPraise() - 1);
		activity.adapter.notifyDataSetChanged();
	}

	final NearbyUserActivity activity;

}
