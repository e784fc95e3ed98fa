/*
 * Lists business bills page by page for a date range and a set of filters, inside a
 * pull-to-refresh list. On start it fetches the dropdown options for dictionary "007", and only
 * when they arrive is the filter button enabled and the first page requested. Every list request
 * goes through getHttp. Its reply comes back to the handler as message 200 and is merged into Data
 * by setList, so page, the filter fields and the clean flag must be set before calling getHttp.
 * The filter dialog, pull-down, pull-up, a successful cancel and a qualifying result from
 * MessageRecordActivity all restart or extend that same query.
 */
package com.zx.imoa.Module.businessbill.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.businessbill.adapter.BusinessBillAdapter;
import com.zx.imoa.Module.businessbill.tools.BusbillScreenDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务单据
 */
public class BusinessBillActivity extends BaseActivity {

    @BindView(id = R.id.abb_tv_date)
    private TextView abb_tv_date;

    @BindView(id = R.id.ab_refresh_view)
    private PullToRefreshLayout refresh_view;

    @BindView(id = R.id.ab_pullList)
    private PullableListView pullList;

    @BindView(id = R.id.abb_btn_backtotop)
    private RelativeLayout abb_btn_backtotop;

    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;

    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;

    @BindView(id = R.id.ll_screen)
    private LinearLayout ll_screen;

    /**
     * Page number sent with each request. It is reset to 1 before every full reload and increased
     * by one for each load-more.
     */
    private int page = 1;
    private String end_date, start_date;

    /**
     * Rows of the latest reply only; setList appends them to Data.
     */
    private List<Map<String, Object>> List = new ArrayList<>();
    /**
     * All rows shown so far. The adapter holds this same list, and the row index carried by
     * message 6 points into it.
     */
    private List<Map<String, Object>> Data = new ArrayList<>();
    /**
     * When true, setList drops the rows already in Data before adding the reply.
     */
    private Boolean empty = true;
    /**
     * Counts how often footView is attached, kept at 0 or 1 so the footer is never added twice.
     */
    private int mFooterViewInfos = 0;
    private View footView;

    private BusinessBillAdapter adapter = null;

    /**
     * Options for the filter dialog: first the reply to the "007" request, then whatever list the
     * dialog hands back.
     */
    private List<Map<String, Object>> list1 = new ArrayList<>();

    /**
     * Filter values kept between dialog openings. Each dialog result is merged in with putAll, so
     * the next dialog starts from the last choice.
     */
    private Map<String, Object> dialogMap = null;

    // 查询条件
    private String data_types = "", searchInfo = "", sort_order = "2";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages 1 and 200 come from replies started in this class, and 5 from the cancel
            // reply. Nothing in this class sends 4 or 6; the handler is handed to
            // BusinessBillAdapter.
            switch (msg.what) {
                case 1:
                    // Options have loaded, so the filter is enabled only now and never opens with
                    // an empty option list; then the first page is requested.
                    list1 = (List<Map<String, Object>>) msg.obj;
                    ll_screen.setEnabled(true);
                    getHttp(true);
                    break;
                case 4:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    // The map carried by message 4 is posted as it is, with only the interface
                    // number added.
                    map.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_SaveInstructions);
                    asyncPostMsg(map, new HttpMsgCallbackImpl() {
                        @Override
                        public void onSuccess(Message msg) {
                            handler.sendEmptyMessage(5);
                        }
                    });
                    break;
                case 5:
                    ToastUtils.getInstance().showShortToast("撤单成功！");
                    // After a cancel, the whole list is reloaded from page 1 so the bill shows its
                    // new state.
                    page = 1;
                    getHttp(true);
                    break;

