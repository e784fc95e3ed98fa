/*
 * Shows a two-tab screen whose pages are built from one server reply. onCreate calls getHttp,
 * which posts the two loan ids from the launching intent; the callback retags the reply as 200 and
 * sends it to the handler. On the first reply, init sets up the titles, the sliding indicator and
 * the ViewPager. Later replies, triggered from onActivityResult, push the new map into both
 * existing fragments instead. Title clicks and page swipes both go through setTab, which recolours
 * the titles, slides the indicator and moves the pager.
 */
package com.zx.imoa.Module.businessbill.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.zx.imoa.Module.businessbill.fragment.BaseRecordFragment;
import com.zx.imoa.Module.businessbill.fragment.HouseRecordFragment;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息补录
 */
public class MessageRecordActivity extends BaseFragmentActivity {


    /**
     * Static, so it is shared by every instance; InitViewPager replaces it with a new list holding
     * the two pages in tab order.
     */
    private static List<Fragment> fragments;

    @BindView(id = R.id.remain_viewPager)
    private ViewPager viewpager;

    @BindView(id = R.id.tv_customermsg)
    private TextView tv_customermsg;
    @BindView(id = R.id.tv_housemsg)
    private TextView tv_housemsg;
    @BindView(id = R.id.abbd_offset_view)
    private ImageView abbd_offset_view;


    /**
     * Serves as the "already initialised" flag: null means the next successful load builds the
     * tabs, non-null means it only pushes new data into the existing fragments. onDestroy resets
     * it.
     */
    FragmentManager fm;
    /**
     * Both colours are static and are filled in init from resources; setTab reads them, so init
     * must run before any tab change.
     */
    private static int SelectedColor;//选中后颜色
    private static int unSelectedColor;//未选中颜色
    /**
     * Tab the indicator currently sits on; setTab uses it as the animation's start offset and then
     * overwrites it.
     */
    private int currentpager = 0;//viewpager所选页


    /**
     * Both pages are created in InitViewPager and are non-null only after the first reply; later
     * replies call setData on them.
     */
    private HouseRecordFragment houseRecordFragment = null;
    private BaseRecordFragment baseRecordFragment = null;
    /**
     * Latest reply body; InitViewPager reads customer_info_list from it, so it must be set before
     * init runs.
     */
    private Map<String, Object> ret_data;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what = 200 is handled; getHttp's callback sets that value before posting.
            switch (msg.what) {
                case 200:
                    ret_data = (Map<String, Object>) msg.obj;
                    // The first reply builds the tabs and pages. Any later reply refreshes the
                    // existing fragments instead and sets result code 1 for the caller.
                    if (null == fm) {
                        init();
                    } else {
                        baseRecordFragment.setData(ret_data);
                        houseRecordFragment.setData(ret_data);
                        setResult(1);
                    }

                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages take the reply in their constructors and are built anew from the first reply,
        // so the fragment manager gets no saved pages to restore.
        super.onCreate(null);
        setTitle("信息补录");
        // The screen has no pages until the first reply arrives and the handler calls init.
        getHttp();
    }

    private void getHttp() {
        // The request carries the interface number plus the two ids from the launching intent; an
        // absent extra is put as null.
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetInitContactsInfo);
        mMap.put("ifc_cre_loan_credit_head_id", getIntent().getStringExtra("ifc_cre_loan_credit_head_id"));
        mMap.put("ifc_cre_loan_head_id", getIntent().getStringExtra("ifc_cre_loan_head_id"));
        asyncPostMsg(mMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The callback's own message is reused and retagged, so the handler gets whatever
                // obj the HTTP layer attached as the reply.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_record;
    }

    private void init() {
        // The colours must be resolved before InitTextView paints the titles. fm must be set
        // before InitViewPager hands it to the adapter, and it also marks the activity as
        // initialised for the handler.
        SelectedColor = ContextCompat.getColor(this, R.color.font_blue);
        unSelectedColor = ContextCompat.getColor(this, R.color.font_black);
        fm = getSupportFragmentManager();
        InitTextView();
        InitViewPager();
    }

    @Override
    protected void onDestroy() {
        // Clears the flag.
        fm = null;
        super.onDestroy();
    }

