/*
 * Shows a project's tasks in up to five tabs above a ViewPager, with a cursor image that slides
 * under the selected tab. onCreate reads project_id and the title from the intent, creates five
 * empty PersonalMissionFragment instances, and requests the task groups. The response reaches a
 * Handler, which adds one fragment per group (at most five) to the pager, gives each tab the
 * group's task_discriminate label, and passes each fragment the group's task_list. Tab clicks and
 * page swipes both end in onPageSelected, which recolours the tabs and animates the cursor from
 * its last offset to the new one.
 */
package com.zx.imoa.Module.ProjectProgress.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.ProjectProgress.fragment.PersonalMissionFragment;
import com.zx.imoa.Module.mortgagePackSearch.adapter.MyPagerAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人任务
 */
public class PersonalMissionActivity extends BaseFragmentActivity {

    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.vPager)
    private ViewPager viewpager;

    private TextView tab_1;
    private TextView tab_2;
    private TextView tab_3;
    private TextView tab_4;
    private TextView tab_5;
    private TextView tab_invisible;

    /**
     * These are resolved in initView before InitTextView applies them, so that order must hold.
     */
    private int SelectedColor;
    private int unSelectedColor;

    /**
     * Measured width of the hidden spacer between tabs. One spacer width is added per tab passed
     * when computing cursor offsets. It stays 0 until the first layout.
     */
    private int tab_invi = 0;

    private ImageView imageview;
    /**
     * Start and end x of the cursor animation in pixels. offset_end keeps the last position so the
     * next slide begins where the previous one stopped.
     */
    private int offset_star = 0;
    private int offset_end = 0;

    /**
     * Global layout fires on every relayout; this flag makes the cursor sizing run only once.
     */
    private boolean isCompletedDraw = false;

    /**
     * Index of the most recently selected page.
     */
    private int now_tab = 0;

    private String project_id = "";

    /**
     * Filled only when the response arrives. The five fragments exist before that so the handler
     * can attach them and hand them data.
     */
    private List<Fragment> fragments;
    private PersonalMissionFragment fragment1 = null;
    private PersonalMissionFragment fragment2 = null;
    private PersonalMissionFragment fragment3 = null;
    private PersonalMissionFragment fragment4 = null;
    private PersonalMissionFragment fragment5 = null;

    /**
     * Response groups, one per tab, in tab order.
     */
    private List<Map<String, Object>> list = null;
    private List<Map<String, Object>> list_1 = null;
    private List<Map<String, Object>> list_2 = null;
    private List<Map<String, Object>> list_3 = null;
    private List<Map<String, Object>> list_4 = null;
    private List<Map<String, Object>> list_5 = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_project_mission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        project_id = getIntent().getStringExtra("project_id");
        head_title.setText(getIntent().getStringExtra("title"));

        initView();
    }

    /**
     * InitViewPager must run before getHttp, because the handler adds fragments to the list that
     * InitViewPager creates.
     */
    private void initView() {
        SelectedColor = ContextCompat.getColor(this, R.color.font_blue);
        unSelectedColor = ContextCompat.getColor(this, R.color.font_black);

        InitTextView();
        InitViewPager();

        viewpager.setCurrentItem(0);

        getHttp();
    }

    /**
     * 初始化Tab
     */
    private void InitTextView() {
        tab_1 = (TextView) findViewById(R.id.tab_1);
        tab_2 = (TextView) findViewById(R.id.tab_2);
        tab_3 = (TextView) findViewById(R.id.tab_3);
        tab_4 = (TextView) findViewById(R.id.tab_4);
        tab_5 = (TextView) findViewById(R.id.tab_5);

        tab_invisible = (TextView) findViewById(R.id.tab_invisible);

        imageview = (ImageView) findViewById(R.id.cursors);

        tab_1.setTextColor(SelectedColor);
        tab_2.setTextColor(unSelectedColor);
        tab_3.setTextColor(unSelectedColor);
        tab_4.setTextColor(unSelectedColor);
        tab_5.setTextColor(unSelectedColor);

        tab_1.setOnClickListener(new MyOnClickListener(0));
        tab_2.setOnClickListener(new MyOnClickListener(1));
        tab_3.setOnClickListener(new MyOnClickListener(2));
        tab_4.setOnClickListener(new MyOnClickListener(3));
        tab_5.setOnClickListener(new MyOnClickListener(4));

        // Measured widths are 0 before layout, so the cursor is sized to tab 1 only after the
        // first global layout.
        tab_1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!isCompletedDraw) {
                    isCompletedDraw = true;
                    //获取第一个Tab的宽度
                    int tab_width = tab_1.getMeasuredWidth();
                    tab_invi = tab_invisible.getMeasuredWidth();

                    //修改小光标宽度，与Tab对齐
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageview.getLayoutParams();
                    layoutParams.width = tab_width;
                    imageview.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * This only creates the list and the fragments; nothing is attached to the pager until the
     * response is handled.
     */
    private void InitViewPager() {

        fragments = new ArrayList<Fragment>();
        fragment1 = new PersonalMissionFragment();
        fragment2 = new PersonalMissionFragment();
        fragment3 = new PersonalMissionFragment();
        fragment4 = new PersonalMissionFragment();
        fragment5 = new PersonalMissionFragment();

    }

    /**
     * 获取任务
     */
    private void getHttp() {
        Map<String, Object> param = new HashMap<>();
        // api_num selects the endpoint; project_id limits the result to this project.
        param.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetProjectTaskList);
        param.put("project_id", project_id);

        // The success callback retags the message with what = 0 and forwards it. The UI work then
        // runs in handleMessage on the main thread, where the handler was created with the
        // activity.
        asyncPostMsg(param, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Only what = 0 is handled; any other message is ignored.
            if (msg.what == 0) {
                list = (List<Map<String, Object>>) msg.obj;

                // 选项个数
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        fragments.add(fragment1);
                    } else if (i == 1) {
                        fragments.add(fragment2);
                    } else if (i == 2) {
                        fragments.add(fragment3);
                    } else if (i == 3) {
                        fragments.add(fragment4);
                    } else if (i == 4) {
                        fragments.add(fragment5);
                    }
                }

                viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
                viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
                // Setting the limit to the group count keeps every page alive. With 3 groups, the
                // limit of 3 covers both other pages, so swiping back does not rebuild pages.
                viewpager.setOffscreenPageLimit(list.size());

                // 赋值
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        tab_1.setText(CommonUtils.getO(list.get(i), "task_discriminate"));
                        // The fragment receives this group's task_list, read through
                        // CommonUtils.getList.
                        fragment1.getPersonnelId(CommonUtils.getList(list.get(i), "task_list"));
                    } else if (i == 1) {
                        tab_2.setText(CommonUtils.getO(list.get(i), "task_discriminate"));
                        fragment2.getPersonnelId(CommonUtils.getList(list.get(i), "task_list"));
                    } else if (i == 2) {
                        tab_3.setText(CommonUtils.getO(list.get(i), "task_discriminate"));
                        fragment3.getPersonnelId(CommonUtils.getList(list.get(i), "task_list"));
                    } else if (i == 3) {
                        tab_4.setText(CommonUtils.getO(list.get(i), "task_discriminate"));
                        fragment4.getPersonnelId(CommonUtils.getList(list.get(i), "task_list"));
                    } else if (i == 4) {
                        tab_5.setText(CommonUtils.getO(list.get(i), "task_discriminate"));
                        fragment5.getPersonnelId(CommonUtils.getList(list.get(i), "task_list"));
                    }
                }
            }

        }

        ;
    };

    /**
     * 选项卡点击事件
     */
    private class MyOnClickListener implements View.OnClickListener {
        /**
         * The page this tab shows.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            // When this changes the page, the pager calls onPageSelected, so clicks share the
            // recolour and cursor path with swipes.
            viewpager.setCurrentItem(index);
        }
    }


    /**
     * Keeps tab colours and the cursor in step with the visible page.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        // 当新的页面被选中时调用
        public void onPageSelected(int i) {

            now_tab = i;
            // The previous end becomes the new start, so the cursor slides from where it last
            // stopped.
            offset_star = offset_end;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageview.getLayoutParams();

            // Each case colours its tab, sets offset_end to the widths of all earlier tabs plus
            // one spacer per tab passed, and sizes the cursor to the selected tab.
            switch (i) {
                case 0:
                    tab_1.setTextColor(SelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    tab_3.setTextColor(unSelectedColor);
                    tab_4.setTextColor(unSelectedColor);
                    tab_5.setTextColor(unSelectedColor);

                    offset_end = 0;

                    //获取第一个Tab的宽度
                    layoutParams.width = tab_1.getMeasuredWidth();

                    break;

                case 1:
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(SelectedColor);
                    tab_3.setTextColor(unSelectedColor);
                    tab_4.setTextColor(unSelectedColor);
                    tab_5.setTextColor(unSelectedColor);

                    // For example, with tab 1 at 120 px and tab_invi at 10 px, the cursor moves to
                    // x = 130.
                    offset_end = tab_1.getMeasuredWidth() + tab_invi;

                    //获取第二个Tab的宽度
                    layoutParams.width = tab_2.getMeasuredWidth();
                    break;
                case 2:
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    tab_3.setTextColor(SelectedColor);
                    tab_4.setTextColor(unSelectedColor);
                    tab_5.setTextColor(unSelectedColor);
                    // For example, with tabs at 120 px and 100 px and tab_invi at 10 px: 120 + 100
                    // + 2 × 10 = 240.
                    offset_end = tab_1.getMeasuredWidth() + tab_2.getMeasuredWidth() + (tab_invi * 2);

                    //获取第三个Tab的宽度
                    layoutParams.width = tab_3.getMeasuredWidth();

                    break;

                case 3:
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    tab_3.setTextColor(unSelectedColor);
                    tab_4.setTextColor(SelectedColor);
                    tab_5.setTextColor(unSelectedColor);
                    offset_end = tab_1.getMeasuredWidth() + tab_2.getMeasuredWidth()
                            + tab_3.getMeasuredWidth() + (tab_invi * 3);

                    //获取第四个Tab的宽度
                    layoutParams.width = tab_4.getMeasuredWidth();

                    break;

                case 4:
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    tab_3.setTextColor(unSelectedColor);
                    tab_4.setTextColor(unSelectedColor);
                    tab_5.setTextColor(SelectedColor);
                    offset_end = tab_1.getMeasuredWidth() + tab_2.getMeasuredWidth()
                            + tab_3.getMeasuredWidth() + tab_4.getMeasuredWidth() + (tab_invi * 4);

                    //获取第五个Tab的宽度
                    layoutParams.width = tab_5.getMeasuredWidth();

                    break;
            }

            //设置ImageView的背景长度
            imageview.setLayoutParams(layoutParams);

            // 不论画多长的背景以它的左上角为原点
            Animation animation = new TranslateAnimation(offset_star, offset_end, 0, 0);
            animation.setFillAfter(true);// true:图片停在动画结束位置
            // The animation moves only the drawing, and the cursor's laid-out position stays at
            // tab 1. Offsets are therefore always measured from tab 1's left edge, not from the
            // cursor's last position.
            animation.setDuration(300);

            /** 开始动画 */
            imageview.startAnimation(animation);
        }

        /**
         * The cursor moves only when a page is selected, not while the user drags.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
