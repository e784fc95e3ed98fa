/*
 * Shows a filter panel that slides in from the right at 80% of screen width, with an optional
 * keyword row, an optional start/end date row and a list of option groups. The constructor reads
 * the panel's setup from info_map and works on a copy of the option list. showScreenDialog builds
 * the views, init() fills them and initView() wires the listeners. Reset restores the default
 * dates and clears every check mark. Commit checks the date span against a "day" or "month" limit,
 * writes the keyword, dates and checked option codes back into the same info_map, passes it to
 * callBack.onMap and closes the panel.
 */
package com.zx.imoa.Utils.common.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.adapter.ScreenTypeAdapter;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.N)
public class ScreenDialog {
    /**
     * Used to inflate the layout and to open the nested date pickers.
     */
    private Context context;
    private Dialog dialog;
    /**
     * Receives info_map once a commit passes the date-range check.
     */
    private DialogCallbackMap callBack;

    private LinearLayout ll_search;
    private TextView tv_title_search;
    private EditText tv_search;
    private TextView tv_search_delete;

    private LinearLayout ll_date;
    private TextView tv_title_date;
    private TextView tv_start_date;
    private TextView tv_end_date;

    private NoScrollListView nlv_type;

    private TextView tv_reset;
    private TextView tv_commit;

    /**
     * An empty title hides its row in init(). Reset and commit also skip that row's field when the
     * title is empty.
     */
    private String title_search = "";
    private String title_date = "";
    /**
     * The dates currently shown. The pickers change them, and reset sets them back to the *_defult
     * values.
     */
    private String start_date = "";
    private String end_date = "";
    private String start_date_defult = "";
    private String end_date_defult = "";

    /**
     * When non-empty, this must match one group's dict_code. Commit then reports that group as
     * "state"/"state_name" and every other group's checked codes together as "type".
     */
    private String return_type = "";
    /**
     * Passed only to the start-date picker. The end-date picker gets "" in the same argument.
     */
    private String min_date = "";

    /**
     * The caller's list. It is only tested for null, which decides whether "list" is written back
     * on commit.
     */
    private List<Map<String, Object>> list = new ArrayList<>();

    /**
     * The copy the dialog edits. Its check marks are returned to the caller under "list".
     */
    private List<Map<String, Object>> list_copy = new ArrayList<>();
    /**
     * Holds the same map objects as list_copy, limited to groups whose dict_data is non-empty, so
     * empty groups never reach the adapter.
     */
    private List<Map<String, Object>> list_show = new ArrayList<>();

    /**
     * Both input and output: commit writes into this same map instance that the caller passed in.
     */
    private Map<String, Object> info_map = new HashMap<>();

    private ScreenTypeAdapter type_adapter = null;

    /**
     * Only reads settings here; no views exist until showScreenDialog runs.
     */
    public ScreenDialog(Context context, List<Map<String, Object>> list, Map<String, Object> info_map, DialogCallbackMap callBack) {
        this.context = context;

        this.list = list;
        this.info_map = info_map;
        this.callBack = callBack;

        this.title_search = CommonUtils.getO(info_map, "title_search");
        this.title_date = CommonUtils.getO(info_map, "title_date");

        this.start_date = CommonUtils.getO(info_map, "start_date");
        this.end_date = CommonUtils.getO(info_map, "end_date");

        this.start_date_defult = CommonUtils.getO(info_map, "start_date_defult");
        this.end_date_defult = CommonUtils.getO(info_map, "end_date_defult");

        this.return_type = CommonUtils.getO(info_map, "return_type");
        this.min_date = CommonUtils.getO(info_map, "min_date");

        //备份数据
        if (this.list != null) {
            // When list is null, list_copy keeps its empty initial list, so no groups are shown
            // and "list" is not written back on commit.
            this.list_copy = CommonUtils.deepCopy(this.list);
        }
    }

