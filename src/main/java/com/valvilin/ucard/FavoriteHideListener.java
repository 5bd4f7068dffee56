/*
 * Hides MyFavoriteFragment's progress bar when the import action ends, whether it succeeded or
 * failed.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class FavoriteHideListener implements ActionCallback {

	final MyFavoriteFragment	fragment;

	FavoriteHideListener(MyFavoriteFragment fragment) {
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
