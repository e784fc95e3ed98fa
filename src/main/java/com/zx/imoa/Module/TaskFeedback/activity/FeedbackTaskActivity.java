/*
 * Edits today's feedback for one task, passed in as the serializable map extra. The screen shows
 * the title, today's date and weekday, and the completion percent, hours and remarks stored in
 * that map. Two bottom wheel dialogs pick completion and hours from option lists that getList
 * builds out of the daily_scope and hour_scope ranges, and p_progress and p_time hold the chosen
 * indices. The header save button checks the fields, writes the picks back into the same map and
 * posts it. On success the Handler returns the reply map and pos with result code 100 and
 * finishes.
 */
package com.zx.imoa.Module.TaskFeedback.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 任务反馈
 */

public class FeedbackTaskActivity extends BaseActivity {
    @BindView(id = R.id.aft_title)
    private TextView aft_title;

    @BindView(id = R.id.aft_date)
    private TextView aft_date;

    @BindView(id = R.id.aft_completion_status)
    private TextView aft_completion_status;
    @BindView(id = R.id.aft_re_completion_status)
    private RelativeLayout aft_re_completion_status;
    @BindView(id = R.id.aft_work_hour)
    private TextView aft_work_hour;
    @BindView(id = R.id.aft_re_work_hour)
    private RelativeLayout aft_re_work_hour;
    @BindView(id = R.id.aft_et_task_remark)
    private EditText aft_et_task_remark;
    @BindView(id = R.id.head_other)
    private TextView head_other;

    /**
     * The map from the launching intent. It is changed in place and sent as the save request, so
     * any other keys the caller put in go along too.
     */
    private Map<String, Object> sendMap = null;
    /**
     * Option strings for the two wheels, filled by getList during init.
     */
    private List<String> progressList = new ArrayList<>();
    private List<String> timeList = new ArrayList<>();
    /**
     * Indices into progressList and timeList. Each starts at 0, moves to the stored value's
     * position if getList finds it, and then follows the wheel's pick.
     */
    private int p_progress = 0;
    private int p_time = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback_task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("任务反馈");
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("保存");
        // Must be read before init, which takes every value it shows from sendMap.
        sendMap = (Map<String, Object>) getIntent().getSerializableExtra("map");
        init();

    }

    private void init() {
        // With an empty manager name the project code serves as the title; otherwise the project
        // name does.
        if ("".equals(CommonUtils.getO(sendMap, "project_managePersonnelName"))) {
            aft_title.setText(CommonUtils.getO(sendMap, "project_code"));
        } else {
            aft_title.setText(CommonUtils.getO(sendMap, "project_name"));
        }
        Calendar cal = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so slot 0 is only filler.
        // For example, 2 maps to 一.
        final String[] weekname = {"Error", "日", "一", "二", "三", "四", "五", "六"};
        aft_date.setText(DateUtils.getDateStr() + "\t星期" + weekname[cal.get(Calendar.DAY_OF_WEEK)]);
        final String p = CommonUtils.getO(sendMap, "daily_execution");
        final String t = CommonUtils.getO(sendMap, "daily_hour");
        aft_completion_status.setText(p + "%");
        aft_work_hour.setText(t + "小时");
        String remarks = CommonUtils.getO(sendMap, "daily_remarks");
        aft_et_task_remark.setText(remarks);
        // Moves the cursor to the end of the existing remarks; this is skipped when there are
        // none.
        if (!"".equals(remarks)) {
            aft_et_task_remark.setSelection(remarks.length());
        }
        getList(progressList, "daily_scope", p);
        getList(timeList, "hour_scope", t);

        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels carry a % or 小时 suffix, so stripping it shows whether any value is
                // there. For example, a stored empty value shows as "%" alone and fails this
                // check.
                if (TextUtils.isEmpty(aft_completion_status.getText().toString().replace("%", ""))) {
                    ToastUtils.getInstance().showShortToast("请选择任务完成情况！");
                    return;
                }
                if (TextUtils.isEmpty(aft_work_hour.getText().toString().replace("小时", ""))) {
                    ToastUtils.getInstance().showShortToast("请选择任务工时！");
                    return;
                }
                if (TextUtils.isEmpty(aft_et_task_remark.getText())) {
                    ToastUtils.getInstance().showShortToast("请输入任务说明！");
                    return;
                }

                // Saves the option string at the held index, not the label text shown on screen.
                sendMap.put("daily_execution", progressList.get(p_progress));
                sendMap.put("daily_hour", timeList.get(p_time));
                sendMap.put("daily_remarks", aft_et_task_remark.getText());

                // Same test as the title choice in init: 1 when the manager name is empty, 2
                // otherwise.
                if ("".equals(CommonUtils.getO(sendMap, "project_managePersonnelName"))) {
                    sendMap.put("url", 1);
                } else {
                    sendMap.put("url", 2);
                }

                sendMap.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_SaveDaily);
                asyncPostMsg(sendMap, new HttpMsgCallbackImpl() {
                    @Override
                    public void onSuccess(Message msg) {
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                });
            }
        });
        aft_re_completion_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel opens on the held index. The callback stores the new index and
                // rewrites the label with its suffix.
                showBottomWheelDialog("完成情况", p_progress, progressList, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int position) {
                        p_progress = position;
                        aft_completion_status.setText(progressList.get(position) + "%");
                    }
                });
            }
        });
        aft_re_work_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomWheelDialog("工时", p_time, timeList, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int position) {
                        p_time = position;
                        aft_work_hour.setText(timeList.get(position) + "小时");
                    }
                });
            }
        });

    }


    /**
     * 按 "开始,结束" 范围生成选项列表，并记录当前值所在位置
     */
    private void getList(List<String> list, String key, String p) {
        // Clears the old options so a repeat call does not append them a second time.
        if (list != null && list.size() > 0) {
            list.clear();
        }
        // Expects "begin,end" text. A value with no comma throws ArrayIndexOutOfBoundsException,
        // and non-digits throw NumberFormatException.
        String[] i_s = CommonUtils.getO(sendMap, key).split(",");
        int begin = Integer.valueOf(i_s[0]);
        int end = Integer.valueOf(i_s[1]);

        // Step size; it is 1 for both keys this class passes.
        int z = 0;
        if ("daily_scope".equals(key) || "hour_scope".equals(key)) {
            z = 1;
        }
        // The range is inclusive. For example, "0,100" yields 101 options "0" to "100", and a
        // current value of "40" sets the index to 40.
        for (int i = begin; i < end + 1; i += z) {
            list.add(i + "");
            // Matched as text, so a value such as "40.0" finds no option and the index stays 0.
            if (p.equals(i + "")) {
                if("daily_scope".equals(key)){
                    p_progress=list.size()-1;
                }else if("hour_scope".equals(key)){
                    p_time=list.size()-1;
                }


            }
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 is set only by the save callback above.
            if (msg.what == 1) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                Intent intent = new Intent();
                intent.putExtra("map", (Serializable) map);
                // Returns the pos the caller put in the map, so the caller can tell which row
                // changed.
                intent.putExtra("pos", (Integer) sendMap.get("pos"));
                // Result code 100 marks a saved feedback; the tab screen in this module acts only
                // on that code.
                setResult(100, intent);
                finish();
            }
        }

    };


}