    /**
     * Call this once per instance, because init() only ever appends to list_show.
     */
    public void showScreenDialog() {
        dialog = new BaseDialog(context, R.style.CustomerDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_screen, null);

        ll_search = view.findViewById(R.id.ll_search);
        tv_title_search = view.findViewById(R.id.tv_title_search);
        tv_search = view.findViewById(R.id.tv_search);
        tv_search_delete = view.findViewById(R.id.tv_search_delete);

        ll_date = view.findViewById(R.id.ll_date);
        tv_title_date = view.findViewById(R.id.tv_title_date);
        tv_start_date = view.findViewById(R.id.tv_start_date);
        tv_end_date = view.findViewById(R.id.tv_end_date);

        nlv_type = view.findViewById(R.id.nlv_type);

        tv_reset = view.findViewById(R.id.tv_reset);
        tv_commit = view.findViewById(R.id.tv_commit);

        // init() must run before initView(), since the reset listener uses the type_adapter that
        // init() creates.
        init();

        initView();

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        // The window attributes are changed after show(), on the window of the dialog that is now
        // showing.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer division runs first. For example, 1085 / 10 * 8 gives 108 * 8 = 864, and the
        // remainder is dropped.
        lp.width = (CommonUtils.getScreenWidth(context) / 10 * 8);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.RIGHT;
        window.setWindowAnimations(R.style.dialog_anim_right);
        window.setAttributes(lp);
    }

    private void init() {
        if (!"".equals(title_search)) {
            ll_search.setVisibility(View.VISIBLE);
            tv_title_search.setText(title_search);
            tv_search.setText(CommonUtils.getO(info_map, "info_search"));
            // The keyword field starts with the caller's last "info_search" value, so reopening
            // the panel keeps the previous keyword.
            tv_search.setHint(CommonUtils.getO(info_map, "title_tip"));
        } else {
            ll_search.setVisibility(View.GONE);
        }

        if (!"".equals(title_date)) {
            ll_date.setVisibility(View.VISIBLE);
            tv_title_date.setText(title_date);
            tv_start_date.setText(start_date);
            tv_end_date.setText(end_date);
        } else {
            ll_date.setVisibility(View.GONE);
        }

        // Filters list_copy into list_show, skipping groups that have nothing to choose from.
        for (int i = 0; i < list_copy.size(); i++) {
            List<Map<String, Object>> info_list = CommonUtils.getList(list_copy.get(i), "dict_data");
            if (info_list.size() > 0) {
                list_show.add(list_copy.get(i));
            }
        }
        type_adapter = new ScreenTypeAdapter(context, list_show);
        nlv_type.setAdapter(type_adapter);
    }

