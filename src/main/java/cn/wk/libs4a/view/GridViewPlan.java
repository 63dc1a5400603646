package cn.wk.libs4a.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：as tall as all its rows, for use inside a ScrollView.
 */
public class GridViewPlan extends GridView {

	public GridViewPlan(Context context) {
		super(context);
	}

	public GridViewPlan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewPlan(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec holds: the grid measures every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
