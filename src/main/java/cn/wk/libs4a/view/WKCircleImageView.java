package cn.wk.libs4a.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.wk.libs4a.R;

/**
 * 圆形头像 <br>
 * Draws its image centre-cropped into the largest circle that fits, with an optional ring
 * (attributes border_width, border_color). The background, if any, is drawn as usual.
 *
 * <pre>
 * &lt;cn.wk.libs4a.view.WKCircleImageView android:id="@id/avatar"
 *     android:layout_width="80dp" android:layout_height="80dp"
 *     app:border_width="2dp" app:border_color="#ffffff" /&gt;
 * </pre>
 */
public class WKCircleImageView extends ImageView {

	private int borderWidth = 0;
	private int borderColor = 0xff000000;

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	/**
	 * The drawable the cached bitmap was made from.
	 */
	private Drawable shownDrawable;
	private Bitmap bitmap;

	public WKCircleImageView(Context context) {
		this(context, null);
	}

	public WKCircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WKCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WKCircleImageView,
					defStyle, 0);
			borderWidth = a.getDimensionPixelSize(R.styleable.WKCircleImageView_border_width, 0);
			borderColor = a.getColor(R.styleable.WKCircleImageView_border_color, borderColor);
			a.recycle();
		}
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float outer = Math.min(width, height) / 2f;

		Bitmap bmp = drawable == null ? null : bitmapOf(drawable, width, height);
		if (bmp != null) {
			float radius = outer - borderWidth;
			float diameter = radius * 2;
			// Centre crop: the bitmap's shorter side fills the circle's diameter.
			float scale = Math.max(diameter / bmp.getWidth(), diameter / bmp.getHeight());
			shaderMatrix.reset();
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(cx - bmp.getWidth() * scale / 2f,
					cy - bmp.getHeight() * scale / 2f);
			BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
			shader.setLocalMatrix(shaderMatrix);
			bitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, radius, bitmapPaint);
		}
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
		}
	}

	/**
	 * The drawable as a bitmap: a BitmapDrawable's own, else drawn at its size (or the view's,
	 * for one without a size, such as a colour).
	 */
	private Bitmap bitmapOf(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) drawable).getBitmap();
			return b == null || b.isRecycled() ? null : b;
		}
		if (drawable == shownDrawable && bitmap != null) {
			return bitmap;
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		try {
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			android.graphics.Rect old = drawable.copyBounds();
			drawable.setBounds(0, 0, w, h);
			drawable.draw(c);
			drawable.setBounds(old);
			shownDrawable = drawable;
			bitmap = b;
			return b;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
