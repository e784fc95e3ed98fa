/*
 * Builds a filter panel that slides in from the right, holding a search box, a grid of checkable
 * states and a start and end date, and hands the chosen filter back through a map callback. The
 * constructor takes the caller's list and filter map. showScreenDialog must run before any
 * listener fires because it finds the views, then init fills them from the map, then initView
 * wires the listeners. The grid edits list_copy rather than list. Only the commit button writes
 * into info_map and calls callBack.onMap; reset and touching outside write nothing back.
 */
package com.zx.imoa.Module.assignee.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zx.imoa.Module.assignee.adapter.ScreenAssigneeAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.N)
public class ScreenAssigneeDialog {
    private Context context;
    private Dialog dialog;
    private DialogCallbackMap callBack;

    private EditText tv_search;
    private TextView tv_search_delete;
    private GridView gv_state;
    private TextView tv_start_date;
    private TextView tv_end_date;
    /**
     * Both hold the picker's text, and empty means unset. compareDate parses them with the pattern
     * yyyy-MM-dd.
     */
    private String start_date = "", end_date = "";
    /**
     * Only used at commit, as a null test that decides whether list_copy is returned under "list".
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Backs the grid. Each entry's "checked" is "1" when selected, and its "value_code" is what
     * commit collects.
     */
    private List<Map<String, Object>> list_copy = new ArrayList<>();
    private TextView tv_reset;
    private TextView tv_commit;
    private Map<String, Object> info_map = new HashMap<>();//搜索框、签约情况、开始时间、结束时间
    private ScreenAssigneeAdapter adapter = null;

    /**
     * The map is kept by reference, so commit's puts land in the caller's own map object before
     * onMap is called.
     */
    public ScreenAssigneeDialog(Context context, List<Map<String, Object>> list, Map<String, Object> map, DialogCallbackMap callBack) {
        this.context = context;
        this.list = list;
        this.info_map = map;
        this.callBack = callBack;
        this.list_copy = CommonUtils.deepCopy(this.list);
    }

    /**
     * The views must be looked up before init and initView, because both of them dereference these
     * fields.
     */
    public void showScreenDialog() {
        dialog = new BaseDialog(context, R.style.CustomerDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_screen_assignee, null);
        tv_search = (EditText) v.findViewById(R.id.tv_search);
        tv_search_delete = (TextView) v.findViewById(R.id.tv_search_delete);
        gv_state = (GridView) v.findViewById(R.id.gv_state);
        tv_start_date = (TextView) v.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) v.findViewById(R.id.tv_end_date);
        tv_reset = (TextView) v.findViewById(R.id.tv_reset);
        tv_commit = (TextView) v.findViewById(R.id.tv_commit);
        init();
        initView();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The division runs before the multiplication, so the width is 80% of the screen minus any
        // remainder. For example, 1085 / 10 * 8 gives 108 * 8 = 864.
        lp.width = CommonUtils.getScreenWidth(context) / 10 * 8;
        // Full height with right gravity makes the dialog a side panel, paired with the right-hand
        // window animation.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.RIGHT;
        window.setWindowAnimations(R.style.dialog_anim_right);
        window.setAttributes(lp);
    }

    /**
     * Restores the previous filter from info_map, so reopening the panel shows the last committed
     * search text and dates.
     */
    private void init() {
        tv_search.setText(CommonUtils.getO(info_map, "info_search"));
        adapter = new ScreenAssigneeAdapter(context, list_copy);
        gv_state.setAdapter(adapter);

        start_date = CommonUtils.getO(info_map, "start_date");
        end_date = CommonUtils.getO(info_map, "end_date");
        tv_start_date.setText(start_date);
        tv_end_date.setText(end_date);
    }

    private void initView() {
        tv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_search.setText("");
            }
        });
        // Acts only when focus is gained: the clear button appears if text is already present and
        // is hidden otherwise. Losing focus leaves it as it was.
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
                // The clear button is hidden only when the box is empty and is shown for any other
                // text.
                if (s.toString().isEmpty() && s.toString().equals("")) {
                    tv_search_delete.setVisibility(View.GONE);
                } else {
                    tv_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current start_date. The picked string replaces both the
                // field and the label, and the order against end_date is not checked until commit.
                new BasicDialog(context).showDatePickerDialog("日期", start_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String str_date) {
                        start_date = str_date;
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
                // Same as the start picker, but for end_date.
                new BasicDialog(context).showDatePickerDialog("日期", end_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String str_date) {
                        end_date = str_date;
                        tv_end_date.setText(end_date);
                    }

                    @Override
                    public void onPosition(int position) {

                    }
                }, "", "");
            }
        });
        // Unchecks every grid entry and clears the search box and both dates. Nothing goes into
        // info_map here, so the cleared state only reaches the caller if commit is pressed
        // afterwards.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_search.setText("");
                for (int i = 0; i < list_copy.size(); i++) {
                    list_copy.get(i).put("checked", "0");
                }
                adapter.setData(list_copy);
                start_date = "";
                end_date = "";
                tv_start_date.setText("");
                tv_end_date.setText("");
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info_map.put("info_search", tv_search.getText().toString().trim());
                String sign_check = "";
                // Joins the value_code of each checked entry. With codes A and C checked the loop
                // builds ",A,C", and the next step strips the leading comma to give "A,C". If
                // nothing is checked the result is "".
                for (int i = 0; i < list_copy.size(); i++) {
                    if ("1".equals(CommonUtils.getO(list_copy.get(i), "checked"))) {
                        sign_check += "," + CommonUtils.getO(list_copy.get(i), "value_code");
                    }
                }
                sign_check = sign_check.length() > 0 ? sign_check.substring(1) : sign_check;
                info_map.put("sign_check", sign_check);
                // Dates are reordered only when both are set. A lone start or end date is passed
                // on as it stands.
                if (!TextUtils.isEmpty(start_date) && !TextUtils.isEmpty(end_date)) {
                    compareDate(start_date, end_date);
                }
                info_map.put("start_date", start_date);
                info_map.put("end_date", end_date);
                if (list != null) {
                    info_map.put("list", list_copy);
                }
                // The callback receives the same map object the constructor was given, now holding
                // info_search, sign_check, start_date, end_date and possibly list.
                callBack.onMap(info_map);
                dialog.dismiss();
            }
        });
    }

    /**
     * The parameters shadow the fields, so the results are written through this. If the start date
     * is not before the end date the two values are swapped. Equal dates therefore take the swap
     * branch and come out unchanged.
     */
    private void compareDate(String start_date, String end_date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date temp_start_Date = null;
        try {
            temp_start_Date = simpleDateFormat.parse(start_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date temp_end_Date = null;
        try {
            temp_end_Date = simpleDateFormat.parse(end_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (temp_start_Date.before(temp_end_Date)) {
            this.start_date = start_date;
            this.end_date = end_date;
        } else {
            this.start_date = end_date;
            this.end_date = start_date;
        }
    }

}
