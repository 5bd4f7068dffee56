/*
 * Base list adapter for the other adapters here: it holds the item list and context and serves
 * count, items and ids from that list. Subclasses bind their own row views, then return through
 * this class's getView, which slides a recycled row in whenever it shows a new position. Its
 * ViewHolder tag records the last position a row showed, and selectedPosition records the last
 * position bound by any row. The slide direction comes from comparing these positions.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvilin.app.R;
import com.valvilin.util.AnimationUtils;

import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> items;
	/**
	 * Last position bound by getView. It starts at -1, so the first row bound counts as lying
	 * below it.
	 */
	protected int selectedPosition = -1;
	/**
	 * 0 gives vertical slides and 1 gives horizontal slides. Any other value makes getAnimationRes
	 * return -1.
	 */
	private int animationStyle = 0;

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public int getAnimationStyle() {
		return animationStyle;
	}

	/**
	 * Chooses the slide by comparing the position with the last one bound. For example, with
	 * selectedPosition 3, position 5 gives slide-in-bottom under style 0, and position 1 gives
	 * slide-in-top.
	 */
	public int getAnimationRes(int position) {
		int res = -1;
		switch (getAnimationStyle()) {
		case 0:
			res = selectedPosition < position ? R.anim.abc_slide_in_bottom
					: R.anim.abc_slide_in_top;
			break;
		case 1:
			res = selectedPosition < position ? R.anim.abc_slide_in_right
					: R.anim.abc_slide_in_left;
			break;
		}

		return res;
	}

	public void setAnimationStyle(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem still requires a list.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// The animation plays only when a row shows a different position than before.
			// Rebinding the same position skips it, and a new holder (position -1) always
			// animates.
			if (position != holder.position) {
				AnimationUtils.playAnimation(context, convertView, getAnimationRes(position));
			}
			holder.position = position;
			selectedPosition = position;
		} catch (Exception e) {
			// views without a ViewHolder tag are shown without animation
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
}
