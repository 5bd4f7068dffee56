/*
 * Backs a two-page search pager. Both SearchResultsFragment pages are built once in the
 * constructor, and the same instances are handed out by position.
 */
package com.valvilin.ucard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvilin.ucard.SearchResultsFragment;

/**
 * 搜索页：第 0 页搜索我的收藏（类型 1），第 1 页全网搜索（类型 2）。
 */
public class SearchPagerAdapter extends FragmentPagerAdapter {

	private Fragment[] fragments;

	public SearchPagerAdapter(FragmentManager fm) {
		super(fm);
		// Position 0 gets type 1 and position 1 gets type 2. getCount uses the array length, so
		// there are two pages.
		fragments = new Fragment[] { SearchResultsFragment.newInstance(1),
				SearchResultsFragment.newInstance(2) };
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

}
