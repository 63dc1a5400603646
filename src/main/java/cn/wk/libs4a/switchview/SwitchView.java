package cn.wk.libs4a.switchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关 <br>
 * A rounded track with a round knob: on, the track is filled with {@link ICanvas#ColorField} and
 * the knob sits right; off, the track is white with a {@link ICanvas#ColorStroke} outline and the
 * knob sits left. A tap toggles it and tells the {@link OnSwitchListener};
 * {@link #setStatus(boolean)} only sets it.
 *
 * <pre>
 * &lt;cn.wk.libs4a.switchview.SwitchView android:id="@id/switchView1"
 *     android:layout_width="50dp" android:layout_height="30dp" /&gt;
 * </pre>
 */
public class SwitchView extends View {

	public interface OnSwitchListener {
		void change(boolean status);
	}

	private final SwitchCanvas switchCanvas = new SwitchCanvas();
	private OnSwitchListener onSwitchListener;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	/**
	 * Sets the state without telling the listener.
	 */
	public void setStatus(boolean status) {
		if (switchCanvas.status != status) {
			switchCanvas.status = status;
			invalidate();
		}
	}

	private int dp(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 50dp x 30dp unless the layout says otherwise.
		setMeasuredDimension(resolveSize(dp(50), widthMeasureSpec),
				resolveSize(dp(30), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		switchCanvas.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switchCanvas.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			return true;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			// Only a release over the switch counts as a tap.
			if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0
					&& event.getY() <= getHeight()) {
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			return true;
		default:
			return true;
		}
	}

	/**
	 * A tap: toggles, redraws and tells the listener the new state.
	 */
	@Override
	public boolean performClick() {
		switchCanvas.onTouchEventUp();
		invalidate();
		if (onSwitchListener != null) {
			onSwitchListener.change(switchCanvas.status);
		}
		return super.performClick();
	}

	/**
	 * Geometry and drawing of the switch.
	 */
	private class SwitchCanvas implements ICanvas {
		boolean status = false;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF track = new RectF();
		private float strokeWidth;
		private float knobRadius;
		private float knobLeftX;
		private float knobRightX;
		private float centerY;

		@Override
		public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
			strokeWidth = Math.max(1f, dp(1.5f));
			float half = strokeWidth / 2f;
			track.set(half, half, width - half, height - half);
			centerY = height / 2f;
			knobRadius = height / 2f - strokeWidth * 1.5f;
			knobLeftX = height / 2f;
			knobRightX = width - height / 2f;
		}

		@Override
		public void draw(Canvas canvas) {
			float radius = track.height() / 2f;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(status ? ColorField : 0xffffffff);
			canvas.drawRoundRect(track, radius, radius, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(ColorStroke);
			canvas.drawRoundRect(track, radius, radius, paint);

			float knobX = status ? knobRightX : knobLeftX;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xffffffff);
			canvas.drawCircle(knobX, centerY, knobRadius, paint);
			if (!status) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(ColorStroke);
				canvas.drawCircle(knobX, centerY, knobRadius, paint);
			}
		}

		@Override
		public void onTouchEventUp() {
			status = !status;
		}
	}
}