                case 6:
                    Intent intent = new Intent();
                    intent.setClass(BusinessBillActivity.this, MessageRecordActivity.class);
                    // msg.obj is a row index into Data, and both ids of that row are passed on.
                    // Request code 1 lets onActivityResult recognise the return.
                    intent.putExtra("ifc_cre_loan_credit_head_id", CommonUtils.getO(Data.get((Integer) msg.obj), "ifc_cre_loan_credit_head_id"));
                    intent.putExtra("ifc_cre_loan_head_id", CommonUtils.getO(Data.get((Integer) msg.obj), "ifc_cre_loan_head_id"));
                    startActivityForResult(intent, 1);
                    break;
                case 200:
                    // arg1 carries the clean flag of the request that produced this reply.
                    empty = msg.arg1 == 1;
                    List = (List<Map<String, Object>>) msg.obj;
                    setList();
                    break;
            }
        }

        ;
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_busbill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("menuname"));
        asa_tv_nolist.setText("没有查询到单据！");
        // Stays disabled until the "007" options arrive in message 1.
        ll_screen.setEnabled(false);
        init();
    }

    private void init() {
        // The range runs from DateUtils.getDate(2, -1) to the current date string. The same two
        // calls are stored again below as the dialog's defaults.
        end_date = DateUtils.getDateStr();
        start_date = DateUtils.getDate(2, -1);
        abb_tv_date.setText(start_date + "  至  " + end_date);

        dialogMap = new HashMap<>();
        dialogMap.put("start_date", start_date);
        dialogMap.put("end_date", end_date);
        dialogMap.put("start_date_defult", DateUtils.getDate(2, -1));
        dialogMap.put("end_date_defult", DateUtils.getDateStr());
        dialogMap.put("month", 1);
        dialogMap.put("sort_order", 2);

        list1 = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetDropDownOptionInfo);
        // "007" is also the key under which the dialog returns the chosen status, read into
        // data_types.
        map.put("ifc_sys_dict_id", "007");
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 1;
                handler.sendMessage(message);
            }
        });

        MyListener myListener = new MyListener();
        refresh_view.setOnRefreshListener(myListener);

        // Inflated once and reused, so setList can add and remove the very same footer view.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);

        abb_btn_backtotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullList.smoothScrollToPosition(0);
            }
        });

        ll_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog参数设置
                new BusbillScreenDialog(BusinessBillActivity.this, list1, dialogMap, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {
                        // All filter fields are replaced by the dialog result before the reload,
                        // because getHttp reads them from these fields.
                        start_date = CommonUtils.getO(map, "start_date");
                        end_date = CommonUtils.getO(map, "end_date");
                        sort_order = CommonUtils.getO(map, "sort_order");
                        data_types = CommonUtils.getO(map, "007");
                        searchInfo = CommonUtils.getO(map, "info_search");
                        list1 = CommonUtils.getList(map, "list");
                        dialogMap.putAll(map);

                        abb_tv_date.setText(start_date + "  至  " + end_date);

                        // A new filter always restarts from page 1 and clears the old rows.
                        page = 1;
                        getHttp(true);
                    }
                }).showScreenDialog();

            }
        });
    }

    /**
     * Pull-down reloads page 1 and replaces the list; pull-up asks for the next page and appends
     * it. In both cases the spinner is closed right after the request is sent, not when the reply
     * arrives.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @SuppressLint("HandlerLeak")
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            // 模拟加载成功
            page = 1;
            getHttp(true);
            handler.sendEmptyMessage(1);
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {// 千万别忘了告诉控件加载完毕了哦！
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // 模拟加载成功
            ++page;
            getHttp(false);
            handler.sendEmptyMessage(1);
        }
    }

    /***
     * 抓取单据列表
     *
     * @param clean 重新加载
     */
    private void getHttp(final boolean clean) {
        // Recorded in a field that setList reads later; the reply also carries its own flag in
        // arg1, so an older reply is applied with the flag of the request that produced it.
        empty = clean;
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Page size 10 is also the threshold setList uses to decide whether the last page has been
        // reached.
        map.put("page_size", 10);
        map.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetProgressOrHistoryBillInfo);
        map.put("bill_status_code", data_types);
        map.put("sortname", sort_order);
        map.put("loan_apply_date_begin", start_date);
        map.put("loan_apply_date_end", end_date);
        map.put("many_column_like", searchInfo);

        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 200;
                message.arg1 = clean ? 1 : 0;
                handler.sendMessage(message);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the screen opened by message 6 (request code 1) with result code 1
        // reloads the list.
        if (requestCode == 1 && resultCode == 1) {
            page = 1;
            getHttp(true);
        }
    }

    /** **************加载list列表************** */
    private void setList() {
        // 清空原始数据
        if (empty)
            Data.clear();
        // A null or empty reply adds nothing. On a clean reload Data was already cleared, so the
        // empty view then appears.
        if (List != null && List.size() > 0)
            Data.addAll(List);

        // Fewer than 10 rows means the last page was reached. For example, a reply of 7 rows
        // attaches footView once (count 0 to 1), and a later reply of 10 rows removes it and
        // resets the count to 0.
        if (List == null || List.size() < 10) { // 如果不足10条，则显示已读完条数，如果超过10条，则不显示已读完条数
            if (mFooterViewInfos <= 0) {
                pullList.addFooterView(footView);
                ++mFooterViewInfos;
            }
        } else {
            if (mFooterViewInfos > 0) {
                pullList.removeFooterView(footView);
                mFooterViewInfos = 0;
            }
        }
        // The adapter is built once, around Data, on the first reply; later replies only hand it
        // the updated list.
        if (adapter == null) {
            adapter = new BusinessBillAdapter(this, Data, handler);
            pullList.setAdapter(adapter);
        } else {
            adapter.setData(Data);
        }

        // Shows the "没有查询到单据！" panel set in onCreate whenever no rows are held.
        if (Data == null || Data.size() == 0) {
            asa_no_list.setVisibility(View.VISIBLE);
        } else {
            asa_no_list.setVisibility(View.GONE);
        }
    }

}
