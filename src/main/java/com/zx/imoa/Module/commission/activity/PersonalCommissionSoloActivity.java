/*
 * Lists one person's monthly commission records for item code "07" in a pull-to-refresh list,
 * page_size rows per request. getMsg posts the request and records whether the reply should
 * replace or extend the list. The reply reaches handler on the main thread, which shows the total
 * text and passes the rows to setMsg. setMsg merges rows into data, switches between the list and
 * the no-data view, and adds the end-of-list footer at most once. The header search icon opens
 * SelectCommissionSoloActivity with the same month and person.
 */
package com.zx.imoa.Module.commission.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.commission.adapter.PersonalCommissionInfoAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 个人佣金列表（分页）
 */
public class PersonalCommissionSoloActivity extends BaseFragmentActivity {

    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.head_im_other)
    private ImageView head_im_other;//筛选按钮
    @BindView(id = R.id.tv_count)
    private TextView tv_count;//统计文字

    @BindView(id = R.id.ptrl_commission)
    private PullToRefreshLayout ptrl_commission;
    @BindView(id = R.id.ptlv_commission)
    private PullableListView ptlv_commission;
    @BindView(id = R.id.ll_no_date)
    private LinearLayout ll_no_date; //没有数据时显示的图片

    private View footView; //没有更多数据时 listview底部显示 当前没有任何提成

    private String personnel_id = "";
    private String statics_month = "";
    private String title = "";

    /**
     * 1-based page number sent with each request; refresh resets it to 1 and load more increments
     * it, also after an empty page.
     */
    private int page = 1;
    private int page_size = 10;

    /**
     * Set by each getMsg call and read when a reply arrives, so it holds the flag of the latest
     * call; true clears data before the new rows are added.
     */
    private Boolean empty = true;
    /**
     * Number of footers attached to the list, kept at 0 or 1 so addFooterView is never repeated.
     */
    private int mFooterViewInfos = 0;
    private Map<String, Object> map = null;
    /**
     * Rows from the last reply only; data is the accumulated list the adapter shows.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private PersonalCommissionInfoAdapter adapter = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_commission_solo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        page = 1;
        getMsg(true);
    }

    private void init() {
        head_im_other.setVisibility(View.VISIBLE);
        head_im_other.setImageResource(R.mipmap.icon_gray_search);

        title = getIntent().getStringExtra("title");
        head_title.setText(title);
        personnel_id = getIntent().getStringExtra("personnel_id");
        statics_month = getIntent().getStringExtra("statics_month");

        MyListener myListener;
        //上拉加载  下拉刷新
        myListener = new MyListener();
        ptrl_commission.setOnRefreshListener(myListener);

        //底部显示 当前没有任何提成
        footView = LayoutInflater.from(PersonalCommissionSoloActivity.this).inflate(R.layout.body_zanwu, null);

        //筛选
        head_im_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(PersonalCommissionSoloActivity.this, SelectCommissionSoloActivity.class);
                intent.putExtra("statics_month", statics_month);
                intent.putExtra("personnel_id", personnel_id);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取数据
     */

    private void getMsg(boolean b) {
        this.empty = b;

        Map<String, Object> jmap = new HashMap<String, Object>();
        jmap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetPersonnelCommMonMoa);
        jmap.put("page", page);
        jmap.put("page_size", page_size);
        jmap.put("personnel_ids", personnel_id);
        jmap.put("statics_month", statics_month);
        // Fixed item code for this screen; searchInfo is always sent empty.
        jmap.put("comm_item_ids", "07");
        jmap.put("searchInfo", "");
        asyncPostMsg(jmap, new HttpMsgCallbackImpl() {

            @Override
            public void onSuccess(Message message) {

                // Tags the reply with what 0 so handler treats it as list data; the callback
                // itself touches no views.
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * b decides whether the adapter may be created. Load-more (false) normally reuses it, but
     * still creates it when no page has arrived yet.
     */
    private void setMsg(Boolean b) {
        // Example: a refresh with 10 rows then a load more with 3 gives data of 13; a further page
        // with no rows leaves 13 and adds the footer.
        if (empty == true) {
            data.clear();
        }

        if (list != null && list.size() > 0) {

            data.addAll(list);
        } else {
            //本次没有返回数据 添加底部显示 当前没有提成
            if (mFooterViewInfos <= 0) {
                ptlv_commission.addFooterView(footView);
                mFooterViewInfos++;
            }
        }

        if (data.size() > 0) {
            ptrl_commission.setVisibility(View.VISIBLE);
            ll_no_date.setVisibility(View.GONE);//有数据时隐藏
            if (b == true || adapter == null) {

                if (adapter == null) {
                    adapter = new PersonalCommissionInfoAdapter(PersonalCommissionSoloActivity.this, data);
                    ptlv_commission.setAdapter(adapter);
                } else {
                    // On refresh, a footer left by an earlier empty page is removed so the
                    // reloaded list is open again.
                    if (mFooterViewInfos > 0) {
                        ptlv_commission.removeFooterView(footView);
                        mFooterViewInfos = 0;
                    }
                    adapter.setdata(data);
                }
            } else {
                if (list != null && list.size() > 0) {
                    adapter.setdata(data);
                } else {
                    // The counter was already raised above for this same empty page, so this check
                    // adds no second footer.
                    if (mFooterViewInfos <= 0) {
                        ptlv_commission.addFooterView(footView);
                        mFooterViewInfos++;
                    }
                    adapter.setdata(data);
                }
            }
        } else {
            // Also reached when a refresh returns no rows, since data was just cleared.
            ptrl_commission.setVisibility(View.GONE);
            ll_no_date.setVisibility(View.VISIBLE);//没有数据时显示
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // rank_list holds this page's rows; add_up_to_fmt is shown as received in tv_count.
            if (msg.what == 0) {
                map = (Map<String, Object>) msg.obj;
                tv_count.setText(CommonUtils.getO(map, "add_up_to_fmt"));
                list = CommonUtils.getList(map, "rank_list");
                setMsg(empty);
            }

        }
    };

    @SuppressLint("HandlerLeak")
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

            // 下拉刷新操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }

                }
            };

            // Restarts from the first page; the reply replaces data.
            page = 1;
            getMsg(true);

            // Closes the pull indicator through the local handler right after the request is sent,
            // without waiting for the reply.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

            // 加载更多操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };

            // Asks for the next page; the reply is appended to data.
            page++;
            getMsg(false);

            handler.sendEmptyMessage(1);
        }

    }
}
