/*
 * Shows a bottom-sheet dialog where a user edits an employee's salary figures, and returns the
 * edited values. Values are read from the caller's map_sign, which also receives the results.
 * showDialog inflates the layout and, for each amount, shows either an editable field (using the
 * current value as its hint) or a read-only label when the value is "--". base_rule_type chooses
 * the labels and whether the two bonus rows can be edited. Save writes each non-empty field back
 * as a two-decimal string, calls callBack.onSuccess with the same map, and dismisses. Cancel
 * dismisses without a callback.
 */
package com.zx.imoa.Module.AchievementSalary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpCallbackImpl;
import com.zx.imoa.Module.AchievementSalary.util.CustomTextWatcher;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.PrivacyPolicyDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 绩效工资设置
 */
public class AchievementSalarySettingDialog extends Dialog {

    /**
     * Must be an Activity: the constructor casts it, and setOnDismissListener casts it again to
     * reach the window and the input method service.
     */
    private Context mContext;
    /**
     * The Dialog that is actually shown; showDialog creates a new one on every call, and all
     * button handlers dismiss this one.
     */
    private Dialog alertDialog;
    /**
     * The same map object the caller passed in, not a copy. Its values become hints, it is updated
     * in place on save, and it is handed back through the callback.
     */
    private Map<String, Object> map_sign = new HashMap<>();
    private HttpCallbackImpl callBack;
    /**
     * "0" selects the training-style labels and read-only bonus rows; save writes the bonus keys
     * only when this is "1".
     */
    private String base_rule_type;
    private RelativeLayout ll_basic_salary;//基本工资
    private EditText ed_basic_salary;
    private TextView tv_basic_salary;
    private TextView tv_evaluation_salary, tv_evaluation_salary_name;//测评工资
    private TextView tv_manager_salary;//管理工资
    private RelativeLayout ll_manager_salary;
    private EditText ed_manager_salary;
    private TextView tv_manager_salary_right;//管理工资右侧
    private RelativeLayout ll_good_salary;//优秀部门津贴
    private EditText ed_good_salary;
    private TextView tv_good_salary, tv_yx_name;
    private RelativeLayout ll_perfect_salary;//完美部门津贴
    private EditText ed_perfect_salary;
    private TextView tv_perfect_salary, tv_wm_name;

    private TextView tv_staff_name;
    private Button btn_save, btn_cancle;
    private ImageView finish1, finish2, finish3, finish4;
    private LinearLayout ll_base_rule_type;

    /**
     * The context is cast to Activity straight away, so any other Context fails here with
     * ClassCastException.
     */
    public AchievementSalarySettingDialog(Context context, Map<String, Object> map_sign,
                                          String base_rule_type, HttpCallbackImpl callBack) {
        super(context);
        this.mContext = (Activity) context;
        this.map_sign = map_sign;
        this.base_rule_type = base_rule_type;
        this.callBack = callBack;
    }

