/*
 * Lets the user pick one goods-apply bill from a list fetched from the server and returns it to
 * the caller. onCreate reads related_bill_id from the passed billMap and the isSupplement flag,
 * then init requests the list. Reply code 200 stores the list, and setList binds it and toggles
 * the empty-list hint. Tapping a row returns that row's map as "billMap" with result 100. When
 * isSupplement is "1", the user must confirm first.
 */
package com.zx.imoa.Module.FOL.LoanBill.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import android.support.annotation.Nullable;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.LoanBill.adapter.GoodsApplyBillAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物品申请单据详情
 */
public class RelationGoodsApplyBillActivity extends BaseActivity {


    /**
     * 列表
     */
    @BindView(id = R.id.fagab_list)
    private ListView fagab_list;
    /**
     * 无数据提示
     */
    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;
    /**
     * 无数据提示文字
     */
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;
    /**
     * 适配器
     */
    private GoodsApplyBillAdapter adapter = null;
    /**
     * 是否补录，1 为补录
     */
    private String isSupplement;

    /**
     * Holds the bills from the last reply. setIntent looks up the tapped row by the same position,
     * so list entries and row positions must stay in the same order.
     */
    private List<Map<String, Object>> List = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 200:
                    List = (List<Map<String, Object>>) msg.obj;
                    setList();
                    break;

            }
        }
    };
    /**
     * Read from the incoming billMap and handed to the adapter together with the list.
     */
    private String related_bill_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关联物品申请单据");
        asa_tv_nolist.setText("暂无物品申请单据！");
        // When the intent is missing, related_bill_id stays "" and isSupplement stays null, so
        // rows are returned without confirmation.
        if (getIntent() != null) {
            Map<String, Object> billMap = (Map<String, Object>) getIntent().getSerializableExtra("billMap");
            related_bill_id = CommonUtils.getO(billMap, "related_bill_id");
            isSupplement = getIntent().getStringExtra("isSupplement");
        }
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        getHttp();
        fagab_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //如果是补录 需要确认
                if ("1".equals(isSupplement)) {
                    // The row position is captured as final so the dialog callback can use it.
                    // Only callback position 3 returns the bill; any other choice keeps the list
                    // open.
                    showCenterButtonDialog("取消", "确定", "是否确定选择该单据，确定后将不能更改", new DialogCallbackImpl() {
                        @Override
                        public void onPosition(int position1) {
                            if (position1 == 3) {
                                setIntent(position);
                            }
                        }
                    });
                } else {
                    setIntent(position);
                }
            }
        });
    }

    /**
     * 设置跳转
     *
     * @param position 位置
     */
    public void setIntent(int position) {
        Intent intent = new Intent();
        // The cast succeeds only if the stored map object is Serializable at runtime; otherwise it
        // throws ClassCastException.
        intent.putExtra("billMap", (Serializable) List.get(position));
        setResult(100, intent);
        finish();
    }

    @Nullable
    @Override
    public Object getLastNonConfigurationInstance() {
        return super.getLastNonConfigurationInstance();
    }

    /**
     * 连接网络
     */
    private void getHttp() {
        Map<String, Object> p = new HashMap<>();
        p.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetRelatedBillList);
        // Only the first page, sized 100, is requested, and no later pages are fetched here.
        p.put("page", 1);
        p.put("page_size", 100);

        asyncPostMsg(p, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);

            }
        });
    }

    /**
     * 设置列表
     */
    private void setList() {
        // A new adapter is created for each reply rather than updating the existing one.
        adapter = new GoodsApplyBillAdapter(this, List, related_bill_id);
        fagab_list.setAdapter(adapter);
        // A null or empty list still sets the adapter but also shows the no-data hint.
        if (List == null || List.size() == 0) {
            asa_no_list.setVisibility(View.VISIBLE);
        } else {
            asa_no_list.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fol_activity_goods_apply_bill;
    }
}
