/*
 * Shows a paged, filterable list of payment and receipt confirmation bills and opens a detail
 * screen for the tapped bill. Startup first fetches the filter dictionaries, and the first list
 * page is requested only when they arrive. Both HTTP replies come back through handler, as what 0
 * and what 1. getHttp records whether the reply should replace or extend the shown rows, and
 * setList merges the latest page into Data, toggles the empty view and manages a single "no more"
 * footer. Pull-to-refresh, the filter dialog and a result code of 100 from the detail screen all
 * reset to page 1, while load-more advances the page.
 */
package com.zx.imoa.Module.FOL.CollectionPayment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.CollectionPayment.adapter.CollectionPaymentListAdapter;
import com.zx.imoa.Module.FOL.CollectionPayment.dialog.PaymentScreenDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//收付款单确认
public class CollectionPaymentListActivity extends BaseActivity {
    @BindView(id = R.id.head_title)
    private TextView head_title;//标题
    @BindView(id = R.id.ptrl_agreement)
    private PullToRefreshLayout ptrl_agreement;
    @BindView(id = R.id.ptlv_agreement)
    private PullableListView ptlv_agreement;
    @BindView(id = R.id.rl_screen)
    private RelativeLayout rl_screen;
    @BindView(id = R.id.ll_screen)
    private LinearLayout ll_screen;//筛选
    @BindView(id = R.id.rl_refresh)
    private RelativeLayout rl_refresh;//刷新
    @BindView(id = R.id.rl_no_data)
    private RelativeLayout rl_no_data;//没数据展示

    private View footView;//底部展示没有更多文字