    private void initView() {
        tv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which then hides this clear button.
                tv_search.setText("");
            }
        });
        tv_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus updates the clear button; losing focus leaves it as it was.
                if (b) {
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
                // An empty field hides the clear button, and any text shows it.
                if (s.toString().isEmpty() && s.toString().equals("")) {
                    tv_search_delete.setVisibility(View.GONE);
                } else {
                    tv_search_delete.setVisibility(View.VISIBLE);
                }

            }
        });
        tv_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker at the current start_date. Picking a start may pull end_date
                // along so the span stays within the configured limit.
                new BasicDialog(context).showDatePickerDialog("日期", start_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String msg) {
                        start_date = msg;
                        tv_start_date.setText(start_date);
                        // A "day" limit takes priority over "month". When contrastDate(day, start,
                        // end) holds, end becomes start plus day days. For example, with day = 30
                        // the end is set 30 days after the chosen start.
                        if (!"".equals(CommonUtils.getO(info_map, "day"))) {
                            int day = Integer.valueOf(CommonUtils.getO(info_map, "day"));
                            if (CommonUtils.contrastDate(day, start_date, end_date)) {
                                end_date = DateUtils.getDate(start_date, Calendar.DATE, day);
                                tv_end_date.setText(end_date);
                            }
                        } else if (!"".equals(CommonUtils.getO(info_map, "month"))) {
                            int month = Integer.valueOf(CommonUtils.getO(info_map, "month"));
                            String min_date = DateUtils.getDate(start_date, Calendar.MONTH, -month);
                            String max_date = DateUtils.getDate(start_date, Calendar.MONTH, month);
                            if (CommonUtils.comperDate(end_date, min_date) || CommonUtils.comperDate(max_date, end_date)) {
                                end_date = max_date;
                                tv_end_date.setText(max_date);
                            }
                        }
                    }

                    @Override
                    public void onPosition(int m) {

                    }

                }, "", min_date);
            }
        });
        tv_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mirror of the start picker: here the chosen end may pull start_date back.
                new BasicDialog(context).showDatePickerDialog("日期", end_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String msg) {
                        end_date = msg;
                        tv_end_date.setText(end_date);
                        if (!"".equals(CommonUtils.getO(info_map, "day"))) {
                            int day = Integer.valueOf(CommonUtils.getO(info_map, "day"));
                            // Under a "day" limit, start becomes end minus day days. With day = 7,
                            // the start lands 7 days before the chosen end.
                            if (CommonUtils.contrastDate(day, start_date, end_date)) {
                                start_date = DateUtils.getDate(end_date, Calendar.DATE, -day);
                                tv_start_date.setText(start_date);
                            }
                        } else if (!"".equals(CommonUtils.getO(info_map, "month"))) {
                            int month = Integer.valueOf(CommonUtils.getO(info_map, "month"));
                            // Under a "month" limit, the window is end ± month, and an
                            // out-of-window start is set to its lower edge, end minus month.
                            String min_date = DateUtils.getDate(end_date, Calendar.MONTH, -month);
                            String max_date = DateUtils.getDate(end_date, Calendar.MONTH, month);

                            if (CommonUtils.comperDate(start_date, min_date) || CommonUtils.comperDate(max_date, start_date)) {
                                start_date = min_date;
                                tv_start_date.setText(min_date);
                            }
                        }
                    }

                    @Override
                    public void onPosition(int m) {

                    }

                }, "", "");
            }
        });
        // Resets the visible rows only; nothing is sent to the callback until commit.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"".equals(title_search)) {
                    tv_search.setText("");
                }
                if (!"".equals(title_date)) {
                    // The dates go back to the *_defult values taken from info_map in the
                    // constructor, not to the dates the panel opened with.
                    start_date = start_date_defult;
                    end_date = end_date_defult;
                    tv_start_date.setText(start_date_defult);
                    tv_end_date.setText(end_date_defult);
                } else {
                    ll_date.setVisibility(View.GONE);
                }

                List<Map<String, Object>> list_back = new ArrayList<>();
                for (int i = 0; i < list_show.size(); i++) {
                    // Sets "checked" to "0" on every option of every shown group, then refreshes
                    // the adapter so the check marks disappear.
                    List<Map<String, Object>> info_list = CommonUtils.getList(list_show.get(i), "dict_data");

                    for (int j = 0; j < info_list.size(); j++) {
                        info_list.get(j).put("checked", "0");
                    }

                }
                type_adapter.notiAdapter(list_show);
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation comes first. On failure a toast is shown, the dialog stays open and
                // info_map is left untouched. The day message reports day + 1, so day = 30 reads
                // as "not more than 31 days".
                if (!"".equals(CommonUtils.getO(info_map, "day"))) {
                    int day = Integer.valueOf(CommonUtils.getO(info_map, "day"));
                    if (CommonUtils.contrastDate(day, start_date, end_date)) {
                        ToastUtils.getInstance().showShortToast("查询日期范围不可大于" + (day + 1) + "天！");
                        return;
                    }
                } else if (!"".equals(CommonUtils.getO(info_map, "month"))) {
                    int month = Integer.valueOf(CommonUtils.getO(info_map, "month"));
                    // The month rule checks only whether start falls before end minus month. The
                    // forward side is not tested here.
                    String min_date = DateUtils.getDate(end_date, Calendar.MONTH, 0 - month);
                    if (CommonUtils.comperDate(start_date, min_date)) {
                        ToastUtils.getInstance().showShortToast("查询日期范围不可大于" + month + "个月！");
                        return;
                    }
                }

                if (!"".equals(title_search)) {
                    info_map.put("info_search", tv_search.getText().toString().trim());
                }

                if (!"".equals(title_date)) {
                    // When compareDate(start_date, end_date) holds, the two values are stored
                    // swapped, so an out-of-order pair is reordered rather than rejected.
                    if (CommonUtils.compareDate(start_date, end_date)) {
                        info_map.put("start_date", end_date);
                        info_map.put("end_date", start_date);
                    } else {
                        info_map.put("start_date", start_date);
                        info_map.put("end_date", end_date);
                    }
                } else {
                    ll_date.setVisibility(View.GONE);
                }

                // Each list is built with a leading separator that substring(1) removes
                // afterwards. For example, if the return_type group has checked codes 1 and 3 with
                // meanings X and Y, and another group has 5 checked, the result is state "1,3",
                // state_name "X、Y" and type "5".
                if (!"".equals(return_type)) {
                    String return_state = "";
                    String return_state_name = "";
                    String return_type_value = "";
                    for (int i = 0; i < list_show.size(); i++) {
                        String dict_code = CommonUtils.getO(list_show.get(i), "dict_code");
                        List<Map<String, Object>> info_list = CommonUtils.getList(list_show.get(i), "dict_data");
                        for (int j = 0; j < info_list.size(); j++) {
                            if (return_type.equals(dict_code)) {
                                if ("1".equals(CommonUtils.getO(info_list.get(j), "checked"))) {
                                    return_type_value = return_type_value + "," + CommonUtils.getO(info_list.get(j), "value_code");
                                    return_state_name = return_state_name + "、" + CommonUtils.getO(info_list.get(j), "value_meaning");
                                }
                            } else {
                                if ("1".equals(CommonUtils.getO(info_list.get(j), "checked"))) {
                                    return_state = return_state + "," + CommonUtils.getO(info_list.get(j), "value_code");
                                }
                            }
                        }
                    }
                    // return_state_name grows only alongside return_type_value, so checking one
                    // length is enough to trim both.
                    if (return_type_value.length() > 0) {
                        return_type_value = return_type_value.substring(1);
                        return_state_name = return_state_name.substring(1);
                    }
                    if (return_state.length() > 0) {
                        return_state = return_state.substring(1);
                    }
                    // All three keys are always written, and they are "" when nothing was checked,
                    // so earlier selections are overwritten.
                    info_map.put("state", return_type_value);
                    info_map.put("state_name", return_state_name);
                    info_map.put("type", return_state);
                } else {
                    // Without return_type, each shown group's dict_code becomes its own key
                    // holding its comma-joined checked codes. A group with nothing checked gets
                    // "".
                    for (int i = 0; i < list_show.size(); i++) {
                        String dict_code = CommonUtils.getO(list_show.get(i), "dict_code");
                        List<Map<String, Object>> info_list = CommonUtils.getList(list_show.get(i), "dict_data");
                        String value_str = "";
                        for (int j = 0; j < info_list.size(); j++) {
                            if ("1".equals(CommonUtils.getO(info_list.get(j), "checked"))) {
                                value_str = value_str + "," + CommonUtils.getO(info_list.get(j), "value_code");
                            }
                        }
                        if (value_str.length() > 0) {
                            value_str = value_str.substring(1);
                        }
                        info_map.put(dict_code, value_str);
                    }
                }

                if (list != null) {
                    // Returns the edited copy, so the caller can reopen the panel later with the
                    // same check marks.
                    info_map.put("list", list_copy);
                }

                // The callback runs before the dialog is dismissed, on the same info_map the
                // caller supplied.
                callBack.onMap(info_map);

                dialog.dismiss();
            }
        });
    }
}
