/*
 * Shows CampusFragment's title bar once the first item scrolls out of view and hides it at the
 * top. When the college list's last item is visible, it loads the next college page, gated by
 * canRequest and maxPage like the news loader.
 */
package com.valvilin.ucard;

import android.view.View;
import android.widget.AbsListView;

class CampusScrollButtonListener implements AbsListView.OnScrollListener {
	
	final CampusFragment fragment;
	
	CampusScrollButtonListener(CampusFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		if (firstVisibleItem >= 1) {
			fragment.titleBar.setVisibility(View.VISIBLE);
		} else {
			fragment.titleBar.setVisibility(View.GONE);
		}
		
		if (fragment.canRequest && view == fragment.collegeListView && fragment.maxPage != 1) {
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				fragment.loadCollegePage();		
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
