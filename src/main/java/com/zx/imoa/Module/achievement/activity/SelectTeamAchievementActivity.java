/*
 * Searches the team's personnel achievement figures by the text typed in et_search (hinted as name
 * or staff number), lists them page by page, and opens a person's detail screen on tap. Month,
 * team ids, call_path and info come from the launching intent, and nothing loads until a search is
 * made. A search, by the keyboard search action or by pull-down with text present, resets page to
 * 1 and calls getMsg(true); pull-up calls getMsg(false). getMsg posts one request whose reply
 * reaches handler, which stores the rows and the page number and then calls setMsg. setMsg merges
 * the rows into data and binds TeamAch2Adapter or TeamAch3Adapter by call_path, sharing one footer
 * view and its counter across both paths.
 */
package com.zx.imoa.Module.achievement.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.achievement.adapter.TeamAch2Adapter;
import com.zx.imoa.Module.achievement.adapter.TeamAch3Adapter;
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

/**
 * 选择员工查询个人详情
 */
public class SelectTeamAchievementActivity extends BaseActivity {

    @BindView(id = R.id.ptrl_commission)
    private PullToRefreshLayout ptrl_commission;
    @BindView(id = R.id.ptlv_commission)
    private PullableListView ptlv_commission;
    @BindView(id = R.id.ll_no_date)
    private LinearLayout ll_no_date;
    @BindView(id = R.id.et_search)
    private EditText et_search;
    @BindView(id = R.id.tv_search_delete)
    private TextView tv_search_delete = null;

    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Rows from the most recent reply; null or empty means that page brought no rows.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Every row shown so far; adapters are built on and refreshed with this list, and item clicks
     * index into it.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private TeamAch2Adapter adapter2 = null; // 个人详情列表适配器
    private TeamAch3Adapter adapter3 = null; // 个人详情列表适配器

    /**
     * Reused for every request; getMsg overwrites each key each time, so no value from an earlier
     * search lingers.
     */
    private Map<String, Object> send_map = new HashMap<String, Object>();

    /**
     * Last page whose reply has arrived; set to 1 before a fresh search and then replaced by the
     * reply's arg1.
     */
    private int page = 1; // 当前页面
    private int page_size = 10; // 每页显示数量
    /**
     * True when the next reply replaces data (fresh search), false when it is appended (load
     * more).
     */
    private Boolean empty = true;

    private View footView;
    /**
     * How many times footView is attached; it is only added when this is 0 and reset to 0 on
     * removal, so it stays 0 or 1.
     */
    private int mFooterViewInfos = 0;

    private String team_ids = "";
    private String call_path = "";
    private String statics_month = "";
    /**
     * Query last submitted; load more reuses it, so edits in the box after a search do not change
     * later pages.
     */
    private String searchInfo = "";
    private String info = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            // Only what 0, the tag set in getMsg, is handled; arg1 carries the page the request
            // asked for.
            if (msg.what == 0) {
                list = (List<Map<String, Object>>) msg.obj;
                // page advances even when the reply is empty: if load more asks for page 3 and
                // gets no rows, page becomes 3 and the next load more asks for 4.
                page = msg.arg1;
                setMsg(empty);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };

            // Pull-down only searches when the box has text; otherwise it shows a toast and sends
            // nothing, though the spinner is still closed below.
            if ("".equals(et_search.getText().toString().trim())) {
                ToastUtils.getInstance().showShortToast("请输入搜索内容!");
            } else {
                // 访问服务器
                page = 1;
                searchInfo = et_search.getText().toString().trim();
                getMsg(true);
            }

            // Queued right after the request is sent, so the refresh spinner closes without
            // waiting for the server reply.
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
            // The request asks for the page after page, which advances only when that page arrives;
            // the reply is appended because getMsg(false) leaves data uncleared.
            getMsg(false);
            // 千万别忘了告诉控件加载完毕了哦！
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // call_path later selects the adapter in setMsg; a value other than "1" or "2" leaves the
        // list with no adapter bound.
        statics_month = getIntent().getStringExtra("statics_month");
        team_ids = getIntent().getStringExtra("team_ids");
        call_path = getIntent().getStringExtra("call_path");
        info = getIntent().getStringExtra("info");

        MyListener listener = new MyListener();
        ptrl_commission.setOnRefreshListener(listener);

        // Inflated once and reused, so every addFooterView and removeFooterView call works on this
        // same view.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null); // 暂无数据的脚布局
        et_search.setHint("员工姓名/工号");

