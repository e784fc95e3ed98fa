/*
 * Shows a paged, pull-to-refresh list of announcements (message_type "3") and keeps a running
 * count of unread ones. getHttp posts a request for the current page, and its callback passes the
 * response to the main-thread handler. The handler restores the page number from the message and
 * calls setList, which merges the rows and chooses between the list, the empty view and the
 * end-of-list footer. Tapping an unread row marks it read locally and on the server, then opens
 * NoticeDetailActivity. When the screen closes by the back button or the back key, the unread
 * count is returned to the caller.
 */
package com.zx.imoa.Module.messagecenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.messagecenter.adapter.NoticeAdapter;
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
 * 公告
 */
public class NoticeListActivity extends BaseActivity {
    /**
     * Created only when a first-page response brings rows; until then it is null.
     */
    private NoticeAdapter adapter;

    @BindView(id = R.id.listview_notice)
    private PullableListView listview_notice;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @BindView(id = R.id.refresh_view)
    private PullToRefreshLayout refresh_view;
    /**
     * Footer shown under the list once a later page comes back empty; inflated once in onCreate
     * and reused.
     */
    private View footView;
    /**
     * Rows backing the adapter, each a map from the response's data_list; cleared on a page-1
     * response and appended to on later pages.
     */
    private List<Map<String, Object>> messageList = new ArrayList<>();
    private int page = 1;
    /**
     * Records whether footView is attached (0 or 1), so addFooterView and removeFooterView are
     * never called twice in a row for it.
     */
    private int mFooterViewInfos = 0;
    /**
     * Unread count sent back to the caller; set from the server's unread_num on each page response
     * and decremented locally for each row marked read.
     */
    private int unread_num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("公告");
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);

        MyListener myListener = new MyListener();
        refresh_view.setOnRefreshListener(myListener);
        // First page loads as soon as the refresh listener is wired; page is still 1 here.
        getHttp();

        listview_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past messageList.size() belong to the footer row, which has no
                // data, so those taps are ignored.
                if (position < messageList.size()) {
                    Map<String, Object> m = messageList.get(position);
                    //未读消息：标记为已读
                    if ("0".equals(CommonUtils.getO(m, "read_flag"))) {
                        // The flag is changed in the local map before the server call so the row
                        // shows as read when the detail screen returns; a later page response
                        // replaces unread_num with the server's count.
                        unread_num--;
                        messageList.get(position).put("read_flag", "1");
                        getHttpReadMessage(CommonUtils.getO(m, "message_center_id"));
                    }

                    Intent intent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
                    // The detail screen receives only order_id, taken from the row's nested extras
                    // map.
                    Map<String, Object> extras = (Map<String, Object>) m.get("extras");
                    intent.putExtra("order_id", CommonUtils.getO(extras, "order_id"));
                    // Request code 100 is matched in onActivityResult to redraw the list with the
                    // updated read flags.
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_list;
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            pullToRefreshLayout.refreshFinish(0);
                            break;
                    }
                }
            };
            // Resetting page to 1 makes setList clear the old rows when the response arrives.
            page = 1;
            getHttp();
            // The refresh indicator is closed through the handler right after the request is sent,
            // not when the response arrives, because getHttp returns without waiting.
            mHandler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            pullToRefreshLayout.loadmoreFinish(0);
                            break;
                    }
                }
            };
            // Requests the next page; if it returns no rows, setList shows the end-of-list footer.
            page = page + 1;
            getHttp();
            // 千万别忘了告诉控件加载完毕了哦！
            mHandler.sendEmptyMessage(1);
        }
    }

    private void getHttp() {

        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetGladMessageList);
        //类型：2喜报3公告
        map.put("message_type", "3");
        // page is read when the request is built, and the response is applied with that same
        // page value.
        final int reqPage = page;
        map.put("page", reqPage);
        map.put("page_size", "10");
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                // arg1 carries the requested page to the handler; for example, a load-more for
                // page 3 returns arg1 = 3, and the handler sets page to 3 before appending.
                msg.arg1 = reqPage;
                handler.sendMessage(msg);
            }
        });
    }

    //阅读消息
    private void getHttpReadMessage(String message_center_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_ReadMessage);
        //消息Id
        map.put("message_center_id", message_center_id);
        map.put("isShowDialog", 1);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 300;
                // The reply only reaches the handler's 300 case, which logs it; the list state was
                // already updated at tap time.
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Reapplies messageList so rows whose read_flag changed in the click handler are
            // redrawn.
            adapter.setData(messageList);
        }
    }

    @Override
    public void back(View view) {
        Intent mIntent = new Intent();
        // Local decrements can take the count below zero, so it is clamped before being returned
        // as a string with result code 400.
        if (unread_num < 0) {
            unread_num = 0;
        }
        mIntent.putExtra("unread_num", unread_num + "");
        setResult(400, mIntent);
        finish();
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Map<String, Object> m = (Map<String, Object>) msg.obj;
                    List<Map<String, Object>> data_list = CommonUtils.getList(m, "data_list");
                    // page follows the response rather than the latest user action, so setList
                    // decides between clearing and appending by the page this data was requested
                    // for.
                    page = msg.arg1;
                    setList(data_list);

                    String num = CommonUtils.getO(m, "unread_num");
                    // An empty or missing unread_num keeps the current local count.
                    if (!TextUtils.isEmpty(num)) {
                        unread_num = Integer.valueOf(num);
                    }
                    break;
                case 300:
                    Log.i("NoticeListActivity", "消息已读");
                    break;
            }
        }
    };

    private void setList(List<Map<String, Object>> data_list) {
        // Example: page 1 with 10 rows replaces the list, page 2 with 10 more gives 20 rows, and
        // page 3 with 0 rows keeps the 20 and adds the footer.
        if (page == 1) {
            messageList.clear();
        }
        messageList.addAll(data_list);
        int size = messageList.size();
        // The empty view appears only when the combined list is empty, so an empty later page
        // keeps the rows already shown.
        if (messageList != null && size != 0) {
            ll_no_data.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);

            if (page == 1) {
                if (adapter == null) {
                    adapter = new NoticeAdapter(NoticeListActivity.this, messageList);
                    listview_notice.setAdapter(adapter);
                } else {
                    // A refresh removes the end-of-list footer so that later paging can add it
                    // again.
                    if (mFooterViewInfos > 0) {
                        listview_notice.removeFooterView(footView);
                        mFooterViewInfos = 0;
                    }
                    adapter.setData(messageList);
                }
            } else {
                if (data_list != null && data_list.size() > 0) {
                    adapter.setData(messageList);
                } else {
                    // Repeated empty pages add the footer only once.
                    if (mFooterViewInfos <= 0) {
                        listview_notice.addFooterView(footView);
                        mFooterViewInfos++;
                    }
                    adapter.setData(messageList);
                }
            }
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Acts only on the key-down event so one back press closes the screen once,
                // returning the same result as back.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Intent mIntent = new Intent();
                    if (unread_num < 0) {
                        unread_num = 0;
                    }
                    mIntent.putExtra("unread_num", unread_num + "");
                    setResult(400, mIntent);
                    finish();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
}
