/*
 * Shows a searchable, paged list of one person's commission rows for a month, always requesting
 * item code "07" from the personal commission API. onCreate only reads personnel_id and
 * statics_month and wires the search and pull listeners. getMsg rebuilds every request key on each
 * call. The reply goes to the activity handler, which reads "rank_list" and calls setMsg to merge
 * the rows into data and the single adapter. The empty flag, page and searchInfo are shared
 * between the listeners, getMsg and the handler.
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

public class SelectCommissionSoloActivity extends BaseActivity {

    @BindView(id = R.id.et_search)
    private EditText et_search;
    @BindView(id = R.id.tv_search_delete)
    private TextView tv_search_delete = null;

    @BindView(id = R.id.ptlv_commission)
    private PullableListView ptlv_commission;

    @BindView(id = R.id.ll_no_date)
    private LinearLayout ll_no_date;

    @BindView(id = R.id.ptrl_commission)
    private PullToRefreshLayout ptrl_commission;

    private View footView;

    private Map<String, Object> map = new HashMap<>();
    /**
     * Rows of the latest reply only; setMsg appends them to data, which keeps every row shown and
     * is the list given to the adapter.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private List<Map<String, Object>> data = new ArrayList<>();

    private PersonalCommissionInfoAdapter adapter = null;
    /**
     * Refilled with all keys by getMsg on every call, so no setup step is needed before the first
     * request.
     */
    private Map<String, Object> send_map = new HashMap<>();
    private int page = 1;
    private int page_size = 10;
    private Boolean empty = true;
    /**
     * Counts attached "none" footers; each add is guarded by <= 0, so the value stays 0 or 1.
     */
    private int mFooterViewInfos = 0;

    private String personnel_id = "";
    private String statics_month = "";
    private String searchInfo = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_commission_solo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only these two extras are read; the item code sent is the fixed "07" in getMsg.
        statics_month = getIntent().getStringExtra("statics_month");
        personnel_id = getIntent().getStringExtra("personnel_id");

        // Nothing is requested here, so the list stays empty until a search, pull-down or
        // load-more.
        MyListener listener = new MyListener();
        //设置监听器
        ptrl_commission.setOnRefreshListener(listener);
        //设置底部视图
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);

        //搜索监听
        init();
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
                // An empty box shows a disabled search icon; any text shows an enabled delete
                // icon.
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
            // Setting empty text fires afterTextChanged, which restores the disabled search icon.
            @Override
            public void onClick(View v) {
                //edittext置空
                et_search.setText("");
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A non-blank search returns true to consume the action. A blank one returns false
                // after the toast and sends nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = et_search.getText().toString().trim();
                    if ("".equals(s)) {
                        ToastUtils.getInstance().showShortToast("请输入搜索内容!");
                        return false;
                    } else {
                        InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(SelectCommissionSoloActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        searchInfo = s;
                        // Back to page 1 with replace mode, so the new results do not append to
                        // the old ones.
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
            // The pull indicator is closed by a message queued right after the request starts, not
            // when the reply arrives.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };

            // A blank box blocks the refresh request, but the indicator is still closed below.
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

            // Moves to the next page before requesting; with page_size 10, a load-more after a
            // search asks for page 2 and appends it.
            page = page + 1;
            //上拉加载 empty false
            getMsg(false);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * b is kept in empty until the reply is handled. onSuccess forwards the reply with what 0 to
     * the activity handler, which runs setMsg on the main thread.
     */
    public void getMsg(boolean b) {
        this.empty = b;

        send_map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetPersonnelCommMonMoa);
        send_map.put("page_size", page_size);
        send_map.put("page", page);
        send_map.put("personnel_ids", personnel_id);
        // Fixed item code, so every reply is read as "rank_list" rows and shown by the one adapter
        // type.
        send_map.put("comm_item_ids", "07");
        send_map.put("statics_month", statics_month);   //当前的年月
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
     * true replaces the rows and false appends. An empty reply adds a footer and raises the
     * counter at the top only when no footer is shown yet.
     */
    private void setMsg(Boolean empty) {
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
            ptrl_commission.setVisibility(View.VISIBLE);
            ll_no_date.setVisibility(View.GONE);
        } else {    //没有数据，隐藏上拉下拉视图，显示无数据提示界面
            ptrl_commission.setVisibility(View.GONE);
            ll_no_date.setVisibility(View.VISIBLE);
            // Returning with no rows leaves adapter null. A later load-more with rows then
            // creates the adapter if no refresh has done so first.
            return;
        }

        if (empty) {
            // The first refresh that has rows creates the adapter on data. Later refreshes clear
            // and refill that same list, then pass it to setdata.
            if (adapter == null) {
                adapter = new PersonalCommissionInfoAdapter(this, data);
                ptlv_commission.setAdapter(adapter);
            } else {
                //之前添加了“暂无”底部布局，下拉刷新时移除
                if (mFooterViewInfos > 0) {
                    // A refresh with rows drops the footer left by an empty reply and resets the
                    // counter, so the next empty page adds it again.
                    ptlv_commission.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adapter.setdata(data);
            }
        } else {
            if (list != null && list.size() > 0) {
                // A load-more with rows can also create the adapter, because an earlier reply that
                // had no rows returned before any adapter was built.
                if (adapter == null) {
                    adapter = new PersonalCommissionInfoAdapter(this, data);
                    ptlv_commission.setAdapter(adapter);
                } else {
                    adapter.setdata(data);
                }
            } else {//得到的数据为0条，添加“暂无”
                if (mFooterViewInfos <= 0) {
                    ptlv_commission.addFooterView(footView);
                    mFooterViewInfos += 1;
                }
                // An empty page leaves data unchanged; the footer was already added at the top of
                // the method, so the check above skips it and setdata redraws the same rows.
                adapter.setdata(data);
            }
        }

    }

    /**
     * Created with the activity on the main thread. It reads the rows under "rank_list" and
     * applies them using the empty flag from the latest getMsg call.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                map = (Map) msg.obj;
                list = CommonUtils.getList(map, "rank_list");
                setMsg(empty);
            }
        }
    };
}
