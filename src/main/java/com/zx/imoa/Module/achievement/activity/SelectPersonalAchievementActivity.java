/*
 * Searches the same bill statistics, scoped by the month and personnel ids received in the intent
 * and filtered by the text typed in et_search. A search starts from the keyboard's search action
 * or from a pull-down, and each needs non-blank text. Both reset page to 1 and call getMsg(true),
 * while a pull-up increments page and calls getMsg(false). getMsg stores the flag in empty and
 * sends the request. The callback tags the reply with what=0 and sends it to handler, which stores
 * the rows in list and calls setMsg. setMsg merges list into data, switches between the list and
 * the no-data layout, and manages a single shared footer view.
 */
package com.zx.imoa.Module.achievement.activity;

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
import com.zx.imoa.Module.personalPerformance.adapter.PersonalPerformanceBillAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选绩效帐单搜索界面
 */

public class SelectPersonalAchievementActivity extends BaseActivity {

    @BindView(id = R.id.et_search)
    private EditText et_search;
    @BindView(id = R.id.tv_search_delete)
    private TextView tv_search_delete = null;
    @BindView(id = R.id.ptlv_commission)
    private PullableListView ptlv_commission;
    @BindView(id = R.id.ptrl_commission)
    private PullToRefreshLayout ptrl_commission;
    @BindView(id = R.id.ll_no_date)
    private LinearLayout ll_no_date;

    private Map<String, Object> map = new HashMap<>();
    /**
     * Rows from the latest reply only; replaced on each delivery and read by setMsg to tell an
     * empty page from a non-empty one.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * All rows shown so far; the adapter is built on this list and refreshed with it.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    private PersonalPerformanceBillAdapter adapter = null;
    /**
     * One map reused for every request, with each key overwritten before sending.
     */
    private Map<String, Object> send_map = new HashMap<>();
    private View footView;
    private int page = 1;
    private int page_size = 10;
    /**
     * Whether the pending reply starts a new search: true clears data before merging and selects
     * the adapter-reset branch in setMsg.
     */
    private Boolean empty = true;
    /**
     * Number of times footView is attached (0 or 1), so it is added at most once.
     */
    private int mFooterViewInfos = 0;
    private String personnel_ids = "";
    private String statics_month = "";
    /**
     * Set only when a search is triggered, so a pull-up reuses the last submitted text even if the
     * box has changed since.
     */
    private String searchInfo = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_ach;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statics_month = getIntent().getStringExtra("statics_month");
        personnel_ids= getIntent().getStringExtra("personnel_ids");
        //上下拉刷新
        MyListener listener = new MyListener();
        ptrl_commission.setOnRefreshListener(listener);
        //初始化view
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
        init();
    }

    public void init() {
        //输入框事件监听
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus updates the icon; losing focus leaves it as it is.
                if (hasFocus) {
                    // Non-empty text shows the delete icon and enables tapping it; empty text
                    // shows the search icon and disables it.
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
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Either test passes only for non-empty text, so the icon follows the same rule as
                // on focus.
                if (!s.toString().isEmpty() || !s.toString().equals("")) {
                    tv_search_delete.setBackgroundResource(R.mipmap.icon_gray_delect);
                    tv_search_delete.setEnabled(true);
                } else {
                    tv_search_delete.setBackgroundResource(R.mipmap.icon_gray_search);
                    tv_search_delete.setEnabled(false);
                }
            }
        });
        tv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which switches the icon back and
                // disables this button.
                et_search.setText("");
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for any other action leaves
                // it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String ch = et_search.getText().toString().trim();
                    // Blank text after trimming shows a toast and returns false without sending a
                    // request.
                    if ("".equals(ch)) {
                        ToastUtils.getInstance().showShortToast("请输入搜索内容!");
                        return false;
                    } else {
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) et_search
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                        searchInfo = ch;
                        // Reset before getMsg reads page, so a new search always starts at page 1.
                        page = 1;
                        getMsg(true);
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 0 matches the code set by getMsg's callback. setMsg receives the empty flag from the
            // most recent getMsg call, not a value carried with this reply.
            if (msg.what == 0) {
                list = (List<Map<String, Object>>) msg.obj;
                setMsg(empty);
            }
        }
    };

    /**
     * 请求数据
     */
    public void getMsg(boolean isempty) {
        // Kept in a field because the reply is handled later, in setMsg via handler.
        empty = isempty;
        send_map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetAchBillSta);
        send_map.put("page_size", page_size);
        send_map.put("page", page);
        send_map.put("statics_month", statics_month);
        send_map.put("personnel_ids", personnel_ids);
        send_map.put("searchInfo", searchInfo);
        httpUtils.asyncPostMsg(SelectPersonalAchievementActivity.this, send_map, new HttpMsgCallbackImpl() {

            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * 设置数据
     */
    private void setMsg(Boolean isempty) {

        // Example: a search returns 10 rows, so data is cleared and holds 10, and the adapter is
        // created or refreshed with the footer removed. A pull-up for page 2 returns 0 rows, so
        // nothing is appended, the footer is attached once with the count at 1, and the adapter is
        // refreshed with the same 10 rows.
        if (empty){
            data.clear();
        }
        // A null or empty page appends nothing and attaches the footer once, even on a fresh
        // search, where the list is then hidden anyway.
        if (null != list&&list.size()>0) {
            data.addAll(list);
        } else {
            if (mFooterViewInfos <= 0) {
                ptlv_commission.addFooterView(footView);
                mFooterViewInfos++;
            }

        }
        if (data.size() > 0) {
            ptrl_commission.setVisibility(View.VISIBLE);
            ll_no_date.setVisibility(View.GONE);
            if (isempty) {
                if (adapter == null) {
                    adapter = new PersonalPerformanceBillAdapter(SelectPersonalAchievementActivity.this, data);
                    ptlv_commission.setAdapter(adapter);
                }else {
                    // The count check prevents removing a footer that is not attached.
                    if(mFooterViewInfos>0) {
                        ptlv_commission.removeFooterView(footView);
                        mFooterViewInfos = 0;
                    }
                    adapter.setdata(data);
                }
            }else {
                if (list!=null&&list.size()>0){
                    adapter.setdata(data);
                }else {
                    if (mFooterViewInfos <=0 ){
                        ptlv_commission.addFooterView(footView);
                        mFooterViewInfos++;
                    }
                    adapter.setdata(data);
                }
            }

        } else {
            // With no rows at all, the list is hidden and ll_no_date is shown.
            ptrl_commission.setVisibility(View.GONE);
            ll_no_date.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each gesture creates a local handler and posts to it at once, so the indicator closes as
     * soon as the request starts rather than when data arrives.
     */
    @SuppressLint("HandlerLeak")
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            pullToRefreshLayout.refreshFinish(0);
                            break;
                    }

                }
            };
            // Pull-down re-reads the box; blank text shows a toast and sends no request, but the
            // gesture is still finished below.
            String ch = et_search.getText().toString().trim();
            if ("".equals(ch)) {
                ToastUtils.getInstance().showShortToast("请输入搜索内容!");
            } else {
                searchInfo = ch;
                page = 1;
                getMsg(true);
            }
            handler.sendEmptyMessage(1);

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            pullToRefreshLayout.loadmoreFinish(0);
                            break;
                    }
                }
            };

            // Incremented before the request and not rolled back when a page comes back empty; the
            // request reuses the stored searchInfo.
            page++;
            getMsg(false);
            // 千万别忘了告诉控件加载完毕了哦！
            handler.sendEmptyMessage(1);
        }

    }

}
