/*
 * Shows a searchable, paged list of commission rows for one month and one commission item, both
 * passed in through the intent. onCreate reads the extras and calls setHttp, which turns the item
 * label into a two-digit code and stores the fixed request fields in send_map. Each search or pull
 * sets page and searchInfo and posts send_map through getMsg. The reply reaches the activity
 * handler, which takes the row list from the response map and calls setMsg. setMsg merges the rows
 * into data, switches between the list and the no-data view, and creates or updates one of four
 * adapters chosen by the code. No request is sent until the user submits a search or pulls the
 * list.
 */
package com.zx.imoa.Module.commission.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.commission.adapter.PersonalCommissionInfoAdapter;
import com.zx.imoa.Module.commission.adapter.PersonalCommissionInfoOtherAdapter;
import com.zx.imoa.Module.commission.adapter.PersonalCommissionInfoTaxationAdapter;
import com.zx.imoa.Module.commission.adapter.TeamCommMonBySalemanAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCommissionActivity extends BaseActivity {

    @BindView(id = R.id.et_search)
    private EditText et_search;
    @BindView(id = R.id.tv_search_delete)
    private TextView tv_search_delete = null;

    @BindView(id = R.id.tv_type)
    private TextView tv_type = null;
    @BindView(id = R.id.ptlv_commission)
    private PullableListView ptlv_commission;

    @BindView(id = R.id.ll_no_date)
    private LinearLayout ll_no_date;

    @BindView(id = R.id.ptrl_commission)
    private PullToRefreshLayout ptrl_commission;

    private View footView;

    /**
     * Holds the most recent reply map that the activity handler cast from msg.obj.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Holds the rows of the latest reply only; setMsg copies them into data, which keeps every row
     * shown so far and is the list handed to the adapter.
     */
    private List<Map<String, Object>> list = new ArrayList<>(); //服务端list
    private List<Map<String, Object>> data = new ArrayList<>(); //app list

    private PersonalCommissionInfoAdapter adapter = null;
    private PersonalCommissionInfoTaxationAdapter adapter_taxation = null;
    private PersonalCommissionInfoOtherAdapter adapter_other = null;
    private TeamCommMonBySalemanAdapter adapter_team = null;

    /**
     * Reused for every request: setHttp stores the fixed keys once, and getMsg overwrites page and
     * searchInfo on each call.
     */
    private Map<String, Object> send_map = new HashMap<>();
    /**
     * A 1-based page number: a search or refresh resets it to 1 and each load-more adds 1.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Set by getMsg and read by the activity handler when the reply arrives, so it carries the
     * replace-or-append choice of the most recent request.
     */
    private Boolean empty = true;
    /**
     * Counts attached "none" footers; every add is guarded by a check for <= 0, so it stays 0 or
     * 1.
     */
    private int mFooterViewInfos = 0;

    private String personnel_id = "";
    private String statics_month = "";
    private String searchInfo = "";
    private String dept_ids = "";

    /**
     * The value "1" together with item code "07" selects the team request, the team row key and
     * the team adapter.
     */
    private String from = "";
    private String comm_item_ids ="";
    private String comm_item = "";
    private String http_url = "";
    private String title = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_commission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for a missing extra; a missing or unknown comm_item matches
        // no label in setHttp, so comm_item_ids stays "" and the personal path is used.
        statics_month = getIntent().getStringExtra("statics_month");
        from = getIntent().getStringExtra("from");
        personnel_id = getIntent().getStringExtra("personnel_id");
        dept_ids = getIntent().getStringExtra("dept_ids");
        comm_item = getIntent().getStringExtra("comm_item");
        title = getIntent().getStringExtra("title");

        tv_type.setText(comm_item);

        MyListener listener = new MyListener();
        //设置监听器
        ptrl_commission.setOnRefreshListener(listener);
        //设置底部视图
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);

        //搜索监听
        init();
        // setHttp must run before the hint check below, because that check reads the comm_item_ids
        // it sets.
        setHttp();

        if ("07".equals(comm_item_ids) && "1".equals(from)){
            et_search.setHint("员工姓名/工号");

        }else {
            et_search.setHint("受让人姓名");
        }
    }

    /**
     * Maps the label to a code, for example "管理佣金" to "07". Only code "07" with from "1" uses the
     * team API. The team request sends personnel_id and dept_ids, while the personal request sends
     * personnel_ids and comm_item_ids.
     */
    public void setHttp(){
        //初始化信息 http_url
        if ("老产品佣金".equals(comm_item)) {
                comm_item_ids = "01";
        }
        else if ("新增奖".equals(comm_item)) {
                comm_item_ids = "02";
        }
        else if ("存量奖".equals(comm_item)) {
                comm_item_ids = "03";
        }
        else if ("丰收奖".equals(comm_item)) {
                comm_item_ids = "04";
        }
        else if ("税费".equals(comm_item)) {
                comm_item_ids = "05";
        }
        else if ("其他款项".equals(comm_item)) {
                comm_item_ids = "06";
        }
        else if ("管理佣金".equals(comm_item)) {
                comm_item_ids = "07";
        }

        if ("07".equals(comm_item_ids) && "1".equals(from)) {
            http_url = HttpInterface.WFC.IMOA_OUT_WFC_GetNewTeamCommMonBySaleman;

            send_map.put("api_num",  http_url);
            send_map.put("page_size", page_size);
            send_map.put("personnel_id", personnel_id);
            send_map.put("dept_ids", dept_ids);
            send_map.put("statics_month", statics_month);   //当前的年月
        }
        else {
            http_url = HttpInterface.WFC.IMOA_OUT_WFC_GetPersonnelCommMonMoa;

            send_map.put("api_num",  http_url);
            send_map.put("page_size", page_size);
            send_map.put("personnel_ids", personnel_id);
            send_map.put("comm_item_ids", comm_item_ids);
            send_map.put("statics_month", statics_month);   //当前的年月
        }
    }

    //搜索内容监听事件
    public void init() {
        //搜索框焦点变化
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!"".equals(et_search.getText().toString())) {
                        tv_search_delete.setBackgroundResource(R.mipmap.icon_gray_delect);
                        tv_search_delete.setEnabled(true);
                    } else {
                        tv_search_delete.setBackgroundResource(R.mipmap.icon_gray_search);
                        tv_search_delete.setEnabled(false);
                    }
                }
            }
        });

        //搜索框内容改变事件
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows the search icon and disables the button; any text shows the
                // delete icon and enables it, so a tap can clear the box.
                if (s.toString().isEmpty() && s.toString().equals("")) {
                    tv_search_delete.setBackgroundResource(R.mipmap.icon_gray_search);
                    tv_search_delete.setEnabled(false);
                } else {
                    tv_search_delete.setBackgroundResource(R.mipmap.icon_gray_delect);
                    tv_search_delete.setEnabled(true);
                }
            }
        });

        //点击搜索框内的删除按钮
        tv_search_delete.setOnClickListener(new View.OnClickListener() {
            // Clearing the text fires afterTextChanged, which switches the button back to the
            // disabled search icon.
            @Override
            public void onClick(View v) {
                //edittext置空
                et_search.setText("");
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Blank input returns false after the
                // toast, so no request is made.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = et_search.getText().toString().trim();
                    if ("".equals(s)) {
                        ToastUtils.getInstance().showShortToast("请输入搜索内容!");
                        return false;
                    } else {
                        InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard before the request so the results are not covered.
                        imm.hideSoftInputFromWindow(SelectCommissionActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        searchInfo = s;
                        // Restarting at page 1 with getMsg(true) makes the reply replace the
                        // current rows instead of appending to them.
                        page = 1;
                        getMsg(true);
                    }

                    return true;
                }
                return false;
            }
        });
    }

    //刷新加载更多监听
    @SuppressLint("HandlerLeak")
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // This handler is created on the main thread and closes the pull indicator. The close
            // is queued right after the request starts, so it does not wait for the reply.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };

            // A pull with a blank box only shows the toast; the indicator is still closed by the
            // message below.
            if ("".equals(et_search.getText().toString().trim())) {
                ToastUtils.getInstance().showShortToast("请输入搜索内容!");
            } else {
                page = 1;
                searchInfo = et_search.getText().toString().trim();
                //下拉刷新 empty true
                getMsg(true);
            }
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };

            // Advances before the request, so after a search (page 1) the first load-more asks for
            // page 2 and appends it. The page stays advanced even if that page comes back empty.
            page = page + 1;
            //上拉加载 empty false
            getMsg(false);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * b is stored in empty for the handler. onSuccess sets what to 0 and forwards the message to
     * the activity handler, so setMsg runs on the main thread rather than in the HTTP callback.
     */
    public void getMsg(boolean b) {
        this.empty = b;

        send_map.put("page", page);
        send_map.put("searchInfo", searchInfo);

        httpUtils.asyncPostMsg(this, send_map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * empty true replaces the rows and false appends list to data. Whenever list is null or empty
     * the "none" footer is added here unless one is already attached, and the counter goes up.
     * On a refresh with an existing adapter the footers are removed again further down.
     */
    private void setMsg(Boolean empty) {
        // On a refresh, data is cleared in place rather than replaced, so an existing adapter
        // built on it still holds the same list.
        if (empty) {
            data.clear();
        }

        if (list != null && list.size() > 0) {
            //如果服务器返回数据
            data.addAll(list);
        } else {
            //添加底部，暂无数据
            if (mFooterViewInfos <= 0) {
                ptlv_commission.addFooterView(footView);
                mFooterViewInfos += 1;
            }
        }

        //有数据时，隐藏无数据显示界面
        if (data.size() > 0) {
            // Rows exist, so the pull layout shows and the no-data panel hides.
            ptrl_commission.setVisibility(View.VISIBLE);
            ll_no_date.setVisibility(View.GONE);
        } else {    //没有数据，隐藏上拉下拉视图，显示无数据提示界面
            ptrl_commission.setVisibility(View.GONE);
            ll_no_date.setVisibility(View.VISIBLE);
            // With no rows at all, no adapter is created or updated.
            return;
        }

        if (empty) {
            // An adapter is created only while none of the adapter fields is set, so later
            // refreshes of any item type reuse the existing adapter.
            if (adapter == null && adapter_taxation == null && adapter_other == null && adapter_team == null) {
                // This choice matches setAdapterData's, so the adapter created here is the one
                // that method later updates. For example, "05" always uses the taxation adapter.
                if ("05".equals(comm_item_ids)) {
                    adapter_taxation = new PersonalCommissionInfoTaxationAdapter(this, data);
                    ptlv_commission.setAdapter(adapter_taxation);
                }
                else if ("06".equals(comm_item_ids)) {
                    adapter_other = new PersonalCommissionInfoOtherAdapter(this, data);
                    ptlv_commission.setAdapter(adapter_other);
                }
                else if ("07".equals(comm_item_ids) && "1".equals(from)) {
                    adapter_team = new TeamCommMonBySalemanAdapter(this, data, personnel_id, statics_month, title);
                    ptlv_commission.setAdapter(adapter_team);
                }
                else {
                    adapter = new PersonalCommissionInfoAdapter(this, data);
                    ptlv_commission.setAdapter(adapter);
                }
            } else {
                //之前添加了“暂无”底部布局，下拉刷新时移除
                if (mFooterViewInfos > 0) {
                    // A refresh that brings rows removes the footer left by an earlier empty reply
                    // and resets the counter, so a later empty page can add it again.
                    ptlv_commission.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                setAdapterData();
            }
        } else {
            // Trace: a search returns 10 rows (data 10, adapter created), a load-more returns 3
            // (data 13, setdata), then a load-more returns 0. The top of the method already added
            // the footer, so this branch only calls setdata with the unchanged 13 rows.
            if (list != null && list.size() > 0) {
                setAdapterData();
            } else {//得到的数据为0条，添加“暂无”
                if (mFooterViewInfos <= 0) {
                    ptlv_commission.addFooterView(footView);
                    mFooterViewInfos += 1;
                }
                //返回数据
                setAdapterData();
            }
        }
    }

    /** Hands data to the adapter of the item type, the same choice setMsg made when creating it. */
    private void setAdapterData() {
        // Uses the same code and from tests as setMsg, so it updates only the adapter field that
        // setMsg set.
        if ("05".equals(comm_item_ids)) {
            adapter_taxation.setdata(data);
        }
        else if ("06".equals(comm_item_ids)) {
            adapter_other.setdata(data);
        }
        else if ("07".equals(comm_item_ids) && "1".equals(from)) {
            adapter_team.setdata(data);
        }
        else {
            adapter.setdata(data);
        }
    }

    /**
     * A field-initialised handler is bound to the main looper. The team reply keeps its rows under
     * "list" and the personal reply under "rank_list".
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if ("07".equals(comm_item_ids) && "1".equals(from)) {
                    map = (Map) msg.obj;
                    list = CommonUtils.getList(map, "list");
                }
                else {
                    map = (Map) msg.obj;
                    list = CommonUtils.getList(map, "rank_list");
                }
                // Passes the flag from the most recent getMsg call, not a value captured with this
                // reply.
                setMsg(empty);
            }
        }
    };
}
