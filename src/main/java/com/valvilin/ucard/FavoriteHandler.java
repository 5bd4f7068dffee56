/*
 * Lets other code refresh MyFavoriteFragment by sending a message: what value 1 calls onRefresh.
 * The fragment is held weakly, so messages that arrive after it has been collected are dropped.
 */
package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class FavoriteHandler extends Handler {
	private WeakReference<MyFavoriteFragment>	fragmentRef;

	public FavoriteHandler(MyFavoriteFragment fragment) {
		fragmentRef = new WeakReference<MyFavoriteFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		MyFavoriteFragment fragment = fragmentRef.get();
		if (fragment != null) {
			switch (msg.what) {
			case 1:
				fragment.onRefresh();
				break;
			}
		}
	}
}