    /**
     * 初始化标题
     */
    private void InitTextView() {
        tv_customermsg.setTextColor(SelectedColor);
        tv_housemsg.setTextColor(unSelectedColor);
        tv_customermsg.setOnClickListener(new MyOnClickListener(0));
        tv_housemsg.setOnClickListener(new MyOnClickListener(1));

        // Sets the indicator's stops: tab 0 at offset 0, and tab 1 at one indicator width (56 dp)
        // plus the 34 dp gap, all converted by DisplayUtils.dip2px. The offset and bmpWidth lists
        // are indexed by tab and are only appended to, so this must run once per instance. That
        // holds because init runs only while fm is null.
        space = DisplayUtils.dip2px(this, 34);
        bmpWidth.add(DisplayUtils.dip2px(this, 56));
        bmpWidth.add(DisplayUtils.dip2px(this, 56));

        offset.add(0);
        offset.add(space + bmpWidth.get(0));
        // The indicator starts at tab 0's width.
        setAbbd_offset_view(bmpWidth.get(0));

        Matrix matrix = new Matrix();
        // A zero translation leaves the image at the left of its view; later movement comes from
        // the TranslateAnimation in setTab.
        matrix.postTranslate(0, 0);
        abbd_offset_view.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 设置选中下标的长度
     *
     * @param width
     */
    private void setAbbd_offset_view(int width) {
        // Assumes the indicator's parent is a LinearLayout; any other parent type fails this cast.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) abbd_offset_view.getLayoutParams();
        ll.width = width;
        abbd_offset_view.setLayoutParams(ll);
    }

    /**
     * 标题的点击事件
     */
    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Tab index this title selects, 0 or 1.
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

    /**
     * 自定义偏移量
     */
    private List<Integer> offset = new ArrayList<Integer>();
    /**
     * 动画图片宽度
     */
    private List<Integer> bmpWidth = new ArrayList<Integer>();
    /**
     * Gap between the two titles in pixels, set once in InitTextView and used only to build
     * offset.
     */
    private int space = 0;

    /**
     * 设置tab
     *
     * @param index
     */
    private void setTab(int index) {
        // Only indexes 0 and 1 recolour the titles, and the offset and bmpWidth lookups below also
        // accept only those two.
        switch (index) {
            case 0:
                tv_customermsg.setTextColor(SelectedColor);
                tv_housemsg.setTextColor(unSelectedColor);
                break;
            case 1:
                tv_customermsg.setTextColor(unSelectedColor);
                tv_housemsg.setTextColor(SelectedColor);
                break;

        }
        // Slides from the current tab's offset to the target's, for example from 0 to tab 1's
        // offset when moving right. currentpager is updated right after, so the next call starts
        // from here.
        Animation animation = new TranslateAnimation(
                offset.get(currentpager), offset.get(index), 0, 0);
        currentpager = index;
        // 动画持续时间
        animation.setFillAfter(true);
        animation.setDuration(300);
        abbd_offset_view.startAnimation(animation);

        setAbbd_offset_view(bmpWidth.get(index));
        // When the page really changes, the pager calls onPageSelected, which calls setTab again
        // with the same index. That second pass animates from the new offset to itself, so the
        // indicator does not move.
        viewpager.setCurrentItem(currentpager);
    }

    public void InitViewPager() {

        // Page 0 gets only the customer_info_list entry plus both ids; page 1 gets the whole reply
        // map.
        baseRecordFragment = new BaseRecordFragment((List<Map<String, Object>>) ret_data.get("customer_info_list"), getIntent().getStringExtra("ifc_cre_loan_credit_head_id"), getIntent().getStringExtra("ifc_cre_loan_head_id"));
        houseRecordFragment = new HouseRecordFragment(ret_data);
        // 将要分页显示的View装入数组中
        fragments = new ArrayList<Fragment>();
        fragments.add(baseRecordFragment);
        fragments.add(houseRecordFragment);

        // The adapter keeps this list reference, so its order decides the page order.
        viewpager.setAdapter(new myPagerAdapter(fm, fragments));
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // With two pages, an off-screen limit of 1 keeps both pages attached while either is
        // shown.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setCurrentItem(0);
    }

    /**
     * 描述：List<Fragment>适配器.
     */
    public static class myPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            // A null or empty list yields no fragment; getCount then reports 0 pages, so the pager
            // never asks for one.
            return (fragmentList == null || fragmentList.size() == 0) ? null
                    : fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * 页面跳转监听.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // Swipes land here and run the same tab update as a title click.
            setTab(index);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result 100 triggers a reload. Because fm is already set, the new
        // reply goes through the handler's refresh branch.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 100:
                        getHttp();
                        break;

                }
                break;

        }
    }
}
