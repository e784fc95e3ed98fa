/*
 * Shows a team's satisfaction figures for a date range in one of two modes, chosen by the
 * fromOriginal extra. Without that extra, the user picks the dates: setDate sets a default range
 * and loads, and the date dialog reloads on each choice. With it, the department and range come
 * fixed from the intent and are shown read-only. getHttp posts the range and an optional dept_id
 * and forwards the response to handler. handler then shows a not-joined tip, an empty-range tip or
 * the personnel list, reusing a single adapter once one exists.
 */
package com.zx.imoa.Module.satisfaction.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.satisfaction.adapter.SatisfactionDeptManagerListFirstLevelAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团队满意度情况
 */
public class SatisfactionDeptManagerActivity extends BaseActivity {

    @BindView(id = R.id.tv_startdate)
    private TextView tv_startdate;

    @BindView(id = R.id.tv_enddate)
    private TextView tv_enddate;

    @BindView(id = R.id.ll_date)
    private LinearLayout ll_date;

    @BindView(id = R.id.ll_selectdate)
    private LinearLayout ll_selectdate;

    @BindView(id = R.id.ll_information)
    private LinearLayout ll_information;

    @BindView(id = R.id.tv_dept)
    private TextView tv_dept;

    @BindView(id = R.id.tv_date)
    private TextView tv_date;

    @BindView(id = R.id.listview_dept_manager)
    private ListView listview_dept_manager;

    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;

    @BindView(id = R.id.tv_tip)
    private TextView tv_tip;

    private String startDate = "";//开始日期

    private String endDate = "";//结束日期

    private String dept_id = "";

    private String dept_name = "";

    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    private SatisfactionDeptManagerListFirstLevelAdapter adapter = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_satisfaction_dept_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("团队满意度情况");
        Intent intent = getIntent();
        String fromOriginal = intent.getStringExtra("fromOriginal");
        // dept_id is read in both modes. In picker mode it may be absent, in which case getHttp
        // sends no dept_id.
        dept_id = intent.getStringExtra("dept_id");
        // An empty or missing fromOriginal selects the interactive date-picker mode. Any non-empty
        // value selects the fixed, read-only mode.
        if (TextUtils.isEmpty(fromOriginal)) {
            ll_information.setVisibility(View.GONE);
            ll_selectdate.setVisibility(View.VISIBLE);
            setDate();
            ll_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current label texts are passed as the dialog's initial range, so it
                    // opens on the range last shown.
                    showBotttomTwoDateTimerDialog("日期", tv_startdate.getText() + "", tv_enddate.getText() + "",
                            new DialogCallbackImplString() {
                                @Override
                                public void onPosition(int i) {

                                }

                                @Override
                                public void onString(String str) {
                                    // An empty result means no selection and is ignored. Otherwise
                                    // the string is split on a comma into start and end, for
                                    // example "a,b" gives start a and end b, and both labels and
                                    // the data are refreshed.
                                    if ("".equals(str)) return;
                                    String[] dates = str.split(",");
                                    startDate = dates[0];
                                    endDate = dates[1];
                                    tv_startdate.setText(startDate);
                                    tv_enddate.setText(endDate);
                                    getHttp();
                                }

                            });
                }
            });
        } else {
            ll_selectdate.setVisibility(View.GONE);
            ll_information.setVisibility(View.VISIBLE);
            // In fixed mode every query value comes from the intent, and the only load is the
            // single getHttp call below.
            startDate = intent.getStringExtra("start_date");
            endDate = intent.getStringExtra("end_date");
            dept_name = intent.getStringExtra("dept_name");
            dept_id = intent.getStringExtra("dept_id");
            tv_dept.setText(dept_name);
            tv_date.setText(startDate + "至" + endDate);
            getHttp();
        }
    }

    private void getHttp() {
        Map<String, Object> param = new HashMap<>();
        param.put("start_date", startDate);
        param.put("end_date", endDate);
        // dept_id is added only when non-empty, so a missing or blank id leaves the key out of the
        // request entirely.
        if (!TextUtils.isEmpty(dept_id))
            param.put("dept_id", dept_id);
        param.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerSatisfactionDeptManagerMoa);
        asyncPostMsg(param, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message response) {
                handler.sendMessage(response);
            }
        });
    }


    /**
     * Sets the default range, ending today and starting at the value CommonUtils.getBeginMonthStr
     * derives from that date, then shows it and loads immediately.
     */
    private void setDate() {
        endDate = DateUtils.getDateStr();
        startDate = CommonUtils.getBeginMonthStr(endDate);
        tv_startdate.setText(startDate);
        tv_enddate.setText(endDate);
        getHttp();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                list = CommonUtils.getList(resultMap, "personnelList");
                // is_join equal to "0" is checked before the list, so the not-joined tip wins even
                // when personnelList has rows.
                String is_join = CommonUtils.getO(resultMap, "is_join");
                if ("0".equals(is_join)) {
                    ll_no_data.setVisibility(View.VISIBLE);
                    listview_dept_manager.setVisibility(View.GONE);
                    tv_tip.setText("没有参与满意度调查!");
                } else if (list == null || list.size() == 0) {
                    ll_no_data.setVisibility(View.VISIBLE);
                    listview_dept_manager.setVisibility(View.GONE);
                    tv_tip.setText("查询时间范围内没有数据!");
                } else {
                    ll_no_data.setVisibility(View.GONE);
                    listview_dept_manager.setVisibility(View.VISIBLE);
                    // The adapter is created once. Later loads hand it the new list through
                    // setData instead of building a new adapter.
                    if (adapter == null) {
                        adapter = new SatisfactionDeptManagerListFirstLevelAdapter(SatisfactionDeptManagerActivity.this, list);
                        listview_dept_manager.setAdapter(adapter);
                    } else {
                        adapter.setData(list);
                    }
                }
            }
        }
    };
}
