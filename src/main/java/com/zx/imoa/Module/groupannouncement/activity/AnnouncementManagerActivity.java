/*
 * Shows a paged, pull-to-refresh list of group announcements that the user can open, add, delete
 * or revoke. Every fetch goes through getHttp, whose success callback posts message 200 to the
 * main-thread handler, and that handler passes the rows to setList. Delete and revoke go through
 * getChangeCliqueNoticeHttp, whose success posts 300, which resets to page 1 and fetches again.
 * The shared page field decides whether setList replaces or appends: onResume, refresh and a
 * change success set it to 1, and load-more increments it. A footer view marks the end of the data
 * once a later page comes back empty.
 */
package com.zx.imoa.Module.groupannouncement.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.groupannouncement.adapter.AnnouncementManagerAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnouncementManagerActivity extends BaseActivity{
    @BindView(id = R.id.listview_notice)
    private PullableListView listview_notice;
    @BindView(id = R.id.refresh_view)
    private PullToRefreshLayout refresh_view;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    private List<Map<String, Object>> messageList = new ArrayList<>();
    /**
     * The page number is 1-based, and setList reads it to choose between replace and append, so it
     * must be set before getHttp is called.
     */
    private int page = 1;
    private View footView;
    /**
     * Counts how many times footView is attached; the checks below keep it at 0 or 1, so the
     * footer is never added twice.
     */
    private int mFooterViewInfos = 0;
    private int unread_num = 0;
    private AnnouncementManagerAdapter adapter;
    @BindView(id = R.id.head_other)
    private TextView head_other = null;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_announcement_manager;
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both codes come only from this class's own success callbacks, which overwrite
            // msg.what before sending.
            switch (msg.what) {
                case 200:
                    // Unchecked cast: whatever asyncPostMsg put in msg.obj is used as the row
                    // list.
                    List<Map<String,Object>> date= (List<Map<String, Object>>) msg.obj;
                    setList(date);
                    break;
                case 300:
                    Log.i("删除撤销","成功");
                    page = 1;
                    getHttp();
                    break;
            }
        }
    };

    private void setList(List<Map<String, Object>> date) {
        // Only the first page clears; later pages append, so if page 1 returns 10 rows and page 2
        // returns 4, the list holds 14.
        if (page == 1) {
            messageList.clear();
        }
        messageList.addAll(date);
        // The empty check runs on the merged list, so the no-data panel appears only when nothing
        // at all has been loaded.
        if (messageList == null || messageList.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
            if (page == 1) {
                if (adapter == null) {
                    adapter = new AnnouncementManagerAdapter(this,messageList);
                    listview_notice.setAdapter(adapter);
                }else {
                    // A fresh first page drops any end-of-data footer left over from an earlier
                    // load-more.
                    if (mFooterViewInfos > 0) {
                        listview_notice.removeFooterView(footView);
                        mFooterViewInfos = 0;
                    }
                    adapter.setData(messageList);

                }
            } else {
                // A later page that returns no rows means the end has been reached, so the footer
                // is attached once and the rows already loaded stay in place.
                if (date != null && date.size() > 0) {
                    adapter.setData(messageList);
                } else {
                    if (mFooterViewInfos <= 0 ) {
                        listview_notice.addFooterView(footView);
                        mFooterViewInfos++;
                    }
                    adapter.setData(messageList);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("公告管理");
        // Inflated once and kept, so removeFooterView gets the same instance that addFooterView
        // attached.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
        MyListener listener = new MyListener();
        refresh_view.setOnRefreshListener(listener);
        head_other.setText("新增");
        head_other.setVisibility(View.VISIBLE);
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent releaseIntent = new Intent(AnnouncementManagerActivity.this, NewAnnouncementActivity.class);
                // Uses the same request code 100 as the detail screen, so onActivityResult handles
                // both the same way.
                startActivityForResult(releaseIntent, 100);
            }
        });
        adapter=new AnnouncementManagerAdapter(this);

        listview_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the footer row has a position equal to the list size, and this guard
                // keeps that tap from indexing past the data.
                if (position < messageList.size()) {
                    Map<String, Object> object = messageList.get(position);
                    Intent intent = new Intent(AnnouncementManagerActivity.this,AnnouncementDetailActivity.class);
                    // The row's id is sent under the key "order_id".
                    intent.putExtra("order_id",CommonUtils.getO(object,"id"));
                    startActivityForResult(intent, 100);
                }
            }
        });
        listview_notice.setAdapter(adapter);
        adapter.setCusClickListener(new AnnouncementManagerAdapter.addClickListener() {
            @Override
            public void deleteClick(final int position) {
                showCenterButtonDialog("取消", "确定", "是否确定删除？", new DialogCallback() {
                    @Override
                    public void onPosition(int position2) {
                        // Only callback value 3 sends the request; every other dialog result
                        // leaves the list unchanged.
                        if (position2 == 3) {
                            // State "2" goes with the delete prompt and "1" with the revoke
                            // prompt; the row is looked up by the captured position when the user
                            // confirms.
                            getChangeCliqueNoticeHttp(CommonUtils.getO(messageList.get(position), "id"), "2");
                        }
                    }
                });
            }

            @Override
            public void revocationClick(final int position) {
                showCenterButtonDialog("取消", "确定", "是否确定撤销？", new DialogCallback() {
                    @Override
                    public void onPosition(int position2) {
                        if (position2 == 3) {
                            getChangeCliqueNoticeHttp(CommonUtils.getO(messageList.get(position), "id"), "1");
                        }
                    }
                });
            }

            @Override
            public void editClick(int position) {

            }
        });

    }

    private void getHttp() {
        Map<String, Object> param = new HashMap<>();
        param.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetCliqueNoticeLIst);
        param.put("page", page);
        // The page is sent as an int and the page size as the string "10".
        param.put("page_size", "10");
        asyncPostMsg(param, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    private void getChangeCliqueNoticeHttp(String id,String state) {
        Map<String,Object> param=new HashMap<>();
        param.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_ChangeCliqueNoticeMessageState);
        param.put("state",state);
        param.put("id",id);
        asyncPostMsg(param, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what=300;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // This only redraws the rows already held; the fresh load comes from onResume,
                // which runs when this screen returns to the front.
                adapter.setData(messageList);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the screen comes back, so the first page is
        // always reloaded from the server.
        page = 1;
        getHttp();
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // This local handler hides the field of the same name and only ends the pull gesture.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // 千万别忘了告诉控件刷新完毕了哦！
                            pullToRefreshLayout.refreshFinish(0);
                            break;
                    }
                }
            };
            page = 1;
            getHttp();
            // Message 1 is posted right after the request is sent, so the spinner stops before the
            // data arrives, not when it arrives.
            handler.sendEmptyMessage(1);
        }
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // 千万别忘了告诉控件加载完毕了哦！
                            pullToRefreshLayout.loadmoreFinish(0);
                            break;
                    }
                }
            };
            // 加载下一页
            page++;
            getHttp();
            handler.sendEmptyMessage(1);
        }
    }


}
