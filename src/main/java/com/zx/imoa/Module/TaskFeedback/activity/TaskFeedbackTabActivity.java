/*
 * Shows project tasks and department tasks in a ViewPager. onCreate posts one request for the
 * first page of ten, and the Handler reads tasklist and dept_task_list from the reply.
 * setHeadTitle picks one of three header layouts depending on which lists have rows. init and
 * InitViewPager then build one or two fragments, wire the two header tabs, and keep their
 * highlight in step with the selected page. onActivityResult hands the updated row map and
 * position to the matching fragment by request code. The pager, its fragment list and the
 * FragmentManager sit in static fields that are replaced each time the pager is built.
 */
package com.zx.imoa.Module.TaskFeedback.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.TaskFeedback.fragment.DeptTaskFragment;
import com.zx.imoa.Module.TaskFeedback.fragment.ProjectTaskFragment;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.CustomViewPager;
import com.zx.imoa.Utils.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 项目任务、部门任务界面(ViewPager+Fragment实现）
 */

public class TaskFeedbackTabActivity extends BaseFragmentActivity implements View.OnClickListener {

    // 头部布局
    @BindView(id = R.id.head_ll_tab)
    private LinearLayout head_ll_tab;
    @BindView(id = R.id.head_ll_common)
    private LinearLayout head_ll_common;
    @BindView(id = R.id.atft_ll_head)
    private LinearLayout atft_ll_head;
    @BindView(id = R.id.aea_tv_title1)
    private TextView aea_tv_title1;
    @BindView(id = R.id.aea_tv_title2)
    private TextView aea_tv_title2;

    /**
     * Stays null until InitViewPager builds it, which happens only when its tab is shown; the same
     * holds for deptTaskFragment.
     */
    private ProjectTaskFragment projectTaskFragment = null;

    private DeptTaskFragment deptTaskFragment = null;

    static FragmentManager fm;
    private static CustomViewPager viewpager;
    private static List<Fragment> fragments;

    private List<Map<String, Object>> tasklist;//项目任务接口返回数据
    private List<Map<String, Object>> dept_task_list; //部门任务接口返回数据

    @Override
    protected int getContentViewId() {
        return R.layout.activity_task_feedback_tab;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getHttp();
    }

    /**
     * 获取项目任务和部门任务数据
     */
    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        // page 1 with page_size 10 asks for only the first ten rows.
        map.put("page", 1);
        map.put("page_size", 10);
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetTask);
        map.put("content", 1);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                // A missing key leaves its list null, which the checks below treat the same as an
                // empty list.
                tasklist = (List<Map<String, Object>>) resultMap.get("tasklist");
                dept_task_list = (List<Map<String, Object>>) resultMap.get("dept_task_list");
                // Both lists with rows give two tabs. For example, 3 project rows and 0 department
                // rows give type 1, and 0 project rows with 2 department rows give type 2.
                if (tasklist != null && dept_task_list != null && tasklist.size() > 0 && dept_task_list.size() > 0) {
                    setHeadTitle(0);
                } else if (tasklist != null && tasklist.size() > 0) {//只有项目任务
                    setHeadTitle(1);
                } else if (dept_task_list != null && dept_task_list.size() > 0) {//只有部门任务
                    setHeadTitle(2);
                } else { //项目任务和部门任务都没有的情况下，还展示项目任务
                    setHeadTitle(1);
                }
            }
        }

    };

    /**
     * @param tabType 0:代表两种tab都显示 1:代表只显示项目任务 2:代表只显示部门任务
     */
    private void setHeadTitle(int tabType) {
        if (tabType == 1) {//只有项目任务
            head_ll_tab.setVisibility(View.GONE);
            setTitle("项目任务");
        } else if (tabType == 2) {//只有部门任务
            head_ll_tab.setVisibility(View.GONE);
            setTitle("部门任务");
        } else {//两个都显示
            // With two tabs the plain title row is hidden and the tab row kept; the single-tab
            // cases do the reverse.
            head_ll_common.setVisibility(View.GONE);
            aea_tv_title1.setText("项目任务");
            aea_tv_title2.setText("部门任务");
        }
        // The header container becomes visible only here, after the reply arrives.
        atft_ll_head.setVisibility(View.VISIBLE);
        init(tabType);
    }

    /**
     * Runs only after the Handler has stored tasklist and dept_task_list, since InitViewPager
     * hands them to the fragments.
     */
    public void init(int tabType) {
        fm = getSupportFragmentManager();
        InitViewPager(tabType);
        // The listeners are set even in single-tab mode, where the tab row is hidden.
        aea_tv_title1.setOnClickListener(this);
        aea_tv_title2.setOnClickListener(this);
    }

    public void InitViewPager(int tabType) {
        viewpager = (CustomViewPager) findViewById(R.id.atft_vPager);
        fragments = new ArrayList<>();
        if (tabType == 0) {//两个Fragment都展示
            projectTaskFragment = new ProjectTaskFragment(tasklist);
            deptTaskFragment = new DeptTaskFragment(dept_task_list);
            fragments.add(projectTaskFragment);
            fragments.add(deptTaskFragment);
        } else if (tabType == 1) {
            projectTaskFragment = new ProjectTaskFragment(tasklist);
            fragments.add(projectTaskFragment);
        } else if (tabType == 2) {
            deptTaskFragment = new DeptTaskFragment(dept_task_list);
            fragments.add(deptTaskFragment);
        }

        // Pages follow the list order, so with one tab the only page is index 0, whichever kind of
        // task it holds.
        viewpager.setAdapter(new myPagerAdapter(fm, fragments));
        viewpager.setCurrentItem(0);//一开始显示Tab1
        // The page listener is attached only after this line, so the first tab is highlighted here
        // directly.
        setTab(0);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    public static class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return (fragmentList == null ? 0 : fragmentList.size());
        }

        @Override
        public Fragment getItem(int position) {
            if (fragmentList != null && fragmentList.size() != 0) {
                // The pager only asks for positions below getCount, so get stays in range.
                return fragmentList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No page titles; the header TextViews serve as the tab labels.
            return null;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the header highlight in step when the user swipes between pages.
            setTab(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aea_tv_title1:
                viewpager.setCurrentItem(0);
                break;
            case R.id.aea_tv_title2:
                // Page 1 exists only in two-tab mode; otherwise ViewPager clamps the request to
                // the last page.
                viewpager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100, which the feedback edit screen sets on save, is handled. Request
        // code 100 then goes to the project fragment and 200 to the department fragment.
        if (resultCode == 100) {
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            // pos falls back to 0 when it is absent.
            int pos = data.getIntExtra("pos", 0);
            if (requestCode == 100 && resultCode == 100) {
                projectTaskFragment.Update(map, pos);
            } else if (requestCode == 200 && resultCode == 100) {
                deptTaskFragment.Update(map, pos);
            }
        }
    }

    /**
     * 设置Tab标签
     *
     * @param pos,0:代表选择项目任务,1:代表选择部门任务
     */
    private void setTab(int pos) {
        // pos 0 gives the left tab a blue background with white text and the right tab a white
        // background with blue text; any other pos swaps them.
        if (pos == 0) {
            aea_tv_title1.setBackgroundResource(R.drawable.bg_approvel_blue_corner_left);
            aea_tv_title2.setBackgroundResource(R.drawable.bg_approvel_white_corner_right);
            aea_tv_title1.setTextColor(ContextCompat.getColor(this, R.color.font_white));
            aea_tv_title2.setTextColor(ContextCompat.getColor(this, R.color.font_blue));
        } else {
            aea_tv_title1.setBackgroundResource(R.drawable.bg_approvel_white_corner_left);
            aea_tv_title2.setBackgroundResource(R.drawable.bg_approvel_blue_corner_right);
            aea_tv_title1.setTextColor(ContextCompat.getColor(this, R.color.font_blue));
            aea_tv_title2.setTextColor(ContextCompat.getColor(this, R.color.font_white));
        }
    }

}
