/*
 * Shows a dialog anchored to the bottom of the screen that lists the given maps through
 * LoanHouseProtectAdapter. It has a continue button wired to the DialogCallback and a cancel
 * button that closes it. showDialog creates a new Dialog on each call and must run before dismiss,
 * which uses that Dialog. After the first layout pass, the window height is capped at half the
 * display height.
 */
package com.zx.imoa.Module.LoanApplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zx.imoa.Module.LoanApplication.adapter.LoanHouseProtectAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HouseProtectDialog {
    private Context context;
    private DialogCallback cb;
    private Dialog alertDialog;
    private LinearLayout ll_house;
    private Button btn_go_on, btn_cancle;
    private ListView lv_house_protect;
    private List<Map<String, Object>> list = new ArrayList<>();
    private LoanHouseProtectAdapter adapter = null;

    public HouseProtectDialog(Context context, List<Map<String, Object>> list, DialogCallback cb) {
        // The cast makes the constructor throw ClassCastException unless the context is an
        // Activity.
        this.context = (Activity) context;
        this.list = list;
        this.cb = cb;
    }

    /**
     * Height of ll_house in pixels, written by the one-time layout listener in showDialog.
     */
    private int count = 0;

    public void showDialog() {

        alertDialog = new Dialog(context, R.style.CustomerDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loan_house_protect, null);
        ll_house = (LinearLayout) view.findViewById(R.id.ll_house);
        lv_house_protect = (ListView) view.findViewById(R.id.lv_house_protect);
        btn_go_on = (Button) view.findViewById(R.id.btn_go_on);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        adapter = new LoanHouseProtectAdapter(context, list);
        lv_house_protect.setAdapter(adapter);

        btn_go_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue only reports position 1 to the callback and leaves the dialog open; the
                // callback closes it through dismiss().
                cb.onPosition(1);
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Touches outside the window do not close it, so the buttons or dismiss close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(view);
        alertDialog.show();

        Window win = alertDialog.getWindow();
        Display d = win.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT; //高度自适应
        lp.gravity = Gravity.BOTTOM;
        win.setWindowAnimations(R.style.dialog_anim_bottom); // 添加动画
        // Full display height in pixels; the layout listener compares the content height with half
        // of it.
        int sum = d.getHeight();
        // Applied first so the window spans the width and wraps its content before ll_house is
        // measured.
        win.setAttributes(lp);

        ll_house.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height is set only once
                // per showDialog and later list changes do not resize the window.
                ll_house.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                count = ll_house.getHeight();
                // For example, on a 1920-pixel display a 1200-pixel layout gives lp.height 960,
                // while a 700-pixel one keeps WRAP_CONTENT.
                if (count > sum / 2) {
                    //大于屏幕1/2设置固定高度
                    lp.height = sum / 2;
                } else {
                    //小于屏幕1/2窗口高度自适应
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                win.setAttributes(lp);
            }
        });


    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
