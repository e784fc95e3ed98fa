/*
 * Lets the user search staff by name or employee number and build the list of fellow travellers.
 * It starts from the list passed in as "feedbackList" and returns it with result 100 when confirm
 * is pressed. A search posts page, page_size and the search text. Its success message reaches the
 * activity handler as what 200, where setList either replaces or extends the rows in Data. Tapping
 * a row passes Data, SelectedList, the chip adapter, the confirm button and the handler to
 * ClaimsController.ChangeSelecedList. The handler also reacts to 700 (remove the chip at arg1),
 * 800 (rebuild chips) and 900 (resize the chip panel and scroll down). Pull-down restarts at page
 * 1 and pull-up loads the next page, both only when the search box is not blank.
 */
package com.zx.imoa.Module.FOL.TravelClaims.activity;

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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.ExpensesClaims.tools.ClaimsController;
import com.zx.imoa.Module.FOL.TravelClaims.adapter.SelectedTradePersonaAdapter;
import com.zx.imoa.Module.FOL.TravelClaims.adapter.TradePersonAdapter;
import com.zx.imoa.Module.FOL.TravelClaims.tools.TBFoldLayout;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelPeerActivity extends BaseActivity {
    @BindView(id = R.id.feedback_person)//已选择
    private RelativeLayout Selected_feedback_person;
    @BindView(id = R.id.head_et_search)//搜索
    private EditText head_et_search;
    @BindView(id = R.id.head_im_search)//搜索删除
    private ImageView head_im_search;
    @BindView(id = R.id.feedback_determine)//确定
    private TextView determine;
    @BindView(id = R.id.fatp_pullList)//人员列表
    private PullableListView pullList;

    @BindView(id = R.id.fatp_sc)//下拉界面（总）
    private ScrollView fatp_sc;

    @BindView(id = R.id.feedback_flowLayout)//已选人员列表流布局
    private TBFoldLayout flowListView;


    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;

    @BindView(id = R.id.fatp_refresh_view)
    private PullToRefreshLayout refresh_view;

    /**
     * Placeholder appended under the list when a response has fewer than 10 rows.
     */
    private View footView;
    /**
     * Page sent with each request: reset to 1 on a new search and increased on load-more.
     */
    private int page = 1;
    /**
     * Rows from the latest response only; setList merges them into Data.
     */
    private List<Map<String, Object>> List = new ArrayList<>();
    /**
     * Every row currently shown. It backs TradePersonAdapter and is what item positions index
     * into.
     */
    private List<Map<String, Object>> Data = new ArrayList<>();
    /**
     * True when the last request was a fresh search, telling setList to clear Data before adding.
     */
    private Boolean empty = true;
    private TradePersonAdapter adapter = null;
    /**
     * Holds 0 or 1 and records whether footView is attached, so it is never added or removed
     * twice.
     */
    private int mFooterViewInfos = 0;
    private List<Map<String, Object>> SelectedList = new ArrayList<>();//已选择名单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        asa_tv_nolist.setText("未搜索到相关人员！");
        head_et_search.setHint("人员姓名/工号");
        MyListener l = new MyListener();
        refresh_view.setOnRefreshListener(l);


        // Example: a 1920 px screen at density 3 gives 960 + 90 = 1050 px of footer height.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
        LinearLayout fab_LinearLayout = (LinearLayout) footView.findViewById(R.id.ll_zanwu);

        ViewGroup.LayoutParams lp = fab_LinearLayout.getLayoutParams();
        //设置占屏幕高度的一半
        lp.height = CommonUtils.getScreenHeight(this) / 2 + DisplayUtils.dip2px(this, 30);
        fab_LinearLayout.setLayoutParams(lp);
        fab_LinearLayout.setBackgroundResource(R.color.transparent);


        // The caller must always pass this extra, even as an empty list, because its size is read
        // directly.
        SelectedList = (List<Map<String, Object>>) getIntent().getSerializableExtra("feedbackList");
        if (SelectedList.size() <= 0) {
            Selected_feedback_person.setVisibility(View.GONE);
        } else {
            Selected_feedback_person.setVisibility(View.VISIBLE);
            createRecycler();
        }
        setOnclick();
    }

    private void setOnclick() {
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("feedbackList", (Serializable) SelectedList);
                setResult(100, intent);
                finish();
            }
        });

        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer lies past the end of Data, so the position check keeps taps on it
                // from reaching the selection logic.
                if (id > -1 && position < Data.size()) {
                    Selected_feedback_person.setVisibility(View.VISIBLE);
                    ClaimsController.ChangeSelecedList("approval_user_id", SelectedList, Data, position, selectedTradePersonaAdapter, determine, handler);
                }
            }
        });

        head_im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also resets the icon to the search glyph; afterTextChanged
                // does the same.
                head_et_search.setText("");
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
            }
        });

        head_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the keyboard's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    isEmpty(true);
                }
                return false;
            }
        });

        head_et_search.addTextChangedListener(textWatcher);

    }

    /**
     * True starts a new search and false fetches the next page. The keyboard is hidden first.
     * Blank or whitespace-only text only shows a toast and sends nothing, and this applies to the
     * pull gestures too.
     */
    private void isEmpty(boolean str) {
        CommonUtils.hideSoftKeyboard(this, TravelPeerActivity.this.getWindow().getDecorView());
        if (TextUtils.isEmpty(("" + head_et_search.getText()).trim())) {
            ToastUtils.getInstance().showShortToast("请输入搜索内容!");
        } else getHttp(str);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the search icon while empty and the delete icon once there is text, which the
            // icon's click then clears.
            if (TextUtils.isEmpty(s + "")) {
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
            } else head_im_search.setImageResource(R.mipmap.icon_gray_delect);

        }
    };

    /**
     * Example: a new search sends page 1, and two load-mores then send pages 2 and 3, each asking
     * for 20 rows. The search text is sent untrimmed.
     */
    private void getHttp(boolean str) {
        empty = str;
        if (str == true) page = 1;
        else page++;
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetPersonnelList);
        map.put("page", page);
        map.put("page_size", 20);
        map.put("searchInfo", "" + head_et_search.getText());
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Rewriting what to 200 routes the response to setList on the main thread; msg.obj
                // is read there as the row list.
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
                    setList();
                    break;
                case 700:
                    // arg1 is the index in SelectedList; the chips and confirm count are then
                    // rebuilt.
                    SelectedList.remove(msg.arg1);
                    createRecycler();
                    break;

                case 800:
                    createRecycler();
                    break;
                case 900:
                    setHeight();
                    // Posting delays the scroll until the resized panel has been laid out.
                    fatp_sc.post(new Runnable() {
                        @Override
                        public void run() {
                            fatp_sc.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    break;

            }
        }
    };


    /**
     * The chip adapter is created once and given the handler; later calls only swap its labels.
     * The confirm button shows the count, e.g. "确定(3)".
     */
    private void createRecycler() {
        if (selectedTradePersonaAdapter == null) {
            selectedTradePersonaAdapter = new SelectedTradePersonaAdapter();
            selectedTradePersonaAdapter.setHandler(handler);
            selectedTradePersonaAdapter.setNewData(getSelectedList());
            flowListView.setAdapter(selectedTradePersonaAdapter);
        } else selectedTradePersonaAdapter.setNewData(getSelectedList());

        determine.setText("确定(" + SelectedList.size() + ")");

        setHeight();
    }

    private void setHeight() {
        int stHeight = CommonUtils.getScreenHeight(this) / 2;
        // Example at density 3 on a 1920 px screen: the cap is 960. Chips 1000 px tall give 1126 >
        // 960, so the panel is fixed at 960. Chips 300 px tall give 426, so it wraps its content.
        // Exactly equal leaves the height unchanged.
        int miHeight = flowListView.getHeight() + DisplayUtils.dip2px(this, 42);
        RelativeLayout.LayoutParams reLayout;
        reLayout = (RelativeLayout.LayoutParams) Selected_feedback_person.getLayoutParams();
        if (stHeight < miHeight) {
            reLayout.height = stHeight;
            Selected_feedback_person.setLayoutParams(reLayout);
        } else if (stHeight > miHeight) {
            reLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            Selected_feedback_person.setLayoutParams(reLayout);
        }
    }


    private List<String> getSelectedList() {
        List<String> ll = new ArrayList<>();
        for (int i = 0; i < SelectedList.size(); i++) {
            // Each chip label is name, a space, then the short code.
            ll.add(CommonUtils.getO(SelectedList.get(i), "approval_user_name") + " " + CommonUtils.getO(SelectedList.get(i), "approval_user_shortcode"));
        }
        return ll;
    }


    private SelectedTradePersonaAdapter selectedTradePersonaAdapter = null;

    /**
     * Example: a fresh search returning 8 rows clears Data, adds 8 and attaches the footer. A
     * following page of 20 appends them and removes the footer. The adapter is built on the first
     * call and only refreshed afterwards.
     */
    private void setList() {
        if (empty == true) Data.clear();
        if (List != null && List.size() > 0) Data.addAll(List);

        if (List != null && List.size() >= 10) {
            if (mFooterViewInfos > 0) {
                pullList.removeFooterView(this.footView);
                mFooterViewInfos = 0;
            }
            if (adapter == null) {
                adapter = new TradePersonAdapter(this, Data);
                pullList.setAdapter(adapter);
            } else {
                adapter.setData(Data);
            }
        } else {
            if (mFooterViewInfos <= 0) {
                pullList.addFooterView(this.footView);
                mFooterViewInfos++;
            }

            if (adapter == null) {
                adapter = new TradePersonAdapter(this, Data);
                pullList.setAdapter(adapter);
            } else {
                adapter.setData(Data);
            }

        }

        // The empty-result view appears only when no rows are shown at all, not when just the last
        // page was empty.
        if (Data == null || Data.size() == 0) {
            asa_no_list.setVisibility(View.VISIBLE);
        } else asa_no_list.setVisibility(View.GONE);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fol_activity_travel_peer;
    }


    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            // 千万别忘了告诉控件刷新完毕了哦！
            isEmpty(true);
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // 千万别忘了告诉控件加载完毕了哦！
            isEmpty(false);
            handler.sendEmptyMessage(1);
        }

    }
}
