/*
 * Shows a filter panel on the right side of the screen and returns the chosen filters through a
 * DialogCallbackMap. The constructor reads the dates and select_type from the given map and
 * deep-copies the section list. showScreenDialog binds the views, runs init and then initView, and
 * sizes the window. Filter sections are tick lists keyed by dict_code. linkage decides which of
 * sections "5", "4" and "3" are shown, based on the current ticks. The commit button writes the
 * search text, type, dates and joined ticks back into the same map and passes that map to onMap.
 */
package com.zx.imoa.Module.FOL.CollectionPayment.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zx.imoa.Module.FOL.CollectionPayment.adapter.CollectionPaymentScreenAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(24)
public class PaymentScreenDialog {

    private Context context;
    private Dialog dialog;

    //返回的Map的callBack
    private DialogCallbackMap callBack;

    //调整后的Map
    private Map<String, Object> info_map;

    /**
     * Holds "1" when the pending radio button is checked and "2" when the processed one is, and it
     * is written to info_map under "select_type" on commit.
     */
    private String select_type = "";
    private String start_date = "";
    private String end_date = "";

    private LinearLayout ll_search;
    private EditText tv_search;
    private TextView tv_search_delete;

    private RadioGroup rg_data;
    private RadioButton rb_pending;
    private TextView tv_pending;
    private RadioButton rb_processed;
    private TextView tv_processed;

    private LinearLayout ll_date;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private NoScrollListView nlv_type;


    private TextView tv_reset;
    private TextView tv_commit;

    /**
     * 传来参数的list
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Holds the full section dictionaries. init looks up sections "5", "4" and "3" here, so a
     * section can still be shown later even when list_copy does not contain it.
     */
    private List<Map<String, Object>> list_defult = new ArrayList<>();
    /**
     * 当前显示的筛选项list
     */
    private List<Map<String, Object>> list_copy = new ArrayList<>();

    /**
     * 账单类型
     */
    private List<Map<String, Object>> list_bill_type = new ArrayList<>();
    /**
     * This map and the two below start as the list_defult entries. linkage merges the current
     * list_copy values into them and adds them back to list_copy when their section is shown.
     */
    private Map<String, Object> bill_type_map = new HashMap<>();
    /**
     * 报销类型
     */
    private List<Map<String, Object>> list_reimburse_type = new ArrayList<>();
    private Map<String, Object> reimburse_type_map = new HashMap<>();
    /**
     * 核销类型
     */
    private List<Map<String, Object>> list_charge_off_type = new ArrayList<>();
    private Map<String, Object> charge_off_type_map = new HashMap<>();

    /**
     * A new adapter is built on every linkage call, because list_copy is cleared and rebuilt each
     * time.
     */
    private CollectionPaymentScreenAdapter type_adapter = null;

    /**
     * Reads the dates and select_type out of map once. Later edits are kept in fields and only
     * written back to the same map object on commit.
     */
    public PaymentScreenDialog(Context context, List<Map<String, Object>> list_defult, List<Map<String, Object>> list, Map<String, Object> map,
                               DialogCallbackMap callBack) {
        this.context = context;
        this.list = list;
        this.list_defult = list_defult;
        info_map = map;
        this.callBack = callBack;
        start_date = CommonUtils.getO(map, "start_date");
        end_date = CommonUtils.getO(map, "end_date");
        select_type = CommonUtils.getO(map, "select_type");
        if (this.list != null) {
            // When list is null, list_copy stays empty. In that case only the sections found in
            // list_defult can be shown, and commit does not write "list".
            list_copy = CommonUtils.deepCopy(this.list);
        }
    }

    //展示筛选页面并接口回调
    public void showScreenDialog() {

        //加载自定义布局样式
        dialog = new BaseDialog(context, R.style.CustomerDialog);

        // The view is inflated with no parent; its window size is set afterwards on the dialog
        // window.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_screen_payment, null);

        ll_search = v.findViewById(R.id.ll_search);
        tv_search = v.findViewById(R.id.tv_search);
        tv_search_delete = v.findViewById(R.id.tv_search_delete);

        rg_data = v.findViewById(R.id.rg_data);
        rb_pending = v.findViewById(R.id.rb_pending);
        tv_pending = v.findViewById(R.id.tv_pending);
        rb_processed = v.findViewById(R.id.rb_processed);
        tv_processed = v.findViewById(R.id.tv_processed);

        ll_date = v.findViewById(R.id.ll_date);
        tv_start_date = v.findViewById(R.id.tv_start_date);
        tv_end_date = v.findViewById(R.id.tv_end_date);

        nlv_type = v.findViewById(R.id.nlv_type);

        tv_reset = v.findViewById(R.id.tv_reset);
        tv_commit = v.findViewById(R.id.tv_commit);


        //初始化数据
        init();
        //初始化点击事件
        initView();

        // setContentView and show must come before the window changes below, because getWindow is
        // used on the dialog after it is shown.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.show();

        //设置dialog样式
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer division runs before the multiply. For example, a width of 1080 gives 108 * 8 =
        // 864, and a width of 1085 also gives 864.
        lp.width = CommonUtils.getScreenWidth(context) / 10 * 8;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.RIGHT;
        window.setWindowAnimations(R.style.dialog_anim_right);
        // The width, height and right gravity only take effect once these attributes are set back
        // on the window.
        window.setAttributes(lp); //将属性设置给窗体
    }

