/*
 * Shows a paged list of loan bills so the user can choose which to relate. Page 1 loads on start.
 * Pull-to-refresh reloads page 1, and load-more increments page and appends the result. Every
 * reply reaches handler as what 200, which reads the prior selection from the "loanbillList" extra
 * and calls setList. Tapping "保存" returns adapter.getList() under "loanbillList" with result code
 * 100.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.ExpensesClaims.adapter.LoanBillAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关联借款单
 */
public class RelationLoanBillActivity extends BaseActivity {

    @BindView(id = R.id.head_other)
    private TextView head_other;
    @BindView(id = R.id.farlb_refresh_view)
    private PullToRefreshLayout refresh_view;
    @BindView(id = R.id.farlb_pullList)
    private PullableListView pullList;
    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;

    private LoanBillAdapter adapter = null;
    /**
     * Page numbers start at 1, and each request asks for 100 rows.
     */
    private int page = 1;
    /**
     * List holds the page just received, and Data holds every row shown so far.
     */
    private List<Map<String, Object>> List = new ArrayList<>();
    private List<Map<String, Object>> Data = new ArrayList<>();
    /**
     * true means replace Data, false means append. getHttp sets it and setList reads it when the
     * reply arrives, so overlapping requests all use the value from the last call.
     */
    private Boolean empty = true;
    /**
     * Stays at 0 or 1, so the "no more" footer is added at most once and removed on the next
     * refresh.
     */
    private int mFooterViewInfos = 0;
    private View footView;
    private List<Map<String,Object>> selectList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.fol_activity_relation_loan_bill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关联借款单");
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("保存");
        asa_tv_nolist.setText("暂无借款单！");
        init();
    }

    //初始化
    private void init() {
        getHttp(true);
        MyListener myListener = new MyListener();
        refresh_view.setOnRefreshListener(myListener);
        footView = LayoutInflater.from(RelationLoanBillActivity.this).inflate(R.layout.body_zanwu, null);

        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the first reply does nothing, because the adapter does not exist
                // yet.
                if (adapter == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("loanbillList",(Serializable) adapter.getList());
                setResult(100,intent);
                finish();
            }
        });
    }

    //获取借款单信息
    private void getHttp(boolean empty) {
        this.empty = empty;
        Map<String, Object> http_map = new HashMap<>();
        http_map.put("page", page);
        http_map.put("page_size", 100);
        http_map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetLoanRelatedList);//接口名
        asyncPostMsg(http_map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    List = (List<Map<String, Object>>) msg.obj;
                    // The prior selection is re-read from the intent on every reply, and the
                    // adapter receives it with the data.
                    selectList = (List<Map<String, Object>>) getIntent().getSerializableExtra("loanbillList");
                    setList();
                    break;
            }
        }
    };

    //设置列表数据
    private void setList() {
        // Example: a load-more that returns 0 rows for page 3 leaves Data unchanged, adds the
        // footer once and refreshes the adapter.
        if (empty) {
            Data.clear();
        }
        if (List != null && List.size() > 0) {
            Data.addAll(List);
        }
        if (empty) {
            if (adapter == null) {
                adapter = new LoanBillAdapter(this, Data, selectList);
                pullList.setAdapter(adapter);
            } else {
                if (mFooterViewInfos > 0) {
                    pullList.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adapter.setData(Data, selectList);
            }
        } else {
            if (List != null && List.size() > 0) {
                adapter.setData(Data, selectList);
            } else {
                if (mFooterViewInfos <= 0) {
                    pullList.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adapter.setData(Data, selectList);
            }
        }
        // The empty-state view shows only when no rows have been gathered across all pages.
        if (Data != null && Data.size() != 0) {
            asa_no_list.setVisibility(View.GONE);
        } else {
            asa_no_list.setVisibility(View.VISIBLE);
        }
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // The refresh indicator is told it succeeded through a posted message right away,
            // without waiting for the request that follows.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
            }.sendEmptyMessage(1);
            page = 1;
            getHttp(true);

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
            }.sendEmptyMessage(1);
            // page is incremented even if that page comes back empty, so the next load-more asks
            // for the page after it.
            page++;
            getHttp(false);
        }

    }
}
