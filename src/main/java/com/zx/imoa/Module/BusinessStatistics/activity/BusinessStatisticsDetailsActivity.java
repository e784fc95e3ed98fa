/*
 * Shows business statistics for one date as three swipeable pages, one NewPaymentFragment per
 * business type, under a row of three text tabs with a sliding underline cursor. onCreate reads
 * the date from the intent, then initView wires up the tabs and builds the pager. Tapping a tab
 * only moves the pager. The pager's page-change listener then recolors the tabs, resizes the
 * cursor to the chosen tab and animates it from its last offset to the new one. Tab widths and the
 * spacer width, measured after layout, drive those offsets.
 */
package com.zx.imoa.Module.BusinessStatistics.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.BusinessStatistics.fragment.NewPaymentFragment;
import com.zx.imoa.Module.mortgagePackSearch.adapter.MyPagerAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述    业务统计详情界面
 **/

public class BusinessStatisticsDetailsActivity extends BaseFragmentActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_business_statistics_details;
    }

    /**
     * Injected through the BindView annotation, unlike the tab views, which InitTextView looks up
     * by hand.
     */
    @BindView(id = R.id.vPager)
    private ViewPager viewpager;

    private TextView tab_1;
    private TextView tab_2;
    private TextView tab_3;
    private TextView tab_invisible;
    private ImageView imageview;
    private int SelectedColor;
    private int unSelectedColor;

    /**
     * Measured width of the tab_invisible spacer, taken once after layout. Each cursor offset adds
     * one of these for every tab it passes.
     */
    private int tab_invi = 0;
    /**
     * Pixel offset where the next cursor animation starts. onPageSelected copies the previous
     * offset_end here, so each slide begins where the last one stopped.
     */
    private int offset_star = 0;
    private int offset_end = 0;
    /**
     * Set on the first global layout so the cursor is sized only once, even though the layout
     * listener stays attached and fires on later layouts too.
     */
    private boolean isCompletedDraw = false;
    private int now_tab = 0;

    private List<Fragment> fragments;
    private String stat_date = "";
    private NewPaymentFragment fragment1 = null;
    private NewPaymentFragment fragment2 = null;
    private NewPaymentFragment fragment3 = null;

    /**
     *  初始化方法
     * @param savedInstanceState 缓存对象
     * @return
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("业务统计");
        // Read before initView because InitViewPager hands stat_date to each fragment it creates.
        // A missing extra gives null.
        stat_date = getIntent().getStringExtra("stat_date");
        initView();
    }

    /**
     *  初始化界面方法
     * @param 无
     * @return
     */
    private void initView() {
        // Tab views are found before the pager is set up, since the page-change listener touches
        // them whenever a page is selected.
        InitTextView();
        InitViewPager();

        SelectedColor = ContextCompat.getColor(this, R.color.font_blue);
        unSelectedColor = ContextCompat.getColor(this, R.color.font_black);

        // Shows the first page and highlights its tab to match. The cursor starts at offset zero
        // with the width of tab_1.
        viewpager.setCurrentItem(0);
        tab_1.setTextColor(SelectedColor);
        tab_2.setTextColor(unSelectedColor);
        tab_3.setTextColor(unSelectedColor);

    }

    /**
     *  业务类型tab切换
     * @param 无
     * @return
     */
    private void InitTextView() {
        tab_1 = (TextView) findViewById(R.id.tab_1);
        tab_2 = (TextView) findViewById(R.id.tab_2);
        tab_3 = (TextView) findViewById(R.id.tab_3);
        //选项下面的横线控制器
        tab_invisible = (TextView) findViewById(R.id.tab_invisible);

        imageview = (ImageView) findViewById(R.id.cursors);

        tab_1.setTextColor(SelectedColor);
        tab_2.setTextColor(unSelectedColor);
        tab_3.setTextColor(unSelectedColor);

        tab_1.setText("全新支付");
        tab_2.setText("出让再受让");
        tab_3.setText("再出让");
        tab_1.setOnClickListener(new MyOnClickListener(0));
        tab_2.setOnClickListener(new MyOnClickListener(1));
        tab_3.setOnClickListener(new MyOnClickListener(2));

        //调整下划线长度
        ViewTreeObserver vto = tab_1.getViewTreeObserver();
        // Widths are zero until the views are measured, so the cursor is sized inside a global
        // layout callback instead of directly here.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isCompletedDraw) {
                    isCompletedDraw = true;
                    // The cursor starts under the first tab, so it takes the width of tab_1. The
                    // spacer width is kept for the offset sums in onPageSelected.
                    int width = tab_1.getMeasuredWidth();
                    tab_invi = tab_invisible.getMeasuredWidth();
                    //获取控件的布局对象
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageview.getLayoutParams();
                    //根据tab的长度调节
                    linearParams.width = width;
                    //重新设置宽度
                    imageview.setLayoutParams(linearParams);
                }
            }
        });
    }

    /**
     *  初始化viewpager
     * @param 无
     * @return
     */
    private void InitViewPager() {
        fragments = new ArrayList<>();
        // Each fragment gets the same date, a type code of 1, 2 or 3, and its own amount extra.
        // List order is page order, so page 0 holds type 1.
        fragment1 = new NewPaymentFragment(stat_date, 1, getIntent().getStringExtra("amount1"));
        fragment2 = new NewPaymentFragment(stat_date, 2, getIntent().getStringExtra("amount2"));
        fragment3 = new NewPaymentFragment(stat_date, 3, getIntent().getStringExtra("amount3"));

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of three with only three pages keeps every fragment alive once created, so
        // swiping back never rebuilds a page.
        viewpager.setOffscreenPageLimit(3);//设置预加载页面的个数
    }

    /**
     * 实现 OnPageChangeListener 监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            now_tab = position;
            // The slide starts where the previous one ended. offset_end starts at 0, so the first
            // move begins from the first tab.
            offset_star = offset_end;

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageview.getLayoutParams();
            // Each case highlights one tab, sizes the cursor to that tab, and puts the end offset
            // past all earlier tabs and gaps. Example with tabs 100 px wide and a 20 px spacer:
            // page 1 ends at 100 + 20 = 120, and page 2 at 100 + 100 + 2 × 20 = 240. Going back
            // from page 2 to page 0 then slides the cursor from 240 to 0.
            switch (position) {
                case 0:
                    //设置TextView高亮
                    tab_1.setTextColor(SelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    tab_3.setTextColor(unSelectedColor);

                    //设定位移的结束位置
                    offset_end = 0;
                    //重新设定长度
                    linearParams.width = tab_1.getMeasuredWidth();
                    break;
                case 1:
                    //设置TextView高亮
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(SelectedColor);
                    tab_3.setTextColor(unSelectedColor);

                    //设定位移的结束位置
                    offset_end = tab_1.getMeasuredWidth() + tab_invi;
                    //重新设定长度
                    linearParams.width = tab_2.getMeasuredWidth();
                    break;
                case 2:
                    //设置TextView高亮
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    tab_3.setTextColor(SelectedColor);

                    //设定位移的结束位置
                    offset_end = tab_1.getMeasuredWidth() + tab_2.getMeasuredWidth() + tab_invi * 2;
                    //重新设定长度
                    linearParams.width = tab_3.getMeasuredWidth();
                    break;
                default:
                    break;
            }
            //重新设置宽度
            imageview.setLayoutParams(linearParams);

            // The translation is along x only. setFillAfter keeps the cursor drawn at offset_end
            // after the 300 ms run, because the animation does not move the view's layout
            // position.
            Animation animation = new TranslateAnimation(offset_star, offset_end, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageview.startAnimation(animation);
        }

    }

    /**
     * 实现TextView的监听，并跳转 ViewPager 视图
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager. Tab coloring and the cursor are then handled by
            // onPageSelected.
            viewpager.setCurrentItem(index);
        }
    }

}
