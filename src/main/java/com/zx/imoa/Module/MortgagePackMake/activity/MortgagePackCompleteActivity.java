/*
 * Confirmation screen after a mortgage pack is made: it shows the pack number taken from the
 * intent and closes when the back-to-list view is tapped. The print view hands crp_id,
 * cre_per_name and cre_pledge_mon to HDPrinterManager.hdPrinter. If the callback reports
 * connection state 0, a dialog is offered whose confirm choice starts printer setup instead.
 * Hardware keys are blocked while the screen is open.
 */
package com.zx.imoa.Module.MortgagePackMake.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zx.imoa.Module.PrinterSetup.HDPrinterManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDPrinterCallBack;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class MortgagePackCompleteActivity extends BaseActivity {
    @BindView(id = R.id.tv_mp_complete_id)
    private TextView tv_mp_complete_id;
    @BindView(id = R.id.tv_mp_complete_printing)
    private TextView tv_mp_complete_printing;
    @BindView(id = R.id.tv_mp_complete_back_list)
    private TextView tv_mp_complete_back_list;

    private String crp_id = "";
    private String cre_per_name = "";
    private String cre_pledge_mon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inItView();
    }

    private void inItView() {
        // Concatenating with "" turns a missing extra into the text "null", so the title and the
        // print map may show "null" but never hold a null reference.
        crp_id = "" + getIntent().getStringExtra("crp_id");
        cre_per_name = "" + getIntent().getStringExtra("cre_per_name");
        cre_pledge_mon = "" + getIntent().getStringExtra("cre_pledge_mon");


        tv_mp_complete_id.setText("抵押包编号【" + crp_id + "】，请铭记！");
        tv_mp_complete_printing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // When CommonUtils.filter() returns true the click is ignored and nothing goes to
                // the printer.
                if (CommonUtils.filter()) {
                    return;
                }
                // Carries the three values read in inItView under their intent extra names.
                Map<String, Object> map = new HashMap<>();
                map.put("crp_id", crp_id);
                map.put("cre_per_name", cre_per_name);
                map.put("cre_pledge_mon", cre_pledge_mon);
                HDPrinterManager.getInstance(MortgagePackCompleteActivity.this).hdPrinter(map, new HDPrinterCallBack() {
                    @Override
                    public void onConnSateType(int connSate) {
                        // Only state 0 is handled; any other state leaves the screen unchanged.
                        if (connSate == 0) {
                            // 未连接成功
                            showCenterButtonDialog("拒绝", "去连接", "卓卓需连接蓝牙打印设备?", new DialogCallback() {
                                @Override
                                public void onPosition(int p) {
                                    // Other positions, such as refusing, do nothing; setup uses
                                    // the manager obtained from the clicked view's context.
                                    if (p == 3) {// 点击确定
                                        HDPrinterManager.getInstance(v.getContext()).setHDPrinter();
                                    }
                                }
                            });

                        }
                    }
                });
            }
        });

        tv_mp_complete_back_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mortgage_pack_complete;
    }

    // 屏蔽实体按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the Activity's default key handling, so
        // keys, back included, lose the default behaviour that super.onKeyDown would start.
        return false;
    }
}
