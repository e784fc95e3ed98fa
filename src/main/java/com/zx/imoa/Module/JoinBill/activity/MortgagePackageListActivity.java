/*
 * A read-only list of the mortgage packages in one handover bill. The title comes from the
 * "deliver_code" extra, and the request is keyed by the "wms_inve_credit_deliver_id" extra. The
 * reply list goes to a handler that sets the count text, shows the empty-state layout when there
 * are none, and binds a JoinBillDetailsAdapter.
 */
package com.zx.imoa.Module.JoinBill.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.JoinBill.adapter.JoinBillDetailsAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交接单的抵押包列表（只读）
 */
public class MortgagePackageListActivity extends BaseActivity {

    @BindView(id = R.id.tv_package_count)
    private TextView tv_package_count;
    @BindView(id = R.id.lv_package)
    private ListView lv_package;
    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mortgage_package_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("deliver_code"));
        // The empty-state text is set up front so it is ready when the reply has no packages.
        asa_tv_nolist.setText("暂无抵押包！");
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetDeliverCreditPackageInfoListMoa);
        map.put("wms_inve_credit_deliver_id", getIntent().getStringExtra("wms_inve_credit_deliver_id"));
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The network callback only hands the reply to the handler, which updates the
                // views.
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
            // A null reply counts as 0 packages, so the empty layout is shown with a count of 0.
            int count = list == null ? 0 : list.size();
            tv_package_count.setText("抵押包数量：" + count);
            asa_no_list.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            lv_package.setAdapter(new JoinBillDetailsAdapter(MortgagePackageListActivity.this, list, 0, null));
        }
    };
}
