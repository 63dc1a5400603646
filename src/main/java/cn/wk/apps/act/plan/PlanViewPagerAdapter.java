/*
 * Feeds a fixed list of fragments to a ViewPager and keeps two tab labels matched to a page.
 * getItem and getCount read the list passed to the constructor. switchTabChoosed takes a page
 * position and marks one label selected with the style colour, while the other gets deep grey.
 */
package cn.wk.apps.act.plan;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import cn.telravio.appserver.R;

import java.util.ArrayList;
import java.util.List;

public class PlanViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	TextView tv_tab1, tv_tab2;
	Context ctx;

	public PlanViewPagerAdapter(Context ctx, FragmentManager fm, List<Fragment> fragments, TextView tv_tab1, TextView tv_tab2) {
		super(fm);
		this.ctx = ctx;
		this.tv_tab1 = tv_tab1;
		this.tv_tab2 = tv_tab2;
		// The caller's list is stored by reference and replaces the empty ArrayList from the field
		// initializer, so later changes to that list change what the adapter returns.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public void switchTabChoosed(int position) {
		switch (position) {

		case 0:
			tv_tab1.setSelected(true);
			tv_tab2.setSelected(false);
			tv_tab1.setTextColor(ctx.getResources().getColor(R.color.color_style));
			tv_tab2.setTextColor(ctx.getResources().getColor(R.color.color_txt_deep_gray));
			break;

		case 1:
			tv_tab1.setSelected(false);
			tv_tab2.setSelected(true);
			tv_tab1.setTextColor(ctx.getResources().getColor(R.color.color_txt_deep_gray));
			tv_tab2.setTextColor(ctx.getResources().getColor(R.color.color_style));
			break;

		// Positions other than 0 and 1 leave both labels unchanged.
		default:
			break;
		}
	}

}
