/*
 * Lists mortgage packs page by page, 10 rows per request, filtered by a status code and a search
 * text chosen in ScreenMortgagePackMakeDialog. getMsg posts the page, status and search; handler
 * stores the returned page in list and calls setMsg, which replaces or appends to data depending
 * on the shared empty flag. onCreate, onResume, pull-to-refresh and the filter dialog all reset to
 * page 1 with empty true, while load-more advances pager and sets empty false.
 */
package com.zx.imoa.Module.MortgagePackMake.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.MortgagePackMake.adapter.MortgagePackListAdapter;
import com.zx.imoa.Module.MortgagePackMake.dialog.ScreenMortgagePackMakeDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//抵押包制作列表
@SuppressLint("NewApi")
public class MortgagePackListActivity extends BaseActivity {
    //抵押包制作表头
    @BindView(id = R.id.rl_screen)
    private RelativeLayout rl_screen;
    //类别
    @BindView(id = R.id.tv_screen_info)
    private TextView tv_screen_info;
    //筛选
    @BindView(id = R.id.ll_screen)
    private LinearLayout ll_screen;
    //表格
    @BindView(id = R.id.prl_mortgage_pack)
    private PullToRefreshLayout prl_mortgage_pack;
    @BindView(id = R.id.pl_mortgage_pack)
    private PullableListView pl_mortgage_pack;
    //没数据
    @BindView(id = R.id.tv_mp_no_data)
    private TextView tv_mp_no_data;


    /**
     * Read by handler when a response arrives, not when the request is sent, so it reflects the
     * most recent call that set it.
     */
    private boolean empty;
    Handler refresHandler = null;
    Handler loadHandler = null;
    /**
     * One-based page number sent with each request.
     */
    private int pager = 1;
    /**
     * list holds only the latest page from the server; data is the accumulated rows the adapter
     * shows.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private List<Map<String, Object>> data = new ArrayList<>();
    /**
     * Last result of the filter dialog; it is passed back into the dialog to restore its fields.
     */
    private Map<String, Object> info_map = new HashMap<>();
    private MortgagePackListAdapter adapter = null;
    //筛选后的状态
    private List<Map<String, Object>> list_state = new ArrayList<>();
    //筛选后的搜索
    private String search = "";
    //筛选后签批的状态
    private String sign_check = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inItView();
        empty = true;
        //筛选状态数据
        setState();
        getMsg();
    }

    private void inItView() {
        setTitle("抵押包制作");
        prl_mortgage_pack.setOnRefreshListener(new MyBigListener());
        //筛选
        rl_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current options and its last result; its callback replaces
                // info_map, search, sign_check and list_state, then reloads from page 1.
                new ScreenMortgagePackMakeDialog(MortgagePackListActivity.this, list_state, info_map, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> info_map) {
                        MortgagePackListActivity.this.info_map = info_map;
                        //搜索结果
                        search = CommonUtils.getO(MortgagePackListActivity.this.info_map, "info_search");
                        //签批的状态结果
                        sign_check = CommonUtils.getO(MortgagePackListActivity.this.info_map, "sign_check");
                        //state_list的结果
                        list_state = CommonUtils.getList(info_map, "list");
                        //清空数据
                        data.clear();
                        //页数初始化
                        pager = 1;
                        //初始化状态
                        empty = true;
                        //重新获取数据
                        getMsg();
                    }
                }).showScreenDialog();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Map<String, Object> objectMap = (Map<String, Object>) msg.obj;
                // ret_code "000" stores "ret_data" as the new page and merges it; any other code
                // shows ret_msg.
                if (CommonUtils.getO(objectMap, "ret_code").equals("000")) {
                    list = CommonUtils.getList(objectMap, "ret_data");
                    setMsg(empty);
                } else {
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(objectMap, "ret_msg"));
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate and on every return to this screen, so the list
        // scrolls to the top and page 1 is reloaded each time.
        pl_mortgage_pack.setSelection(0);
        pager = 1;
        empty = true;
        getMsg();
    }

    private void setMsg(Boolean empty) {
        // Example: page 1 returns 10 rows, then load-more returns 4, giving 14 rows in data; a
        // refresh clears data first, so it goes back to 10.
        if (empty) {
            data.clear();
        }
        if (list.size() > 0) {
            data.addAll(list);
        }
        // The empty-state text is shown whenever no rows remain after the merge.
        if (data == null || data.size() == 0) {
            tv_mp_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_mp_no_data.setVisibility(View.GONE);
        }
        if (empty) {
            // The adapter is created once and bound to data; later calls pass the updated list
            // through setDataList.
            if (adapter == null) {
                adapter = new MortgagePackListAdapter(this, data);
                pl_mortgage_pack.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setDataList(data);
            }
        } else {
            if (list.size() <= 0 && list == null) {
                adapter.setDataList(data);
            } else {
                adapter.setDataList(data);
            }
        }
    }


    private void getMsg() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetCRPMakingList);
        parms.put("return_type", "0");
        // crpmaking_result carries the status code and search_content the filter text.
        parms.put("crpmaking_result", sign_check);
        parms.put("search_content", search);
        parms.put("page", pager);
        parms.put("pagesize", 10);
        httpUtils.asyncPostMsg(this, parms, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });

    }

    private void setState() {
        // Two status options with codes 1 and 2; the first starts checked.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("value_meaning", "待处理");
        map1.put("value_code", "1");
        //选中状态
        map1.put("checked", "1");
        Map<String, Object> map2 = new HashMap<>();
        map2.put("value_meaning", "已完成");
        map2.put("value_code", "2");
        //选中状态
        map2.put("checked", "0");
        list_state.add(map1);
        list_state.add(map2);
    }

    public class MyBigListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // The finish message is sent right after getMsg returns, not from the response
            // callback, so the spinner can stop before the new rows arrive.
            refresHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout
                                .refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
            };

            //数据
            pager = 1;
            empty = true;
            //设置数据
            getMsg();
            refresHandler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            loadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout
                                .loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
            };
            //数据
            pager = pager + 1;
            empty = false;
            //获取数据
            getMsg();
            loadHandler.sendEmptyMessage(1);
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mortgage_pack_list;
    }
}