    /**
     * Filter groups exactly as returned by the dictionary request.
     */
    private List<Map<String, Object>> screen_list = new ArrayList<>();
    /**
     * Only the groups whose dict_data has entries; deep copies of this list are handed to the
     * filter dialog as its option source.
     */
    private List<Map<String, Object>> screen_list_defult = new ArrayList<>();
    /**
     * Current filter selections. It starts as a deep copy of screen_list_defult and is replaced by
     * the "list" the dialog returns.
     */
    private List<Map<String, Object>> screen_list_copy = new ArrayList<>();
    /**
     * Rows from the latest list reply only.
     */
    private List<Map<String, Object>> List = new ArrayList<>();
    /**
     * All rows shown so far. This is the list given to the adapter, and onItemClick indexes it by
     * position.
     */
    private List<Map<String, Object>> Data = new ArrayList<>();
    /**
     * Number of times footView is attached; the code keeps it at 0 or 1 so addFooterView is never
     * repeated.
     */
    private int mFooterViewInfos = 0;
    /**
     * Set by each getHttp call: true means the next reply replaces Data, false means the reply is
     * appended to it.
     */
    private Boolean empty = true;
    private int page = 1;
    private int page_size = 10;
    private String searchInfo = "";
    private String select_type = "1";//筛选下拉默认项
    private String apply_date_start = "";
    private String apply_date_end = "";
    private String bill_type = "";
    private String reimburse_type = "";
    private String charge_off_type = "";
    /**
     * Dialog state, seeded in init and merged with whatever the dialog returns, so earlier choices
     * are passed back in when the dialog reopens.
     */
    private Map<String, Object> info_map = new HashMap<>();
    private CollectionPaymentListAdapter adapter = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://筛选
                    screen_list = (List<Map<String, Object>>) msg.obj;
                    for (int i = 0; i < screen_list.size(); i++) {
                        if (CommonUtils.getList(screen_list.get(i), "dict_data").size() > 0) {
                            screen_list_defult.add(screen_list.get(i));
                        }
                    }
                    screen_list_copy = CommonUtils.deepCopy(screen_list_defult);
                    // Runs before any list reply has arrived. With List still empty, it attaches
                    // the footer, shows rl_no_data and creates the adapter; the later page-1 reply
                    // then removes that footer.
                    setList();
                    page = 1;//请求页
                    // The first list request is made here rather than in onCreate, so it is sent
                    // only after the filter data has arrived.
                    getHttp(true);//请求
                    break;
                case 1://列表
                    List = (List<Map<String, Object>>) msg.obj;
                    setList();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the "menuname" extra of the launching intent.
        head_title.setText(getIntent().getStringExtra("menuname"));
        MyListener listener = new MyListener();
        ptrl_agreement.setOnRefreshListener(listener);//刷新和加载

        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);//没有更多了
        init();
        getScreen();//筛选
    }

    private void init() {
        rl_screen.setVisibility(View.VISIBLE);
        rl_refresh.setVisibility(View.VISIBLE);

        // select_type "1" is the default dropdown choice, and it reaches the dialog through
        // info_map.
        info_map.put("select_type", select_type);
        info_map.put("title_tip", "申请人姓名/工号/单据编号");

        //列表item点击
        ptlv_agreement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 底部"没有更多了"不对应数据项
                if (i >= Data.size()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(CollectionPaymentListActivity.this, CollectionPaymentInfoActivity.class);
                intent.putExtra("is_operate", CommonUtils.getO(Data.get(i), "is_operate"));
                intent.putExtra("bill_type", CommonUtils.getO(Data.get(i), "bill_type"));
                intent.putExtra("confirm_type", CommonUtils.getO(Data.get(i), "confirm_type"));
                intent.putExtra("fol_fina_bill_id", CommonUtils.getO(Data.get(i), "fol_fina_bill_id"));
                intent.putExtra("fol_fina_bill_subsidiary_id", CommonUtils.getO(Data.get(i), "fol_fina_bill_subsidiary_id"));
                // Request code 100 is checked again in onActivityResult.
                startActivityForResult(intent, 100);
            }
        });

        //筛选
        ll_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives deep copies of both lists, so edits made inside it do not
                // touch these fields until onMap assigns screen_list_copy.
                new PaymentScreenDialog(CollectionPaymentListActivity.this, CommonUtils.deepCopy(screen_list_defult), CommonUtils.deepCopy(screen_list_copy), info_map, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {
                        info_map.putAll(map);
                        searchInfo = CommonUtils.getO(info_map, "info_search");//关键字
                        select_type = CommonUtils.getO(info_map, "select_type");//默认下拉项
                        apply_date_start = CommonUtils.getO(info_map, "start_date");
                        apply_date_end = CommonUtils.getO(info_map, "end_date");
                        // The keys "5", "4" and "3" are the same dictionary type codes requested
                        // in getScreen.
                        bill_type = CommonUtils.getO(info_map, "5");
                        reimburse_type = CommonUtils.getO(info_map, "4");
                        charge_off_type = CommonUtils.getO(info_map, "3");

                        // Keeps the dialog's selections so the next opening starts from them.
                        screen_list_copy = CommonUtils.getList(info_map, "list");
                        page = 1;
                        getHttp(true);
                    }
                }).showScreenDialog();
            }
        });
    }

    //获取筛选
    private void getScreen() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetSysDataInfoList);
        // Comma-separated dictionary types that the filter dialog is built from.
        paramsMap.put("pms_sys_dict_type", "5,4,3");
        httpUtils.asyncPostMsg(this, paramsMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    //请求
    private void getHttp(boolean empty) {
        // Stored for setList, which runs when the reply arrives rather than now.
        this.empty = empty;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetPayConfirmList);
        // page starts at 1, and page_size is fixed at 10.
        paramsMap.put("page", page);
        paramsMap.put("page_size", page_size);
        paramsMap.put("searchInfo", searchInfo);
        paramsMap.put("select_type", select_type);
        paramsMap.put("apply_date_start", apply_date_start);
        paramsMap.put("apply_date_end", apply_date_end);

        paramsMap.put("bill_type", bill_type);
        paramsMap.put("reimburse_type", reimburse_type);
        paramsMap.put("charge_off_type", charge_off_type);

        httpUtils.asyncPostMsg(this, paramsMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    //设置 List刷新
    private void setList() {
        // Worked case: page 1 returns 10 rows, so Data is cleared and refilled with those 10. A
        // load-more that then returns 0 rows keeps the 10, attaches the footer once and sets
        // mFooterViewInfos to 1. The next refresh clears Data and, because the adapter already
        // exists, removes the footer and resets the count.
        if (empty) {
            Data.clear();
        }

        if (List != null && List.size() > 0) {// 接口拿到数据
            Data.addAll(List);
        } else {// 没有数据
            if (mFooterViewInfos <= 0) {
                ptlv_agreement.addFooterView(footView);
                mFooterViewInfos++;
            }
        }
        if (Data != null && Data.size() > 0) {//有数据
            ptrl_agreement.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
        } else {
            ptrl_agreement.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
        }

        //没有更多了 ： footView
        if (empty) {//首页
            // The adapter is built on Data itself, and later calls pass that same Data object to
            // setData.
            if (adapter == null) {
                adapter = new CollectionPaymentListAdapter(this, Data);
                ptlv_agreement.setAdapter(adapter);
            } else {
                // On a replace with an existing adapter, a footer added just above is removed
                // again. A refresh that returns no rows therefore ends without a footer, with
                // ptrl_agreement hidden and rl_no_data shown.
                if (mFooterViewInfos > 0) {
                    ptlv_agreement.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adapter.setData(Data);
            }
        } else {//上拉加载
            if (List != null && List.size() > 0) {// 有数据
                adapter.setData(Data);
            } else {//没有数据，添加没有更多了
                if (mFooterViewInfos <= 0) {
                    ptlv_agreement.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adapter.setData(Data);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen also finished with result code 100.
        if (requestCode == 100 && resultCode == 100) {
            page = 1;
            getHttp(true);
        }
    }

    @SuppressLint("HandlerLeak")
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // This local handler does not wait for the list reply. Its finish message is posted
            // right after the request is queued, so the refresh indicator stops before the data
            // arrives.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };

            page = 1;
            getHttp(true);
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // page is advanced before the request, so load-more fetches the next page and setList
            // appends it to Data.
            page++;
            getHttp(false);
            handler.sendEmptyMessage(1);
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_collection_payment_list;
    }
}
