/*
 * Completes a favorite removal for MyFavoriteFragment. On success the selected user is taken out
 * of the shared list and the adapter refreshed; on success or failure the progress bar is hidden.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class FavoriteRemoveListener implements ActionCallback {

	final MyFavoriteFragment	fragment;

	FavoriteRemoveListener(MyFavoriteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		fragment.favorites.remove(fragment.selected);
		fragment.adapter.notifyDataSetChanged();
		fragment.showProgress(false);
	}

	@Override
	public void onFailure() {
		fragment.showProgress(false);

	}

}
