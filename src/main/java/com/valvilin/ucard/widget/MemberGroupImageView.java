/*
 * Collects member avatars in a list guarded by its own lock and draws them as a grid scaled to the
 * padded area. addImage and clearImages change the list under that lock and then post an
 * invalidate, which is why they can be called off the UI thread. onDraw copies the list under the
 * same lock and draws from the copy.
 */
package com.valvilin.ucard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组头像：把成员头像拼成一张。1 张铺满，2 到 4 张排成 2×2，5 张起排成 3×3（最多 9 张），
 * 按加入顺序从左上角起排。addImage 可在后台线程调用，加入后重绘。
 */
public class MemberGroupImageView extends View {

	/**
	 * Cap matching the 3×3 grid; further images are ignored, not queued.
	 */
	private static final int MAX_IMAGES = 9;

	private final List<Bitmap> images = new ArrayList<Bitmap>();

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

	private final Rect cell = new Rect();

	public MemberGroupImageView(Context context) {
		super(context);
	}

	public MemberGroupImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MemberGroupImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 加入一位成员的头像；没加载到（null）或已满 9 张时不加。
	 */
	public void addImage(Bitmap bitmap) {
		synchronized (images) {
			if (bitmap == null || images.size() >= MAX_IMAGES) {
				return;
			}
			images.add(bitmap);
		}
		// postInvalidate works from any thread, and it runs after the lock is released.
		postInvalidate();
	}

	public void clearImages() {
		synchronized (images) {
			images.clear();
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<Bitmap> drawn;
		synchronized (images) {
			// Copying lets drawing proceed without holding the lock while a background thread adds
			// images.
			drawn = new ArrayList<Bitmap>(images);
		}
		int count = drawn.size();
		if (count == 0) {
			return;
		}
		// Example: 3 images use 2 columns, filling the top row and the left of the second row and
		// leaving the bottom-right cell empty.
		int columns = count == 1 ? 1 : (count <= 4 ? 2 : 3);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The gap is one thirtieth of the shorter side, at least 1 px. Example: 90×90 with 3
		// columns gives gap 3 and cells (90 - 6) / 3 = 28 px.
		int gap = columns == 1 ? 0 : Math.max(1, Math.min(width, height) / 30);
		int cellWidth = (width - gap * (columns - 1)) / columns;
		int cellHeight = (height - gap * (columns - 1)) / columns;
		for (int i = 0; i < count; i++) {
			int left = getPaddingLeft() + (i % columns) * (cellWidth + gap);
			int top = getPaddingTop() + (i / columns) * (cellHeight + gap);
			cell.set(left, top, left + cellWidth, top + cellHeight);
			// A null source rectangle draws the whole bitmap stretched into the cell, without
			// keeping its aspect ratio.
			canvas.drawBitmap(drawn.get(i), null, cell, paint);
		}
	}
}
