package cn.wk.apps.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.wk.apps.act.fragment.TabBaseFragment;

import java.util.ArrayList;

/**
 * Pages of the main tabs: one page per fragment of the list, in the list's order.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<TabBaseFragment> fragmentList;

	public TabPagerAdapter(FragmentManager fm, ArrayList<TabBaseFragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
