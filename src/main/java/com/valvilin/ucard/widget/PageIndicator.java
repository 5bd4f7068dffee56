/*
 * Draws total dots in a centred horizontal row and highlights the one at cursor; both setters only
 * store the value and redraw. The view asks for a fixed height of 12 dp plus vertical padding and
 * takes whatever width its parent gives. All dot sizes scale with screen density.
 */
package com.valvilin.ucard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分页指示器：一行居中的圆点，共 total 个，当前页的圆点高亮。
 */
public class PageIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Zero or negative draws nothing.
	 */
	private int total;

	/**
	 * Not checked against total; a value outside 0 to total - 1 leaves every dot in normalColor.
	 */
	private int cursor;

	private int normalColor = Color.argb(0x66, 0x99, 0x99, 0x99);

	private int selectedColor = Color.rgb(0x33, 0x99, 0xdd);

	public PageIndicator(Context context) {
		super(context);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTotal(int total) {
		this.total = total;
		invalidate();
	}

	/**
	 * 高亮第 position 页（从 0 起）。
	 */
	public void setCursor(int position) {
		cursor = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int wanted = (int) (12 * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (total <= 0) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float radius = 3 * density;
		float spacing = 10 * density;
		// Distance from the first dot's centre to the last's, used to centre the row. Example:
		// density 2, 3 dots, view 200 px wide: spacing 20, rowWidth 40, centres at 80, 100 and
		// 120.
		float rowWidth = (total - 1) * spacing;
		float x = (getWidth() - rowWidth) / 2f;
		// Vertical centre of the padded area.
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < total; i++) {
			paint.setColor(i == cursor ? selectedColor : normalColor);
			canvas.drawCircle(x + i * spacing, y, radius, paint);
		}
	}
}
