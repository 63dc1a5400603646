/*
 * A configurable title bar that inflates one layout with left, center and right slots and exposes
 * the child views as public fields. initView finds the views and applies the static colors before
 * loadParams reads XML attributes, and loadParams needs that order because it calls setTitle and
 * setLeftAsBack. The center shows either a title or a search box. The right side shows rightTxt,
 * rightImg or the ll2right image-with-text group, and the setters switch between them by changing
 * visibility. Most setters return this for chaining.
 */
package cn.wk.libs4a.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wk.libs4a.R;

/**
 * 顶部布局 <br>
 * <br>
 * <cn.wk.libs4a.view.WKHeader title="系统消息"
 * android:layout_width="fill_parent" android:layout_height="@dimen/dd_50"
 * android:background="@color/actionbar_color"
 * android:gravity="center_vertical|left" />
 */
public class WKHeader extends LinearLayout {

	public TextView leftTxt;
	public ImageButton leftImg;
	public TextView title;
	public TextView head_search_txt;
	public ImageView searchBtn;
	public FrameLayout search_view;
	public AutoCompleteTextView search_edit;
	public ImageView clear_btn;
	public TextView rightTxt;
	public ImageButton rightImg;
	public ImageView header_line;
	/**
	 * Side taps are handled on leftClick and rightClick rather than on the text or image views;
	 * setRightTxtListener is the only setter that listens on rightTxt itself.
	 */
	public View leftClick, rightClick;

	public LinearLayout ll2right;
	public ImageView imageView2Right;
	public TextView textView2Right;
	// 标题栏相关配置
	static public int HEADER_BACK_ICO_ID = R.drawable.header_back_btn;
	/**
	 * These static resource ids are shared by all headers. initView reads them at construction, so
	 * assigning new ones affects only headers created afterwards, while setRightClickable and
	 * setLeftAsBack read them on each call.
	 */
	static public int HEADER_BG_COLOR = R.color.color_style;
	static public int HEADER_TITLE_COLOR = R.color.tab_text;
	static public int HEADER_RIGHT_TXT_COLOR = R.color.white;

	public WKHeader(Context context) {
		this(context, null);
	}

	public WKHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.addView(
				View.inflate(context, R.layout.wk_header, null),
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		initView();
		loadParams(attrs);
	}

	private void initView() {
		this.leftTxt = (TextView) this.findViewById(R.id.head_left_txt);
		this.leftImg = (ImageButton) this.findViewById(R.id.head_left_img);
		this.rightTxt = (TextView) this.findViewById(R.id.head_right_txt);
		this.rightImg = (ImageButton) this.findViewById(R.id.head_right_img);
		this.title = (TextView) this.findViewById(R.id.head_center_title);
		this.searchBtn = (ImageView) this.findViewById(R.id.head_search);
		this.head_search_txt = (TextView) this
				.findViewById(R.id.head_search_txt);
		this.search_edit = (AutoCompleteTextView) this
				.findViewById(R.id.search_edit_2);
		this.search_view = (FrameLayout) this.findViewById(R.id.search_view);
		this.clear_btn = (ImageView) this.findViewById(R.id.clear_btn);

		View bg = this.findViewById(R.id.root_view);
		// The background color goes on the inflated root_view; setBackColor colors this outer
		// layout instead.
		bg.setBackgroundColor(getResources().getColor(HEADER_BG_COLOR));
		title.setTextColor(getResources().getColor(HEADER_TITLE_COLOR));
		rightTxt.setTextColor(getResources().getColor(HEADER_RIGHT_TXT_COLOR)); // 设置右侧文字颜色
		leftClick = this.findViewById(R.id.left_click_view);
		rightClick = this.findViewById(R.id.right_click_view);

		ll2right = (LinearLayout) this.findViewById(R.id.linearLayout2Right);
		imageView2Right = (ImageView) this.findViewById(R.id.imageView2Right);
		textView2Right = (TextView) this.findViewById(R.id.textView2Right);

	}

	private void loadParams(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.WKHeader);
		// setTitle runs even when the attribute is absent, and a null title shows the search view
		// instead of the text title.
		String title = ta.getString(R.styleable.WKHeader_title);
		setTitle(title);
		String left = ta.getString(R.styleable.WKHeader_leftTxt);
		if (left != null) {
			leftTxt.setText(left);
		}
		String right = ta.getString(R.styleable.WKHeader_rightTxt);
		if (right != null) {
			rightTxt.setVisibility(View.VISIBLE);
			rightImg.setVisibility(View.GONE);
			rightTxt.setText(right);
		}

