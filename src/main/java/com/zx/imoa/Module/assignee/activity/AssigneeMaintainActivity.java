/*
 * Shows a paged list of assignees, fetched ten per page with the chosen filters, and sends taps to
 * the detail, create and recent-survey screens. Startup first fetches the dictionary codes
 * DATA00009 and DATA00010. Their reply, handled in the main handler, stores the filter options and
 * then asks for the survey count and page 1. Each request answers through handler with its own
 * what code (1 for the dictionary, 2 for the count, 200 for the list), so the rows, page and
 * footer flag change only on the main thread. Every screen started here uses request code 100, and
 * onActivityResult picks a reload by result code alone.
 */
package com.zx.imoa.Module.assignee.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.assignee.adapter.AssigneeMaintainAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.ScreenDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 受让人维护:
 *
 */
public class AssigneeMaintainActivity extends BaseActivity implements View.OnClickListener
{
    @BindView(id = R.id.listview_assignee_maintain)
    private PullableListView listview_customer_manager;
    @BindView(id = R.id.head_im_other)
    private ImageView head_im_other;
    @BindView(id = R.id.rl_screen)
    private RelativeLayout rl_screen;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @BindView(id = R.id.refresh_view)
    private PullToRefreshLayout refresh_view;
    @BindView(id = R.id.ll_satisfaction)
    private LinearLayout ll_satisfaction;
    @BindView(id = R.id.tv_satisfaction_number)
    private TextView tv_satisfaction_number;

    /*伪装成脚*/
    private View footView;

