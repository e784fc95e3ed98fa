/*
 * Shows a filter panel that slides in from the right, where the user edits a search text and picks
 * a date and a team from the lists the caller gives. The constructor only stores the caller's map,
 * lists and callback. showScreenDialog builds the views, init copies the current values from
 * info_map into them, initView attaches the listeners, and then the window is sized and placed.
 * Reset restores the default date and team from the same map, and commit writes the three chosen
 * values back into info_map before handing it to the callback.
 */
package com.zx.imoa.Module.achievement.dialog;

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

@TargetApi(Build.VERSION_CODES.N)
public class ScreenAchievementDialog {
    private Context context;
    private EditText tv_search;
    private TextView tv_search_delete, tv_date, tv_reset, tv_commit, tv_title_team, tv_team;
    private String start_date = "", team = "", title3 = "";
    /**
     * The constructor replaces this empty map with the caller's own map, so values written on
     * commit land in the caller's object.
     */
    private Map<String, Object> info_map = new HashMap<>();
    private ScreenAssigneeAdapter adapter = null;
    public BasicDialog basicDialog = null;
    /**
     * The caller's lists feed the two wheel pickers. The texts shown in tv_date and tv_team are
     * looked up in them by equality.
     */
    private List<String> deptlist = new ArrayList<>(), datelist = new ArrayList<>();
    private DialogCallbackMap callBack;
    private Dialog dialog;

    public ScreenAchievementDialog(Context context, List<String> datelist, List<String> deptlist
            , Map<String, Object> info_map, DialogCallbackMap callBack) {
        this.context = context;
        this.info_map = info_map;
        this.datelist = datelist;
        this.deptlist = deptlist;
        this.callBack = callBack;
    }

    public void showScreenDialog() {
        basicDialog = new BasicDialog(context);
        dialog = new BaseDialog(context, R.style.CustomerDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_screen_commission, null);
        tv_search = (EditText) view.findViewById(R.id.tv_search);
        tv_search_delete = (TextView) view.findViewById(R.id.tv_search_delete);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_title_team = (TextView) view.findViewById(R.id.tv_title_team);
        tv_team = (TextView) view.findViewById(R.id.tv_team);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        // init runs before initView attaches the text watcher, so loading the saved search text
        // does not change the delete button. Its visibility is first set on focus or on the next
        // edit.
        init();
        initView();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);//设置窗口的内容区域与边框之间的距离
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The screen width is divided by 10 before it is multiplied, so the remainder is dropped:
        // a screen 1085 pixels wide gives 108 * 8 = 864.
        layoutParams.width = CommonUtils.getScreenWidth(context) / 10 * 8;//布局的宽
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;//布局的高
        layoutParams.gravity = Gravity.RIGHT;//布局的位置，在屏幕的右边
        dialogWindow.setWindowAnimations(R.style.dialog_anim_right);//Dialog动画
        dialogWindow.setAttributes(layoutParams);//改变后要重新设置一遍
    }

    private void init() {
        tv_search.setText(CommonUtils.getO(info_map, "info_search"));
        // The hint and the team title are replaced only when the map gives a non-empty value;
        // otherwise the layout's own text stays.
        if (!"".equals(CommonUtils.getO(info_map, "hint"))) {
            tv_search.setHint(CommonUtils.getO(info_map, "hint"));
        }
        title3 = CommonUtils.getO(info_map, "title3");
        if (!"".equals(title3)) {
            tv_title_team.setText(title3);
        }
        start_date = CommonUtils.getO(info_map, "start_date");
        tv_date.setText(start_date);
        team = CommonUtils.getO(info_map, "dept");
        tv_team.setText(team);
    }

    private void initView() {
        tv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_search.setText("");
            }
        });
        tv_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus updates the delete button; losing focus leaves it as it was.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides the delete button and any other text shows it, so the button
                // follows every edit.
                if (editable.toString().isEmpty() && editable.toString().equals("")) {
                    tv_search_delete.setVisibility(View.GONE);
                } else {
                    tv_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // indexOf gives -1 when the shown date is not one of the entries, and that index
                // is passed on as the wheel's starting position. A -1 that comes back in
                // onPosition is turned into 0, the first entry.
                basicDialog.showBottomWheelDialog("日期", datelist.indexOf(tv_date.getText().toString())
                        , datelist, new DialogCallback() {
                            @Override
                            public void onPosition(int id) {
                                if (id == -1) {
                                    id = 0;
                                }
                                tv_date.setText(datelist.get(id));
                            }
                        });
            }
        });
        tv_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The team wheel uses title3 as its heading, which is empty when the map had no
                // title3. It handles a -1 position the same way as the date wheel.
                basicDialog.showBottomWheelDialog(title3, deptlist.indexOf(tv_team.getText().toString())
                        , deptlist, new DialogCallback() {
                            @Override
                            public void onPosition(int id) {
                                if (id == -1) {
                                    id = 0;
                                }
                                tv_team.setText(deptlist.get(id));
                            }
                        });
            }
        });
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset only changes what the panel shows. info_map keeps its saved values until
                // commit, which reads the text views rather than start_date and team.
                tv_search.setText("");
                start_date = CommonUtils.getO(info_map, "default_date");
                tv_date.setText(start_date);
                team = CommonUtils.getO(info_map, "default_dept");
                tv_team.setText(team);
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the search text is trimmed; date and team are stored as shown. The same map
                // object goes to callBack.onMap, and the dialog closes after the callback returns.
                info_map.put("info_search", tv_search.getText().toString().trim());
                info_map.put("start_date", tv_date.getText().toString());
                info_map.put("dept", tv_team.getText().toString());
                callBack.onMap(info_map);
                dialog.dismiss();
            }
        });
    }
}
