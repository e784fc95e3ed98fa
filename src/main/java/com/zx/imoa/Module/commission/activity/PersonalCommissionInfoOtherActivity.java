/*
 * Shows two tabbed pages of commission details, labelled 税费 and 其他款项, each a
 * PersonalCommissionInfoFragment set up with item code "05" or "06" and the month, person and rule
 * values read from the launching Intent. onCreate reads the extras and wires the header search
 * icon, then initView builds the tabs and the ViewPager and picks the starting page from is_other.
 * A cursor ImageView under the tabs is sized to the selected tab and slid with a
 * TranslateAnimation. Its offsets are measured on the first layout pass and then updated in
 * onPageSelected. now_tab, kept by the page listener, decides which tab label the search icon
 * passes to SelectCommissionActivity.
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
import com.zx.imoa.Module.mortgagePackSearch.adapter.MyPagerAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 税费 / 其他款项 两个标签页的佣金明细
 */
public class PersonalCommissionInfoOtherActivity extends BaseFragmentActivity {

    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.head_im_other)
    private ImageView head_im_other;

    @BindView(id = R.id.vPager)
    private ViewPager viewpager;

    /**
     * Cursor line under the tabs; it is moved only by TranslateAnimation with fillAfter, so its
     * layout position stays at the left and every offset below is relative to that spot.
     */
    private ImageView imageview;
    private TextView tab_1, tab_2, tab_invisible;
    /**
     * Width of the hidden spacer text between the tabs, measured on first layout; the cursor
     * offset for tab 2 is this plus the width of tab 1.
     */
    private int tab_invi = 0;
    /**
     * Start and end x offsets of the cursor animation; each page change starts from the previous
     * end and ends at 0 for page 0, or at tab_invi plus the width of tab 1 for page 1.
     */
    private int offset_star = 0;
    private int offset_end = 0;
    /**
     * Guards the global-layout callbacks, which fire on every layout pass and are never removed,
     * so the measuring and cursor setup run only once.
     */
    private boolean isCompletedDraw = false;
    private int now_tab = 0; //当前选中项 第几个
    private int SelectedColor; //选中字体颜色
    private int unSelectedColor; //未选中字体颜色
    private String personnel_id = ""; //人员ID
    private String statics_month = ""; //统计月份
    private String dept_ids = "";
    private String base_rule_type = "";
    private String from = ""; //0=普通人员进入 1=管理员统计部门成员进入
    private String comm_item_ids = "";
    private String team_comm_mon = ""; //团队提成
    private String title = ""; //传递进来的title
    private PersonalCommissionInfoFragment fragment1 = null;
    private PersonalCommissionInfoFragment fragment2 = null;
    private List<Fragment> fragments = null;
    private int is_other = 0; //是否是其他款项  1是  0不是  默认0 不是

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_commission_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //右侧筛选图标初始化
        head_im_other.setVisibility(View.VISIBLE);
        head_im_other.setImageResource(R.mipmap.icon_gray_search);

        // Missing extras come back null and replace the empty-string defaults above; is_other
        // defaults to 0, which starts on the 税费 page.
        statics_month = getIntent().getStringExtra("statics_month");
        base_rule_type = getIntent().getStringExtra("base_rule_type");
        team_comm_mon = getIntent().getStringExtra("team_comm_mon");
        from = getIntent().getStringExtra("from");
        dept_ids = getIntent().getStringExtra("dept_ids");
        personnel_id = getIntent().getStringExtra("personnel_id");
        title = getIntent().getStringExtra("title");
        is_other = getIntent().getIntExtra("is_other", 0);

        // Treats both a missing id and the literal text "null" as no person, so the fragments and
        // the search screen get an empty string.
        if ("null".equals(personnel_id) || personnel_id == null) {
            personnel_id = "";
        }

        // Only "0" and "1" change the title; any other or missing "from" leaves head_title as the
        // layout set it. The "1" branch re-reads dept_ids and personnel_id, and blanks a missing
        // or "null" personnel_id again.
        if ("0".equals(from)) { //普通人员进入
            head_title.setText("个人佣金");
            statics_month = getIntent().getStringExtra("statics_month");
        } else if ("1".equals(from)) { //管理员进入
            head_title.setText(title);
            statics_month = getIntent().getStringExtra("statics_month");
            dept_ids = getIntent().getStringExtra("dept_ids");
            personnel_id = getIntent().getStringExtra("personnel_id");
            if ("null".equals(personnel_id) || personnel_id == null) {
                personnel_id = "";
            }
        }

        //筛选
        head_im_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forwards the current filter context; comm_item is the label of the shown tab,
                // e.g. 税费 when now_tab is 0, and is not put at all for any other now_tab.
                Intent intent = new Intent();
                intent.setClass(PersonalCommissionInfoOtherActivity.this, SelectCommissionActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("statics_month", statics_month); //当前月份

                intent.putExtra("personnel_id", personnel_id);

                if (now_tab == 0) {            //tab第一个被选中

                    intent.putExtra("comm_item", tab_1.getText().toString());

                } else if (now_tab == 1) {    //tab第二个被选中

                    intent.putExtra("comm_item", tab_2.getText().toString());
                }

                startActivity(intent);
            }
        });

        // Runs last so the fragments built in InitViewPager receive the final extras, including
        // those re-read in the from "1" branch.
        initView();
    }

    private void initView() {
        InitTextView();
        InitViewPager();

        SelectedColor = ContextCompat.getColor(PersonalCommissionInfoOtherActivity.this, R.color.font_blue);  //选中颜色
        unSelectedColor = ContextCompat.getColor(PersonalCommissionInfoOtherActivity.this, R.color.font_black);   //未选中颜色
        // is_other 0 starts on page 0 with the cursor at its layout position; any other value
        // starts on page 1 and slides the cursor once the widths are known.
        if (is_other == 0) {
            tab_1.setTextColor(SelectedColor);
            tab_2.setTextColor(unSelectedColor);

            //布局完成后获取宽度
            ViewTreeObserver vto1 = tab_1.getViewTreeObserver();
            vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (!isCompletedDraw) {

                        //页面初始化时 添加线条  滑动动画初始化
                        isCompletedDraw = true;
                        // Measured widths are 0 before layout, which is why this work sits inside
                        // the global-layout callback.
                        int tab1_width = tab_1.getMeasuredWidth(); //在控件全部加载完毕之后，可以直接使用这里的getMeasuredWidth方法
                        tab_invi = tab_invisible.getMeasuredWidth(); //text框不可见获得的长度即为滚动线条需要滑动的长度

                        LinearLayout.LayoutParams tbl_param = (LinearLayout.LayoutParams) imageview.getLayoutParams();
                        tbl_param.width = tab1_width;  //动态修改长度
                        imageview.setLayoutParams(tbl_param);

                        viewpager.setCurrentItem(0);
                    }
                }
            });

        } else {
            tab_1.setTextColor(unSelectedColor);
            tab_2.setTextColor(SelectedColor);

            //布局完成后获取宽度
            ViewTreeObserver vto2 = tab_2.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (!isCompletedDraw) {

                        //页面初始化时 添加线条  滑动动画初始化
                        isCompletedDraw = true;
                        int tab2_width = tab_2.getMeasuredWidth(); //在控件全部加载完毕之后，可以直接使用这里的getMeasuredWidth方法
                        tab_invi = tab_invisible.getMeasuredWidth(); //text框不可见获得的长度即为滚动线条需要滑动的长度

                        //设置当前数据选中的项的长度
                        LinearLayout.LayoutParams tbl_param = (LinearLayout.LayoutParams) imageview.getLayoutParams();
                        tbl_param.width = tab2_width;  //动态修改长度
                        imageview.setLayoutParams(tbl_param);

                        //初始化位置
                        offset_end = tab_invi + tab_1.getMeasuredWidth();

                        // Example: tab 1 width 120 px and spacer 40 px give offset_end 160, so the
                        // cursor slides from 0 to 160 in 300 ms; offset_end is kept so the next
                        // onPageSelected starts from there.
                        Animation translateAnimation = new TranslateAnimation(offset_star, offset_end, 0, 0);  //滑动动画
                        translateAnimation.setFillAfter(true); //true表示图片停在动画结束位置  是否应用动画结束后的位置改变
                        translateAnimation.setDuration(300); //设置动画持续时间
                        imageview.startAnimation(translateAnimation); //开始动画
                    }
                }
            });

            // Selects page 1 right away; the cursor is placed later by the layout callback above.
            viewpager.setCurrentItem(1);
        }
    }

    private void InitTextView() {

        tab_1 = (TextView) findViewById(R.id.tab_1);
        tab_2 = (TextView) findViewById(R.id.tab_2);
        tab_invisible = (TextView) findViewById(R.id.tab_invisible);


        imageview = (ImageView) findViewById(R.id.cursors);

        tab_1.setTextColor(SelectedColor);
        tab_2.setTextColor(unSelectedColor);

        // These labels are also what the search button sends as comm_item, chosen by now_tab.
        tab_1.setText("税费");
        tab_2.setText("其他款项");


        // Tapping a tab only changes the page; recoloring and the cursor move happen in
        // onPageSelected.
        tab_1.setOnClickListener(new MyOnClickListener(0));
        tab_2.setOnClickListener(new MyOnClickListener(1));
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            viewpager.setCurrentItem(index);
        }
    }

    /**
     * Page order must match the tab indexes: fragment1 ("05") is page 0 under tab_1 and fragment2
     * ("06") is page 1 under tab_2.
     */
    private void InitViewPager() {
        fragments = new ArrayList<Fragment>();
        fragment1 = new PersonalCommissionInfoFragment();
        fragment1.getPersonnelId(from, personnel_id, "05", statics_month, team_comm_mon, base_rule_type);

        fragment2 = new PersonalCommissionInfoFragment();
        fragment2.getPersonnelId(from, personnel_id, "06", statics_month, team_comm_mon, base_rule_type);

        fragments.add(fragment1);
        fragments.add(fragment2);
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Keeps both pages attached, so switching tabs does not rebuild either fragment.
        viewpager.setOffscreenPageLimit(2);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Stores now_tab for the search button, restyles the tabs, resizes the cursor to the new
         * tab and animates it from the previous end offset to the new one; page 1 hides the search
         * icon and page 0 shows it again.
         */
        @Override
        public void onPageSelected(int arg0) {
            //arg0是哪一个page被选中。
            now_tab = arg0;
            offset_star = offset_end;   //第一次离开的地方是下一次过去的起点

            LinearLayout.LayoutParams tbl_param = (LinearLayout.LayoutParams) imageview.getLayoutParams();

            switch (arg0) {

                //选中0 时，offset_end等于0说明是和第一个线条动画；否则就是和第二个动画
                case 0:
                    head_im_other.setVisibility(View.VISIBLE);
                    tab_1.setTextColor(SelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    // Page 0 is the cursor's layout position, so its target offset is 0.
                    offset_end = 0;
                    tbl_param.width = tab_1.getMeasuredWidth();

                    comm_item_ids = tab_1.getText().toString();
                    break;

                case 1:
                    head_im_other.setVisibility(View.GONE);//隐藏
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(SelectedColor);
                    // Recomputed from the current widths on each selection instead of reusing the
                    // value from the layout callback.
                    offset_end = tab_invi + tab_1.getMeasuredWidth();
                    tbl_param.width = tab_2.getMeasuredWidth();

                    comm_item_ids = tab_2.getText().toString();
                    break;
            }

            //左右滑动后设置当前数据选中的项的长度
            imageview.setLayoutParams(tbl_param);

            // With fillAfter the cursor stays at offset_end after 300 ms, e.g. moving from 160
            // back to 0 when page 0 is chosen.
            Animation translateAnimation = new TranslateAnimation(offset_star, offset_end, 0, 0);  //滑动动画
            translateAnimation.setFillAfter(true); //true表示图片停在动画结束位置  是否应用动画结束后的位置改变
            translateAnimation.setDuration(300); //设置动画持续时间
            imageview.startAnimation(translateAnimation); //开始动画

        }

        /*
         * @param arg0 :当前页面，及你点击滑动的页面
         * @param arg1:当前页面偏移的百分比
         * @param arg2:当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
