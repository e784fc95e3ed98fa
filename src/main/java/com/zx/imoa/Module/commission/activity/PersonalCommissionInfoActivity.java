/*
 * Shows one person's commission for a month as a swipeable tab pager. Intent extras decide the
 * header text, the tab labels, which commission fragments go into the pager and which tabs can be
 * clicked. Clicking a tab moves the pager. Each page change recolors the labels, resizes the
 * cursor image to the chosen tab and slides it there, and records the tab index so the search icon
 * can pass the current label on to SelectCommissionActivity. The tab gap width and first cursor
 * width are measured once, after the first layout pass.
 */
package com.zx.imoa.Module.commission.activity;

import android.content.Intent;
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

import com.zx.imoa.Module.commission.fragment.PersonalCommissionInfoFragment;
import com.zx.imoa.Module.commission.fragment.TeamCommMonBySalemanFragment;
import com.zx.imoa.Module.mortgagePackSearch.adapter.MyPagerAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip of up to four labels over a ViewPager; label i, page i and cursor position i must stay
 * in the same order, so InitTextView and InitViewPager branch on the same extras.
 */
public class PersonalCommissionInfoActivity extends BaseFragmentActivity {

    @BindView(id = R.id.head_im_other)
    private ImageView head_im_other;

    @BindView(id = R.id.head_title)
    private TextView head_title;

    @BindView(id = R.id.vPager)
    private ViewPager viewpager;//页卡内容

    /**
     * Pager pages in tab order; its size (3 or 4) must match the number of tabs given click
     * listeners.
     */
    private List<Fragment> fragments;// Tab页面列表
    private TextView tab_invisible;
    private TextView tab_1;
    private TextView tab_2;
    private TextView tab_3;
    private TextView tab_4;
    private ImageView imageview;// 动画图片
    /**
     * Width of the hidden tab_invisible view, used as the gap between tabs when computing cursor
     * offsets; stays 0 until the first layout pass has run.
     */
    private int tab_invi = 0;
    /**
     * Cursor x positions in pixels, relative to the first tab: where the last slide started and
     * where it ended; offset_end becomes the next slide's start.
     */
    private int offset_star = 0;
    private int offset_end = 0;
    private int SelectedColor;
    private int unSelectedColor;

    /**
     * Makes the global layout listener measure and size the cursor only on its first call.
     */
    private boolean isCompletedDraw = false;

    /**
     * Index of the last selected page, read by the search icon to pick which tab label to send.
     */
    private int now_tab = 0;

    /**
     * These "" defaults are replaced in onCreate; getStringExtra gives null for a missing extra,
     * and only personnel_id is turned back into "".
     */
    private String statics_month = "";
    private String base_rule_type = "";
    private String team_comm_mon = "";
    private String is_manager = "";
    private String from = "";
    private String personnel_id = "";
    private String dept_ids = "";
    private String title = "";
    private String is_leader_personnel = "";

