/*
 * Shows a dialog listing progress entries for one record. Its heading joins the map's "mort_flag"
 * and "house_address" with "──", and the "Rows" list in the same map feeds a ProgressAdapter. The
 * close label or a touch outside dismisses it. The window is sized to a share of the screen after
 * show().
 */
package com.zx.imoa.Module.businessbill.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.Module.businessbill.adapter.ProgressAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 进度对话框
 */

public class ProgressDialog {
    /**
     * Kept as a field so the close listener can dismiss it; each call to showDialog replaces it.
     */
    private Dialog dialog;
    public void showDialog(final Context context, Map<String,Object> map)
    {
        dialog = new BaseDialog(context, R.style.CustomerDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_housemsg_progress, null);
        TextView dhp_tv_tips = (TextView) view.findViewById(R.id.dhp_tv_tips);
        TextView dhp_btn_close = (TextView) view.findViewById(R.id.dhp_btn_close);
        ListView dhp_ls = (ListView) view.findViewById(R.id.dhp_ls);
        dhp_tv_tips.setText(CommonUtils.getO(map,"mort_flag")+"──"+CommonUtils.getO(map,"house_address"));
        List<Map<String,Object>> list = (List<Map<String, Object>>) map.get("Rows");
        ProgressAdapter adapter = new ProgressAdapter(context,list);
        dhp_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dhp_ls.setAdapter(adapter);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        /*设置dialog 大小 */
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 消除边距
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        p.width = CommonUtils.getScreenWidth(context)/10*8;//宽度为屏幕的80%
        // Integer division here too: a 1920-pixel screen height gives 1920/5*3 = 1152.
        p.height = CommonUtils.getScreenHeight(context)/5*3; //高度为屏幕的60%
        dialogWindow.setAttributes(p);     //设置生效
    }
}