    /**
     * Steps run in this order: find the views, attach the input listeners, fill the views from
     * map_sign, set up and show the window, then wire the clear, cancel and save buttons.
     */
    public void showDialog() {
        alertDialog = new Dialog(mContext, R.style.CustomerDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_salary_setting, null);
        ll_basic_salary = view.findViewById(R.id.ll_basic_salary);//基本工资
        ed_basic_salary = view.findViewById(R.id.ed_basic_salary);
        tv_basic_salary = view.findViewById(R.id.tv_basic_salary);
        finish1 = view.findViewById(R.id.finish1);
        tv_manager_salary = view.findViewById(R.id.tv_manager_salary);
        ll_manager_salary = view.findViewById(R.id.ll_manager_salary);
        ed_manager_salary = view.findViewById(R.id.ed_manager_salary);
        tv_manager_salary_right = view.findViewById(R.id.tv_manager_salary_right);
        finish2 = view.findViewById(R.id.finish2);

        tv_evaluation_salary_name = view.findViewById(R.id.tv_evaluation_salary_name);
        tv_evaluation_salary = view.findViewById(R.id.tv_evaluation_salary);//评估津贴

        ll_base_rule_type = view.findViewById(R.id.ll_base_rule_type);

        ll_good_salary = view.findViewById(R.id.ll_good_salary);//优秀部门津贴
        ed_good_salary = view.findViewById(R.id.ed_good_salary);
        tv_good_salary = view.findViewById(R.id.tv_good_salary);
        finish3 = view.findViewById(R.id.finish3);
        tv_yx_name = view.findViewById(R.id.tv_yx_name);


        ll_perfect_salary = view.findViewById(R.id.ll_perfect_salary);//完美部门津贴
        ed_perfect_salary = view.findViewById(R.id.ed_perfect_salary);
        tv_perfect_salary = view.findViewById(R.id.tv_perfect_salary);
        finish4 = view.findViewById(R.id.finish4);
        tv_wm_name = view.findViewById(R.id.tv_wm_name);


        btn_save = view.findViewById(R.id.btn_save);
        btn_cancle = view.findViewById(R.id.btn_cancle);

        //金额输入格式设置
        ed_basic_salary.addTextChangedListener(new CustomTextWatcher(ed_basic_salary));
        ed_basic_salary.setOnFocusChangeListener(new View.OnFocusChangeListener() {//焦点选择监听
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    finish1.setVisibility(View.VISIBLE);
                } else {
                    finish1.setVisibility(View.GONE);
                }
            }
        });
        ed_manager_salary.addTextChangedListener(new CustomTextWatcher(ed_manager_salary));
        ed_manager_salary.setOnFocusChangeListener(new View.OnFocusChangeListener() {//焦点选择监听
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    finish2.setVisibility(View.VISIBLE);
                } else {
                    finish2.setVisibility(View.GONE);
                }
            }
        });
        ed_good_salary.addTextChangedListener(new CustomTextWatcher(ed_good_salary));
        ed_good_salary.setOnFocusChangeListener(new View.OnFocusChangeListener() {//焦点选择监听
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    finish3.setVisibility(View.VISIBLE);
                } else {
                    finish3.setVisibility(View.GONE);
                }
            }
        });
        ed_perfect_salary.addTextChangedListener(new CustomTextWatcher(ed_perfect_salary));
        ed_perfect_salary.setOnFocusChangeListener(new View.OnFocusChangeListener() {//焦点选择监听
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    finish4.setVisibility(View.VISIBLE);
                } else {
                    finish4.setVisibility(View.GONE);
                }
            }
        });

        CommonUtils.getO(map_sign, "salesman_postName");
        CommonUtils.getO(map_sign, "salesman_name");
        CommonUtils.getO(map_sign, "salesman_shortCode");

        // "--" marks a value that cannot be edited. The input row is hidden and the plain text
        // view is shown instead; that text view's content is not set here.
        if ("--".equals(CommonUtils.getO(map_sign, "base_salary"))) {//基本工资
            ll_basic_salary.setVisibility(View.GONE);
            tv_basic_salary.setVisibility(View.VISIBLE);
        } else {
            ll_basic_salary.setVisibility(View.VISIBLE);
            // The current value goes in as the hint, not the text, so the field starts empty. If
            // the user types nothing, save leaves the original map value as it was.
            ed_basic_salary.setHint(CommonUtils.getO(map_sign, "base_salary"));
            tv_basic_salary.setVisibility(View.GONE);
        }
        if ("--".equals(CommonUtils.getO(map_sign, "performance_salary"))) {//绩效工资
            ll_manager_salary.setVisibility(View.GONE);
            tv_manager_salary_right.setVisibility(View.VISIBLE);
        } else {
            ll_manager_salary.setVisibility(View.VISIBLE);
            ed_manager_salary.setHint(CommonUtils.getO(map_sign, "performance_salary"));
            tv_manager_salary_right.setVisibility(View.GONE);
        }
        // The label for the third row depends on base_rule_type: rule "0" reads "受训津贴", any other
        // value reads "测评津贴".
        if ("0".equals(base_rule_type)) {
            tv_evaluation_salary_name.setText("受训津贴");
            tv_yx_name.setText("当月年化净增");
            tv_wm_name.setText("A类考试成绩");
            tv_evaluation_salary.setText(CommonUtils.getO(map_sign, "train_salary"));
        } else {
            tv_evaluation_salary_name.setText("测评津贴");
            tv_yx_name.setText("优秀部门津贴");
            tv_wm_name.setText("完美部门津贴");
            // For example, if score_sign_a is "85" and train_salary is "300", the label shows
            // "(85)300".
            tv_evaluation_salary.setText("(" + CommonUtils.getO(map_sign, "score_sign_a") + ")" + CommonUtils.getO(map_sign, "train_salary"));
        }
        // Under rule "0" the two bonus rows are always read-only and show per_increase_deal and
        // score_sign_a. Under any other rule they follow the same "--" check as the salary rows.
        if ("0".equals(base_rule_type)) {
            tv_manager_salary.setText("绩效工资");
            ll_base_rule_type.setVisibility(View.VISIBLE);
            ll_good_salary.setVisibility(View.GONE);
            tv_good_salary.setVisibility(View.VISIBLE);
            tv_good_salary.setText(CommonUtils.getO(map_sign, "per_increase_deal"));//净增达成

            ll_perfect_salary.setVisibility(View.GONE);
            tv_perfect_salary.setVisibility(View.VISIBLE);
            tv_perfect_salary.setText(CommonUtils.getO(map_sign, "score_sign_a"));//a类成绩
        } else {
            tv_manager_salary.setText("管理津贴");
            ll_base_rule_type.setVisibility(View.VISIBLE);

            // Under rule "1" these hints become the team_work_bonus and team_perfect_bonus values
            // that save may overwrite.
            if ("--".equals(CommonUtils.getO(map_sign, "team_work_bonus"))) {//优秀部门津贴
                ll_good_salary.setVisibility(View.GONE);
                tv_good_salary.setVisibility(View.VISIBLE);
            } else {
                ll_good_salary.setVisibility(View.VISIBLE);
                ed_good_salary.setHint(CommonUtils.getO(map_sign, "team_work_bonus"));
                tv_good_salary.setVisibility(View.GONE);
            }

            if ("--".equals(CommonUtils.getO(map_sign, "team_perfect_bonus"))) {//完美部门津贴
                ll_perfect_salary.setVisibility(View.GONE);
                tv_perfect_salary.setVisibility(View.VISIBLE);
            } else {
                ll_perfect_salary.setVisibility(View.VISIBLE);
                ed_perfect_salary.setHint(CommonUtils.getO(map_sign, "team_perfect_bonus"));
                tv_perfect_salary.setVisibility(View.GONE);
            }
        }
        /*
         * 对话框全宽显示在屏幕底部
         */
        Window dialogWindow = alertDialog.getWindow();
        // Padding is cleared and the width set to MATCH_PARENT so the sheet spans the full screen
        // width. Gravity BOTTOM anchors it to the bottom edge. These attributes are applied before
        // the content is set and the dialog is shown.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        dialogWindow.setAttributes(lp);
        alertDialog.setContentView(view);
        // Touching outside the sheet closes it like Cancel: no callback runs and map_sign is not
        // changed.
        alertDialog.setCanceledOnTouchOutside(true);
        // Key events go through the shared listener defined on PrivacyPolicyDialog.
        alertDialog.setOnKeyListener(PrivacyPolicyDialog.keylistener);
        alertDialog.show();

        // Each clear icon empties its own field. An empty field is skipped on save, so clearing
        // keeps the stored value rather than setting it to zero.
        finish1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_basic_salary.setText("");
            }
        });
        finish2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_manager_salary.setText("");
            }
        });
        finish3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_good_salary.setText("");
            }
        });
        finish4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_perfect_salary.setText("");
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the sheet without calling the callback; any typed values are discarded.
                alertDialog.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pattern "0.00" always gives two decimal places, so an input of 800 is stored
                // as "800.00" and 1234.5 as "1234.50".
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Only non-blank fields are written. The untrimmed text is then parsed with
                // Double.parseDouble, so the field must hold a plain decimal number.
                if (!"".equals(ed_basic_salary.getText().toString().trim())) {
                    map_sign.put("base_salary", decimalFormat.format(Double.parseDouble(ed_basic_salary.getText() + "")));
                }
                if (!"".equals(ed_manager_salary.getText().toString().trim())) {
                    map_sign.put("performance_salary", decimalFormat.format(Double.parseDouble(ed_manager_salary.getText() + "")));
                }
                // The bonus keys are written only for rule "1". For rule "0" their rows are
                // read-only, so there is nothing to save.
                if ("1".equals(base_rule_type)) {
                    if (!"".equals(ed_good_salary.getText().toString().trim())) {
                        map_sign.put("team_work_bonus", decimalFormat.format(Double.parseDouble(ed_good_salary.getText() + "")));
                    }
                    if (!"".equals(ed_perfect_salary.getText().toString().trim())) {
                        map_sign.put("team_perfect_bonus", decimalFormat.format(Double.parseDouble(ed_perfect_salary.getText() + "")));
                    }
                }

                //回调修改过的参数
                callBack.onSuccess(map_sign);
                // Dismissal comes after the callback, so the receiver gets the updated map while
                // the sheet is still open.
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Instead of storing a listener, this hides the soft keyboard from the host Activity's window.
     * If that window has no decor view yet, it dismisses this Dialog instance.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // peekDecorView returns null when the Activity's decor view has not been created, and that
        // case leads to the else branch.
        View view = ((Activity) mContext).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ((Activity) mContext).getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            // This dismisses the subclass instance itself, not alertDialog.
            dismiss();
        }
    }

}
