/*
 * Shows a right-side filter panel where the user types a search text and ticks status options,
 * then returns both through DialogCallbackMap. Ticks are made on a deep copy of the given list, so
 * the caller's list is untouched if the panel is dismissed without confirming. Reset clears the
 * text and every tick in the copy but sends nothing. Commit writes the trimmed search text, the
 * comma-joined value_code of ticked items and the copy itself into the caller's map, then calls
 * onMap and closes the panel.
 */
package com.zx.imoa.Module.MortgagePackMake.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.assignee.adapter.ScreenAssigneeAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.N)
public class ScreenMortgagePackMakeDialog {
    private EditText tv_search;
    private TextView tv_search_delete,
            tv_reset, //重置按钮
            tv_commit; //确定按钮
    private GridView gv_state;
    private LinearLayout ll_date;

    private List<Map<String, Object>> list = new ArrayList<>();
    private List<Map<String, Object>> list_copy = new ArrayList<>();
    private Map<String, Object> info_map = new HashMap<>();

    private Context context;
    private Dialog dialog;
    private DialogCallbackMap callBack;
    private ScreenAssigneeAdapter adapter = null;

    public ScreenMortgagePackMakeDialog(Context con, List<Map<String, Object>> list, Map<String, Object> map, DialogCallbackMap callBack) {
        this.context = con;
        this.list = list;
        this.info_map = map;
        this.callBack = callBack;
        // The copy is what the grid shows and edits; the caller sees it only after commit puts it
        // under "list".
        list_copy = CommonUtils.deepCopy(this.list);
    }

    public void showScreenDialog() {
        dialog = new BaseDialog(context, R.style.CustomerDialog);
        View localView = LayoutInflater.from(context).inflate(R.layout.dialog_screen_assignee, null);

        tv_search = localView.findViewById(R.id.tv_search);
        tv_search_delete = localView.findViewById(R.id.tv_search_delete);
        gv_state = localView.findViewById(R.id.gv_state);
        ll_date = localView.findViewById(R.id.ll_date);
        tv_reset = localView.findViewById(R.id.tv_reset);
        tv_commit = localView.findViewById(R.id.tv_commit);

        init();
        initView();

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(localView);
        dialog.show();

        Window localWindow = dialog.getWindow();
        localWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // The integer math divides by ten before multiplying, so 1080 gives 108*8 = 864, and 1085
        // also gives 864.
        localLayoutParams.width = CommonUtils.getScreenWidth(context) / 10 * 8;
        // Full height and right gravity pin the panel to the right edge of the screen.
        localLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        localLayoutParams.gravity = Gravity.RIGHT;
        //设置动画
        localWindow.setWindowAnimations(R.style.dialog_anim_right);
        localWindow.setAttributes(localLayoutParams);
    }

    private void init() {
        tv_search.setHint("客户姓名/房产地址");
        // Restores the previous search from the caller's map, so reopening shows what was last
        // committed.
        tv_search.setText(CommonUtils.getO(info_map, "info_search"));

        adapter = new ScreenAssigneeAdapter(context,list_copy);
        gv_state.setAdapter(adapter);

        // The date block of the shared layout is hidden, because this panel filters only by text
        // and status.
        ll_date.setVisibility(View.GONE);
    }

    private void initView() {
        tv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_search.setText("");
            }
        });

        // On gaining focus, the clear icon appears only when there is text; losing focus leaves it
        // as it was.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both tests are true only for an empty field, which hides the clear icon; any
                // typed character shows it.
                if (editable.toString().isEmpty() && editable.toString().equals("")) {
                    tv_search_delete.setVisibility(View.GONE);
                } else {
                    tv_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_search.setText("");

                // Reset works on the copy and does not call back, so the caller's map keeps its
                // values until commit.
                for (int i = 0; i < list_copy.size(); i++) {
                    list_copy.get(i).put("checked", "0");
                }
                adapter.setData(list_copy);
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before it is stored, so a search of only spaces is saved as
                // an empty string.
                info_map.put("info_search", tv_search.getText().toString().trim());

                String str = "";
                for (int i = 0; i < list_copy.size(); i++) {
                    if ("1".equals(CommonUtils.getO(list_copy.get(i),"checked"))){
                        // Each ticked code is prefixed with a comma, and the substring below drops
                        // the first one: ticks on codes A and C give ",A,C", then "A,C". With no
                        // ticks the value stays empty.
                        str = str + "," + CommonUtils.getO(list_copy.get(i),"value_code");
                    }
                }
                if (str.length() > 0) {
                    str = str.substring(1);
                }
                info_map.put("sign_check", str);
                // The ticked copy is returned only when the dialog was given a list; the callback
                // always receives the same map object the caller passed in.
                if (list != null) {
                    info_map.put("list", list_copy);
                }
                callBack.onMap(info_map);
                dialog.dismiss();
            }
        });
    }

}
