/*
 * Pairs a label TextView with an EditText from an inflated layout, taking the label text and a
 * numeric-input flag from XML attributes. Each constructor inflates the layout, looks up both
 * children, then applies the attributes, in that order.
 */
package cn.wk.apps.account.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.appserver.R;

/**
 * Description:自定义的加强型EditText
 *
 */
public class LabelEditView extends LinearLayout {

	private TextView tv_label ;
	private EditText editText ;
	public LabelEditView(Context context) {
		// With null attributes the styled values are defaults, so the layout's label and input
		// type stay.
		this(context, null);
	}

	public LabelEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addView(LayoutInflater.from(context).inflate(R.layout.h_label_edit_view_lay, null));
		// Must follow addView so findViewById can find the children, and precede loadParams, which
		// uses them.
		initView();
		loadParams(attrs);
	}

	public LabelEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(LayoutInflater.from(context).inflate(R.layout.h_label_edit_view_lay, null));
		initView();
		loadParams(attrs);
	}

	/**
	 * 解析attr.xml下的params,为组件配置
	 * @param attrs
	 */
	private void loadParams(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LabelText);
		// Read by index: 0 is the label text, 1 the number flag; an empty label keeps the layout's
		// text.
		String labelTxt = ta.getString(0);
		if (!TextUtils.isEmpty(labelTxt)) {
			tv_label.setText(labelTxt);
		}
		//配置editText类型
		boolean number = ta.getBoolean(1,false);
		if(number){
			int type = InputType.TYPE_CLASS_NUMBER;
			editText.setInputType(type);
		}
		ta.recycle();
	}
	
	/**
	 * 初始化组件
	 */
	private void initView(){
		tv_label = (TextView) findViewById(R.id.textView1);
		editText = (EditText) findViewById(R.id.editText1);
	}
	
	/**
	 * 设置editText之后的文字
	 * @param content
	 */
	public void setEditText(String content){
		editText.setText(content);
	}
	
	/**
	 * 获取editText之后的文字
	 */
	public  String getEditText(){
		return editText.getText().toString();
	}
	
	/**
	 * 设置textView的labelText
	 */
	public void setLabelText(String labelText){
		tv_label.setText(labelText);
	}

}
