/*
 * Shows a monthly attendance summary and a day-by-day grid for the selected month. getHttp sends
 * one request, and its callback passes the reply to the handler, which stores the list of month
 * entries and, when the list is non-empty, calls setTab and then setView on entry 0. setTab and
 * the arrow listeners share isLast and list to choose between entries 0 and 1. setView fills the
 * totals and builds a new AttendanceDailyAdapter, and a day selected in that grid calls back into
 * setDate to fill the status line and the start and end times.
 */
package com.zx.imoa.Module.AttendanceDaily;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Tools.widget.NoScrollGridView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceDailyActivity extends BaseActivity {

    @BindView(id = R.id.aad_ll_daily_record)
    private LinearLayout aad_ll_daily_record;

    @BindView(id = R.id.aad_btn_last)
    private ImageView aad_btn_last;

    @BindView(id = R.id.aad_btn_next)
    private ImageView aad_btn_next;

    @BindView(id = R.id.aad_tv_screen)
    private TextView aad_tv_screen;

    @BindView(id = R.id.aad_tv_attendance_workStart)
    private TextView aad_tv_attendance_workStart;

    @BindView(id = R.id.aad_tv_attendance_workEnd)
    private TextView aad_tv_attendance_workEnd;

    @BindView(id = R.id.aad_status)
    private TextView aad_status;

    @BindView(id = R.id.aad_im_open)
    private ImageView aad_im_open;

    @BindView(id = R.id.aad_ll_time)
    private LinearLayout aad_ll_time;

    @BindView(id = R.id.aad_gv)
    private NoScrollGridView aad_gv;

    @BindView(id = R.id.aad_tv_check_actualWork)
    private TextView aad_tv_check_actualWork;

    @BindView(id = R.id.aad_check_behindTime)
    private TextView aad_check_behindTime;

    @BindView(id = R.id.aad_check_behindTime_total)
    private TextView aad_check_behindTime_total;

    @BindView(id = R.id.aad_check_leaveEarly)
    private TextView aad_check_leaveEarly;

    @BindView(id = R.id.aad_check_leaveEarly_total)
    private TextView aad_check_leaveEarly_total;

    @BindView(id = R.id.aad_check_notSignIn)
    private TextView aad_check_notSignIn;

    @BindView(id = R.id.aad_check_notSignOut)
    private TextView aad_check_notSignOut;

    @BindView(id = R.id.aad_leave_time)
    private TextView aad_leave_time;

    @BindView(id = R.id.aad_overtime_time)
    private TextView aad_overtime_time;

    @BindView(id = R.id.aad_rest_time)
    private TextView aad_rest_time;

    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;

    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;

    //数据
    private List<Map<String, Object>> list;
    /**
     * Date string of the month entry now shown. setTab sets it, and its first seven characters
     * become the header label.
     */
    private String date;
    private boolean isLast = true; //是否显示最近一个月(列表第一项)
    /**
     * Replaced by a new instance each time setView runs with a non-null check_list.
     */
    private AttendanceDailyAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the launching intent's "menuname" extra.
        setTitle(getIntent().getStringExtra("menuname"));

        asa_tv_nolist.setText(getResources().getString(R.string.no_data));

        init();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_attendance_daily;
    }

    private void init() {
        // This only starts the request. The result arrives later through handler, after the
        // listeners below have been set.
        getHttp();

        // 切换到下个月
        aad_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next goes back to entry 0. setTab must run before setView so the header date and
                // arrow states match the entry that setView then shows.
                isLast = true;
                setTab();
                setView(list.get(0));
            }
        });
        // 切换到上个月
        aad_btn_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous shows entry 1. setTab reads list.get(1) for the header and disables
                // this arrow, so it cannot be pressed twice in a row.
                isLast = false;
                setTab();
                setView(list.get(1));
            }
        });
        // 展开/收起时间明细
        aad_im_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the time-detail block between shown and gone and swaps the
                // arrow icon to match.
                if (aad_ll_time.getVisibility() == View.VISIBLE) {
                    aad_ll_time.setVisibility(View.GONE);
                    aad_im_open.setImageResource(R.mipmap.icon_arrow_bottom);
                } else {
                    aad_ll_time.setVisibility(View.VISIBLE);
                    aad_im_open.setImageResource(R.mipmap.icon_arrow_top);
                }
            }
        });
    }

    /**
     * 更新上下切换按钮
     */
    private void setTab() {
        // The list holds at most two months: index 0 is the latest month and index 1 the one
        // before it, so only one arrow can be enabled at a time. With a single-entry list, the
        // left arrow is disabled as well.
        if (isLast) {
            date = CommonUtils.getO(list.get(0), "date");
            aad_btn_last.setImageResource(list.size() > 1 ? R.mipmap.icon_blue_arrow_left : R.mipmap.icon_gray_arrow_left);
            aad_btn_last.setEnabled(list.size() > 1);
            aad_btn_next.setImageResource(R.mipmap.icon_gray_arrow_right);
            aad_btn_next.setEnabled(false);
        } else {
            date = CommonUtils.getO(list.get(1), "date");
            aad_btn_last.setImageResource(R.mipmap.icon_gray_arrow_left);
            aad_btn_last.setEnabled(false);
            aad_btn_next.setImageResource(R.mipmap.icon_blue_arrow_right);
            aad_btn_next.setEnabled(true);
        }
        // The header shows only the first seven characters of the date; the adapter takes the day
        // part from index 8 of its own date strings.
        aad_tv_screen.setText(date.substring(0,7));
    }

    private void getHttp() {
        Map<String, Object> postJsonMap = new HashMap<String, Object>();
        postJsonMap.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_FindAttendance);
        // Only success is handled. The reply is forwarded to handler so the views are touched in
        // handleMessage on the handler's thread.
        asyncPostMsg(postJsonMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // 200 is the only code handleMessage acts on; the reply payload travels in
                // msg.obj.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created in a field initializer while the activity is being built, so it is bound to the main
     * thread's Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    list = (List<Map<String, Object>>) msg.obj;

                    // On a null or empty reply only the no-data panel is shown; setTab and setView
                    // are skipped, so the header and arrows keep their layout state.
                    if (list == null || list.size() == 0) {
                        asa_no_list.setVisibility(View.VISIBLE);
                    } else {
                        asa_no_list.setVisibility(View.GONE);
                        setTab();
                        setView(list.get(0));
                    }
                    break;
            }
        }
    };

    /**
     * 设置头部及每日考勤
     * @param map
     */
    private void setView(Map<String, Object> map) {
        //整体出勤
        String check_actualWork = getNull(CommonUtils.getO(map, "check_actualWork"));
        // getNull turns missing counts into "0": an empty actual count with should "22" is shown
        // as "0 / 22".
        String check_shouldWork = getNull(CommonUtils.getO(map, "check_shouldWork"));
        aad_tv_check_actualWork.setText(check_actualWork + " / " + check_shouldWork);

        //时间明细
        aad_check_behindTime.setText(getNull(CommonUtils.getO(map, "check_behindTime")));
        aad_check_behindTime_total.setText(getNull(CommonUtils.getO(map, "check_behindTime_total")));
        aad_check_leaveEarly.setText(getNull(CommonUtils.getO(map, "check_leaveEarly")));
        aad_check_leaveEarly_total.setText(getNull(CommonUtils.getO(map, "check_leaveEarly_total")));
        aad_check_notSignIn.setText(getNull(CommonUtils.getO(map, "check_notSignIn")));
        aad_check_notSignOut.setText(getNull(CommonUtils.getO(map, "check_notSignOut")));
        aad_leave_time.setText(getNull(CommonUtils.getO(map, "check_leave_time_total")));
        aad_overtime_time.setText(getNull(CommonUtils.getO(map, "check_over_time_total")));
        aad_rest_time.setText(getNull(CommonUtils.getO(map, "check_dayOff_time_total")));

        //每日考勤
        List<Map<String, Object>> check_list = (List<Map<String, Object>>)map.get("check_list");
        // Without check_list the grid keeps whatever adapter it already had, and the daily-record
        // block keeps its current visibility.
        if(check_list != null) {
            aad_ll_daily_record.setVisibility(View.VISIBLE);
            String attendance_date = CommonUtils.getO(check_list.get(0), "attendance_date");
            if(!"".equals(attendance_date)) {
                // 在月初前补空位, 使日期对齐到星期列
                int n = DateUtils.getWeek(attendance_date);
                int count = n - 1;
                for (int i=0; i< count; i++) {
                    check_list.add(0, null);
                }
            }

            // The adapter gets the month's date, selects the matching day on its own, and sends
            // that day and every later tapped day to setDate.
            adapter = new AttendanceDailyAdapter(this, check_list, CommonUtils.getO(map, "date"), new DialogCallbackMap() {
                @Override
                public void onMap(Map<String, Object> map) {
                    setDate(map);
                }
            });
            aad_gv.setAdapter(adapter);
        }
    }

    /**
     * 空值转为"0"
     * @param str 原值
     * @return 为空时返回"0", 否则返回原值
     */
    private String getNull(String str) {
        // CommonUtils.isEmpty decides what counts as missing; any such value is shown as "0".
        if(CommonUtils.isEmpty(str)) {
            return "0";
        } else {
            return str;
        }
    }

    /**
     * 显示选中日期的考勤状态及上下班时间
     */
    private void setDate(Map<String, Object> map) {
        // This is the same isType "0" test the adapter uses to draw its red marker, so the status
        // text turns red for those days.
        if("0".equals(CommonUtils.getO(map, "isType"))) {
            aad_status.setTextColor(ContextCompat.getColor(this, R.color.font_red));
        } else {
            aad_status.setTextColor(ContextCompat.getColor(this, R.color.font_main));
        }

        // The key is read with its spelling exactly as given.
        aad_status.setText(CommonUtils.getO(map, "attentdance_status"));
        aad_tv_attendance_workStart.setText("上班时间  " + CommonUtils.getO(map, "attendance_workStart"));
        aad_tv_attendance_workEnd.setText("下班时间  " + CommonUtils.getO(map, "attendance_workEnd"));
    }
}
