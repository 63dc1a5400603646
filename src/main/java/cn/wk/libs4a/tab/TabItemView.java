/*
 * A bottom-tab button that inflates an icon-over-label layout into itself, reads a title and two
 * icons from XML attributes, and swaps the icon and text color whenever setSelected is called. The
 * constructor must find the child views before loading attributes, because loadParams writes
 * straight into them.
 */
package cn.wk.libs4a.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wk.libs4a.R;

// item-inclde:单个按钮
public class TabItemView extends LinearLayout {

	// 图片,文字
	private ImageView img_tab;
	private TextView tv_tab;

	private Drawable selectedIcon; // 图片ID 选中
	private Drawable defaultIcon; // 默认

	public TabItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated without a parent, so its root's XML layout parameters are dropped
		// and addView applies this LinearLayout's defaults.
		View view = LayoutInflater.from(context).inflate(
				R.layout.tab_item_view_lay, null);
		this.addView(view);
		initView();
		loadParams(attrs);
	}

	public TabItemView(Context context) {
		this(context, null);
	}

	private void initView() {
		tv_tab = (TextView) this.findViewById(R.id.textView_tab);
		img_tab = (ImageView) this.findViewById(R.id.imageView_tab);
	}

	private void loadParams(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.TabItemView);
		String strTitle = ta.getString(R.styleable.TabItemView_tabitemtitle);
		// A missing title attribute clears the label's text instead of passing null.
		tv_tab.setText(strTitle == null ? "" : strTitle);

		Drawable drawableDef = ta.getDrawable(R.styleable.TabItemView_deficon);
		if (drawableDef != null) {
			defaultIcon = drawableDef;
			img_tab.setImageDrawable(drawableDef);
		}

		Drawable drawableSel = ta.getDrawable(R.styleable.TabItemView_selicon);
		if (drawableSel != null) {
			selectedIcon = drawableSel;
		}

		ta.recycle();
	}

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			img_tab.setImageDrawable(selectedIcon);
			tv_tab.setTextColor(getResources().getColor(R.color.color_style));
		} else {
			img_tab.setImageDrawable(defaultIcon);
			tv_tab.setTextColor(getResources().getColor(R.color.tab_btn_txt));
		}
	}
}
