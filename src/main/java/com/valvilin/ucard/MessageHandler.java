package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the campus fragment weakly. Message 1 carries the new favourite state (msg.obj, "1" or
 * "0") of the college entry last opened from the list, and shows it in that row.
 */
final class MessageHandler extends Handler {

	private WeakReference<CampusFragment> fragmentRef;

	MessageHandler(CampusFragment fragment) {
		fragmentRef = new WeakReference<CampusFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		CampusFragment fragment = fragmentRef.get();
		if (fragment == null || fragment.collegeList == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			// selectedIndex is the list position, which counts the two header views.
			int index = fragment.selectedIndex - fragment.collegeListView.getHeaderViewsCount();
			if (index >= 0 && index < fragment.collegeList.size()) {
				fragment.collegeList.get(index).setFav_status((String) msg.obj);
				fragment.collegeAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
