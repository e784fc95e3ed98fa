/*
 * Shows the repayment schedule received in the "repay_list" Intent extra as a list through
 * RepaymentPlanAdapter. When the extra is null or empty, it shows the placeholder text view
 * instead. A back-to-top button smoothly scrolls the list to its first row.
 */
package com.zx.imoa.Module.HoldAll.Calculator.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.Module.HoldAll.Calculator.adapter.RepaymentPlanAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;

import java.util.List;
import java.util.Map;

public class RepaymentPlanActivity extends BaseActivity {

    @BindView(id=R.id.arp_listview)
    private ListView arp_listview;

    @BindView(id=R.id.arp_tv_zw)
    private TextView arp_tv_zw;

    @BindView(id=R.id.arp_btn_backtotop)
    private RelativeLayout arp_btn_backtotop;// 回到顶部

    private RepaymentPlanAdapter adapter = null;
    private List<Map<String,Object>> repay_list;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repayment_plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("还款计划");
        init();
    }

    private void init() {
        repay_list = (List<Map<String,Object>>) getIntent().getSerializableExtra("repay_list");
        // The adapter is only built when there are rows. Otherwise it stays null, the list gets no
        // adapter, and the placeholder is made visible.
        if(repay_list != null && repay_list.size() != 0){
            adapter = new RepaymentPlanAdapter(this,repay_list);
            arp_listview.setAdapter(adapter);
        }else{
            arp_tv_zw.setVisibility(View.VISIBLE);
        }
        arp_btn_backtotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arp_listview.smoothScrollToPosition(0);
            }
        });
    }
}
