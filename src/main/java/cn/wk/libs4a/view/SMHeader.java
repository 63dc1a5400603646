/*
 * A header bar that inflates sm_header_lay to fill itself and keeps references to its left and
 * right containers. loadParams has an empty body, so XML attributes beyond the standard
 * LinearLayout ones change nothing.
 */
package cn.wk.libs4a.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.wk.libs4a.R;

/**
 * 顶部布局
 */
public class SMHeader extends LinearLayout {

	private LinearLayout linearLayoutLeft,linearLayoutRight;
	
	public SMHeader(Context context) {
		this(context, null);
	}

	public SMHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		// FILL_PARENT makes the inflated layout take all of this header's space.
		this.addView(View.inflate(context, R.layout.sm_header_lay, null), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		initViews();
		loadParams(attrs);
	}

	private void initViews() {
		linearLayoutLeft = (LinearLayout) findViewById(R.id.linearLayout_left);	//左侧布局
		linearLayoutRight = (LinearLayout) findViewById(R.id.linearLayout_right);	//右侧布局
	}

	private void loadParams(AttributeSet attrs) {
		
	}
	
}
