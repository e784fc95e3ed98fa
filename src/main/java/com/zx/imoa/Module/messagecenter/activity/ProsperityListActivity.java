/*
 * Shows a paged, pull-to-refresh list of good-news messages (message_type "2") under a header
 * banner that reports how many are new. getHttp posts a page request tagged with both the page and
 * the current refresh generation. The handler drops responses from an older generation; otherwise
 * it updates the banner, restores the page and merges the rows through setList. When the response
 * reports unread items, a read request carrying only the message type follows. Closing by the back
 * button or the back key returns result code 300.
 */
package com.zx.imoa.Module.messagecenter.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.messagecenter.adapter.ProsperityAdapter;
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
 * 喜报
 */
public class ProsperityListActivity extends BaseActivity {
    @BindView(id = R.id.listview_prosperity)
    private PullableListView listview_prosperity;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @BindView(id = R.id.refresh_view)
    private PullToRefreshLayout refresh_view;
    /**
     * Footer shown once a later page returns no rows; mFooterViewInfos (0 or 1) records whether it
     * is attached.
     */
    private View footView;
    private List<Map<String, Object>> messageList = new ArrayList<>();
    private int page = 1;
    private int mFooterViewInfos = 0;
    /**
     * Bumped on each pull-to-refresh; every request captures the value so that responses issued
     * before the latest refresh can be recognised and dropped.
     */
    private int refreshGen = 0;
    /**
     * Banner inside the list header; hidden when unread_num is empty or "0", or when the user taps
     * it.
     */
    private LinearLayout ll_prosperity_num;
    private TextView tv_prosperity_num;
    private ProsperityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("喜报");
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
        MyListener myListener = new MyListener();
        refresh_view.setOnRefreshListener(myListener);
        // The header is added before any adapter is set and stays as the list's first row.
        View fView = LayoutInflater.from(this).inflate(R.layout.headview_prosperity, null);
        ll_prosperity_num = (LinearLayout) fView.findViewById(R.id.ll_prosperity_num);
        tv_prosperity_num = (TextView) fView.findViewById(R.id.tv_prosperity_num);
        ll_prosperity_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping only hides the banner; the next accepted response shows it again if
                // unread_num is still non-zero.
                ll_prosperity_num.setVisibility(View.GONE);
            }
        });
        listview_prosperity.addHeaderView(fView);
        getHttp();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_prosperity_list;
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
            // A refresh resets page and starts a new generation (for example, refreshGen 0 becomes
            // 1) before getHttp captures both values.
            page = 1;
            refreshGen++;
            getHttp();
            // The refresh indicator is finished immediately, without waiting for the response.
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
            // Load-more keeps refreshGen, so its response is accepted unless a refresh happens in
            // between.
            page = page + 1;
            getHttp();
            // 千万别忘了告诉控件加载完毕了哦！
            mHandler.sendEmptyMessage(1);
        }
    }

    //消息列表
    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetGladMessageList);
        //类型：2喜报3公告
        map.put("message_type", "2");
        // page is read when the request is built, and the response is applied with that same
        // page value.
        final int reqPage = page;
        map.put("page", reqPage);
        map.put("page_size", "10");
        // Example: a load-more is sent with reqGen 0, then a refresh sets refreshGen to 1; when
        // the load-more response arrives with arg2 = 0, the handler discards it, so page-2 rows
        // are not appended to the fresh page 1.
        final int reqGen = refreshGen;
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                msg.arg1 = reqPage;
                msg.arg2 = reqGen;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void back(View view) {
        // Returns result code 300 with no data, the same result onKeyDown gives.
        setResult(300);
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // Stale responses are dropped before they touch the banner, page or rows.
                    if (msg.arg2 != refreshGen) {
                        break;
                    }
                    Map<String, Object> m = (Map<String, Object>) msg.obj;
                    String num = CommonUtils.getO(m, "unread_num");
                    // When unread_num is "5", the banner reads "5条新消息".
                    if (TextUtils.isEmpty(num) || "0".equals(num)) {
                        ll_prosperity_num.setVisibility(View.GONE);
                    } else {
                        ll_prosperity_num.setVisibility(View.VISIBLE);
                        tv_prosperity_num.setText(num + "条新消息");
                    }
                    List<Map<String, Object>> data_list = CommonUtils.getList(m, "data_list");
                    // page follows the response, so setList clears the list only for a page-1
                    // response.
                    page = msg.arg1;
                    setList(data_list);
                    //有未读消息时，标记为已读
                    if (!TextUtils.isEmpty(num) && !"0".equals(num)) {
                        getReadMessageHttp();
                    }
                    break;
                case 300:
                    Log.i("ProsperityActivity", "消息已读");
                    break;
            }
        }
    };

    private void setList(List<Map<String, Object>> data_list) {
        // Example: page 1 with 10 rows replaces the list; an empty page 2 keeps those 10 rows and
        // attaches the footer once.
        if (page == 1) {
            messageList.clear();
        }
        messageList.addAll(data_list);
        int size = messageList.size();
        // The empty view replaces the list only when no rows at all have been loaded.
        if (messageList != null && size != 0) {
            ll_no_data.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);

            if (page == 1) {
                if (adapter == null) {
                    adapter = new ProsperityAdapter(ProsperityListActivity.this, messageList);
                    listview_prosperity.setAdapter(adapter);
                } else {
                    // A refresh detaches the footer so a later empty page can add it again.
                    if (mFooterViewInfos > 0) {
                        listview_prosperity.removeFooterView(footView);
                        mFooterViewInfos = 0;
                    }
                    adapter.setData(messageList, 0);
                }
            } else {
                if (data_list != null && data_list.size() > 0) {
                    adapter.setData(messageList, 0);
                } else {
                    // Keeps repeated empty pages from adding the footer twice.
                    if (mFooterViewInfos <= 0) {
                        listview_prosperity.addFooterView(footView);
                        mFooterViewInfos++;
                    }
                    adapter.setData(messageList, 0);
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
                // Only the down event closes the screen, matching back().
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    setResult(300);
                    finish();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getReadMessageHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_ReadMessage);
        // No message id is sent here, only the type and the isShowDialog flag.
        map.put("message_type", "2");
        map.put("isShowDialog", 1);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 300;
                handler.sendMessage(msg);
            }
        });
    }
}
