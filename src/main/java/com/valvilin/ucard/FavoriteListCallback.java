/*
 * Applies one page of the favorites list reply to MyFavoriteFragment. It sets loading back to true
 * so another page may be requested, stops the spinner, stores page and allPage, and merges the
 * results into favorites. On a business error the page counter steps back once, staying at 1 or
 * above, so the next scroll retries that page.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class FavoriteListCallback extends BaseResponseHandler<User> {
	final MyFavoriteFragment	fragment;

	FavoriteListCallback(MyFavoriteFragment fragment, Context context,
			Type type) {
		super(context, type);
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BasicResponse<User> response) {
		fragment.loading = true;
		fragment.refreshLayout.setRefreshing(false);
		fragment.page = response.getPage();
		fragment.allPage = response.getAllpage();
		// Page 1 replaces the list; later pages append.
		if (fragment.page == 1)
			fragment.favorites.clear();
		if (response.getResult() != null)
			fragment.favorites.addAll(response.getResult());
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessError(String message, BasicResponse<User> response) {
		fragment.loading = true;
		if (fragment.page > 1) {
			fragment.page--;
		}
		fragment.refreshLayout.setRefreshing(false);
		Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT)
				.show();

	}
}
