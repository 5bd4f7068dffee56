/*
 * Handles each page of the announcement list for AnnouncementActivity by writing straight into the
 * activity's fields. A reply re-enables loading, stops the refresh spinner, records the page
 * numbers, merges results into the shared list and refreshes the adapter. A business error steps
 * the page counter back so that page can be requested again.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.Announcement;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class AnnouncementCallback extends BaseResponseHandler<Announcement> {
	final AnnouncementActivity	activity;

	public AnnouncementCallback(AnnouncementActivity activity, Context context) {
		super(context, TypeReferenceFactory.ANNOUNCEMENT);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<Announcement> response) {
		activity.canLoad = true;
		activity.refreshLayout.setRefreshing(false);
		activity.pageCount = response.getAllpage();
		activity.currentPage = response.getPage();

		// Page 1 means a fresh load, so earlier items are dropped; later pages append, e.g. page 3
		// adds to the items of pages 1 and 2.
		if (activity.currentPage == 1)
			activity.announcements.clear();

		if (response.getResult() != null)
			activity.announcements.addAll(response.getResult());

		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessError(String message,
			BasicResponse<Announcement> response) {
		activity.canLoad = true;
		// Only pages past the first are stepped back, so a failed page 3 leaves currentPage at 2.
		if (activity.currentPage > 1) {
			activity.currentPage--;
		}
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

	}
}
