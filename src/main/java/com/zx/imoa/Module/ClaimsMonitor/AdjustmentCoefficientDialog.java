/*
 * Shows a bottom-anchored dialog for editing a balance coefficient with minus and plus buttons in
 * steps of 0.1, plus an optional list of adjustment amounts. The starting ratio is normalised to
 * two decimals, and every change goes through setRatio. setRatio writes the text and enables or
 * disables the buttons at the 1 and 9.9 limits. Confirming the coefficient, or confirming an
 * amount picked from the list through the handler, asks for a second confirmation from the hosting
 * BaseActivity. It then reports a string through the caller's callback and closes the dialog.
 */
package com.zx.imoa.Module.ClaimsMonitor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdjustmentCoefficientDialog {
    private Context context;
    private Dialog dialog;
    private DialogCallbackImplString callBack;
    private TextView dtr_tv_radio, dtr_btn_subtract, dtr_btn_add;
    private NoScrollListView dtr_listview;
    /**
     * Kept so the handler can look up the tapped row by index after showRatioDialog returns.
     */
    private List<Map<String, Object>> adjustAmountList;

    public AdjustmentCoefficientDialog(Context context) {
        super();
        this.context = context;
    }

    /**
     * 平衡系数
     */
    public void showRatioDialog(List<Map<String, Object>> adjustAmountList, String ratio, DialogCallbackImplString callBack) {
        // Each call builds a new dialog and overwrites the list and callback fields, so the
        // handler and buttons act on the latest call.
        dialog = new BaseDialog(context, R.style.CustomerDialog);
        this.adjustAmountList = adjustAmountList;
        this.callBack = callBack;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_trim_ratio, null);
        dtr_tv_radio = (TextView) inflate.findViewById(R.id.dtr_tv_radio);
        dtr_btn_subtract = (TextView) inflate.findViewById(R.id.dtr_btn_subtract);
        dtr_btn_add = (TextView) inflate.findViewById(R.id.dtr_btn_add);
        TextView dtr_btn_sure = (TextView) inflate.findViewById(R.id.dtr_btn_sure);
        TextView dtr_btn_cancel = (TextView) inflate.findViewById(R.id.dtr_btn_cancel);
        dtr_listview = (NoScrollListView) inflate.findViewById(R.id.dtr_listview);
        LinearLayout dtr_ll_list = (LinearLayout) inflate.findViewById(R.id.dtr_ll_list);

        //有调整金额时，展示调整金额的选项
        if (adjustAmountList != null && adjustAmountList.size() != 0) {
            dtr_ll_list.setVisibility(View.VISIBLE);
            // The handler is passed to the adapter. A message it receives with what 1 is read as a
            // tapped row whose index is in arg1.
            trimRadioAdapter = new TrimRadioAdapter(context, adjustAmountList, handler);
            dtr_listview.setAdapter(trimRadioAdapter);
        } else dtr_ll_list.setVisibility(View.GONE);

        // ratio must be a numeric string. Locale.US fixes '.' as the decimal separator, so the
        // formatted text parses back with Double.parseDouble; for example "1.5" becomes "1.50".
        ratio = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US)).format(Double.valueOf(ratio));
        setRatio("" + ratio);
        ((BaseDialog) dialog).setIscanback(false);

        dtr_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is cast to BaseActivity, so the dialog must be created with one. The
                // value sent is the displayed text, for example "1.20", with no trailing comma.
                String s = "确定调整平衡系数为<font color='#ff8d01'>" + dtr_tv_radio.getText() + "</font>?";
                ((BaseActivity) context).showCenterButtonDialog("取消", "确定", s, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int position) {
                        // Only result 3 commits; any other result leaves the dialog open.
                        if (position == 3) {
                            callBack.onString(dtr_tv_radio.getText().toString());
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        dtr_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dtr_btn_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRatio(0);
            }
        });
        dtr_btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRatio(1);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度自适应
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.dialog_anim_bottom); //添加动画
        //将设置好的属性set回去
        window.setAttributes(lp);
    }

    private void setRatio(String ratio) {
        double ratio1 = Double.parseDouble(ratio);
        // At or below 1 only plus stays active, and at or above 9.9 only minus does. A value that
        // starts inside that range therefore stays within about 1.00 to 9.90. A starting 0.50
        // disables minus, so only plus can move it.
        if (ratio1 <= 1) {
            setEnable(1);
        } else if (ratio1 >= 9.9) {
            setEnable(2);
        } else {
            setEnable(0);
        }
        dtr_tv_radio.setText(ratio);
    }

    /**
     * -+按钮的状态
     *
     * @param type 0 都能点 1- 不能点 2+ 不能点
     */
    private void setEnable(int type) {
        if (type == 1) {
            dtr_btn_subtract.setEnabled(false);
            dtr_btn_subtract.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
            dtr_btn_add.setEnabled(true);
            dtr_btn_add.setTextColor(ContextCompat.getColor(context, R.color.font_main));
        } else if (type == 2) {
            dtr_btn_subtract.setEnabled(true);
            dtr_btn_subtract.setTextColor(ContextCompat.getColor(context, R.color.font_main));
            dtr_btn_add.setEnabled(false);
            dtr_btn_add.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
        } else {
            dtr_btn_subtract.setEnabled(true);
            dtr_btn_subtract.setTextColor(ContextCompat.getColor(context, R.color.font_main));
            dtr_btn_add.setEnabled(true);
            dtr_btn_add.setTextColor(ContextCompat.getColor(context, R.color.font_main));
        }
    }

    private void getRatio(int type) {
        // Reads back the displayed text rather than a stored double. Each step is rounded to two
        // decimals before setRatio parses it, so drift does not build up: 1.10 minus 0.1 displays
        // "1.00" and disables minus.
        double ratio = Double.valueOf(dtr_tv_radio.getText().toString());
        if (type == 0) {
            ratio -= 0.1;
        } else {
            ratio += 0.1;
        }
        String r = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US)).format(ratio);
        setRatio("" + r);
    }

    private TrimRadioAdapter trimRadioAdapter = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // position is final so the inner callback can use it; the callback's own argument
                // is named position1 so it does not shadow it.
                final int position = msg.arg1;
                String s = "确定<font color='#ff8d01'>" + CommonUtils.getO(adjustAmountList.get(position), "adjust_amount_name") + "</font>?";
                ((BaseActivity) context).showCenterButtonDialog("取消", "确定", s, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int position1) {
                        // Result 2 resets the adapter with the same list, which redraws its rows.
                        // Result 3 returns adjust_amount with a trailing comma, for example
                        // "500,", and closes the dialog. That form differs from the plain ratio
                        // string sent by the confirm button.
                        if (position1 == 2) {
                            trimRadioAdapter.setData(adjustAmountList);
                        } else if (position1 == 3) {
                            callBack.onString(CommonUtils.getO(adjustAmountList.get(position), "adjust_amount") + ",");
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
    };

}
