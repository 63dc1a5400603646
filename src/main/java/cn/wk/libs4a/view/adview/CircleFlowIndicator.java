/*
 * Draws a centred row of page dots, with the current page's dot in the focused colour. setGallery
 * changes the dot count, which changes the measured width, so it asks for a new layout;
 * setPosition only redraws. onMeasure and onDraw use the same row width: count diameters plus
 * count − 1 gaps.
 */
package cn.wk.libs4a.view.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 轮播图页码圆点：one dot per page in a centred row, the current page's dot filled in the
 * focused colour, the others in the normal colour.
 */
public class CircleFlowIndicator extends View {

	private int count = 0;
	private int position = 0;
	private float radius;
	private float spacing;
	private final int focusedColor = 0xffffffff;
	private final int normalColor = 0x80ffffff;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f,
				getResources().getDisplayMetrics());
		spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * The number of pages (dots); the first is current.
	 */
	public void setGallery(int count) {
		this.count = Math.max(0, count);
		this.position = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * The current page, 0-based.
	 */
	public void setPosition(int position) {
		if (count > 0) {
			// Wraps any index, negative too, into 0..count−1: with count 4, −1 gives (−1 + 4) % 4
			// = 3 and 5 gives 1. With no dots, the old position is kept.
			this.position = ((position % count) + count) % count;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The + 1 makes up for the cast dropping the fraction. At radius 7 px and spacing 16 px, 3
		// dots give 42 + 32 + 1 = 75 px before padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * spacing + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0) {
			return;
		}
		float rowWidth = count * 2 * radius + (count - 1) * spacing;
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Centres the row between the paddings. A view narrower than the row gets a negative
		// offset, so the dots spill out equally on both sides.
		float left = getPaddingLeft() + (contentWidth - rowWidth) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == position ? focusedColor : normalColor);
			// Dot i's centre lies one radius plus i steps of a diameter and a gap from the row's
			// left: with radius 7 and spacing 16, dot 2 is at left + 53.
			canvas.drawCircle(left + radius + i * (2 * radius + spacing), cy, radius, paint);
		}
	}
}
