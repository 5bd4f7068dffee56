/*
 * Lays adapter items side by side and scrolls them by moving one offset, not by scrolling the view
 * itself. Adapter changes reach dataObserver or setAdapter, which set dataChanged and request
 * layout. The next onMeasure rebuilds the children through populate and measures each at its
 * natural width. onLayout then clamps scrollOffset to the content and places the children left to
 * right from it. Touches pass first through gestureDetector, whose drags shift scrollOffset and
 * whose taps map the touched child back to its adapter position.
 */
package com.valvilin.ucard.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的条目从左到右排成一行，左右拖动滚动，点条目回调 OnItemClickListener。
 * 条目不多（如分类标签），所以全部条目一次建好，数据变化时按位置复用原有视图重建。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;

	/** 内容向左滚过的像素。 */
	private int scrollOffset;

	/**
	 * True until populate has run for the current adapter contents; only onMeasure acts on it, so
	 * a change shows after the next measure pass.
	 */
	private boolean dataChanged;

	/**
	 * Reused by every tap test, so a tap allocates no Rect.
	 */
	private final Rect hitRect = new Rect();

	/**
	 * A change and an invalidation lead to the same full rebuild; requestLayout is what reaches
	 * onMeasure, where the rebuild happens.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	private final GestureDetector gestureDetector;

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets GestureDetector go on to report scrolls and
				// taps for this gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so dragging left gives a
				// positive value and moves the content left: a finger going from x=200 to x=150
				// adds 50 to scrollOffset.
				scrollContentBy((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Child index i equals the adapter position, because populate adds exactly one
				// child per item, in adapter order.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(hitRect);
					if (hitRect.contains((int) e.getX(), (int) e.getY())) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detach from the old adapter so its later changes no longer trigger rebuilds of this
		// view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		scrollOffset = 0;
		// Dropping the children here leaves populate no old views to offer, so views from the
		// previous adapter are never handed to the new one as convert views.
		removeAllViewsInLayout();
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// This list keeps no selection state, so there is never a selected view.
		return null;
	}

	/**
	 * 滚动到使第 position 个条目靠左显示。
	 */
	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// A child's left is paddingLeft - scrollOffset + the widths of the children before it,
			// so this sets the offset to those widths. Example: items 100 px wide, padding 10,
			// offset 30, position 2: left is 180, and the new offset is 180 + 30 - 10 = 200.
			// onLayout still clamps it.
			scrollOffset = getChildAt(position).getLeft() + scrollOffset - getPaddingLeft();
			requestLayout();
		}
	}

	/**
	 * Rebuilds every child from the adapter, offering the old child at the same index as the
	 * convert view. Old children beyond the new count are dropped, and with no adapter the list
	 * ends empty.
	 */
	private void populate() {
		int count = adapter == null ? 0 : adapter.getCount();
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, i < old.length ? old[i] : null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// A view inflated without a parent has no params; the defaults keep onMeasure from
			// reading width and height off null.
			if (params == null) {
				params = generateDefaultLayoutParams();
			}
			// preventRequestLayout is true because this runs inside onMeasure, where requesting
			// another layout pass would only repeat the current one.
			addViewInLayout(child, -1, params, true);
		}
		dataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Rebuilding at measure time makes the children measured and laid out below match the
		// current adapter data.
		if (dataChanged) {
			populate();
		}
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Width is measured unbounded, so each child takes its natural or fixed width and the
			// row may be wider than the view; height is bounded by this view's height spec minus
			// vertical padding.
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// The view takes the width its parent offers, while its height wraps the tallest child
		// plus padding.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			contentWidth += getChildAt(i).getMeasuredWidth();
		}
		int visibleWidth = r - l - getPaddingLeft() - getPaddingRight();
		// Keeps the offset between 0 and the hidden content width. Example: content 500 px wide
		// and 300 visible gives a range of 0 to 200, so 260 becomes 200. When the content fits,
		// the upper bound is negative and the offset becomes 0.
		scrollOffset = Math.max(0, Math.min(scrollOffset, contentWidth - visibleWidth));
		int left = getPaddingLeft() - scrollOffset;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	/**
	 * No clamping here; the requested layout clamps the offset, so a drag past either end simply
	 * stops there.
	 */
	private void scrollContentBy(int dx) {
		scrollOffset += dx;
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before the children, and super still delivers it to them;
		// the event counts as handled if either side took it.
		boolean handled = gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) | handled;
	}
}
