/*
 * Lists the user's own privilege applications and lets the user revoke one or add a new one.
 * getHttp loads the amounts and data_list, and setMsg renders them and builds a new
 * ApplicationHistoryAdapter that is given this activity's handler. Confirming a revoke stores the
 * row's id in order_id, and sendRevoke posts it; the reply, as what 2, toasts ret_msg and reloads.
 * The add button opens PrivilegesApplyActivity for a result, and a result code of 100 reloads.
 * Pull-to-refresh also reloads.
 */
package com.zx.imoa.Module.PrivilegesApplication.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.PrivilegesApplication.adapter.ApplicationHistoryAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayoutNoUp;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivilegesApplicationNewActivity extends BaseActivity {

    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.head_other)
    private TextView head_other;

    @BindView(id = R.id.ll_info)
    private LinearLayout ll_info;
    @BindView(id = R.id.tv_amount)
    private TextView tv_amount;
    @BindView(id = R.id.ksyed)
    private TextView ksyed;
    @BindView(id = R.id.qbsy)
    private TextView qbsy;
    @BindView(id = R.id.tv_can_use_amount)
    private TextView tv_can_use_amount;

    /**
     * 下拉刷新
     */
    @BindView(id = R.id.pull_layout_noup)
    private PullToRefreshLayoutNoUp pull_layout_noup = null;
    @BindView(id = R.id.plv_listview)
    private NoScrollListView plv_listview;
    /**
     * The refresh listener is created with the activity and attached in onCreate.
     */
    private MyListenerNoUp listener = new MyListenerNoUp();

    private Map<String, Object> info_map = new HashMap<>();
    /**
     * Set only by setMsg from the data_list of each load. It stays null until the first qualified
     * response arrives.
     */
    private List<Map<String, Object>> list;
    private ApplicationHistoryAdapter adapter = null;
    /**
     * Written when a revoke is confirmed and read by sendRevoke, which puts it in the request.
     */
    private String order_id = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    info_map = (Map<String, Object>) msg.obj;
                    setMsg();
                    break;
                // No code in this class sends what 1. The handler is handed to
                // ApplicationHistoryAdapter, and this message carries an int row index into list.
                case 1:
                    final int index = (int) msg.obj;
                    showCenterButtonDialog("", "取消", "确定", "确定撤销吗？", new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            if (position == 3) {
                                // The row id is read from list only when the user confirms, and
                                // kept in a field because sendRevoke takes no arguments.
                                order_id = CommonUtils.getO(list.get(index), "mwf_inve_transa_sale_limit_salesman_id");
                                sendRevoke();
                            }
                        }
                    });
                    break;
                case 2:
                    Map<String, Object> map1 = (Map<String, Object>) msg.obj;
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(map1, "ret_msg"));
                    // Reloading after a revoke refreshes both the amounts and the list.
                    getHttp();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_title.setText(getIntent().getStringExtra("menuname"));

        pull_layout_noup.setOnRefreshListener(listener);
        getHttp();
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isApply = false;
                // Any row whose data_status is exactly "1" blocks adding. The loop scans every row
                // without breaking, and the result is the same either way.
                for (int i = 0; i < list.size(); i++) {
                    if ("1".equals(CommonUtils.getO(list.get(i), "data_status"))) {
                        isApply = true;
                    }
                }
                if (isApply) {
                    ToastUtils.getInstance().showShortToast("存在未使用特权申请无法新增！");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(PrivilegesApplicationNewActivity.this, PrivilegesApplyActivity.class);
                    intent.putExtra("", "");
                    // Request code 100 is not checked on return; onActivityResult looks only at
                    // the result code.
                    startActivityForResult(intent, 100);
                }
            }
        });
    }


    private void setMsg() {

        // Only the exact string "0" disqualifies the user. Other values, including a missing key,
        // show the details.
        if ("0".equals(CommonUtils.getO(info_map, "is_qualified"))) {
            ll_info.setVisibility(View.GONE);
            head_other.setVisibility(View.GONE);
            showCenterButtonDialog("", "", "确定", "您当前没有新员工特权申请资格！",  new DialogCallback() {
                @Override
                public void onPosition(int position) {
                    if (position == 3) {
                        finish();
                    }
                }
            });
        } else {
            ll_info.setVisibility(View.VISIBLE);
            head_other.setVisibility(View.VISIBLE);
            head_other.setText("新增");

            // This is a string comparison: only "0" counts as fully used, which hides the
            // remaining amount and the add button. Any other text, such as "3", takes the else
            // branch.
            if ("0".equals(CommonUtils.getO(info_map, "can_use_amount"))) {
                qbsy.setVisibility(View.VISIBLE);
                ksyed.setVisibility(View.GONE);
                tv_can_use_amount.setVisibility(View.GONE);
                head_other.setVisibility(View.GONE);
            } else {
                qbsy.setVisibility(View.GONE);
                ksyed.setVisibility(View.VISIBLE);
                tv_can_use_amount.setVisibility(View.VISIBLE);
                head_other.setVisibility(View.VISIBLE);
                // Example: can_use_amount "3" shows "3万元".
                tv_can_use_amount.setText(CommonUtils.getO(info_map, "can_use_amount") + "万元");
            }
            String used_amount = CommonUtils.getO(info_map, "used_amount");
            String total_amount = CommonUtils.getO(info_map, "total_amount");
            // Example: used "2" and total "5" show "2/5万元".
            tv_amount.setText(used_amount + "/" + total_amount + "万元");
            list = CommonUtils.getList(info_map, "data_list");

            // Each load builds a new adapter over the new list rather than updating the old one.
            adapter = new ApplicationHistoryAdapter(this, list, handler);
            plv_listview.setAdapter(adapter);
        }
    }

    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetInitOwnLimitListMoa);
        map.put("isShowDialog", "0");
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                // what 0 sends the response to setMsg through handler case 0.
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }

    private void sendRevoke() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_CancelOwnLimitAppMoa);
        map.put("return_type", "0");
        map.put("mwf_inve_transa_sale_limit_salesman_id", order_id);
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                // what 2 leads to the toast and the reload in handler case 2.
                message.what = 2;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PrivilegesApplyActivity calls setResult(100) after a submit, which is what triggers this
        // reload. Other result codes leave the list unchanged.
        if (resultCode == 100) {
            getHttp();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privileges_application_new;
    }


    @SuppressLint("HandlerLeak")
    public class MyListenerNoUp implements PullToRefreshLayoutNoUp.OnRefreshListenerNoUp {

        @Override
        public void onRefresh(final PullToRefreshLayoutNoUp pullToRefreshLayout) {
            // This handler is local to each refresh and handles only what 1, which ends the
            // refresh animation.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            pullToRefreshLayout.refreshFinish(0);
                            break;
                    }
                }
            };
            getHttp();
            // The empty message goes to the main queue right away, so refreshFinish(0) runs soon
            // after the request is sent, without waiting for its response.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(PullToRefreshLayoutNoUp pullToRefreshLayout) {

        }

        @Override
        public void setLayout(float ccc) {
        }
    }
}
