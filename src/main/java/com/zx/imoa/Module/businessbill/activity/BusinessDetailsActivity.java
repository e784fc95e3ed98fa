/*
 * Shows one bill's details in two swipeable tabs. onCreate only requests the details for the
 * credit head id passed in the intent. The whole UI (colors, tab listeners, underline sizes and
 * the ViewPager) is built in init when the reply arrives as message 200, so nothing is clickable
 * before then. Tab clicks and page swipes both go through setTab, which recolors the titles,
 * slides the underline image between precomputed offsets and moves the pager.
 */
package com.zx.imoa.Module.businessbill.activity;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.businessbill.fragment.BaseMessageFragment;
import com.zx.imoa.Module.businessbill.fragment.HouseMessageFragment;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务详情
 */
public class BusinessDetailsActivity extends BaseFragmentActivity {

    // 选中
    private static int SelectedColor;
    // 未选中
    private static int unSelectedColor;

    @BindView(id = R.id.tv_basemsg)
    private static TextView tv_basemsg;

    @BindView(id = R.id.tv_housemsg)
    private static TextView tv_housemsg;

    @BindView(id = R.id.remain_viewPager)
    private static ViewPager viewpager;

    @BindView(id = R.id.abbd_offset_view)
    private ImageView abbd_offset_view;

    static FragmentManager fm;
    private static List<Fragment> fragments;
    /**
     * Index into offset and bmpWidth of the tab the underline currently sits under.
     */
    private int currentpager = 0;// 当前页卡编号
    private HouseMessageFragment houseMessageFragment = null;
    private BaseMessageFragment baseMessageFragment = null;

    /**
     * Detail reply: the whole map goes to the first tab, and its "base_info" list goes to the
     * second.
     */
    private Map<String, Object> ret_data;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    ret_data = (Map<String, Object>) msg.obj;
                    // getHttp runs once from onCreate, so this reply builds the pager once.
                    init();
                    break;
            }
        }

        ;
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bus_bill_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("单据详情");
        getHttp();
    }

    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetBizDetailsDocuments);
        map.put("ifc_cre_loan_credit_head_id", getIntent().getStringExtra("ifc_cre_loan_credit_head_id"));
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 200;
                handler.sendMessage(message);
            }
        });
    }

    private void init() {
        // Colors are read here rather than at declaration because reading them needs a Context.
        SelectedColor = ContextCompat.getColor(this, R.color.font_blue);
        unSelectedColor = ContextCompat.getColor(this, R.color.font_black);
        fm = getSupportFragmentManager();
        InitTextView();
        InitViewPager();
    }

    private void InitTextView() {
        tv_basemsg.setTextColor(SelectedColor);
        tv_housemsg.setTextColor(unSelectedColor);
        tv_basemsg.setOnClickListener(new MyOnClickListener(0));
        tv_housemsg.setOnClickListener(new MyOnClickListener(1));
        // Underline geometry: both tabs are 56dp wide with 34dp between them, converted to pixels
        // by DisplayUtils.
        space = DisplayUtils.dip2px(this, 34);
        bmpWidth.add(DisplayUtils.dip2px(this, 56));
        bmpWidth.add(DisplayUtils.dip2px(this, 56));
        offset.add(0);
        // The second tab's underline starts after the gap plus the first tab's width, so switching
        // tabs moves it by 34dp + 56dp.
        offset.add(space + bmpWidth.get(0));
        setAbbd_offset_view(bmpWidth.get(0));
        Matrix matrix = new Matrix();
        matrix.postTranslate(0, 0);
        abbd_offset_view.setImageMatrix(matrix);
    }

    /**
     * offset[i] is the x position of tab i's underline and bmpWidth[i] is its width. Both are
     * filled in InitTextView and must hold two entries before setTab runs.
     */
    private List<Integer> offset = new ArrayList<>();
    private List<Integer> bmpWidth = new ArrayList<>();
    private int space = 0;

    /**
     * The cast requires the underline's layout params to be LinearLayout params; otherwise it
     * throws.
     */
    private void setAbbd_offset_view(int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) abbd_offset_view.getLayoutParams();
        params.width = width;
        abbd_offset_view.setLayoutParams(params);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // A swipe lands here. setTab then calls setCurrentItem with the page already shown,
            // which fires no second selection.
            setTab(arg0);
        }
    }

    // 设置tab
    private void setTab(int i) {
        switch (i) {
            case 0:
                tv_basemsg.setTextColor(SelectedColor);
                tv_housemsg.setTextColor(unSelectedColor);
                break;
            case 1:
                tv_basemsg.setTextColor(unSelectedColor);
                tv_housemsg.setTextColor(SelectedColor);
                break;
        }
        // Slides from the old tab's offset to the new one, e.g. tab 0 to 1 moves from 0 to
        // offset[1]; fillAfter keeps the image at the end. A tab click reaches setTab twice, the
        // second time through onPageSelected with currentpager already equal to i, so that
        // animation starts and ends at the same offset.
        Animation animation = new TranslateAnimation(offset.get(currentpager), offset.get(i), 0, 0);
        // Updated before resizing, so the width comes from the newly selected tab.
        currentpager = i;
        animation.setFillAfter(true);
        animation.setDuration(300);
        abbd_offset_view.startAnimation(animation);
        setAbbd_offset_view(bmpWidth.get(currentpager));
        viewpager.setCurrentItem(currentpager);
    }

    @SuppressWarnings("unchecked")
    public void InitViewPager() {
        baseMessageFragment = new BaseMessageFragment(ret_data);
        // "base_info" must be a list of maps; it is cast without a check.
        houseMessageFragment = new HouseMessageFragment((List<Map<String, Object>>) ret_data.get("base_info"));
        fragments = new ArrayList<>();
        fragments.add(baseMessageFragment);
        fragments.add(houseMessageFragment);

        viewpager.setAdapter(new myPagerAdapter(fm, fragments));
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // With two pages, a limit of 1 keeps both fragments alive while switching.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setCurrentItem(0);
    }

    public static class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an empty list; getCount then reports 0, so the pager asks for no
            // position.
            if (fragmentList == null || fragmentList.size() == 0)
                return null;
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No page titles; the tab labels are separate TextViews.
            return null;
        }
    }

    /******************************
     * 页卡切换监听
     *********************************/
    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Page this listener selects: 0 for the base tab, 1 for the house tab.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            setTab(index);
        }
    }

}
