/*
 * Lets an employee file an attendance request. It loads the request categories from the server,
 * shows the form rows that fit the chosen category, asks the server for quota and duration figures
 * as dates change, and then submits the form with pictures. Each network success callback tags the
 * returned Message with a code (100, 200 or 300) or sends an empty 600, and the single Handler
 * applies the result, merging reply maps into initMap. The chosen index type_pos is read by the
 * 200 and 400 handler branches and by the start-date and submit listeners, so the menu must arrive
 * and a category must be picked before those paths run. The isInit flag decides whether a 200
 * reply replaces the start and end dates with server values or keeps the ones the user picked.
 */
package com.zx.imoa.Module.AttendanceApply.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.picture.activity.PictureActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceApplyActivity extends PictureActivity {

    @BindView(id = R.id.aaa_tv_name)
    private TextView aaa_tv_name;//姓名
    @BindView(id = R.id.aaa_tv_job)
    private TextView aaa_tv_job;//部门和岗位
    @BindView(id = R.id.aaa_tv_entry_time)
    private TextView aaa_tv_entry_time;//入职时间

    /**
     * Each row pairs a RelativeLayout with the TextView that shows its value; setType toggles the
     * rows, and setView or setApplyView writes the values.
     */
    @BindView(id = R.id.aaa_ll_apply_type)
    private RelativeLayout aaa_ll_apply_type;//考勤类型
    @BindView(id = R.id.aaa_apply_type)
    private TextView aaa_apply_type;

    @BindView(id = R.id.aaa_ll_apply_limit)
    private RelativeLayout aaa_ll_apply_limit;//申请限制
    @BindView(id = R.id.aaa_apply_limit)
    private TextView aaa_apply_limit;

    @BindView(id = R.id.aaa_ll_apply_num)
    private RelativeLayout aaa_ll_apply_num;//申请次数
    @BindView(id = R.id.aaa_apply_num)
    private TextView aaa_apply_num;

    @BindView(id = R.id.aaa_ll_apply_total)
    private RelativeLayout aaa_ll_apply_total;//申请合计
    @BindView(id = R.id.aaa_apply_total)
    private TextView aaa_apply_total;

    @BindView(id = R.id.aaa_ll_start_date)
    private RelativeLayout aaa_ll_start_date;//开始时间
    @BindView(id = R.id.aaa_tv_start_date)
    private TextView aaa_tv_start_date;
    @BindView(id = R.id.aaa_start_date)
    private TextView aaa_start_date;

    @BindView(id = R.id.aaa_ll_end_date)
    private RelativeLayout aaa_ll_end_date;//结束时间
    @BindView(id = R.id.aaa_end_date)
    private TextView aaa_end_date;

    @BindView(id = R.id.aaa_re_details)
    private RelativeLayout aaa_re_details;//申请备注
    @BindView(id = R.id.aaa_et_apply_details)
    private EditText aaa_et_apply_details;

    //照片
    @BindView(id = R.id.pc)
    private LinearLayout pc;

    /**
     * Category maps from the menu reply; apply_type_name, apply_type_id and apply_type_menu are
     * read from them, and index i here matches index i in typels.
     */
    private List<Map<String, Object>> typeList = new ArrayList<>();
    /**
     * Names shown in the wheel dialog, appended in case 100; this list stays index-aligned with
     * typeList because the menu is requested once, from init.
     */
    private List<String> typels = new ArrayList<>();
    /**
     * Id of the chosen category, sent with the detail queries and with the final save.
     */
    private String apply_type_id = "";
    /**
     * Date strings as picked by the user or as returned by a detail reply when isInit is true;
     * empty until one of those sets them.
     */
    private String start_date = "";
    private String end_date = "";
    /**
     * A value of -1 means no category is picked yet; it becomes a valid typeList index only after
     * the first pick.
     */
    private int type_pos = -1;

    //提交
    @BindView(id = R.id.aaa_btn_submit)
    private TextView aaa_btn_submit;

    /**
     * Created with the activity, so handleMessage runs on that thread and can update views; the
     * network callbacks only retag the Message and forward it here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj is treated as the list of category maps; only the names are copied to
                // typels, for the wheel dialog.
                case 100://获取考勤菜单
                    typeList = (List<Map<String, Object>>) msg.obj;
                    for (int i = 0; i < typeList.size(); i++) {
                        typels.add(CommonUtils.getO(typeList.get(i), "apply_type_name"));
                    }
                    break;
                // Both getApplyMessage and getApplyDetails post code 200. Merging into initMap
                // keeps the newest count_time for submit, and setView then redraws the rows for
                // the current category.
                case 200://获取申请详情
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    initMap.putAll(map);
                    setView(CommonUtils.getO(typeList.get(type_pos), "apply_type_menu"));
                    break;
                // Shift reply for a 补签 time. A non-empty content is toasted and then removed,
                // because putAll never clears keys and a later reply without content would
                // otherwise show the old text again.
                case 300://获取班次信息
                    Map<String, Object> shiftmap = (Map<String, Object>) msg.obj;
                    initMap.putAll(shiftmap);
                    if (!"".equals(CommonUtils.getO(initMap, "content"))) {
                        ToastUtils.getInstance().showShortToast(CommonUtils.getO(initMap, "content"));
                        initMap.remove("content");
                    }
                    aaa_apply_num.setText(setHoliCount(CommonUtils.getO(initMap, "holi_count")));
                    break;
                // Same merge as 200, but setApplyView leaves the date views untouched.
                case 400://更新申请详情，不改动起止时间
                    Map<String, Object> applymap = (Map<String, Object>) msg.obj;
                    initMap.putAll(applymap);
                    setApplyView(CommonUtils.getO(typeList.get(type_pos), "apply_type_menu"));
                    break;
                // Posted with no payload after the save succeeds; the screen closes.
                case 600://申请成功
                    ToastUtils.getInstance().showShortToast("申请成功！");
                    finish();
                    break;
            }
        }
    };

    //为true时使用接口返回的起止时间
    private boolean isInit = true;

    @Override
    protected int getChildContentViewId() {
        return R.layout.activity_attendance_application;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen title comes from the menuname extra of the launching Intent.
        setTitle(getIntent().getStringExtra("menuname"));

        init();
    }

    /**
     * Fills the employee header, passes picture options to setInitMap and starts the menu request.
     * Listeners are attached at the end without waiting for the reply, so a tap on the category
     * row before then opens the wheel with an empty list.
     */
    @SuppressLint("SetTextI18n")
    private void init() {
        // Pictures stay hidden until setType shows them with the rest of the form.
        pc.setVisibility(View.GONE);
        // Gray marks the 请选择 placeholder; onPosition switches to the main color when the first
        // real choice replaces it.
        aaa_apply_type.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
        //获取用户信息
        Map<String, Object> employeedata = MySharedPreferences.getInstance().getEmployeeInformation();

        //姓名
        aaa_tv_name.setText(CommonUtils.getO(employeedata, "personnel_name") + CommonUtils.getO(employeedata, "personnel_shortCode"));
        //部门和岗位
        aaa_tv_job.setText(CommonUtils.getO(employeedata, "personnel_deptName") + "/" + CommonUtils.getO(employeedata, "personnel_postName"));
        //入职时间
        aaa_tv_entry_time.setText("入职时间：" + CommonUtils.getO(employeedata, "personnel_trialStartTime"));

        // Picture options go through setInitMap before any request is sent: a max_num of 9, plus
        // the key names for the file address and the file name.
        Map<String, Object> map = new HashMap<>();
        map.put("sys_name", "IOA");
        map.put("max_num", 9);
        map.put("file_key", "attachment_address");
        map.put("file_name", "attachment_old_name");
        setInitMap(map);

        //获取考勤菜单
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // api_num selects the server operation; this request sends no other parameters.
        paramsMap.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetAttendanceApplyMenu);
        asyncPostMsg(paramsMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The reply is retagged so the Handler treats it as the menu list.
                msg.what = 100;
                handler.sendMessage(msg);
            }
        });

        setOnClick();
    }

    /**
     * Wires the category row, the two date rows and the submit button. The start-date and submit
     * listeners read typeList.get(type_pos), so they depend on a category having been picked
     * first.
     */
    private void setOnClick() {
        //申请类型
        aaa_ll_apply_type.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // type_pos sets the wheel's starting position, which is -1 before any pick.
                showBottomWheelDialog("考勤类型", type_pos, typels, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int position) {
                        // The color changes only while the placeholder is still shown, which is on
                        // the first real pick.
                        if ("请选择".equals(aaa_apply_type.getText().toString())) {
                            aaa_apply_type.setTextColor(ContextCompat.getColor(AttendanceApplyActivity.this, R.color.font_main));
                        }
                        // Picking the same row again does nothing, so no repeat request is sent.
                        if (type_pos != position) {
                            // Example: picking position 2 stores the id and name of typeList[2],
                            // shows the rows for its apply_type_menu, and then requests that
                            // category's defaults.
                            type_pos = position;
                            apply_type_id = CommonUtils.getO(typeList.get(position), "apply_type_id");
                            aaa_apply_type.setText(CommonUtils.getO(typeList.get(position), "apply_type_name"));
                            //设置显示类型
                            setType(CommonUtils.getO(typeList.get(position), "apply_type_menu"));
                            //获取申请详情
                            isInit = true;
                            // With isInit true, the 200 reply's start_time and end_time replace
                            // the current dates.
                            getApplyMessage();
                        }
                    }
                });
            }
        });

        //开始时间
        aaa_ll_start_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 补签 uses a single time, so its picker gets the 补签 title; every other category
                // uses the start title.
                String title = "补签".equals(CommonUtils.getO(typeList.get(type_pos), "apply_type_menu")) ? "补签时间" : "开始时间";
                // The picker starts from start_date, which is empty until it is set.
                showDateTimerPickerDialog(title, start_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String value) {
                        start_date = value;
                        aaa_start_date.setText(start_date);

                        // A 补签 time needs shift data (reply 300) rather than a new duration. Other
                        // categories recount through getApplyDetails, and isInit is set to false
                        // first so the reply keeps the picked dates.
                        if ("补签".equals(CommonUtils.getO(typeList.get(type_pos), "apply_type_menu"))) {
                            getShiftInfoByFillCheckTime();
                        } else {
                            isInit = false;
                            getApplyDetails();
                        }
                    }

                    @Override
                    public void onPosition(int position) {
                    }
                });
            }
        });

        //结束时间
        aaa_ll_end_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDateTimerPickerDialog("结束时间", end_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String value) {
                        end_date = value;
                        aaa_end_date.setText(end_date);
                        // Set before the request so that setView keeps this picked end date when
                        // the reply arrives.
                        isInit = false;
                        getApplyDetails();
                    }

                    @Override
                    public void onPosition(int position) {
                    }
                });
            }
        });

        //提交
        aaa_btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When CommonUtils.filter() returns true, the tap is ignored.
                if (CommonUtils.filter()) {
                    return;
                }

                // Validation runs first; any non-empty message stops the submit.
                String error = sumbit(CommonUtils.getO(typeList.get(type_pos), "apply_type_menu"));
                if (!"".equals(error)) {
                    ToastUtils.getInstance().showShortToast(error);
                    return;
                }
                // The save request is built only inside checkdPicture's callback; the position it
                // passes is not used.
                checkdPicture(new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        Map<String, Object> paramsMap = new HashMap<String, Object>();
                        paramsMap.put("start_time", start_date);
                        // 补签 sends only start_time, the chosen fill time, while other categories
                        // also send end_time.
                        if (!"补签".equals(CommonUtils.getO(typeList.get(type_pos), "apply_type_menu"))) {
                            paramsMap.put("end_time", end_date);
                        }
                        // count_time is read from initMap, so it is the value from the last detail
                        // reply, not recomputed at submit.
                        paramsMap.put("count_time", CommonUtils.getO(initMap, "count_time"));
                        paramsMap.put("apply_type_id", apply_type_id);
                        paramsMap.put("content", aaa_et_apply_details.getText().toString());
                        paramsMap.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_SaveAttendanceApplyInfo);
                        // The picture list goes to the server as a JSON string produced by Gson.
                        paramsMap.put("img_List", new Gson().toJson(getPictureList()));

                        asyncPostMsg(paramsMap, new HttpMsgCallbackImpl() {
                            @Override
                            public void onSuccess(Message msg) {
                                // Only success matters here, so the reply body is dropped and 600
                                // is posted.
                                handler.sendEmptyMessage(600);
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * 获取申请菜单
     */
    private void getApplyMessage() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Requests the defaults for the chosen category. The reply shares code 200 with
        // getApplyDetails, so both go through setView, and isInit decides whether the dates are
        // overwritten.
        paramsMap.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetApplyMenu);
        paramsMap.put("apply_type_id", apply_type_id);
        asyncPostMsg(paramsMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * 补签通过补签时间获取班次信息
     */
    private void getShiftInfoByFillCheckTime() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Only the picked 补签 time is sent; reply 300 then refreshes the count row.
        paramsMap.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetShiftInfoByFillCheckTime);
        paramsMap.put("fillcheck_time", start_date);
        asyncPostMsg(paramsMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 300;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取申请详情
     */
    private void getApplyDetails() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Both dates are sent as they stand, so one may still be empty, for example right after
        // only the start date is picked.
        paramsMap.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetCountTime);
        paramsMap.put("start_time", start_date);
        paramsMap.put("end_time", end_date);
        paramsMap.put("apply_type_id", apply_type_id);
        asyncPostMsg(paramsMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Code 200 makes setView run, and because both callers set isInit to false first,
                // the picked dates stay on screen.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 设置出现哪些时间内容
     */
    private void setType(String menu) {
        // Example: 调休 shows the limit, count, both date rows and the total, while 请假 is the same
        // minus the count row.
        if ("请假".equals(menu)) {
            aaa_ll_apply_limit.setVisibility(View.VISIBLE);
            aaa_ll_apply_num.setVisibility(View.GONE);
            aaa_ll_start_date.setVisibility(View.VISIBLE);
            aaa_tv_start_date.setText("开始时间");
            aaa_ll_end_date.setVisibility(View.VISIBLE);
            aaa_ll_apply_total.setVisibility(View.VISIBLE);
        } else if ("调休".equals(menu)) {
            aaa_ll_apply_limit.setVisibility(View.VISIBLE);
            aaa_ll_apply_num.setVisibility(View.VISIBLE);
            aaa_ll_start_date.setVisibility(View.VISIBLE);
            aaa_tv_start_date.setText("开始时间");
            aaa_ll_end_date.setVisibility(View.VISIBLE);
            aaa_ll_apply_total.setVisibility(View.VISIBLE);
        } else if ("补签".equals(menu)) {
            // 补签 hides the limit, end date and total, shows the count row, and relabels the start
            // row as the 补签 time.
            aaa_ll_apply_limit.setVisibility(View.GONE);
            aaa_ll_apply_num.setVisibility(View.VISIBLE);
            aaa_ll_start_date.setVisibility(View.VISIBLE);
            aaa_tv_start_date.setText("补签时间");
            aaa_ll_end_date.setVisibility(View.GONE);
            aaa_ll_apply_total.setVisibility(View.GONE);
        } else {
            // Any other menu value shows only the two dates and the total.
            aaa_ll_apply_limit.setVisibility(View.GONE);
            aaa_ll_apply_num.setVisibility(View.GONE);
            aaa_ll_start_date.setVisibility(View.VISIBLE);
            aaa_tv_start_date.setText("开始时间");
            aaa_ll_end_date.setVisibility(View.VISIBLE);
            aaa_ll_apply_total.setVisibility(View.VISIBLE);
        }
        // Remarks, pictures and the submit button appear for every category, since none of them is
        // shown before the first pick.
        aaa_re_details.setVisibility(View.VISIBLE);
        pc.setVisibility(View.VISIBLE);
        aaa_btn_submit.setVisibility(View.VISIBLE);
    }

    /**
     * 显示时间、额度等内容
     */
    private void setView(String menu) {
        // Only replies that follow a category pick overwrite the dates; after a date pick, the
        // user's values remain.
        if (isInit) {
            start_date = CommonUtils.getO(initMap, "start_time");
            end_date = CommonUtils.getO(initMap, "end_time");
        }
        if ("请假".equals(menu)) {
            aaa_apply_limit.setText(setHoliDay(CommonUtils.getO(initMap, "holi_day")));
            aaa_start_date.setText(start_date);
            aaa_end_date.setText(end_date);
            aaa_apply_total.setText(setCountTime(CommonUtils.getO(initMap, "count_time"), menu));
        } else if ("调休".equals(menu)) {
            aaa_apply_limit.setText(setHoliDay(CommonUtils.getO(initMap, "holi_day")));
            aaa_apply_num.setText(setHoliCount(CommonUtils.getO(initMap, "holi_count")));
            aaa_start_date.setText(start_date);
            aaa_end_date.setText(end_date);
            aaa_apply_total.setText(setCountTime(CommonUtils.getO(initMap, "count_time"), menu));
        } else if ("补签".equals(menu)) {
            // 补签 writes only the count and its single time.
            aaa_apply_num.setText(setHoliCount(CommonUtils.getO(initMap, "holi_count")));
            aaa_start_date.setText(start_date);
        } else {
            // Categories without limit or count rows get only the dates and the total.
            aaa_start_date.setText(start_date);
            aaa_end_date.setText(end_date);
            aaa_apply_total.setText(setCountTime(CommonUtils.getO(initMap, "count_time"), menu));
        }
    }

    /**
     * Applies the same per-category updates as setView but never touches start_date, end_date or
     * their views.
     */
    private void setApplyView(String menu) {
        if ("请假".equals(menu)) {
            aaa_apply_limit.setText(setHoliDay(CommonUtils.getO(initMap, "holi_day")));
            aaa_apply_total.setText(setCountTime(CommonUtils.getO(initMap, "count_time"), menu));
        } else if ("调休".equals(menu)) {
            aaa_apply_limit.setText(setHoliDay(CommonUtils.getO(initMap, "holi_day")));
            aaa_apply_num.setText(setHoliCount(CommonUtils.getO(initMap, "holi_count")));
            aaa_apply_total.setText(setCountTime(CommonUtils.getO(initMap, "count_time"), menu));
        } else if (!"补签".equals(menu)) {
            aaa_apply_total.setText(setCountTime(CommonUtils.getO(initMap, "count_time"), menu));
        }
    }

    /**
     * 申请前，各种输入有的没填写，请填写完成后再提交
     *
     * @return 提示信息，全部填写时为空字符串
     */
    private String sumbit(String menu) {
        // Checks run in order and return the first failing message: the type, then the remarks,
        // then the time fields the category uses.
        if (TextUtils.isEmpty(aaa_apply_type.getText())) {
            return "请选择考勤申请类型!";
        }
        // Remarks made only of whitespace count as empty.
        if (TextUtils.isEmpty(aaa_et_apply_details.getText().toString().trim())) {
            return "请输入申请详情!";
        }
        // 补签 needs only its single time, while every other category needs both dates.
        if ("补签".equals(menu)) {
            if (TextUtils.isEmpty(aaa_start_date.getText())) {
                return "请选择补签时间!";
            }
        } else {
            if (TextUtils.isEmpty(aaa_start_date.getText())) {
                return "请选择开始时间!";
            }

            if (TextUtils.isEmpty(aaa_end_date.getText())) {
                return "请选择结束时间!";
            }
        }

        // An empty string tells the submit listener that every required field is filled.
        return "";
    }

    /**
     * Formats a count from the server: -1 becomes 无限制, an empty value becomes 0次, and anything
     * else gets the 次 suffix, so 3 gives 3次.
     */
    private String setHoliCount(String count) {
        if ("-1".equals(count)) {
            return "无限制";
        } else if ("".equals(count)) {
            return "0次";
        } else {
            return count + "次";
        }
    }

    /**
     * Same pattern for hours: -1 becomes 无限制, an empty value becomes 0小时, and 5 gives 5小时.
     */
    private String setHoliDay(String value) {
        if ("-1".equals(value)) {
            return "无限制";
        } else if ("".equals(value)) {
            return "0小时";
        } else {
            return value + "小时";
        }
    }

    /**
     * An empty count gives an empty label. 出差 is shown in days (2 gives 2天) and every other menu
     * in hours (8 gives 8小时).
     */
    private String setCountTime(String count, String menu) {
        if ("".equals(count)) {
            return "";
        } else {
            if ("出差".equals(menu)) {
                return count + "天";
            } else {
                return count + "小时";
            }
        }
    }

}
