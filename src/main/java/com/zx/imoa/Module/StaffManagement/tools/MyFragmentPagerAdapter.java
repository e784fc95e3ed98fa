/*
 * Gives this package a fragment pager adapter that passes its FragmentManager and fragment list
 * straight to MyPagerAdapter and adds nothing of its own.
 */
package com.zx.imoa.Module.StaffManagement.tools;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zx.imoa.Module.mortgagePackSearch.adapter.MyPagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends MyPagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
