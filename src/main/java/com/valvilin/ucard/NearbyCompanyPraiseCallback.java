/*
 * Closes the progress indicator after a praise action and, only on success, toggles the selected
 * contact locally instead of reloading it.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class NearbyCompanyPraiseCallback implements ActionCallback {

	NearbyCompanyPraiseCallback(NearbyCompanyContactActivity activity) {
		this.activity = activity;
	}

	public void onFailure() {
		activity.showProgress(false);
	}

	public void onSuccess() {
		activity.showProgress(false);
		activity.selectedContact
				.setPraiseStatus(activity.selectedContact
						.getPraiseStatus() == 0 ? 1 : 0);
		// Reads the status flipped just above: status 0 with 5 praises becomes 1 with 6, and 1
		// with 6 becomes 0 with 5.
		activity.selectedContact
				.setPraise(activity.selectedContact
						.getPraiseStatus() == 1 ? activity.selectedContact
						.getPraise() + 1
						: activity.selectedContact
								.getPraise() - 1);
		activity.contactAdapter.notifyDataSetChanged();
	}

	final NearbyCompanyContactActivity activity;

}
