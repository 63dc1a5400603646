/*
 * Compound view that inflates a layout holding an image and a text field into this LinearLayout,
 * then configures both from XML attributes. Each constructor inflates first, looks up the two
 * children second, and only then reads attributes, because loadParams writes to those children.
 * Callers read and write the text through setText and getText, or take the EditText itself.
 */
package cn.wk.apps.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telravio.appserver.R;

public class ImageEditView extends LinearLayout {

    private ImageView imgView;
    private EditText editText;

    public ImageEditView(Context context) {
        // Delegates to the two-argument constructor with null attributes, so no image, hint or
        // input type is applied beyond the layout's own.
        this(context, null);
    }

    public ImageEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with a null root drops the layout root's layout_* attributes; addView then
        // gives it default LinearLayout parameters.
        addView(LayoutInflater.from(context).inflate(R.layout.h_image_edit_view_lay, null));
        initView();
        loadParams(attrs);
    }

    public ImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(LayoutInflater.from(context).inflate(R.layout.h_image_edit_view_lay, null));
        initView();
        loadParams(attrs);
    }

    private void loadParams(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ImageText);
        // attribute indices within the ImageText styleable: 0 image, 1 hint, 2 numeric input
        Drawable drawable = ta.getDrawable(0);
        boolean number = ta.getBoolean(2, false);
        if (drawable != null) {
            imgView.setImageDrawable(drawable);
        }
        String defHint = ta.getString(1);
        if (!TextUtils.isEmpty(defHint)) {
            editText.setHint(defHint);
        }
        if (number) {
            // Numeric mode uses the phone input class, which shows a dial-pad keyboard that also
            // allows characters such as + and *.
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        // Recycling hands the TypedArray back for reuse, so it must come after every read.
        ta.recycle();
    }

    private void initView() {
        imgView = (ImageView) findViewById(R.id.imageView);
        editText = (EditText) findViewById(R.id.editText);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        // An empty field yields an empty string rather than null.
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }
}
