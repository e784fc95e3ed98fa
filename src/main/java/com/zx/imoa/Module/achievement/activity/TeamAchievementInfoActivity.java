/*
 * Shows a paged list of the team's personnel achievement figures for the month given in the
 * launching intent, loading page 1 as soon as the screen opens. getHttp sends one request for the
 * current page and tags the reply with that page; handler passes the rows to setList only if page
 * has not changed since, and setList fills deptList and the adapter chosen by call_path. Pull-down
 * resets page to 1 and pull-up increments it before each request. The search icon passes the same
 * month, team ids, call_path and info to SelectTeamAchievementActivity, and tapping a row opens
 * that person's detail screen.
 */
package com.zx.imoa.Module.achievement.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.achievement.adapter.TeamAch2Adapter;
import com.zx.imoa.Module.achievement.adapter.TeamAch3Adapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团队业绩详情
 */
public class TeamAchievementInfoActivity extends BaseActivity {

    @BindView(id = R.id.head_im_other)
    private ImageView head_im_other;
    @BindView(id = R.id.tv_screen_time)
    private TextView tv_screen_time;
    @BindView(id = R.id.tv_unit)
    private TextView tv_unit;
    @BindView(id = R.id.pr_layout)
    private PullToRefreshLayout pr_layout;
    @BindView(id = R.id.p_lv)
    private PullableListView p_lv;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data; // 暂无数据布局

    /**
     * Every row loaded so far; cleared when a page-1 reply arrives, and bound to the adapter.
     */
    private List<Map<String, Object>> deptList = new ArrayList<Map<String, Object>>();
    private TeamAch2Adapter adapter2 = null; // 部门列表适配器
    private TeamAch3Adapter adapter3 = null; // 部门列表适配器
    /**
     * Page currently wanted; set before each request and compared with the reply's tag in handler.
     */
    private int page = 1;
    /**
     * Kept at 0 or 1: the footer is only added when this is 0 and the count is reset whenever it
     * is removed.
     */
    private int mFooterViewInfos = 0; // 脚布局数量
    private View footView; // 暂无数据脚布局

    private String statics_month = "";
    private String team_ids = "";
    private String call_path = ""; // call_path=1（万元），call_path=2（元）
    private String info = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A reply counts only if page still equals the page it was requested for; for example,
            // a page-3 reply arriving after pull-down reset page to 1 is dropped.
            if (msg.what == 200 && msg.arg1 == page) {
                List<Map<String, Object>> obj = (List<Map<String, Object>>) msg.obj;
                setList(obj);
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        // page is already 1 from its initializer; it is set again before the first load.
        page = 1;
        getHttp();
    }

    private void init() {
        setTitle("客户经理业绩");

        head_im_other.setVisibility(View.VISIBLE);
        head_im_other.setImageResource(R.mipmap.icon_gray_search);

        statics_month = getIntent().getStringExtra("statics_month");
        team_ids = getIntent().getStringExtra("team_ids");
        call_path = getIntent().getStringExtra("call_path");
        info = getIntent().getStringExtra("info");

        tv_screen_time.setText(info);
        // Any other call_path value leaves tv_unit as laid out and gets no adapter in setList.
        if ("1".equals(call_path)) {
            tv_unit.setText("单位：万元");
        } else if ("2".equals(call_path)) {
            tv_unit.setText("单位：元");
        }

        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);

        MyListener listener = new MyListener();
        pr_layout.setOnRefreshListener(listener);

