/*
 * Base for tab pages. onAttach keeps the host activity as both context and activity and records
 * the screen width. onCreateView then takes the subclass's view from layoutView(), binds its
 * annotated fields with ButterKnife and passes it to initView(). Subclasses can therefore use
 * context, activity and width in both hooks.
 */
package cn.wk.apps.act.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.wk.apps.IApplication;

/**
 * Page of the main tabs: layoutView() makes the page, its views are bound, then initView() runs.
 */
public abstract class TabBaseFragment extends Fragment {

	public Context context;
	public Activity activity;
	/**
	 * Screen width in pixels.
	 */
	public int width;

	public abstract View layoutView();

	public abstract void initView(View view);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity;
		this.width = activity.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = layoutView();
		ButterKnife.bind(this, view);
		initView(view);
		return view;
	}

	public IApplication app() {
		return IApplication.self;
	}
}