    private void init() {

        // The search row and the date row are always made visible here, whatever the layout's
        // default is.
        ll_search.setVisibility(View.VISIBLE);
        tv_search.setText(CommonUtils.getO(info_map, "info_search"));
        tv_search.setHint(CommonUtils.getO(info_map, "title_tip"));

        // A select_type other than "1" or "2", including "", leaves both radio buttons unchecked.
        // The commit button then returns that value unchanged.
        if ("1".equals(select_type)) {
            rb_pending.setChecked(true);
        } else if ("2".equals(select_type)) {
            rb_processed.setChecked(true);
        }

        ll_date.setVisibility(View.VISIBLE);

        tv_start_date.setText(start_date);
        tv_end_date.setText(end_date);

        // When several entries share a dict_code, the last one wins. Entries with any other code
        // are ignored.
        for (int i = 0; i < list_defult.size(); i++) {
            if ("5".equals(CommonUtils.getO(list_defult.get(i), "dict_code"))) {
                bill_type_map = list_defult.get(i);
                list_bill_type = CommonUtils.getList(list_defult.get(i), "dict_data");
            } else if ("4".equals(CommonUtils.getO(list_defult.get(i), "dict_code"))) {
                reimburse_type_map = list_defult.get(i);
                list_reimburse_type = CommonUtils.getList(list_defult.get(i), "dict_data");
            } else if ("3".equals(CommonUtils.getO(list_defult.get(i), "dict_code"))) {
                charge_off_type_map = list_defult.get(i);
                list_charge_off_type = CommonUtils.getList(list_defult.get(i), "dict_data");
            }
        }
        // linkage must run after the section maps are found, because it falls back on them when
        // list_copy has no entry for a section.
        linkage();
    }

