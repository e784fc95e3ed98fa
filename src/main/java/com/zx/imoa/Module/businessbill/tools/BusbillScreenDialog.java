/*
 * Builds and shows a right-hand side panel for filtering business bills: a keyword box, a
 * start/end date pair, category groups whose sub-items can be checked, and an ascending/descending
 * choice. The constructor seeds the starting state from the caller's parameter map.
 * showScreenDialog then inflates the views, init fills them from that state and initView wires the
 * listeners. Date picks are kept inside a "day" or "month" limit read from the same map. On
 * confirm, the chosen values are written back into that same map, which is handed to the callback
 * before the panel closes.
 */
package com.zx.imoa.Module.businessbill.tools;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.adapter.ScreenTypeAdapter;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务单统一查询页面
 */

public class BusbillScreenDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout ll_search, ll_date;
    private EditText tv_search;
    private TextView tv_search_delete, tv_start_date, tv_end_date, tv_reset, tv_commit, tv_asc, tv_desc;
    //start_date 点击的开始时间 ， end_date 结束时间 ，例 ： 2019-01-03 大于 2018-01-03
    private String start_date = "", end_date = "", start_date_defult = "", end_date_defult = "";
    /**
     * Receives the updated parameter map, but only once the confirm button passes its range
     * checks.
     */
    private DialogCallbackMap callBack;

    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();//从父类传过来的数据
    /**
     * Holds the categories as returned by CommonUtils.deepCopy. The check flags the panel edits
     * live here, and confirm returns this list, not the original, under "list".
     */
    private List<Map<String, Object>> list_copy = new ArrayList<Map<String, Object>>();//从父类传过来的数据深拷贝（copy）的数据
    /**
     * Holds the same map objects as list_copy, not copies, so checking or resetting an item
     * through the adapter changes list_copy as well.
     */
    private List<Map<String, Object>> list_show = new ArrayList<Map<String, Object>>();//需要显示的数据 ，要拷贝数据，展示2级对象
    /**
     * The caller's own map, kept by reference. Confirm writes into it directly, and it also
     * supplies the "day" and "month" limits and the default dates.
     */
    private Map<String, Object> info_map = new HashMap<String, Object>();//所有参数

    private ScreenTypeAdapter type_adapter = null;//分类适配器
    private NoScrollListView nlv_type;//分类列表

    //排序
    private RadioGroup rg_sort_mode;
    private RadioButton rb_asc, rb_desc;
    /**
     * "1" means ascending and "2" descending. Any other value leaves both radio buttons unchecked
     * and is returned unchanged unless the user picks one.
     */
    private String sort_order = "";//排序方式


    /**
     * Copies the current dates, defaults and sort order out of info_map, so edits stay in fields
     * until confirm writes them back. When list is null, list_copy stays empty, no categories are
     * shown and confirm adds no "list" entry.
     */
    public BusbillScreenDialog(Context context, List<Map<String, Object>> list, Map<String, Object> info_map, DialogCallbackMap callBack) {
        this.context = context;
        this.list = list;
        this.info_map = info_map;
        this.callBack = callBack;
        start_date = CommonUtils.getO(info_map, "start_date");
        end_date = CommonUtils.getO(info_map, "end_date");
        start_date_defult = CommonUtils.getO(info_map, "start_date_defult");
        end_date_defult = CommonUtils.getO(info_map, "end_date_defult");
        sort_order = CommonUtils.getO(info_map, "sort_order");

        if (this.list != null) {
            list_copy = CommonUtils.deepCopy(list);//从父类传过来的数据深拷贝的数据
        }
    }


    /**
     * Views must be found before init and initView use them, so the order of steps here matters.
     */
    public void showScreenDialog() {
        dialog = new BaseDialog(context, R.style.CustomerDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_srceen_busbill, null);
        ll_search = (LinearLayout) dialogView.findViewById(R.id.ll_search);
        tv_search = (EditText) dialogView.findViewById(R.id.tv_search);
        tv_search_delete = (TextView) dialogView.findViewById(R.id.tv_search_delete);
        ll_date = (LinearLayout) dialogView.findViewById(R.id.ll_date);
        tv_start_date = (TextView) dialogView.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) dialogView.findViewById(R.id.tv_end_date);
        nlv_type = (NoScrollListView) dialogView.findViewById(R.id.nlv_type);
        tv_reset = (TextView) dialogView.findViewById(R.id.tv_reset);
        tv_commit = (TextView) dialogView.findViewById(R.id.tv_commit);
        rg_sort_mode = (RadioGroup) dialogView.findViewById(R.id.rg_sort_mode);
        rb_asc = (RadioButton) dialogView.findViewById(R.id.rb_asc);
        tv_asc = (TextView) dialogView.findViewById(R.id.tv_asc);
        rb_desc = (RadioButton) dialogView.findViewById(R.id.rb_desc);
        tv_desc = (TextView) dialogView.findViewById(R.id.tv_desc);
        init();
        initView();
        // Touching outside closes the panel without calling back, so nothing is written to
        // info_map.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.show();
        /*设置dialog 大小和位置 */
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 消除边距
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // Integer division drops the remainder before scaling: a 1080-pixel screen gives 1080/10*8
        // = 864, and 1085 gives the same 864.
        p.width = (CommonUtils.getScreenWidth(context)) / 10 * 8;//宽度为屏幕的80%
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;       //高度占满屏幕
        p.gravity = Gravity.RIGHT; //设置靠右显示
        dialogWindow.setWindowAnimations(R.style.dialog_anim_right);//动画从右往左
        dialogWindow.setAttributes(p);     //设置生效
    }


    /**
     * Puts the saved state into the views and builds the category list; it is called once per
     * showScreenDialog.
     */
    private void init() {

        ll_search.setVisibility(View.VISIBLE);
        tv_search.setText(CommonUtils.getO(info_map, "info_search"));

        ll_date.setVisibility(View.VISIBLE);
        tv_start_date.setText(start_date);
        tv_end_date.setText(end_date);
        //把需要展现的对象（Map 对象）添加进 list_show ， 数据源呈2级对象状态
        for (int i = 0; i < list_copy.size(); i++) {
            Map<String, Object> map = list_copy.get(i);
            // Only categories with at least one entry under "dict_data" are shown. Empty ones are
            // left out of the panel but remain in list_copy.
            List<Map<String, Object>> data_list = CommonUtils.getList(map, "dict_data");
            if (data_list.size() > 0) {//判断是否有二级对象（Map对象）
                list_show.add(list_copy.get(i));
            }
        }

        type_adapter = new ScreenTypeAdapter(context, list_show);//适配器
        nlv_type.setAdapter(type_adapter);

        // These radio buttons are checked before initView installs the group listener, so this
        // step does not rewrite sort_order.
        if ("1".equals(sort_order)) {
            rb_asc.setChecked(true);
        } else if ("2".equals(sort_order)) {
            rb_desc.setChecked(true);
        }
    }


    /**
     * Installs every listener. The date, reset and confirm handlers read and write the start_date,
     * end_date and sort_order fields shared with init.
     */
    private void initView() {

        // Tapping a label only checks its radio button; the group listener below then updates
        // sort_order.
        tv_asc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_asc.setChecked(true);
            }
        });

        tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_desc.setChecked(true);
            }
        });
        // Maps the checked button to sort_order; an id that matches neither button leaves
        // sort_order as it was.
        rg_sort_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_asc:
                        sort_order = "1";
                        break;
                    case R.id.rb_desc:
                        sort_order = "2";
                        break;
                }
            }
        });

        tv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_search.setText("");
            }
        });

        // On gaining focus, the clear button shows only if the box already has text, such as text
        // restored from "info_search".
        tv_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {//监听光标
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//获得焦点
                    if (!"".equals(tv_search.getText().toString())) {
                        tv_search_delete.setVisibility(View.VISIBLE);
                    } else {
                        tv_search_delete.setVisibility(View.GONE);
                    }
                }
            }
        });

        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps the clear button in step with each edit: hidden for empty text, shown
            // otherwise.
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty() && s.toString().equals("")) {
                    tv_search_delete.setVisibility(View.GONE);
                } else {
                    tv_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        // After a start date is picked, the end date is adjusted when the range breaks the limit.
        // A "day" limit, when present, takes priority and "month" is then ignored. A non-numeric
        // limit value makes Integer.valueOf throw.
        tv_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BasicDialog(context).showDatePickerDialog("日期", start_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String str) {
                        start_date = str;
                        tv_start_date.setText(start_date);
                        int day = 0;
                        if (!"".equals(CommonUtils.getO(info_map, "day"))) {//天数范围限制
                            day = Integer.valueOf(CommonUtils.getO(info_map, "day"));
                            if (CommonUtils.contrastDate(day, start_date, end_date)) {//大于 day 天
                                // The new end date is derived from the new start date shifted by
                                // day through DateUtils.getDate.
                                end_date = DateUtils.getDate(start_date, 5, day);
                                tv_end_date.setText(end_date);
                            }
                        } else if (!"".equals(CommonUtils.getO(info_map, "month"))) {//月限制
                            int month = Integer.valueOf(CommonUtils.getO(info_map, "month"));
                            // Builds a window of month months on either side of the new start
                            // date; an end date outside it is replaced by the later bound.
                            String frist_date = DateUtils.getDate(start_date, 2, -month);
                            String last_date = DateUtils.getDate(start_date, 2, month);
                            if (CommonUtils.comperDate(end_date, frist_date) || CommonUtils.comperDate(last_date, end_date)) {
                                end_date = last_date;
                                tv_end_date.setText(end_date);
                            }
                        }
                    }

                    @Override
                    public void onPosition(int po) {
                    }
                }, "", "");
            }
        });

        // Mirrors the start-date handler, but here the end date is fixed and the start date moves,
        // either to end_date shifted back by day or to the earlier month bound.
        tv_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BasicDialog(context).showDatePickerDialog("日期", end_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String str) {
                        end_date = str;
                        tv_end_date.setText(end_date);

                        int day = 0;
                        if (!"".equals(CommonUtils.getO(info_map, "day"))) {//天数范围限制
                            day = Integer.valueOf(CommonUtils.getO(info_map, "day"));
                            if (CommonUtils.contrastDate(day, start_date, end_date)) {//大于 day 天
                                start_date = DateUtils.getDate(end_date, 5, -day);
                                tv_start_date.setText(start_date);
                            }
                        } else if (!"".equals(CommonUtils.getO(info_map, "month"))) {//月限制
                            int month = Integer.valueOf(CommonUtils.getO(info_map, "month"));
                            String frist_date = DateUtils.getDate(end_date, 2, -month);
                            String last_date = DateUtils.getDate(end_date, 2, month);
                            if (CommonUtils.comperDate(start_date, frist_date) || CommonUtils.comperDate(last_date, start_date)) {
                                start_date = frist_date;
                                tv_start_date.setText(start_date);
                            }
                        }

                    }

                    @Override
                    public void onPosition(int po) {
                    }
                }, "", "");
            }


        });

        // Restores the keyword, dates and check flags to their defaults in the panel only.
        // sort_order and the radio buttons stay as they are, and info_map is untouched until
        // confirm.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_search.setText("");
                start_date = start_date_defult;
                end_date = end_date_defult;
                tv_start_date.setText(start_date_defult);
                tv_end_date.setText(end_date_defult);
                List<Map<String, Object>> data_list = new ArrayList<>();
                for (int i = 0; i < list_show.size(); i++) {
                    Map<String, Object> map = list_show.get(i);
                    data_list = CommonUtils.getList(map, "dict_data");
                    // Setting "0" on every sub-item of every shown category clears all selections,
                    // and notiAdapter then redraws the list.
                    for (int j = 0; j < data_list.size(); j++) {
                        data_list.get(j).put("checked", "0");
                    }
                }
                type_adapter.notiAdapter(list_show);
            }
        });
        // Validates the date range first; if it breaks the limit, a toast is shown and the method
        // returns, leaving the panel open and info_map unchanged.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int day = 0,month;
                String Begin="";
                if (!"".equals(CommonUtils.getO(info_map, "day"))) {//天数范围限制
                    day = Integer.valueOf(CommonUtils.getO(info_map, "day"));
                    if (CommonUtils.contrastDate(day, start_date, end_date)) {//大于 day 天
                        // The message states day+1, so a "day" value of 30 reads as 31 days.
                        ToastUtils.getInstance().showShortToast("查询日期范围不可大于"+(day+1)+"天！");
                        return;
                    }
                } else if (!"".equals(CommonUtils.getO(info_map, "month"))) {//月限制
                    month = Integer.valueOf(CommonUtils.getO(info_map, "month"));
                    // The earliest allowed start is end_date moved back by month months; when
                    // comperDate(start_date, Begin) is true, the range is rejected.
                    Begin = DateUtils.getDate(end_date, 2, 0-month);
                    if (CommonUtils.comperDate(start_date, Begin)) {
                        ToastUtils.getInstance().showShortToast("查询日期范围不可大于"+month+"个月！");
                        return;
                    }
                }

                info_map.put("info_search", tv_search.getText().toString().trim());

                // When compareDate(start_date, end_date) is true, the two dates are stored
                // swapped; the fields themselves keep the picked values.
                if (CommonUtils.compareDate(start_date,end_date)){
                    info_map.put("start_date", end_date);
                    info_map.put("end_date", start_date);
                }else {
                    info_map.put("start_date", start_date);
                    info_map.put("end_date", end_date);
                }

                // Each shown category is written under its own "dict_code" as a comma-joined list
                // of the "value_code" of its checked sub-items. With "A" and "C" checked, the loop
                // builds ",A,C" and the leading comma is then cut to give "A,C".
                List<Map<String, Object>> data_list = new ArrayList<>();
                for (int i = 0; i < list_show.size(); i++) {//循环一级对象
                    Map<String, Object> map = list_show.get(i);
                    String key = CommonUtils.getO(map, "dict_code");
                    data_list = CommonUtils.getList(map, "dict_data");
                    String dict_code = "";
                    for (int j = 0; j < data_list.size(); j++) {//循环二级对象
                        Map<String, Object> map_2 = data_list.get(j);
                        if ("1".equals(CommonUtils.getO(map_2, "checked"))) {
                            dict_code = dict_code + "," + CommonUtils.getO(map_2, "value_code");
                        }
                    }
                    if (dict_code.length() > 0) {
                        dict_code = dict_code.substring(1);
                    }
                    // With nothing checked, the key gets an empty string, which replaces any
                    // earlier selection in info_map.
                    info_map.put(key, dict_code);
                }

                // list_copy carries the current check flags back to the caller with the other
                // values.
                if (list != null) {//list 数据源
                    info_map.put("list", list_copy);
                }
                info_map.put("sort_order",sort_order);
                // The callback receives the same map object the caller passed in, already changed.
                callBack.onMap(info_map);
                dialog.dismiss();
            }
        });
    }
}