    /**
     * Rows of every page loaded since the last first-page reply; the adapter is given this same
     * list, and item taps index into it.
     */
    private List<Map<String, Object>> customerList = new ArrayList<Map<String, Object>>();
    /**
     * Created on the first non-empty first-page reply and reused afterwards; null until then.
     */
    private AssigneeMaintainAdapter adapter;
    /**
     * One-based number of the page shown last, set when a page arrives; reset to 1 before any
     * request that should replace the list.
     */
    private int page = 1;
    /*判断是否已添加footView*/
    private int mFooterViewInfos = 0;


    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_assignee_maintain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("受让人维护");
        head_im_other.setVisibility(View.VISIBLE);
        head_im_other.setImageResource(R.mipmap.icon_gray_add);
        // Inflated once with no parent, so the same view can be added and removed as the list
        // footer when a later page returns no rows.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
        // initDialogMap must run before getDictCode, because the dictionary reply triggers
        // getHttp, which reads its filters from dialogMap.
        initDialogMap();
        init();
        getDictCode();
    }


    /**
     * Holds the dialog titles plus whatever the screen dialog returns; getHttp reads info_search,
     * DATA00009, DATA00010, start_date and end_date from it, so filters stay in force across pages
     * until initDialogMap replaces the map.
     */
    private Map<String, Object> dialogMap = null;
    /**
     * Filter options handed to ScreenDialog; set from the dictionary reply and later replaced by
     * the list the dialog returns.
     */
    private List<Map<String, Object>> screenList = new ArrayList<>();

    /**
     * Builds a new map, which also drops any filter values merged in earlier.
     */
    private void initDialogMap()
    {
        dialogMap = new HashMap<>();
        dialogMap.put("title_search", "搜索");
        dialogMap.put("title_tip", "受让人姓名");
        dialogMap.put("title_date", "创建日期");
    }

    private void init()
    {
        MyListener myListener = new MyListener();
        refresh_view.setOnRefreshListener(myListener);
        listview_customer_manager.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The footer view takes the row at index customerList.size(), so this check keeps
                // a footer tap from reading past the list.
                if (position < customerList.size())
                {
                    Map<String, Object> map = customerList.get(position);
                    Intent intent = new Intent(AssigneeMaintainActivity.this, AssigneeDetailActivity.class);
                    intent.putExtra("costomer_id", CommonUtils.getO(map, "costomer_id"));
                    intent.putExtra("customer_name", CommonUtils.getO(map, "customer_name"));
                    intent.putExtra("sign_check", CommonUtils.getO(map, "sign_check"));
                    // Request code 100 is shared with the other screens launched here;
                    // onActivityResult tells them apart only by result code.
                    startActivityForResult(intent, 100);
                }
            }
        });
        head_im_other.setOnClickListener(this);
        rl_screen.setOnClickListener(this);
        tv_satisfaction_number.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.head_im_other:
                Intent intent = new Intent();
                intent.setClass(AssigneeMaintainActivity.this, NewAssigneeActivity.class);
                intent.putExtra("is_original", "1");
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_screen:
                new ScreenDialog(AssigneeMaintainActivity.this, screenList, dialogMap, new DialogCallbackMap()
                {
                    @Override
                    public void onMap(Map<String, Object> map)
                    {
                        // The returned list replaces the options passed to the next dialog, and
                        // putAll overwrites the filter keys read by getHttp; asking for page 1
                        // makes the reply replace the list.
                        screenList = CommonUtils.getList(map, "list");
                        dialogMap.putAll(map);
                        page = 1;
                        getHttp(page);
                    }

                }).showScreenDialog();
                break;
            case R.id.tv_satisfaction_number:
                Intent intent1 = new Intent();
                intent1.setClass(AssigneeMaintainActivity.this, RecentSatisfactionActivity.class);
                startActivityForResult(intent1, 100);
                break;
        }
    }

    /**
     * Sends the requested page of 10 with the current filters; the reply comes back to the handler
     * as what 200, with the page number in arg1.
     */
    private void getHttp(final int requested)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("api_num", HttpInterface.ICRM.IMOA_OUT_ICRM_GetCustomerList);
        params.put("costomer_id", "");//客户ID
        params.put("customer_name", CommonUtils.getO(dialogMap, "info_search"));//客户姓名
        params.put("sign_check", CommonUtils.getO(dialogMap, "DATA00009"));//是否签约
        params.put("is_conduct_stock", CommonUtils.getO(dialogMap, "DATA00010"));//维护情况
        params.put("create_timestamp_start", CommonUtils.getO(dialogMap, "start_date"));
        params.put("create_timestamp_end", CommonUtils.getO(dialogMap, "end_date"));
        // requested is sent as is and also carried back in arg1, so the handler knows which page a
        // reply belongs to even if the page field changed in between.
        params.put("page", requested);
        params.put("page_size", "10");
        asyncPostMsg(params, new HttpMsgCallbackImpl()
        {
            @Override
            public void onSuccess(Message msg)
            {
                msg.what = 200;
                msg.arg1 = requested;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100)
        {
            // Result 200 with data opens the detail of the customer named in the returned intent,
            // flagged with isRefresh "1" and sign_check "0".
            if (resultCode == 200 && data != null)
            {
                Intent intent = new Intent(this, AssigneeDetailActivity.class);
                intent.putExtra("costomer_id", data.getStringExtra("costomer_id"));
                intent.putExtra("customer_name", data.getStringExtra("customer_name"));
                intent.putExtra("isRefresh", "1");
                intent.putExtra("sign_check", "0");
                startActivityForResult(intent, 100);
            }
            else if (resultCode == -1)
            {
                // Result -1 (Activity.RESULT_OK) clears the filters and restarts the startup
                // chain: dictionary first, then count and page 1.
                initDialogMap();
                getDictCode();
            }
            else if (resultCode == 300)
            {
                // Result 300 reloads page 1 and keeps the current filters and options.
                page = 1;
                getHttp(page);
            }
        }
    }

    private void getDictCode()
    {
        Map<String, Object> params = new HashMap<>();
        params.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetDictData);
        params.put("dict_code", "DATA00009,DATA00010");
        params.put("isSucessClose", 1);
        asyncPostMsg(params, new HttpMsgCallbackImpl()
        {
            @Override
            public void onSuccess(Message msg)
            {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    // Dictionary reply: stores the filter options, then requests the count and the
                    // first page; this is how both startup and the -1 result reach the list.
                    screenList = (List<Map<String, Object>>) msg.obj;
                    page = 1;
                    getSatisfactionNumber();
                    getHttp(page);
                    break;
                case 2:
                    Map<String, Object> NumberMap = (Map<String, Object>) msg.obj;
                    String Number = CommonUtils.getO(NumberMap, "personnel_number");
                    // An empty value or "0" hides the survey row; otherwise a value of "3" shows
                    // the link as "3人", underlined by CommonUtils.setUnderLine.
                    if (TextUtils.isEmpty(Number) || "0".equals(Number))
                    {
                        ll_satisfaction.setVisibility(View.GONE);
                    }
                    else
                    {
                        ll_satisfaction.setVisibility(View.VISIBLE);
                        tv_satisfaction_number.setText(Number + "人");
                        tv_satisfaction_number.setText(CommonUtils.setUnderLine(tv_satisfaction_number.getText().toString()));
                        tv_satisfaction_number.getPaint().setAntiAlias(true);//抗锯齿
                    }
                    break;
                case 200:
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    // page takes the reply's page number before setList runs, because setList
                    // reads page to choose between replacing and appending.
                    page = msg.arg1;
                    setList(list);
                    break;
            }
        }
    };

    private void setList(List<Map<String, Object>> objList)
    {
        // A first-page reply replaces the rows; any other page appends to them.
        if (page == 1)
        {
            customerList.clear();
        }
        customerList.addAll(objList);
        // The list shows only when rows remain after merging; otherwise the empty view replaces
        // the whole refresh area.
        if (customerList != null && customerList.size() != 0)
        {
            ll_no_data.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
            if (page == 1)
            {
                // The adapter is built once around customerList itself; later replies pass the
                // same list through setData.
                if (adapter == null)
                {
                    adapter = new AssigneeMaintainAdapter(AssigneeMaintainActivity.this, customerList);
                    listview_customer_manager.setAdapter(adapter);
                }
                else
                {
                    /* 判断是否存在footview */
                    if (mFooterViewInfos > 0)
                    {
                        // A fresh first page removes the end-of-list footer that an earlier empty
                        // page added, and resets the counter so the footer can be added again.
                        listview_customer_manager.removeFooterView(footView);
                        mFooterViewInfos = 0;
                    }
                    adapter.setData(customerList);
                }
            }
            else
            {
                // A later page that has rows only refreshes the adapter.
                if (objList != null && objList.size() > 0)
                {
                    adapter.setData(customerList);
                }
                else
                {
                    // An empty later page marks the end: the footer is added once, and the counter
                    // stops repeated empty pulls from adding it twice. page still moves to the
                    // empty page's number, so after page 3 comes back empty the next pull asks for
                    // page 4.
                    if (mFooterViewInfos <= 0)
                    {
                        listview_customer_manager.addFooterView(footView);
                        mFooterViewInfos++;
                    }
                    adapter.setData(customerList);
                }
            }
        }
        else
        {
            ll_no_data.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        }
    }

    /**
     * 获取近期参与问卷调查数量
     */
    private void getSatisfactionNumber()
    {
        Map<String, Object> map = new HashMap<>();
        // Sends only the api number; the reply returns as what 2 and carries personnel_number.
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerSatisfactionInfoByPersonnelIdMoa);
        asyncPostMsg(map, new HttpMsgCallbackImpl()
        {
            @Override
            public void onSuccess(Message msg)
            {
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 刷新加载类
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener
    {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
        {
            // A local handler posts the finish to the refresh layout right after the request is
            // queued, so the indicator closes without waiting for the reply.
            Handler handler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    if (msg.what == 1)
                    {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            page = 1;
            getHttp(page);
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
        {
            Handler handler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    if (msg.what == 1)
                    {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // The request asks for the next page; page moves forward only when that page arrives,
            // so a failed pull asks for the same page again.
            getHttp(page + 1);
            handler.sendEmptyMessage(1);
        }
    }

}
