/*
 * Applies a successful like toggle locally to the selected message and hides the progress bar in
 * either outcome.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class PraiseListener implements ActionCallback {

	final MessageListFragment fragment;

	PraiseListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess() {
		fragment.showProgress(false);
		// The status flips first, so the count rises by one when the new status is 1 and falls by
		// one otherwise; for example, status 0 with praise 4 becomes status 1 with praise 5.
		fragment.selectedMessage.setPraiseStatus(fragment.selectedMessage
				.getPraiseStatus() == 0 ? 1 : 0);
		fragment.selectedMessage
				.setPraise(fragment.selectedMessage.getPraiseStatus() == 1 ? fragment.selectedMessage
						.getPraise() + 1
						: fragment.selectedMessage.getPraise() - 1);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure() {
		fragment.showProgress(false);

	}
}
