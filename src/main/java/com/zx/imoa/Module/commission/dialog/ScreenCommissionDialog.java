/*
 * Shows a right-side filter panel that edits a caller-supplied map holding search text, date and
 * team, and hands that map back through a callback on commit. showScreenDialog looks up the views,
 * then init copies the map's current values into them, and initView wires the listeners. Date and
 * team are picked from the supplied lists through a bottom wheel dialog. Reset puts the map's
 * default_date and default_dept values on screen without writing them back. Commit writes the
 * three fields into the same map instance the caller passed in, then calls onMap and dismisses.
 */
package com.zx.imoa.Module.commission.dialog;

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

import com.zx.imoa.Module.assignee.adapter.ScreenAssigneeAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state beyond one open panel; every showScreenDialog call builds a new dialog and new
 * views over the same map and lists.
 */
@TargetApi(Build.VERSION_CODES.N)
public class ScreenCommissionDialog {
    private Context context;
    private Dialog dialog;
    private EditText tv_search;
    private TextView tv_search_delete, tv_commit, tv_date, tv_reset, tv_team;
    private LinearLayout ll_team;
    /**
     * start_date and team are filled by init and cleared by reset, but commit reads the date and
     * team from the TextViews, not from these fields.
     */
    private String start_date = "", team = "";
    /**
     * Starts as an empty map, but the constructor replaces it with the caller's map, so every put
     * in the commit handler changes the caller's object.
     */
    private Map<String, Object> info_map = new HashMap<>();
    private DialogCallbackMap callBack;
    private ScreenAssigneeAdapter adapter = null;
    /**
     * Created fresh in showScreenDialog and used to host the date and team wheel pickers.
     */
    public BasicDialog basicDialog = null;
    /**
     * A null or empty team list hides the team row in init; the date list is used without that
     * check.
     */
    private List<String> deptlist = new ArrayList<>();
    private List<String> datelist = new ArrayList<>();

    /**
     * Only stores references; no view exists until showScreenDialog runs.
     */
    public ScreenCommissionDialog(Context context, List<String> date_list, List<String> dept_list, Map<String, Object> map, DialogCallbackMap callBack) {
        this.context = context;
        this.info_map = map;
        this.datelist = date_list;
        this.deptlist = dept_list;
        this.callBack = callBack;
    }

    public void showScreenDialog() {
        basicDialog = new BasicDialog(context);
        dialog = new BaseDialog(context, R.style.CustomerDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_screen_commission, null);
        tv_search = (EditText) view.findViewById(R.id.tv_search);
        tv_search_delete = (TextView) view.findViewById(R.id.tv_search_delete);
        ll_team = (LinearLayout) view.findViewById(R.id.ll_team);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_team = (TextView) view.findViewById(R.id.tv_team);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        // init runs before initView adds the TextWatcher, so the search text restored from the map
        // does not change the clear button's visibility; only a later focus gain or edit does.
        init();
        initView();
        dialog.setCanceledOnTouchOutside(true);//True为弹出的窗口外部空白处可关闭
        dialog.setContentView(view);
        // The window attributes below are read and set after show(), when getWindow() returns the
        // dialog's live window.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division runs before the multiply, so a 1080 px screen gives 1080 / 10 * 8 = 864
        // px, and 1085 px also gives 864.
        lp.width = CommonUtils.getScreenWidth(context) / 10 * 8;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.RIGHT;
        dialogWindow.setWindowAnimations(R.style.dialog_anim_right);
        dialogWindow.setAttributes(lp);
    }

    private void init() {
        tv_search.setText(CommonUtils.getO(info_map, "info_search"));
        // The map's hint replaces the layout's hint only when it is not the empty string.
        if (!"".equals(CommonUtils.getO(info_map, "hint"))) {
            tv_search.setHint(CommonUtils.getO(info_map, "hint"));
        }

        start_date = CommonUtils.getO(info_map, "start_date");
        tv_date.setText(start_date);

        // With no team choices the row is hidden, and tv_team keeps its layout text, which commit
        // still writes back under "dept".
        if (deptlist != null && deptlist.size() != 0) {
            ll_team.setVisibility(View.VISIBLE);
            team = CommonUtils.getO(info_map, "dept");
            tv_team.setText(team);
        } else {
            ll_team.setVisibility(View.GONE);
        }
    }

    private void initView() {
        tv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_search.setText("");
            }
        });

        tv_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Acts only when the field gains focus; losing focus leaves the clear button as it
            // was.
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
                // Both checks test for an empty string, so the clear button is hidden only when
                // the field is empty.
                if (s.toString().isEmpty() && s.toString().equals("")) {
                    tv_search_delete.setVisibility(View.GONE);
                } else {
                    tv_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // indexOf gives -1 when the shown date is not in the list, for example after a
                // reset to a default outside it, and that -1 is passed to the wheel as the start
                // index.
                int index = datelist.indexOf(tv_date.getText().toString());
                basicDialog.showBottomWheelDialog("日期", index, datelist, new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // A -1 position is mapped to 0, so the first list entry is taken.
                        position = position == -1 ? 0 : position;
                        tv_date.setText(datelist.get(position));
                    }
                });
            }
        });

        tv_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same lookup as for the date: a team text not in the list gives -1, which
                // onPosition maps to the first team.
                int index = deptlist.indexOf(tv_team.getText().toString());
                basicDialog.showBottomWheelDialog("团队", index, deptlist, new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        position = position == -1 ? 0 : position;
                        tv_team.setText(deptlist.get(position));
                    }
                });
            }
        });

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the widgets change here; the map keeps its old values until commit.
                tv_search.setText("");
                start_date = "";
                team = "";
                tv_date.setText(CommonUtils.getO(info_map, "default_date"));
                tv_team.setText(CommonUtils.getO(info_map, "default_dept"));
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the search text is trimmed; date and team are stored exactly as shown, then
                // the callback receives the same mutated map.
                info_map.put("info_search", tv_search.getText().toString().trim());
                info_map.put("start_date", tv_date.getText().toString());
                info_map.put("dept", tv_team.getText().toString());
                callBack.onMap(info_map);
                dialog.dismiss();
            }
        });
    }

}
