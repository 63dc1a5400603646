package cn.wk.apps.act.user.order.detail;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter: each item shows its toString() in the TextView textViewId of the layout, both
 * in the closed spinner and in its drop-down list.
 */
public class MySpinnerAdapter<T> extends ArrayAdapter<T> {

	public MySpinnerAdapter(Context context, int layout, int textViewId, List<T> objects) {
		super(context, layout, textViewId, objects);
		setDropDownViewResource(layout);
	}
}
