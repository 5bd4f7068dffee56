/*
 * Asks CampusFragment for the next news page when the news list's last item comes into view, but
 * only while canRequest is set and maxPage is not 1.
 */
package com.valvilin.ucard;

import android.widget.AbsListView;

class CampusLoadMoreListener implements AbsListView.OnScrollListener{

	final CampusFragment fragment;
	
	CampusLoadMoreListener(CampusFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (fragment.canRequest && view == fragment.newsList && fragment.maxPage != 1) {
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				fragment.loadNewsPage();
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
