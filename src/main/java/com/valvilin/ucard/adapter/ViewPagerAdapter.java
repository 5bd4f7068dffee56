/*
 * Pages through a fixed list of views that are built beforehand. Each page's key object is the
 * view itself, which is added to or removed from the pager by its position.
 */
package com.valvilin.ucard.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * viewpager适配器
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {

	/** 内容 */
	private List<View> views;

	/**
	 * 构造
	 */
	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	/**
	 * 释放
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	/**
	 * 数量
	 */
	@Override
	public int getCount() {
		// The list is used as given, and its size is the page count.
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));

		// Returning the view as the key lets isViewFromObject match the page by identity.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
