/*
 * Pager adapter over a fixed list of fragments. The page count is the list size, each position
 * returns the fragment at that index, and no page titles are given.
 */
package com.zx.imoa.Module.mortgagePackSearch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {

	private List<? extends Fragment> fragmentList;// 每个页卡对应的Fragment

	public MyPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {// 拿到被选中的那个子fragment的
		// A null or empty list makes getCount 0, so no page is requested; null is returned just in
		// case.
		Fragment fragment = (fragmentList == null
				|| fragmentList.size() == 0 ? null : fragmentList
				.get(position));
		return fragment;
	}

	@Override
	public int getCount() {// 获得页卡层数
		return fragmentList == null ? 0 : fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every page title is null, so any attached tab strip shows no text.
		return null;
	}

}
