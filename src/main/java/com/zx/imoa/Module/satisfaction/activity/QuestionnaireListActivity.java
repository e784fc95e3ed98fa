/*
 * Shows the current questionnaire list with a refresh cooldown and a header link to the history
 * screen. onCreate starts a one-second repeating runnable that counts seconds in recLen, loads the
 * list once and registers the pull listener. A pull reloads only when at least ten counted seconds
 * have passed since the screen opened or since the last pull-triggered reload; otherwise it shows
 * how long to wait. getHttp posts the request and forwards the response to handler, which shows
 * either the list or the empty view. onDestroy removes the runnable so the counting ends with the
 * screen.
 */
package com.zx.imoa.Module.satisfaction.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.satisfaction.adapter.SatisfactionListFirstLevelAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayoutNoUp;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionnaireListActivity extends BaseActivity {

    @BindView(id = R.id.listview_question)
    private NoScrollListView listview_question;
    @BindView(id = R.id.head_other)
    private TextView head_other = null;
    private SatisfactionListFirstLevelAdapter adapter = null;

    /**
     * The listener is created with the activity, so onCreate only needs to register it.
     */
    private MyListenerNoUp listener = new MyListenerNoUp();

    @BindView(id = R.id.ll_refreshview)
    private PullToRefreshLayoutNoUp ll_refreshview;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_questionnaire_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("满意度调查列表");
        // Starts the cooldown counter. It must be removed in onDestroy, or the runnable keeps
        // rescheduling itself on handler.
        handler.postDelayed(runnable, 1000);//每秒执行一次runnable
        ll_refreshview.setOnRefreshListener(listener);
        getHttp();
        head_other.setText("历史");
        head_other.setVisibility(View.VISIBLE);
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuestionnaireListActivity.this, QuestionnaireHistoryListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable before teardown stops the self-rescheduling loop started in
        // onCreate.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void getHttp() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerQuestionnaireListMoa);
        // Only a success is forwarded. On a failed request handler gets nothing, and the current
        // view is left as it was.
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message response) {
                handler.sendMessage(response);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // A non-empty list replaces the adapter with a new one. An empty list swaps in the
                // no-data view.
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                if (list.size() > 0) {
                    ll_no_data.setVisibility(View.GONE);
                    listview_question.setVisibility(View.VISIBLE);
                    adapter = new SatisfactionListFirstLevelAdapter(QuestionnaireListActivity.this,
                            list);
                    listview_question.setAdapter(adapter);
                } else {
                    ll_no_data.setVisibility(View.VISIBLE);
                    listview_question.setVisibility(View.GONE);
                }
            }

        }
    };

    /**
     * Adds one to recLen and then schedules itself again one second later. The resulting count is
     * the cooldown clock that onRefresh checks.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen++;
            handler.postDelayed(this, 1000);
        }
    };
    private int recLen = 0;

    @SuppressLint("HandlerLeak")
    public class MyListenerNoUp implements PullToRefreshLayoutNoUp.OnRefreshListenerNoUp {

        @Override
        public void onRefresh(final PullToRefreshLayoutNoUp pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            // Example: with recLen at 3, the toast asks the user to wait 7 seconds. With recLen at
            // 10 or more, the counter is reset to 0 and the list is reloaded.
            if (recLen < 10) {
                ToastUtils.getInstance().showShortToast("请" + (10 - recLen) + "s后再次刷新！");
            } else {
                recLen = 0;
                getHttp();
            }
            // The indicator is closed immediately in both branches, whether or not a request was
            // made.
            handler.sendEmptyMessage(1);
        }

        /**
         * This layout's listener interface also requires onLoadMore and setLayout; both are left
         * empty, so the screen has no paging.
         */
        @Override
        public void onLoadMore(PullToRefreshLayoutNoUp pullToRefreshLayout) {

        }

        @Override
        public void setLayout(float scaleY) {

        }

    }

}