        // No request is made here; the list stays empty until the user submits a search.
        init();
    }

    public void init() {
        ptlv_commission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position data.size(), so this check keeps a tap on it
                // from indexing past data.
                if (position < data.size()) {
                    Map<String, Object> map = data.get(position);
                    Intent it = new Intent(SelectTeamAchievementActivity.this, PersonalAchievementInfoActivity.class);
                    it.putExtra("personnel_ids", CommonUtils.getO(map, "personnel_id"));
                    it.putExtra("statics_month", statics_month);
                    it.putExtra("title", CommonUtils.getO(map, "personnel_name_detail"));
                    it.putExtra("info", info);
                    startActivityForResult(it, 100);
                }
            }
        });

        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On gaining focus the right-hand icon follows the text: an enabled delete icon
                // when there is text, a disabled search icon when empty.
                if (b) { // 获得焦点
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both checks test for empty text; any non-empty text turns the icon into an
                // enabled delete button.
                if (editable.toString().isEmpty() && editable.toString().equals("")) {
                    tv_search_delete.setBackgroundResource(R.mipmap.icon_gray_search);
                    tv_search_delete.setEnabled(false);
                } else {
                    tv_search_delete.setBackgroundResource(R.mipmap.icon_gray_delect);
                    tv_search_delete.setEnabled(true);
                }
            }

        });

        tv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which switches the icon back to the
                // disabled search state.
                et_search.setText("");
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; returning false here and for empty
                // input leaves the action to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String str = et_search.getText().toString().trim();
                    if ("".equals(str)) {
                        ToastUtils.getInstance().showShortToast("请输入搜索内容!");
                        return false;
                    } else {
                        InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard through the window token of the view that
                        // currently has focus.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                                .HIDE_NOT_ALWAYS);

                        // Same reset as pull-down: store the query, go back to page 1 and let the
                        // reply replace the list.
                        searchInfo = str;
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

    /**
     * 访问服务器，获取数据
     */
    public void getMsg(boolean b) {
        // Kept in a field rather than passed with the request, so setMsg reads whichever mode the
        // latest getMsg call set.
        empty = b;
        send_map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetAchPersonnelSta);
        send_map.put("page_size", page_size);
        // For example, with page 2, load more requests page 3, while a fresh search requests page
        // itself, which callers have set to 1.
        final int reqPage = b ? page : page + 1;
        send_map.put("page", reqPage);
        send_map.put("statics_month", statics_month);
        send_map.put("team_ids", team_ids);
        send_map.put("call_path", call_path);
        send_map.put("searchInfo", searchInfo);
        // The callback copies reqPage into arg1 so handler can record which page this reply
        // belongs to.
        httpUtils.asyncPostMsg(this, send_map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(android.os.Message msg) {
                msg.what = 0;
                msg.arg1 = reqPage;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 更新页面
     */
    private void setMsg(Boolean bool) {

        // A fresh search drops all earlier rows before the new ones are added.
        if (empty) {
            data.clear();
        }

        if (list != null && list.size() > 0) {
            data.addAll(list);
        } else {
            // An empty or null page adds the "no data" footer here, if not already attached, and
            // increments the counter, even on a fresh search.
            if (mFooterViewInfos <= 0) {
                ptlv_commission.addFooterView(footView);
                mFooterViewInfos++;
            }
        }

        // Any rows held, old or new, keep the list visible; an empty load-more page does not hide
        // earlier results.
        if (data.size() > 0) {
            ptrl_commission.setVisibility(View.VISIBLE);
            ll_no_date.setVisibility(View.GONE);

            // For a fresh search the adapter is created on first use and reused later; any footer
            // is removed first.
            if (bool) {
                // The adapter for the active call_path is created on the first search with rows
                // and reused after that, always removing the footer before binding.
                if ("1".equals(call_path)) {
                    if (adapter2 == null) {
                        if (mFooterViewInfos > 0) {
                            ptlv_commission.removeFooterView(footView);
                            mFooterViewInfos = 0;
                        }
                        adapter2 = new TeamAch2Adapter(SelectTeamAchievementActivity.this, data);
                        ptlv_commission.setAdapter(adapter2);
                    } else {
                        if (mFooterViewInfos > 0) {
                            ptlv_commission.removeFooterView(footView);
                            mFooterViewInfos = 0;
                        }
                        adapter2.setData(data);
                    }
                } else if ("2".equals(call_path)) {
                    if (adapter3 == null) {
                        if (mFooterViewInfos > 0) {
                            ptlv_commission.removeFooterView(footView);
                            mFooterViewInfos = 0;
                        }
                        adapter3 = new TeamAch3Adapter(SelectTeamAchievementActivity.this, data);
                        ptlv_commission.setAdapter(adapter3);
                    } else {
                        if (mFooterViewInfos > 0) {
                            ptlv_commission.removeFooterView(footView);
                            mFooterViewInfos = 0;
                        }
                        adapter3.setData(data);
                    }
                }
            } else {
                // Load more: the adapter from the earlier search is refreshed with the grown data,
                // and an empty page leaves the footer at the end of the list.
                if ("1".equals(call_path)) {
                    if (list != null && list.size() > 0) {
                        adapter2.setData(data);
                    } else {
                        if (mFooterViewInfos <= 0) {
                            ptlv_commission.addFooterView(footView);
                            mFooterViewInfos++;
                        }
                        adapter2.setData(data);
                    }
                } else if ("2".equals(call_path)) {
                    if (list != null && list.size() > 0) {
                        adapter3.setData(data);
                    } else {
                        if (mFooterViewInfos <= 0) {
                            ptlv_commission.addFooterView(footView);
                            mFooterViewInfos++;
                        }
                        adapter3.setData(data);
                    }
                }
            }
        } else {
            // With no rows at all the list is hidden and the no-data layout shown; a footer added
            // above stays attached to the hidden list until a later search with rows removes it.
            ptrl_commission.setVisibility(View.GONE);
            ll_no_date.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_ach;
    }

}
