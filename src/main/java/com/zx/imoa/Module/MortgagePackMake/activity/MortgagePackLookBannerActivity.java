/*
 * Full-screen pager over the banner images passed in by MortgagePackInfoActivity. init reads now
 * (a zero-based index), count and path from the Intent, then setImage builds one
 * MortgagePackLookFragment per path with its address as the "path" argument and opens the pager at
 * index now. The title shows the one-based page and the total, updated on each page change.
 */
package com.zx.imoa.Module.MortgagePackMake.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zx.imoa.Module.MortgagePackMake.fragment.MortgagePackLookFragment;
import com.zx.imoa.Module.mortgagePackSearch.adapter.MyPagerAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.ViewPagerFixed;
import com.zx.imoa.Utils.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MortgagePackLookBannerActivity extends BaseFragmentActivity {

    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.look_vPager)
    private ViewPagerFixed look_vPager;

    private String now = "";
    private String count = "";
    private List<String> path;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        now = getIntent().getStringExtra("now");
        count = getIntent().getStringExtra("count");
        path = (List<String>) getIntent().getSerializableExtra("path");
        // now is zero-based, so it is shown plus 1; for example, now "2" and count "5" give "3 /
        // 5".
        head_title.setText((Integer.valueOf(now) + 1) + " / " + count);
        setImage();
    }

    private void setImage() {
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < path.size(); i++) {
            Fragment fragment = new MortgagePackLookFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", path.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        look_vPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        look_vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                int i = position + 1;
                head_title.setText((i) + " / " + count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // An offscreen limit equal to the image count keeps every page's fragment alive once
        // created.
        look_vPager.setOffscreenPageLimit(path.size());
        // Opens on the image that was tapped; the string is parsed again for the index.
        look_vPager.setCurrentItem(Integer.valueOf(now));
    }


    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mortgage_pack_look_banner;
    }
}
