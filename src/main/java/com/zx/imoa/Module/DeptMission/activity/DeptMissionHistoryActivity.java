/*
 * Shows the feedback history of one person on one department task. onCreate reads personnel_code
 * and projectDept_id from the intent and requests the records. The reply reaches the main-thread
 * handler, which either fills the list or shows the no-data view.
 */
package com.zx.imoa.Module.DeptMission.activity;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeptMissionHistoryActivity extends BaseActivity {
    @BindView(id = R.id.head_title)
    private TextView head_title = null;
    @BindView(id = R.id.lv_dept_mission_history)
    private ListView lv_dept_mission_history = null;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data = null;
    private List<Map<String, Object>> list = new ArrayList<>();
    private String personnel_code = ""; //人员编号
    private String projectDept_id = ""; //任务ID
    private HistoryFeedbackAdapter adapter = null;
    /**
     * Runs on the main thread; what 0 carries the history list, cast from the reply body.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://历史记录
                    list = (List<Map<String, Object>>) msg.obj;
                    // An empty reply hides the list and shows the placeholder; otherwise a new
                    // adapter is built over the returned list on each reply.
                    if (list.size() > 0) {
                        lv_dept_mission_history.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        adapter = new HistoryFeedbackAdapter(DeptMissionHistoryActivity.this, list);
                        lv_dept_mission_history.setAdapter(adapter);
                    } else {
                        lv_dept_mission_history.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_title.setText("反馈记录");
        // Both ids come from the starting intent and are sent unchanged; a missing extra makes the
        // field null instead of the empty default.
        personnel_code = getIntent().getStringExtra("personnel_code");
        projectDept_id = getIntent().getStringExtra("projectDept_id");
        getMsg();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dept_mission_history;
    }

    //获取数据
    public void getMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetProjectDeptPersonnel);
        map.put("personnel_code", personnel_code);
        map.put("projectDept_id", projectDept_id);
        // The success callback retags the message as 0 and forwards it, so the list is touched
        // only on the handler's thread.
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }
}
