/*
 * Runs a full-screen step-by-step guide that shows one of four guide views at a time and reports
 * progress to a caller-supplied Handler. The index field records the next step to show. guideVisi
 * shows that step, sizes its view from the display width and moves index on, while the next button
 * calls guideVisi again. Steps 3 and 5, and the skip button, send fixed what codes (500, 700, 600)
 * to the handler and dismiss the dialog.
 */
package com.zx.imoa.Module.handPassword.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;

@TargetApi(Build.VERSION_CODES.N)
public class GuideDialog {

    private Dialog dialog;
    private Context context;
    private TextView guide1;
    private TextView guide2;
    private TextView guide3;
    private TextView guide4;

    private TextView tv_next;
    private TextView tv_jump;
    private Handler handler;
    /**
     * The next step guideVisi will act on; the constructor value sets where the guide starts, and
     * any value outside 1–5 makes guideVisi do nothing.
     */
    private int index = 1;

    public GuideDialog(Context context, Handler handler, int index) {
        this.context = context;
        this.handler = handler;
        this.index = index;
    }

    public void showScreenDialog() {
        dialog = new BaseDialog(context, R.style.CustomerDialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_guide, null);

        guide1 = (TextView) view.findViewById(R.id.guide1);
        guide2 = (TextView) view.findViewById(R.id.guide2);
        guide3 = (TextView) view.findViewById(R.id.guide3);
        guide4 = (TextView) view.findViewById(R.id.guide4);

        tv_next = (TextView) view.findViewById(R.id.tv_next);
        tv_jump = (TextView) view.findViewById(R.id.tv_jump);

        // The skip label is underlined through CommonUtils.setUnderLine.
        tv_jump.setText(CommonUtils.setUnderLine("跳过"));

        // Calls guideVisi once, so the starting step is already shown before the dialog appears.
        init();

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        ((BaseDialog) dialog).setIscanback(false);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The guide covers the whole window in both directions.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private void init() {
        guideVisi();
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click shows the current step and moves index forward by one.
                guideVisi();
            }
        });
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skipping sends 600 and closes the dialog from any step.
                handler.sendEmptyMessage(600);
                dialog.dismiss();
            }
        });
    }


    private void guideVisi() {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // The raw display width in pixels, read again on every step; each case below scales it
        // differently.
        int width = wm.getDefaultDisplay().getWidth();

        switch (index) {
            case 1:
                index = 2;
                guide1.setVisibility(View.VISIBLE);
                guide2.setVisibility(View.GONE);
                guide3.setVisibility(View.GONE);
                guide4.setVisibility(View.GONE);

                // For example, 1080 px gives a width of 1000 and a height of 1000 / 20 * 9 = 450.
                width = width - 80;
                int height1 = width / 20 * 9;

                //修改主页面大小
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) guide1.getLayoutParams();
                layoutParams1.width = width;
                layoutParams1.height = height1;
                guide1.setLayoutParams(layoutParams1);

                tv_next.setText("下一步");

                break;
            case 2:
                index = 3;
                guide1.setVisibility(View.GONE);
                guide2.setVisibility(View.VISIBLE);
                guide3.setVisibility(View.GONE);
                guide4.setVisibility(View.GONE);

                // For example, 1080 px gives a width of 1060 and a height of 1060 / 10 * 7 = 742.
                width = width - 20;
                int height2 = width / 10 * 7;

                //修改主页面大小
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) guide2.getLayoutParams();
                layoutParams2.width = width;
                layoutParams2.height = height2;
                guide2.setLayoutParams(layoutParams2);

                tv_next.setText("下一步");

                break;
            case 3:
                //关闭自己
                handler.sendEmptyMessage(500);
                dialog.dismiss();

                index = 4;
                guide1.setVisibility(View.GONE);
                guide2.setVisibility(View.GONE);
                guide3.setVisibility(View.VISIBLE);
                guide4.setVisibility(View.GONE);

                // For example, 1080 px gives 1080 / 4 * 3 = 810 wide and 810 / 5 * 3 = 486 tall.
                width = width / 4 * 3;
                int height3 = width / 5 * 3;

                //修改主页面大小
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) guide3.getLayoutParams();
                layoutParams3.width = width;
                layoutParams3.height = height3;
                guide3.setLayoutParams(layoutParams3);

                tv_next.setText("下一步");

                break;
            case 4:
                index = 5;
                guide1.setVisibility(View.GONE);
                guide2.setVisibility(View.GONE);
                guide3.setVisibility(View.GONE);
                guide4.setVisibility(View.VISIBLE);

                width = width / 4 * 3;
                // For example, 1080 px gives a width of 810 and a height of 810 / 10 * 13 = 1053,
                // so this view is taller than it is wide.
                int height4 = width / 10 * 13;

                //修改主页面大小
                LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) guide4.getLayoutParams();
                layoutParams4.width = width;
                layoutParams4.height = height4;
                guide4.setLayoutParams(layoutParams4);

                tv_next.setText("完成");

                break;
            case 5:
                //关闭自己
                handler.sendEmptyMessage(700);
                dialog.dismiss();

                break;
            default:
                break;
        }
    }
}
