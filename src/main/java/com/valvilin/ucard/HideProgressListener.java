/*
 * Action callback that hides the list fragment's progress bar when the action succeeds and also
 * when it fails, and does nothing else.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class HideProgressListener implements ActionCallback {
	
	final MessageListFragment fragment;

	HideProgressListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		fragment.showProgress(false);
	}

	@Override
	public void onFailure() {
		fragment.showProgress(false);

	}
}