		// This attribute is checked after rightTxt, so when both are set the image wins and the
		// text is hidden.
		Drawable rightDrawable = ta.getDrawable(R.styleable.WKHeader_rightBtn);
		if (rightDrawable != null) {
			rightTxt.setVisibility(View.GONE);
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageDrawable(rightDrawable);
		}

		Drawable titleImg = ta.getDrawable(R.styleable.WKHeader_titleimg);
		if (titleImg != null) {
			searchBtn.setImageDrawable(titleImg);
		}

		Boolean leftAsBack = ta.getBoolean(R.styleable.WKHeader_leftAsBack,
				false);
		if (leftAsBack) {
			setLeftAsBack();
		}

		ta.recycle();

	}

	/**
	 * 设置右侧点击而已
	 * 
	 * @param enabled
	 *            是否可点击
	 */
	public void setRightClickable(boolean enabled) {
		// When disabled, the right text takes HEADER_BG_COLOR, the same color initView gives
		// root_view, so it matches the bar's background.
		this.rightClick.setClickable(enabled);
		this.rightTxt.setTextColor(getResources().getColor(
				enabled ? HEADER_RIGHT_TXT_COLOR : HEADER_BG_COLOR));
	}

	/**
	 * 设置右侧文字颜色
	 * 
	 * @param color
	 *            颜色值
	 */
	public void setHeaderRightTxtColor(int color) {
		this.rightTxt.setTextColor(color);
	}

	/** 设置左侧返回按钮 */
	public WKHeader setLeftAsBack() {
		// The back action works only when the header's context is an Activity; with any other
		// context a tap does nothing. The left text is cleared so only the back icon shows.
		this.leftClick.setClickable(true);
		this.leftClick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				final Context ctx = getContext();
				if (ctx instanceof Activity) {
					((Activity) ctx).onBackPressed();
				}
			}
		});
		this.leftTxt.setText("");
		this.leftImg.setImageResource(HEADER_BACK_ICO_ID);
		return this;
	}

	/** 设置右侧文字 */
	public void setRightTxt(String txt) {
		ll2right.setVisibility(View.INVISIBLE);
		rightTxt.setVisibility(View.VISIBLE);
		rightImg.setVisibility(View.GONE);
		rightTxt.setText(txt);
	}

	/** 设置右侧不可见 */
	public void setRightInvisible() {
		rightClick.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置中间标题图文
	 * 
	 * @param text
	 */
	public WKHeader setTitle(String text) {
		// There are three cases. A null or empty text shows search_view as it is. The exact string
		// "search_edit" shows the search box with its editable field. Anything else shows the text
		// title. For example, setTitle("Messages") hides search_view and shows the title, while
		// setTitle("") hides the title without touching head_search_txt.
		if (text != null && !text.equals("")) {
			if (text.equals("search_edit")) {
				this.title.setVisibility(View.GONE);
				this.search_view.setVisibility(View.VISIBLE);
				this.head_search_txt.setVisibility(View.GONE);
				this.search_edit.setVisibility(View.VISIBLE);
			} else {
				this.title.setVisibility(View.VISIBLE);
				this.search_view.setVisibility(View.GONE);
				this.title.setText(text);
			}
		} else {
			this.title.setVisibility(View.GONE);
			this.search_view.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/**
	 * 设置右边带图片的文字
	 * 
	 * @param drawableRight
	 * @return
	 */
	public WKHeader setRightImageText(int drawableRight, String text) {
		// INVISIBLE keeps the single text and image slots in the row while ll2right shows
		// drawableRight beside the text.
		this.rightImg.setVisibility(View.INVISIBLE);
		this.rightTxt.setVisibility(View.INVISIBLE);
		ll2right.setVisibility(View.VISIBLE);
		imageView2Right.setImageResource(drawableRight);
		textView2Right.setText(text);
		return this;
	}

	/**
	 * 初始化输入框
	 */
	public void initSearchView() {
		// This does the same visibility switch as setTitle("search_edit") and adds a clear button
		// that is visible only while the field holds text. Each call adds another TextWatcher.
		this.title.setVisibility(View.GONE);
		this.search_view.setVisibility(View.VISIBLE);
		this.head_search_txt.setVisibility(View.GONE);
		this.search_edit.setVisibility(View.VISIBLE);
		this.clear_btn.setVisibility(View.GONE); // 删除键隐藏
		clear_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search_edit.setText("");
			}
		}); // 删除键
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String ss = s.toString();
				if (ss == null || ss.equals("")) {
					clear_btn.setVisibility(View.GONE);
				} else {
					clear_btn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** 设置右侧点击事件 */
	public WKHeader setRightListener(View.OnClickListener listener) {
		rightClick.setClickable(true);
		rightClick.setOnClickListener(listener);
		return this;
	}

	/** 设置右侧文字点击事件 */
	public WKHeader setRightTxtListener(View.OnClickListener listener) {
		// Only the text view listens here, so taps elsewhere on the right side go to rightClick's
		// listener, if one is set.
		rightTxt.setClickable(true);
		rightTxt.setOnClickListener(listener);
		return this;
	}

	/** 设置左、中、右点击事件 */
	public WKHeader setClickListener(View.OnClickListener left,
			View.OnClickListener center, View.OnClickListener right) {
		// A null center keeps any existing title listener, but a null left or right removes that
		// side's listener while the side stays clickable.
		if (center != null) {
			title.setOnClickListener(center);
			head_search_txt.setOnClickListener(center);
		}
		leftClick.setClickable(true);
		leftClick.setOnClickListener(left);
		rightClick.setClickable(true);
		rightClick.setOnClickListener(right);
		return this;
	}

	/**
	 * 获得左侧的文字
	 */
	public TextView getLeftTxt() {
		return this.leftTxt;
	}

	/**
	 * 获得右侧的文字
	 */
	public TextView getRightTxt() {
		return this.rightTxt;
	}

	/**
	 * 给标题添加单击事件
	 */
	public WKHeader setTitleClick(View.OnClickListener click) {
		this.title.setOnClickListener(click);
		return this;
	}

	/**
	 * 给搜索添加适配器
	 */
	public WKHeader setAutoCompleteAdapter(Context context, int id,
			String[] datas) {
		// id is the layout resource for each suggestion row, as ArrayAdapter expects.
		search_edit.setAdapter(new ArrayAdapter<String>(context, id, datas));
		return this;
	}

	/**
	 * 给左右设置图文
	 * 
	 * @param txt
	 *            空则显示图片
	 * @param id
	 *            图标地址
	 * @param left
	 *            是否设置左侧
	 * @param size
	 *            字体大小
	 */
	@SuppressLint("NewApi")
	public WKHeader setLeftImg(String txt, int id, boolean left, float size) {
		// left chooses the side. A non-null txt draws the icon above the text at the given size,
		// in sp. A null txt clears the text and shows the icon alone in the image button.
		final Drawable img = this.getResources().getDrawable(id);
		if (left) {
			if (txt != null) {
				this.leftTxt.setTextSize(size);
				this.leftTxt.setText(txt);
				// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
				// drawable's minimum size first.
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				leftTxt.setCompoundDrawables(null, img, null, null);
			} else {
				// On the left side only the text is emptied and leftTxt keeps its visibility; the
				// right branch also swaps visibility between rightTxt and rightImg.
				this.leftTxt.setText("");
				this.leftImg.setImageDrawable(img);
			}
		} else {
			if (txt != null) {
				this.rightTxt.setVisibility(View.VISIBLE);
				this.rightImg.setVisibility(View.GONE);
				this.rightTxt.setTextSize(size);
				this.rightTxt.setText(txt);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				rightTxt.setCompoundDrawables(null, img, null, null);
			} else {
				this.rightTxt.setVisibility(View.GONE);
				this.rightImg.setVisibility(View.VISIBLE);
				this.rightTxt.setText("");
				this.rightImg.setImageDrawable(img);
			}
		}
		return this;
	}

	/**
	 * 设置图片地址
	 * 
	 * @param id
	 * @return
	 */
	public WKHeader setRightImg(int id) {
		// The image is made visible first and then hidden again when id is 0, so setRightImg(0)
		// leaves an empty, invisible slot with the text still gone.
		ll2right.setVisibility(View.INVISIBLE);
		rightTxt.setVisibility(View.GONE);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(id);
		rightImg.setVisibility(id == 0 ? View.INVISIBLE : View.VISIBLE);
		return this;
	}

	/**
	 * 设置顶边颜色
	 * 
	 * @param id
	 * @return
	 */
	public WKHeader setBackColor(int id) {
		this.setBackgroundColor(getResources().getColor(id));
		return this;
	}

	/**
	 * 设置中间图片
	 * 
	 * @param id
	 * @return
	 */
	public WKHeader setTitleImage(int id) {
		// An id of 0 clears the center image rather than looking up resource 0.
		if (id == 0) {
			searchBtn.setImageDrawable(null);
		} else {
			searchBtn.setImageResource(id);
		}
		return this;
	}

}