        head_im_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(TeamAchievementInfoActivity.this, SelectTeamAchievementActivity.class);
                it.putExtra("statics_month", statics_month);
                it.putExtra("team_ids", team_ids);
                it.putExtra("call_path", call_path);
                it.putExtra("info", info);
                startActivityForResult(it, 100);
            }
        });

        p_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position deptList.size(), so a tap on it opens nothing.
                if (position < deptList.size()) {
                    Map<String, Object> map = deptList.get(position);
                    Intent it = new Intent(TeamAchievementInfoActivity.this, PersonalAchievementInfoActivity.class);
                    it.putExtra("personnel_ids", CommonUtils.getO(map, "personnel_id"));
                    it.putExtra("statics_month", statics_month);
                    it.putExtra("title", CommonUtils.getO(map, "personnel_name_detail"));
                    it.putExtra("info", info);
                    startActivityForResult(it, 100);
                }
            }
        });
    }

    /**
     * 访问服务器，获取数据
     */
    private void getHttp() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetAchPersonnelSta);
        map.put("page", page);
        // page_size is sent as the string "10", and searchInfo is empty, so the whole team is
        // listed.
        map.put("page_size", "10");
        map.put("statics_month", statics_month);
        map.put("team_ids", team_ids);
        map.put("searchInfo", "");
        map.put("call_path", call_path);
        // Captured so the reply can be matched to this request even if page changes before it
        // returns.
        final int reqPage = page;

        asyncPostMsg(map, new HttpMsgCallbackImpl() {

            @Override
            public void onSuccess(android.os.Message msg) {
                msg.what = 200;
                msg.arg1 = reqPage;
                handler.sendMessage(msg);
            }
        });
    }

    private void setList(List<Map<String, Object>> list) {

        // A page-1 reply replaces the list; later pages append to it.
        if (page == 1) {
            deptList.clear();
        }
        // A null reply adds nothing; an empty page 1 leaves deptList empty and falls through to
        // the no-data layout below.
        if (list != null) deptList.addAll(list);

        if (deptList != null && deptList.size() != 0) {
            ll_no_data.setVisibility(View.GONE);
            pr_layout.setVisibility(View.VISIBLE);
            if (page == 1) {
                if ("1".equals(call_path)) {
                    // The adapter is created on the first page-1 reply and reused on later
                    // refreshes, which drop any footer before rebinding.
                    if (adapter2 == null) {
                        adapter2 = new TeamAch2Adapter(this, deptList);
                        p_lv.setAdapter(adapter2);
                    } else {
                        if (mFooterViewInfos > 0) { // 判断是否有脚布局，有的话删除
                            p_lv.removeFooterView(footView);
                            mFooterViewInfos = 0;
                        }
                        adapter2.setData(deptList);
                    }
                } else if ("2".equals(call_path)) {
                    if (adapter3 == null) {
                        adapter3 = new TeamAch3Adapter(this, deptList);
                        p_lv.setAdapter(adapter3);
                    } else {
                        if (mFooterViewInfos > 0) { // 判断是否有脚布局，有的话删除
                            p_lv.removeFooterView(footView);
                            mFooterViewInfos = 0;
                        }
                        adapter3.setData(deptList);
                    }
                }
            } else {
                // Later pages: an empty page attaches the footer once, and rows from earlier pages
                // stay shown.
                if ("1".equals(call_path)) {
                    if (list != null && list.size() > 0) {
                        adapter2.setData(deptList);
                    } else {
                        if (mFooterViewInfos <= 0) {
                            p_lv.addFooterView(footView); // 加脚布局
                            mFooterViewInfos++;
                        }
                        adapter2.setData(deptList);
                    }
                } else if ("2".equals(call_path)) {
                    if (list != null && list.size() > 0) {
                        adapter3.setData(deptList);
                    } else {
                        if (mFooterViewInfos <= 0) {
                            p_lv.addFooterView(footView); // 加脚布局
                            mFooterViewInfos++;
                        }
                        adapter3.setData(deptList);
                    }
                }
            }
        } else if (deptList == null || deptList.size() <= 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            pr_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_team_achievement_info;
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };

            // Back to page 1 so the reply replaces deptList, and any later page still in flight is
            // ignored when it returns.
            page = 1;
            getHttp();

            // Queued right after sending, so the spinner closes before the reply arrives.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // page moves ahead before the reply and is never rolled back: after an empty page 3
            // the next pull-up asks for 4, and a second pull-up while page 3 is pending makes
            // handler drop the page-3 reply.
            page = page + 1;
            getHttp();
            // 千万别忘了告诉控件加载完毕了哦！
            handler.sendEmptyMessage(1);
        }

    }

}
