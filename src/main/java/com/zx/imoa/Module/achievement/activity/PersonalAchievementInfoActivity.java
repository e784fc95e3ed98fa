/*
 * Shows a paged list of bill statistics for the month and personnel ids passed in the launching
 * intent. onCreate reads the extras, wires the refresh listener and the search icon, then requests
 * page 1. The network callback tags each reply with what=200 and posts it to the main-thread
 * handler, which hands the row list to setList. setList merges the rows into deptList, which is
 * shared across pages, and switches between the list and the empty layout while managing a single
 * footer view. Pull-down resets page to 1, pull-up increments it before each request, and the
 * search icon opens SelectPersonalAchievementActivity with the same month and ids.
 */
package com.zx.imoa.Module.achievement.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.personalPerformance.adapter.PersonalPerformanceBillAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalAchievementInfoActivity extends BaseActivity {


    @BindView(id = R.id.p_lv)
    private PullableListView p_lv;
    @BindView(id = R.id.pr_layout)
    private PullToRefreshLayout pr_layout;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @BindView(id = R.id.tv_screen_time)
    private TextView tv_screen_time;
    @BindView(id = R.id.tv_unit)
    private TextView tv_unit;
    @BindView(id = R.id.head_im_other)
    private ImageView head_im_other;

    /**
     * Rows from every page loaded so far; cleared only when a page-1 reply arrives, and handed to
     * the adapter on each update.
     */
    private List<Map<String,Object>> deptList = new ArrayList<>();
    private PersonalPerformanceBillAdapter adapter = null;
    private View footView;
    /**
     * Page sent with the next request: set to 1 on create and pull-down, incremented on pull-up,
     * and also read by setList to choose between clearing and appending.
     */
    private int page = 1;
    /**
     * Number of times footView is attached, kept at 0 or 1 so the footer is added at most once and
     * removed only when it is attached.
     */
    private int mFooterViewInfos =0 ;
    private String statics_month = "";
    private String personnel_ids = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_team_achievement_info;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // 200 is the code set by getHttp's callback, so only its replies reach setList.
                case 200:
                    // Unchecked cast; the callback is expected to place a list of row maps in
                    // msg.obj.
                    List<Map<String,Object>> list = (List<Map<String, Object>>) msg.obj;
                   setList(list);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        page=1;
        getHttp();
    }

    private void init() {
       setTitle(getIntent().getStringExtra("title"));
        head_im_other.setVisibility(View.VISIBLE);
        head_im_other.setImageResource(R.mipmap.icon_gray_search);
        tv_unit.setVisibility(View.INVISIBLE);
        personnel_ids =getIntent().getStringExtra("personnel_ids");
        statics_month = getIntent().getStringExtra("statics_month");
        tv_screen_time.setText(getIntent().getStringExtra("info"));
        // Inflated once and reused, so every add and remove call in setList refers to the same
        // footer instance.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
        MyListener listener = new MyListener();
        pr_layout.setOnRefreshListener(listener);


        head_im_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalAchievementInfoActivity.this, SelectPersonalAchievementActivity.class);
                intent.putExtra("statics_month", statics_month);
                intent.putExtra("personnel_ids", personnel_ids);
                startActivityForResult(intent,100);
            }
        });
    }


    /**
     * Builds the request from the current page, a fixed page size of 10 sent as a string, the
     * intent's ids and month, and an empty search text. The reply arrives asynchronously through
     * handler, so setList reads page as it stands at delivery time.
     */
    private void getHttp(){

        Map<String,Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetAchBillSta);
        map.put("page", page);
        map.put("page_size", "10");
        map.put("personnel_ids", personnel_ids);
        map.put("statics_month", statics_month);
        map.put("searchInfo", "");

        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what=200;
                handler.sendMessage(msg);

            }
        });
    }


    /**
     * Example: page 1 returns 10 rows, so deptList is cleared, then holds 10, and the adapter is
     * created. A pull-up sets page 2 and 0 rows return, so deptList keeps its 10 rows, the footer
     * is added, and the count becomes 1. A later pull-down resets page to 1, and the
     * existing-adapter branch removes the footer and resets the count.
     */
    private void setList(List<Map<String,Object>> list){

        if(page==1){
            deptList.clear();
        }
        deptList.addAll(list);
        // Emptiness is judged on the accumulated list, so an empty later page still shows the rows
        // already loaded.
        if(deptList==null||deptList.size()==0){
            ll_no_data.setVisibility(View.VISIBLE);
            pr_layout.setVisibility(View.GONE);
        }else {
            ll_no_data.setVisibility(View.GONE);
            pr_layout.setVisibility(View.VISIBLE);
            if(page==1) {
                if(adapter==null) {
                    adapter = new PersonalPerformanceBillAdapter(this,deptList);
                    p_lv.setAdapter(adapter);
                }else {
                    // Removing only when counted avoids calling removeFooterView for a footer that
                    // was never added.
                    if(mFooterViewInfos>0) {
                        p_lv.removeFooterView(footView);
                        mFooterViewInfos = 0;
                    }
                    adapter.setdata(deptList);
                }
            }else {
                if(list!=null&&list.size()>0) {
                    adapter.setdata(deptList);
                }else {
                    // An empty later page attaches the footer once, so repeated pull-ups do not
                    // stack it.
                    if (mFooterViewInfos <= 0) {
                        p_lv.addFooterView(footView);
                        mFooterViewInfos++;
                    }
                    adapter.setdata(deptList);
                }
            }
        }

    }

    /**
     * Handles both pull gestures of pr_layout. Each gesture creates a local main-thread handler
     * and posts to it to end the gesture animation.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what){
                        case 1:
                            pullToRefreshLayout.refreshFinish(0);
                            break;
                    }

                }
            };

            page =1;
            getHttp();
            // Posted right after the request starts, so the indicator closes without waiting for
            // the reply.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what){
                        case 1:
                            pullToRefreshLayout.loadmoreFinish(0);
                            break;
                    }
                }
            };

            // Incremented before the request and not rolled back when the reply is empty, so the
            // next pull-up asks for the page after it.
            page ++;
            getHttp();

            // 千万别忘了告诉控件加载完毕了哦！
            handler.sendEmptyMessage(1);
        }

    }

}