    private void initView() {

        tv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_search.setText("");
            }
        });

        // The delete button is only updated when focus is gained. Losing focus leaves it as it
        // was.
        tv_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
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

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button is hidden only when the text is empty. Any other text,
                // including spaces, shows it.
                if (s.toString().isEmpty() && s.toString().equals("")) {
                    tv_search_delete.setVisibility(View.GONE);
                } else {
                    tv_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping the text label checks its radio button, and that fires the group listener which
        // sets select_type.
        tv_pending.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rb_pending.setChecked(true);
            }
        });

        tv_processed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rb_processed.setChecked(true);
            }
        });

        // Only these two ids change select_type. Any other checked id keeps the previous value.
        rg_data.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pending:
                        select_type = "1";
                        break;
                    case R.id.rb_processed:
                        select_type = "2";
                        break;
                }
            }
        });

        tv_start_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on the current start date. The chosen date is stored and shown,
                // but it is not written to info_map until commit.
                new BasicDialog(context).showDatePickerDialog("日期", start_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String date) {
                        start_date = date;
                        tv_start_date.setText(start_date);
                    }

                    @Override
                    public void onPosition(int position) {

                    }
                }, "", "");
            }
        });

        tv_end_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new BasicDialog(context).showDatePickerDialog("日期", end_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String date) {
                        end_date = date;
                        tv_end_date.setText(end_date);
                    }

                    @Override
                    public void onPosition(int position) {

                    }
                }, "", "");
            }
        });

        // Resets the search text, sets the type to pending, clears both dates and unticks every
        // item, then rebuilds the sections.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_search.setText("");

                select_type = "1";
                rb_pending.setChecked(true);
                start_date = "";
                end_date = "";
                tv_start_date.setText(start_date);
                tv_end_date.setText(end_date);

                List<Map<String, Object>> list_new = new ArrayList<>();
                // Only the sections currently in list_copy are unticked. Hidden sections were
                // already unticked by linkage when they were hidden.
                for (int i = 0; i < list_copy.size(); i++) {
                    List<Map<String, Object>> li = CommonUtils.getList(list_copy.get(i), "dict_data");
                    for (int j = 0; j < li.size(); j++) {
                        li.get(j).put("checked", "0");
                    }
                }
                // With bill item "2" now unticked, linkage leaves only the bill section shown.
                linkage();
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leading and trailing spaces are trimmed, so a search of "  ab " is stored as
                // "ab".
                info_map.put("info_search", tv_search.getText().toString().trim());

                info_map.put("select_type", select_type);

                // When CommonUtils.compareDate returns true for (start_date, end_date), the two
                // dates are stored swapped, so start_date and end_date in the map are exchanged.
                if (CommonUtils.compareDate(start_date, end_date)) {
                    info_map.put("start_date", end_date);
                    info_map.put("end_date", start_date);
                } else {
                    info_map.put("start_date", start_date);
                    info_map.put("end_date", end_date);
                }

                // Every section that is shown writes its checked value_codes under its own
                // dict_code, joined with commas. For example, ticks on codes 1 and 3 give ",1,3",
                // and the leading comma is removed to give "1,3". A section with no ticks writes
                // "". Hidden sections are not in list_copy, so earlier keys for them are set to
                // "".
                if (info_map.containsKey("4")) {
                    info_map.put("4", "");
                }
                if (info_map.containsKey("3")) {
                    info_map.put("3", "");
                }
                for (int i = 0; i < list_copy.size(); i++) {
                    String dict_code = CommonUtils.getO(list_copy.get(i), "dict_code");
                    List<Map<String, Object>> list_detail = CommonUtils.getList(list_copy.get(i), "dict_data");
                    String detail = "";
                    for (int j = 0; j < list_detail.size(); j++) {
                        if ("1".equals(CommonUtils.getO(list_detail.get(j), "checked"))) {
                            detail = detail + "," + CommonUtils.getO(list_detail.get(j), "value_code");
                        }
                    }
                    if (detail.length() > 0) {
                        detail = detail.substring(1);
                    }
                    info_map.put(dict_code, detail);
                }

                // The "list" key is only written when the constructor was given a list. It holds
                // the sections shown at the moment of commit.
                if (list != null) {
                    info_map.put("list", list_copy);
                }

                // The callback gets the same map object that was passed to the constructor, now
                // updated, before the dialog closes.
                callBack.onMap(info_map);
                dialog.dismiss();
            }
        });
    }

    //报销类型只在账单类型"2"选中时显示，核销类型只在报销类型"2"选中时显示，隐藏的选项清空选中状态
    private void linkage() {
        // Merges each shown section into its section map by dict_code, so ticks made in the list
        // reach the map that linkage tests. A missing code leaves the map as it was.
        for (int i = 0; i < list_copy.size(); i++) {
            if ("5".equals(CommonUtils.getO(list_copy.get(i), "dict_code"))) {
                bill_type_map.putAll(list_copy.get(i));
                list_bill_type = CommonUtils.getList(bill_type_map, "dict_data");
            } else if ("4".equals(CommonUtils.getO(list_copy.get(i), "dict_code"))) {
                reimburse_type_map.putAll(list_copy.get(i));
                list_reimburse_type = CommonUtils.getList(reimburse_type_map, "dict_data");
            } else if ("3".equals(CommonUtils.getO(list_copy.get(i), "dict_code"))) {
                charge_off_type_map.putAll(list_copy.get(i));
                list_charge_off_type = CommonUtils.getList(charge_off_type_map, "dict_data");
            }
        }
        // list_copy is emptied here and refilled below in the fixed order 5, 4, 3.
        list_copy.clear();

        // Stays "" when no bill item has value_code "2". When several items have it, the last one
        // decides.
        String select_bill = "";
        for (int i = 0; i < list_bill_type.size(); i++) {
            if ("2".equals(CommonUtils.getO(list_bill_type.get(i), "value_code"))) {
                select_bill = CommonUtils.getO(list_bill_type.get(i), "checked");
            }
        }
        // The reimbursement section is only shown when bill item "2" has checked "1". Any other
        // value counts as not ticked.
        if ("1".equals(select_bill)) {
            String select_reim = "";
            for (int i = 0; i < list_reimburse_type.size(); i++) {
                if ("2".equals(CommonUtils.getO(list_reimburse_type.get(i), "value_code"))) {
                    select_reim = CommonUtils.getO(list_reimburse_type.get(i), "checked");
                }
            }
            // The charge-off section is only shown when reimbursement item "2" is also ticked.
            if ("1".equals(select_reim)) {
                list_copy.add(bill_type_map);
                list_copy.add(reimburse_type_map);
                list_copy.add(charge_off_type_map);
            } else {
                list_copy.add(bill_type_map);
                list_copy.add(reimburse_type_map);

                // The hidden charge-off items are unticked, so the commit button cannot pick up
                // stale ticks from them.
                for (int i = 0; i < list_charge_off_type.size(); i++) {
                    list_charge_off_type.get(i).put("checked", "0");
                }
                charge_off_type_map.put("dict_data", list_charge_off_type);
            }
        } else {
            // With bill item "2" unticked, only the bill section stays. All reimbursement and
            // charge-off items are reset to "0".
            list_copy.add(bill_type_map);

            for (int i = 0; i < list_reimburse_type.size(); i++) {
                list_reimburse_type.get(i).put("checked", "0");
            }
            reimburse_type_map.put("dict_data", list_reimburse_type);

            for (int i = 0; i < list_charge_off_type.size(); i++) {
                list_charge_off_type.get(i).put("checked", "0");
            }
            charge_off_type_map.put("dict_data", list_charge_off_type);
        }

        // The adapter gets this handler, so it can post message 0 to run linkage again.
        type_adapter = new CollectionPaymentScreenAdapter(context, list_copy, handler);
        nlv_type.setAdapter(type_adapter);
    }

    /**
     * Runs linkage when a message with what 0 arrives. Any other message is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    linkage();
                    break;
            }
        }
    };
}
