package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the favourite-companies screen weakly; it is what CompanyFavoriteActivity.handlers holds.
 * Message 1 reloads the list (a contact or company was added or removed elsewhere); message 2
 * carries a category id as obj and lists that category's companies.
 */
public class CompanyTabHandler extends Handler {
	private WeakReference<CompanyFavoriteActivity> activityRef;

	CompanyTabHandler(CompanyFavoriteActivity activity) {
		activityRef = new WeakReference<CompanyFavoriteActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		CompanyFavoriteActivity activity = activityRef.get();
		// Messages that arrive after the screen is collected are dropped.
		if (activity != null) {
			switch (msg.what) {
			case 1:
				activity.onRefresh();
				break;
			case 2:
				activity.searchCompanies((String) msg.obj);
				break;
			}
		}
	}
}
