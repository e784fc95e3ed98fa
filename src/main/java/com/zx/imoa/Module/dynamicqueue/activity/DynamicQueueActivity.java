/*
 * Shows a queue list fetched from the server and allows a pull-to-refresh only once 10 seconds
 * have passed since the screen opened or since the last accepted refresh. onCreate calls init,
 * which fires the first request and registers the refresh listener, then starts a runnable that
 * adds one to recLen every second on the same handler. Replies reach the handler, which either
 * shows the no-data layout or sets a new adapter. back and onDestroy remove the runnable so the
 * counter stops.
 */
package com.zx.imoa.Module.dynamicqueue.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.dynamicqueue.adapter.DynamicQueueAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayoutNoUp;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排队动态
 */
public class DynamicQueueActivity extends BaseActivity {
    @BindView(id = R.id.ll_dynamicrefreshview) private  PullToRefreshLayoutNoUp ll_dynamicrefreshview;
    @BindView(id = R.id.listview_queue)        private   NoScrollListView listview_queue  = null ;   // 排队列表
    @BindView(id = R.id.ll_no_data)            private  LinearLayout ll_no_data = null;

     /**
      * Seconds counted by the runnable since start or the last accepted refresh; it starts at 0,
      * so a refresh within the first 10 seconds is refused even though init already loaded data.
      */
     private  int  recLen = 0;                                 // 秒数记录
     private  List<Map<String, Object>> list  = new ArrayList<>();   // 排队信息

    private MyListenerNoUp listener = new MyListenerNoUp();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    list = (List<Map<String, Object>>) msg.obj;
                    // A null or empty list shows the no-data layout instead of the list.
                    if(list == null || list.size() == 0){
                        ll_no_data.setVisibility(View.VISIBLE);
                        listview_queue.setVisibility(View.GONE);
                    }else{
                        ll_no_data.setVisibility(View.GONE);
                        listview_queue.setVisibility(View.VISIBLE);
                        DynamicQueueAdapter adapter = new DynamicQueueAdapter(DynamicQueueActivity.this, list);
                        listview_queue.setAdapter(adapter);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dynamic_queue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        // The first tick comes one second after creation.
        handler.postDelayed(runnable, 1000);
    }
    private void init() {
        setTitle("排队动态");
        getHttp();  // 首次请求初始化
        ll_dynamicrefreshview.setOnRefreshListener(listener);
    }

    /**
     * 请求数据
     */
    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetDynamicqueueInfo);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {

            @Override
            public void onSuccess(Message msg) {
                // msg.what is left as the callback set it; the handler only acts on what 0.
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 每秒累加计时
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen++;
            // Reschedules itself every second until back() or onDestroy() removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void back(View view) {
        //移除定时任务
        handler.removeCallbacks(runnable);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the self-rescheduling runnable, which would otherwise keep posting to the handler
        // after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 下拉刷新
     */
    @SuppressLint("HandlerLeak")
    public class MyListenerNoUp implements PullToRefreshLayoutNoUp.OnRefreshListenerNoUp {
        @Override
        public void onRefresh(final PullToRefreshLayoutNoUp pullToRefreshLayout) {
            // A new handler is made per refresh; sending it a message delays refreshFinish until
            // after onRefresh returns.
            Handler handler2 = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // 千万别忘了告诉控件刷新完毕了哦！
                            pullToRefreshLayout.refreshFinish(0);
                            break;
                        default:
                            break;
                    }
                }
            };
            //判断，每隔10秒钟可刷新页面
            if(recLen < 10){
                // E.g. recLen 3 gives i 7, so the toast asks to wait 7s and no request is made.
                int i = 10 - recLen;
                ToastUtils.getInstance().showShortToast("请"+ i +"s后再次刷新！");
            }else{
                // Resetting the counter starts the next 10-second window.
                recLen = 0;
                getHttp();
            }
            // Sent on both branches, so the pull indicator always closes, even when the refresh is
            // refused, and without waiting for the getHttp reply.
            handler2.sendEmptyMessage(1);

        }

        @Override
        public void onLoadMore(PullToRefreshLayoutNoUp pullToRefreshLayout) {
        }

        @Override
        public void setLayout(float y_or) {
        }

    }


}
