/*
 * Shows the feedback history of one task. On create it posts a request carrying the task_id and
 * url extras of the launching intent. The success callback forwards the reply to a Handler with
 * what set to 200. The Handler then either shows the empty-state view or fills the ListView with a
 * HistoryFeedbackAdapter built from the returned rows.
 */
package com.zx.imoa.Module.TaskFeedback.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.TaskFeedback.adapter.HistoryFeedbackAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈记录
 */

public class FeedbackRecordActivity extends BaseActivity {
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;
    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;
    @BindView(id = R.id.afr_ls)
    private ListView afr_ls;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("反馈记录");
        // The empty-state text is set before the request starts, so it is ready if the reply has
        // no rows.
        asa_tv_nolist.setText("还没有反馈过！");
        getHttp();
    }


    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetDaily);
        map.put("task_id", getIntent().getStringExtra("task_id"));
        // url is read as an int and falls back to 0 when the extra is absent. task_id is null if
        // the caller did not pass it.
        map.put("url", getIntent().getIntExtra("url", 0));
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Tags the message so the Handler below recognises it; the callback only forwards
                // it, and all view changes happen in handleMessage.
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
                // msg.obj is cast unchecked to a list of row maps; a reply of another type throws
                // ClassCastException here.
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                // A null reply and an empty list are treated alike: both show the empty-state
                // view.
                if (list == null || list.size() == 0) {
                    asa_no_list.setVisibility(View.VISIBLE);
                } else {
                    asa_no_list.setVisibility(View.GONE);
                    HistoryFeedbackAdapter adapter = new HistoryFeedbackAdapter(FeedbackRecordActivity.this, list);
                    afr_ls.setAdapter(adapter);
                }
            }
        }

    };
}
