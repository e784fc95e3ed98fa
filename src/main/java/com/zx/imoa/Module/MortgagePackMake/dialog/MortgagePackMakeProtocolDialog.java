/*
 * Shows the contract list in a bottom sheet so the user can pick one or more contracts, then hands
 * the picks back through the caller's Handler. The confirm button calls send, which reads the
 * check flags from the same list the adapter flips. It posts only when at least one contract
 * number was collected; the cancel button just closes the dialog. After showing, the window is
 * measured once and capped at half the screen height.
 */
package com.zx.imoa.Module.MortgagePackMake.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zx.imoa.Module.MortgagePackMake.adapter.MortgagePackageMakeProtocolAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MortgagePackMakeProtocolDialog {
    private Context mContext;
    private Dialog alertDialog;

    private LinearLayout ll_mpmp;
    private ListView nslv_mpmp;
    private Button dialog_mpmp_blue, dialog_mpmp_gray;
    private List<Map<String, Object>> list = new ArrayList<>();
    private MortgagePackageMakeProtocolAdapter adapter = null;

    private String nums = "";
    private List<Map<String, Object>> relist = new ArrayList<>();
    private Map<String, Object> re_map = new HashMap<>();
    private Map<String, Object> check_map = new HashMap<>();
    private Handler handler;
    private int count = 0;

    public MortgagePackMakeProtocolDialog(Context con, List<Map<String, Object>> list, Handler handler) {
        // The cast requires an Activity; passing any other Context throws ClassCastException here.
        this.mContext = (Activity) con;
        this.list = list;
        this.handler = handler;
    }

    public void showDialog() {
        alertDialog = new Dialog(mContext, R.style.CustomerDialog);
        View localView = LayoutInflater.from(mContext).inflate(R.layout.dialog_mortage_pack_make_protocol, null);

        ll_mpmp = localView.findViewById(R.id.ll_mpmp);
        nslv_mpmp = localView.findViewById(R.id.nslv_mpmp);
        dialog_mpmp_blue = localView.findViewById(R.id.dialog_mpmp_blue);
        dialog_mpmp_gray = localView.findViewById(R.id.dialog_mpmp_gray);

        // The adapter wraps the caller's list itself, so flags toggled in the rows are visible to
        // send without copying.
        adapter = new MortgagePackageMakeProtocolAdapter(mContext, list);
        nslv_mpmp.setAdapter(adapter);

        dialog_mpmp_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // send runs before the check because it fills re_map; an empty "nums" means no row
                // was marked "1".
                send();
                if ("".equals(CommonUtils.getO(re_map, "nums"))) {
                    ToastUtils.getInstance().showShortToast("请选择要关联的合同!");
                } else {
                    alertDialog.dismiss();
                    /**选择合同返回**/
                    Message msg = Message.obtain();
                    // The handler receives code 541 with re_map as msg.obj, holding the joined
                    // ids, the joined numbers and the merged property list.
                    msg.what = 541;
                    msg.obj = re_map;
                    handler.sendMessage(msg);
                }
            }
        });
        dialog_mpmp_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        //从底部弹出，点击边缘不隐藏
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(localView);
        alertDialog.show();

        final Window win = alertDialog.getWindow();
        Display display = win.getWindowManager().getDefaultDisplay();
        //用于设置dialog的大小
        final WindowManager.LayoutParams lp = win.getAttributes();
        // Full width, wrapped height and bottom gravity place the dialog along the bottom edge;
        // the height may be replaced once the content is measured below.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;//底部
        win.setWindowAnimations(R.style.dialog_anim_bottom);
        final int screenHeight = display.getHeight();//屏幕高度
        win.setAttributes(lp);

        ViewTreeObserver vto2 = ll_mpmp.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that the attribute change below, which triggers another layout,
                // does not run this listener again.
                ll_mpmp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 获取控件的高度
                count = ll_mpmp.getHeight();
                // Example: on a 1920-pixel screen, content 1200 pixels tall caps the window at
                // 960, while 800-pixel content keeps wrapping.
                if (count > screenHeight / 2) {
                    lp.height = screenHeight / 2;
                } else {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                win.setAttributes(lp);
            }
        });
    }

    /**选择合同**/
    private Map<String, Object> send() {
        String id = "";
        for (int i = 0; i < list.size(); i++) {
            //若为选择了，便将传多个合同id取出传回去
            if ("1".equals(list.get(i).get("check"))) {
                // Numbers are joined with "、" and ids with ",". For checked ids 11 and 12, id
                // becomes "11,12," and the trim below removes the final comma to give "11,12".
                nums = nums + CommonUtils.getO(list.get(i), "protocol_id_year_num") + "、";
                id = id + CommonUtils.getO(list.get(i), "ifc_cre_loan_protocol_info_id") + ",";

                //房产列表
                relist.addAll((List<Map<String, Object>>) list.get(i).get("houseList"));
            }
        }
        // Each join leaves one trailing separator, so dropping the last character removes it;
        // empty strings are left alone.
        if (nums.length() > 0) {
            nums = nums.substring(0, nums.length() - 1);
        }
        if (id.length() > 0) {
            id = id.substring(0, id.length() - 1);
        }
        // Ids go back as one comma-separated string, and hou_list holds the properties of all
        // checked contracts merged into one list.
        re_map.put("info_id", id.trim());
        re_map.put("nums", nums.trim());
        re_map.put("hou_list", relist);
        return re_map;
    }
}
