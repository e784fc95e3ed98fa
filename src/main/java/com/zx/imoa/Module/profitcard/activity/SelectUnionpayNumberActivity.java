/*
 * Lets the user search bank branch records by keyword and returns a chosen bank number to the
 * caller as an activity result. A search runs on start when the launching intent carries a
 * branches_bank value. Another runs whenever the keyboard's done or search action fires. Each
 * request goes through getHttp, whose callback posts to the handler, which calls setList to fill
 * the adapter. Scrolling to the bottom and stopping loads the next page, sharing the page and
 * isLoading fields with the error path that rolls page back, while digits typed into the box are
 * mirrored in a tappable tip that returns them directly.
 */
package com.zx.imoa.Module.profitcard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.profitcard.adapter.UnionpayNumberAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 银联卡号搜索
 */
public class SelectUnionpayNumberActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.lv_unionpay)
    private ListView lv_unionpay;
    @BindView(id = R.id.head_et_search)
    private EditText head_et_search;
    @BindView(id = R.id.head_im_search)
    private ImageView head_im_search;
    @BindView(id = R.id.tv_number_tip)
    private TextView tv_number_tip;//银行卡小灰条
    @BindView(id = R.id.rl_search_content)
    private RelativeLayout rl_search_content;//支行小灰条
    @BindView(id = R.id.tv_tip)
    private TextView tv_tip;//没有搜索内容

    /**
     * True while the query comes from the intent's branches_bank rather than the edit box; set
     * false once the user types or submits, and while true it also keeps the no-results tip
     * hidden.
     */
    private boolean isFirstIn = true;
    private UnionpayNumberAdapter adapter = null;
    private List<Map<String, Object>> listUnionpay = new ArrayList<>();
    /**
     * One-based page number sent with each request: reset to 1 for a new search, incremented by
     * scrolling, decremented when a request fails.
     */
    private int page = 1;
    private View loadmoreView;//加载更多的View实例
    /**
     * Blocks another page load while one is in flight; cleared in setList and in the handler's
     * error case.
     */
    public boolean isLoading = false;
    /**
     * 1 while loadmoreView is attached as the list footer, 0 after setList removes it for an empty
     * result, so the footer is added or removed only once.
     */
    private int mFooterViewInfos = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_unionpay_number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_et_search.setFocusable(true);
        head_et_search.requestFocus();
        head_et_search.setFocusableInTouchMode(true);
        head_et_search.setHint("输入关键字查询支行，顿号分隔关键字");
        branches_bank = this.getIntent().getStringExtra("branches_bank");
        if (!TextUtils.isEmpty(branches_bank)) {
            isFirstIn = true;//首次进入有默认搜索内容
            getHttp();
        }
        head_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text turns the icon into a clear button and moves searching off
                // the intent's default query.
                if (!TextUtils.isEmpty("" + s)) {
                    head_im_search.setImageResource(R.mipmap.icon_gray_delect);
                    isFirstIn = false;
                    // Whole-string match on digits only: "6222" shows the tip carrying that number
                    // and hides the branch bar, while "6222a" hides the tip.
                    boolean matches = Pattern.compile("[0-9]*").matcher("" + s).matches();
                    if (matches) {
                        rl_search_content.setVisibility(View.GONE);
                        tv_number_tip.setVisibility(View.VISIBLE);
                        tv_number_tip.setText("" + s);
                    } else {
                        tv_number_tip.setVisibility(View.GONE);
                    }
                } else {
                    head_im_search.setImageResource(R.mipmap.icon_gray_search);
                    // Before the user has typed, the bars are left as they are, so results of the
                    // default search stay visible.
                    if (!isFirstIn) {
                        tv_number_tip.setVisibility(View.GONE);
                        rl_search_content.setVisibility(View.GONE);
                    }
                }
            }
        });
        lv_unionpay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Positions map straight into listUnionpay because the only extra row is the
                // footer, which was added as non-selectable; select_number "1" marks a pick from
                // the list.
                intent.putExtra("unionpay_number", CommonUtils.getO(listUnionpay.get(i), "bank_num"));
                intent.putExtra("select_number", "1");
                setResult(200, intent);
                finish();
            }
        });
        head_im_search.setOnClickListener(this);
        tv_number_tip.setOnClickListener(this);
        head_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(head_et_search.getText().toString())) {
                        ToastUtils.getInstance().showLongToast("请输入搜索内容!");
                    } else {
                        isFirstIn = false;
                        // An earlier empty result removed the footer, so put it back for paging to
                        // use again.
                        if (mFooterViewInfos <= 0) {
                            lv_unionpay.addFooterView(loadmoreView, null, false);
                            mFooterViewInfos = 1;
                        }
                        // A new search starts from the first page so setList replaces the rows
                        // rather than appending.
                        page = 1;
                        getHttp();
                    }
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
        // The footer stays invisible until a page load is running; it counts in totalItemCount,
        // which the scroll check relies on.
        loadmoreView = LayoutInflater.from(this).inflate(R.layout.more_footview, null);
        loadmoreView.setVisibility(View.INVISIBLE);
        lv_unionpay.addFooterView(loadmoreView, null, false);
        lv_unionpay.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // True only when the last visible row is the final one, footer included, and
                // scrolling has stopped; e.g. first visible 90 plus 11 visible equals 101 total
                // for 100 rows plus the footer, so the next page is requested.
                if (last_index == total_index && scrollState == SCROLL_STATE_IDLE) {
                    if (!isLoading) {//滑到最后一条并停止时加载下一页
                        isLoading = true;
                        loadmoreView.setVisibility(View.VISIBLE);
                        ++page;
                        getHttp();
                    }
                }
            }

            private int last_index, total_index;

            /**
             * 滑动中，记录最后可见位置和总行数
             * @param firstVisibleItem 第一个可见行的索引
             * @param visibleItemCount 可见行数
             * @param totalItemCount 全部行数
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                last_index = firstVisibleItem + visibleItemCount;
                total_index = totalItemCount;
            }
        });
    }

    private String branches_bank;

    /**
     * Builds the request for the current page, 100 rows per page, querying the intent's
     * branches_bank while isFirstIn holds and otherwise the edit box text. Both outcomes are
     * handed to the handler so the view updates happen in handleMessage.
     */
    private void getHttp() {
        Map<String, Object> formData = new HashMap<>();
        formData.put("page", page);
        if (isFirstIn) {
            formData.put("query_params", branches_bank);
        } else {
            formData.put("query_params", head_et_search.getText().toString());
        }
        formData.put("page_size", 100);
        formData.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerCardBankNumMoa);
        asyncPostMsg(formData, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Map<String, Object> value) {
                // Code 14 selects the handler's failure case.
                Message error_msg = new Message();
                error_msg.what = 14;
                handler.sendMessage(error_msg);
            }
        });
    }

    /**
     * Applies one result page: page 1 replaces the rows, later pages append. An empty total hides
     * the list and drops the footer, showing the no-results tip only for a user-entered search.
     */
    public void setList(List<Map<String, Object>> list) {
        rl_search_content.setVisibility(View.VISIBLE);
        tv_number_tip.setVisibility(View.GONE);
        isLoading = false;
        loadmoreView.setVisibility(View.GONE);
        if (page == 1 && listUnionpay != null) {
            listUnionpay.clear();
        }
        listUnionpay.addAll(list);
        if (listUnionpay == null || listUnionpay.size() == 0) {
            if (isFirstIn) {
                tv_tip.setVisibility(View.GONE);
            } else {
                tv_tip.setVisibility(View.VISIBLE);
            }
            lv_unionpay.setVisibility(View.GONE);
            if (mFooterViewInfos > 0) {
                lv_unionpay.removeFooterView(loadmoreView);
                mFooterViewInfos = 0;
            }
        } else {
            tv_tip.setVisibility(View.GONE);
            lv_unionpay.setVisibility(View.VISIBLE);
            // The adapter is created once; afterwards it is handed the same list object again,
            // which refreshes it through notifyDataSetChanged.
            if (adapter == null) {
                adapter = new UnionpayNumberAdapter(SelectUnionpayNumberActivity.this, listUnionpay);
                lv_unionpay.setAdapter(adapter);
            } else {
                adapter.setData(listUnionpay);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    List<Map<String, Object>> list = (List) msg.obj;
                    setList(list);
                    break;
                case 14:
                    // Undoes the scroll listener's increment so the next scroll to the bottom asks
                    // for the same page again; e.g. a failed page 3 leaves page at 2, and page 1
                    // is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    isLoading = false;
                    loadmoreView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_im_search://搜索区域的小图标
                // Clearing the text also runs afterTextChanged's empty branch.
                head_et_search.setText("");
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
                break;
            case R.id.tv_number_tip:
                Intent intent = new Intent();
                // Returns the digits the user typed, marked with select_number "2" to tell them
                // apart from a list pick.
                intent.putExtra("unionpay_number", tv_number_tip.getText().toString().trim());
                intent.putExtra("select_number", "2");
                setResult(200, intent);
                finish();
                break;
        }
    }
}