    /**
     * Five fragments share one class and differ by item code ("01", "02", "03", "04", "07"); all
     * six are built every time, even those left out of the pager.
     */
    private PersonalCommissionInfoFragment fragment1 = null;
    private PersonalCommissionInfoFragment fragment2 = null;
    private PersonalCommissionInfoFragment fragment3 = null;
    private PersonalCommissionInfoFragment fragment4 = null;
    private PersonalCommissionInfoFragment fragment5 = null;
    private TeamCommMonBySalemanFragment fragment6 = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        head_im_other.setVisibility(View.VISIBLE);
        head_im_other.setImageResource(R.mipmap.icon_gray_search);
        statics_month = getIntent().getStringExtra("statics_month");
        base_rule_type = getIntent().getStringExtra("base_rule_type");
        team_comm_mon = getIntent().getStringExtra("team_comm_mon");
        is_manager = getIntent().getStringExtra("is_manager");
        from = getIntent().getStringExtra("from");
        dept_ids = getIntent().getStringExtra("dept_ids");
        title = getIntent().getStringExtra("title");
        personnel_id = getIntent().getStringExtra("personnel_id");
        is_leader_personnel = getIntent().getStringExtra("is_leader_personnel");
        // A missing extra or the literal text "null" both become "", so the fragments and the
        // search screen get an empty id instead.
        if ("null".equals(personnel_id) || personnel_id == null){
            personnel_id = "";
        }
        // from "0" shows a fixed title; from "1" shows the title passed in; any other value keeps
        // the layout's header text.
        if ("0".equals(from)){
            head_title.setText("个人佣金");
        }else if ("1".equals(from)){
            head_title.setText(title);
        }
        head_im_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PersonalCommissionInfoActivity.this,SelectCommissionActivity.class);
                intent.putExtra("from",from);
                intent.putExtra("statics_month",statics_month);
                intent.putExtra("dept_ids",dept_ids);
                intent.putExtra("personnel_id",personnel_id);
                intent.putExtra("title",title);
                // Sends the current tab's label as comm_item; for now_tab 3, that label is only
                // set when the management tab is shown.
                if (now_tab == 0){
                    intent.putExtra("comm_item",tab_1.getText().toString());
                }else if (now_tab == 1){
                    intent.putExtra("comm_item",tab_2.getText().toString());
                }else if (now_tab == 2){
                    intent.putExtra("comm_item",tab_3.getText().toString());
                }else if (now_tab == 3){
                    intent.putExtra("comm_item",tab_4.getText().toString());
                }
                startActivity(intent);
            }
        });
        // Runs after every extra is read, because the tab labels and pager contents branch on
        // them.
        initView();
    }

    /**
     *  初始化
     */
    private void initView(){

        // Colors must be loaded before InitTextView, which applies them at once; otherwise the
        // labels would get color 0.
        SelectedColor = ContextCompat.getColor(this, R.color.font_blue);
        unSelectedColor = ContextCompat.getColor(this, R.color.font_black);

        InitTextView();
        InitViewPager();
        viewpager.setCurrentItem(0);
    }
    /**
     *  初始化滑动按钮
     */
    private void InitTextView() {

        tab_1 = (TextView) findViewById(R.id.tab_1);
        tab_2 = (TextView) findViewById(R.id.tab_2);
        tab_3 = (TextView) findViewById(R.id.tab_3);
        tab_4 = (TextView) findViewById(R.id.tab_4);
        tab_invisible = (TextView) findViewById(R.id.tab_invisible);

        imageview = (ImageView) findViewById(R.id.cursors);
        tab_1.setTextColor(SelectedColor);
        tab_2.setTextColor(unSelectedColor);
        tab_3.setTextColor(unSelectedColor);
        tab_4.setTextColor(unSelectedColor);
        // The labels follow the pager order: with "0" the pages are fragment1, fragment2,
        // fragment3; with "1" they are fragment2, fragment4, fragment3, so fragment2 is tab 2 in
        // one case and tab 1 in the other, labelled the same. Any other value keeps the layout's
        // text.
        if ("0".equals(base_rule_type)){
            tab_1.setText("老产品佣金");
            tab_2.setText("新增奖");
            tab_3.setText("存量奖");
        }else if ("1".equals(base_rule_type)){
            tab_1.setText("新增奖");
            tab_2.setText("丰收奖");
            tab_3.setText("存量奖");
        }
        // The fourth tab gets its label and listener only when team_comm_mon is not "" and either
        // from is "0", or from is "1" with is_manager other than "0"; this mirrors where
        // InitViewPager adds a fourth page.
        if ("0".equals(from)){
            if ("".equals(team_comm_mon)){
                tab_1.setOnClickListener(new MyOnClickListener(0));
                tab_2.setOnClickListener(new MyOnClickListener(1));
                tab_3.setOnClickListener(new MyOnClickListener(2));
            }else {
                tab_4.setText("管理佣金");
                tab_1.setOnClickListener(new MyOnClickListener(0));
                tab_2.setOnClickListener(new MyOnClickListener(1));
                tab_3.setOnClickListener(new MyOnClickListener(2));
                tab_4.setOnClickListener(new MyOnClickListener(3));
            }
        }else if ("1".equals(from)){
            if ("0".equals(is_manager)){
                tab_1.setOnClickListener(new MyOnClickListener(0));
                tab_2.setOnClickListener(new MyOnClickListener(1));
                tab_3.setOnClickListener(new MyOnClickListener(2));
            }else{
                if ("".equals(team_comm_mon)){
                    tab_1.setOnClickListener(new MyOnClickListener(0));
                    tab_2.setOnClickListener(new MyOnClickListener(1));
                    tab_3.setOnClickListener(new MyOnClickListener(2));
                }else{
                    tab_4.setText("管理佣金");
                    tab_1.setOnClickListener(new MyOnClickListener(0));
                    tab_2.setOnClickListener(new MyOnClickListener(1));
                    tab_3.setOnClickListener(new MyOnClickListener(2));
                    tab_4.setOnClickListener(new MyOnClickListener(3));
                }
            }
        }


        // Measured widths are 0 until layout, so the cursor is sized from tab_1 and the gap is
        // read here. The listener stays registered, and the flag turns later calls into no-ops.
        tab_1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (!isCompletedDraw){
                    isCompletedDraw = true;
                    int width_1 = tab_1.getMeasuredWidth();

                    tab_invi = tab_invisible.getMeasuredWidth();

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageview.getLayoutParams();
                    params.width = width_1;

                    imageview.setLayoutParams(params);
                }
            }
        });
    }
    /**
     *  设置viewpager数据
     */
    private void InitViewPager() {
        // Each fragment gets the shared filters plus its own item code before being added;
        // fragment6 also gets dept_ids and title.
        fragments = new ArrayList<>();
        fragment1 = new PersonalCommissionInfoFragment();
        fragment1.getPersonnelId(is_manager,from,personnel_id,"01",statics_month,team_comm_mon,base_rule_type);
        fragment2 = new PersonalCommissionInfoFragment();
        fragment2.getPersonnelId(is_manager,from,personnel_id,"02",statics_month,team_comm_mon,base_rule_type);
        fragment3 = new PersonalCommissionInfoFragment();
        fragment3.getPersonnelId(is_manager,from,personnel_id,"03",statics_month,team_comm_mon,base_rule_type);
        fragment4 = new PersonalCommissionInfoFragment();
        fragment4.getPersonnelId(is_manager,from,personnel_id,"04",statics_month,team_comm_mon,base_rule_type);
        fragment5 = new PersonalCommissionInfoFragment();
        fragment5.getPersonnelId(is_manager,from,personnel_id,"07",statics_month,team_comm_mon,base_rule_type);
        fragment6 = new TeamCommMonBySalemanFragment();
        fragment6.getPersonnelId(is_manager,from,personnel_id,dept_ids,statics_month,team_comm_mon,base_rule_type,title);
        // The first three pages depend only on base_rule_type; any value other than "0" or "1"
        // adds none.
        if ("0".equals(base_rule_type)){
            fragments.add(fragment1);
            fragments.add(fragment2);
            fragments.add(fragment3);
        }else if ("1".equals(base_rule_type)){
            fragments.add(fragment2);
            fragments.add(fragment4);
            fragments.add(fragment3);
        }

        // Page four is fragment5 or fragment6 depending on is_leader_personnel. The offscreen
        // limit (4 with four pages, 3 with three) is at least the page count minus one, so every
        // page stays alive once created instead of being rebuilt on swipe.
        if ("0".equals(from)){
            if (!"".equals(team_comm_mon)) {
                if ("0".equals(is_leader_personnel)){
                    fragments.add(fragment5);
                }else if ("1".equals(is_leader_personnel)){
                    fragments.add(fragment6);
                }
                viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fragments));
                //注册viewpager变化监听
                viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
                viewpager.setOffscreenPageLimit(4);
            }else {
                viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fragments));
                //注册viewpager变化监听
                viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
                viewpager.setOffscreenPageLimit(3);
            }
        }else if ("1".equals(from)){
            // A non-manager viewed from elsewhere gets only the three commission pages, whatever
            // team_comm_mon holds.
            if ("0".equals(is_manager)){
                viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fragments));
                //注册viewpager变化监听
                viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
                viewpager.setOffscreenPageLimit(3);
            }else{
                if (!"".equals(team_comm_mon)){
                    fragments.add(fragment6);
                    viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fragments));
                    //注册viewpager变化监听
                    viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
                    viewpager.setOffscreenPageLimit(4);
                }else {
                    viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fragments));
                    //注册viewpager变化监听
                    viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
                    viewpager.setOffscreenPageLimit(3);
                }
            }
        }
   }


    /**
     * Keeps the tab labels and cursor in step with the pager, whether the page changed by swipe or
     * by a tab click.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            now_tab = position;
            // The new slide starts where the previous one ended, so the cursor moves from tab to
            // tab instead of jumping back to the first tab.
            offset_star = offset_end;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageview.getLayoutParams();
            switch (position) {
                case 0:
                    tab_1.setTextColor(SelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    tab_3.setTextColor(unSelectedColor);
                    tab_4.setTextColor(unSelectedColor);
                    offset_end = 0;
                    params.width = tab_1.getMeasuredWidth();
                    break;
                case 1:
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(SelectedColor);
                    tab_3.setTextColor(unSelectedColor);
                    tab_4.setTextColor(unSelectedColor);
                    // Each offset is the widths of all tabs to the left plus one gap per tab
                    // passed. For example, with tab_1 at 200px, tab_2 at 180px and a 20px gap,
                    // page 2 gives 200 + 180 + 20*2 = 420.
                    offset_end = tab_1.getMeasuredWidth()+tab_invi;
                    params.width = tab_2.getMeasuredWidth();
                    break;
                case 2:
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    tab_3.setTextColor(SelectedColor);
                    tab_4.setTextColor(unSelectedColor);
                    offset_end = tab_1.getMeasuredWidth()+tab_2.getMeasuredWidth()+tab_invi*2;
                    params.width = tab_3.getMeasuredWidth();
                    break;
                case 3:
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    tab_3.setTextColor(unSelectedColor);
                    tab_4.setTextColor(SelectedColor);
                    offset_end = tab_1.getMeasuredWidth()+tab_2.getMeasuredWidth()+tab_3.getMeasuredWidth()+tab_invi*3;
                    params.width = tab_4.getMeasuredWidth();
                default:
                    break;
            }

            // The new width applies at once, while the position only comes from the animation; the
            // view's layout position stays at the first tab, which is why offsets count from
            // there.
            imageview.setLayoutParams(params);

            Animation animation = new TranslateAnimation(offset_star, offset_end, 0, 0);
            // Keeps the cursor at offset_end after the 300 ms slide; without it, the cursor would
            // snap back to the first tab.
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageview.startAnimation(animation);
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }
    /**
     * Maps a tab label to its page index; selecting the page then triggers onPageSelected, which
     * does the recoloring and cursor slide.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;
        public MyOnClickListener(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            viewpager.setCurrentItem(index);
        }
    }

    /**
     * Layout resource the base activity inflates for this screen.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_commission_info;
    }
}
