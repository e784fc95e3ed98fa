/*
 * Shows the customers from recent satisfaction surveys, fetched in pages of 100 and filtered only
 * by a search text. onCreate asks for page 1 at once. Pull-down reloads page 1, and pull-up moves
 * page forward before requesting it; each reply reaches handler as what 200. setList then replaces
 * or appends rows according to page as it stands when the reply is handled, and shows an
 * end-of-list footer once when a later page is empty.
 */
package com.zx.imoa.Module.assignee.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.assignee.adapter.RecentSatisfactionAdapter;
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
 * 近期参与问卷调查的受让人维护:
 */
public class RecentSatisfactionActivity extends BaseActivity implements View.OnClickListener
{
    @BindView(id = R.id.listview_recent_satisfaction)
    private PullableListView listview_recent_satisfaction;
    @BindView(id = R.id.rl_screen)
    private RelativeLayout rl_screen;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @BindView(id = R.id.refresh_view)
    private PullToRefreshLayout refresh_view;

    /*伪装成脚*/
    private View footView;

    /**
     * Rows of all pages loaded since the last first-page reply; the adapter shares this list.
     */
    private List<Map<String, Object>> customerList = new ArrayList<Map<String, Object>>();
    private RecentSatisfactionAdapter adapter;
    /**
     * Page sent by getHttp; it changes before a request rather than on the reply, so setList reads
     * whatever value is current when a reply arrives.
     */
    private int page = 1;
    /*判断是否已添加footView*/
    private int mFooterViewInfos = 0;


    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_recent_satisfaction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("近期参与满意度调查清单");
        // Inflated once without a parent, so the same view can be added and removed as the list
        // footer.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
        initDialogMap();
        init();
        // getHttp sends page 1 with no search text, because dialogMap holds no info_search yet.
        page = 1;
        getHttp();
    }


    private Map<String,Object> dialogMap = null;
    /**
     * Empty until the screen dialog returns a list; this screen loads no dictionary.
     */
    private List<Map<String, Object>> screenList = new ArrayList<>();

    /**
     * The rebuilt map holds only the dialog titles; the search text is merged in later by the
     * dialog callback.
     */
    private void initDialogMap()
    {
        dialogMap = new HashMap<>();
        dialogMap.put("title_search", "搜索");
        dialogMap.put("title_tip", "受让人姓名");
    }

    private void init()
    {
        MyListener myListener = new MyListener();
        refresh_view.setOnRefreshListener(myListener);
        rl_screen.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_screen:
                new ScreenDialog(RecentSatisfactionActivity.this,screenList,dialogMap,new DialogCallbackMap()
                {
                    @Override
                    public void onMap(Map<String, Object> map)
                    {
                        // The returned list and values replace the dialog state; page 1 is
                        // requested so the result replaces the current rows.
                        screenList = CommonUtils.getList(map,"list");
                        dialogMap.putAll(map);
                        page = 1;
                        getHttp();
                    }
                }).showScreenDialog();
                break;
        }
    }

    private void getHttp()
    {
        Map<String,Object> params = new HashMap<>();
        params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerSatisfactionListByPersonnelIdMoa);
        // Only the dialog's search text filters the list; page_size is sent as the string "100".
        params.put("searchInfo",CommonUtils.getO(dialogMap, "info_search"));
        params.put("page",page);
        params.put("page_size","100");
        asyncPostMsg(params,new HttpMsgCallbackImpl()
        {
            @Override
            public void onSuccess(Message msg)
            {
                msg.what = 200;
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
                case 200:
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    setList(list);
                    break;
            }
        }
    };

    private void setList(List<Map<String, Object>> objList)
    {
        // A reply handled while page is 1 replaces the rows; otherwise it appends to them.
        if (page == 1)
        {
            customerList.clear();
        }
        customerList.addAll(objList);
        if (customerList != null && customerList.size() != 0)
        {
            ll_no_data.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
            if (page == 1)
            {
                if (adapter == null)
                {
                    // Built once on the first non-empty first page; later replies pass the same
                    // list through setData.
                    adapter = new RecentSatisfactionAdapter(RecentSatisfactionActivity.this, customerList);
                    listview_recent_satisfaction.setAdapter(adapter);
                }
                else
                {
                    /* 判断是否存在footview */
                    if (mFooterViewInfos > 0)
                    {
                        // A fresh first page removes the footer left by an earlier empty page and
                        // resets the counter so it can be added again.
                        listview_recent_satisfaction.removeFooterView(footView);
                        mFooterViewInfos = 0;
                    }
                    adapter.setData(customerList);
                }
            }
            else
            {
                if (objList != null && objList.size() > 0)
                {
                    adapter.setData(customerList);
                }
                else
                {
                    // An empty later page adds the footer once. For example, after page 2 comes
                    // back empty the footer appears; another pull asks for page 3 and finds the
                    // footer already added.
                    if (mFooterViewInfos <= 0)
                    {
                        listview_recent_satisfaction.addFooterView(footView);
                        mFooterViewInfos++;
                    }
                    adapter.setData(customerList);
                }
            }
        }
        else
        {
            // With no rows at all, the empty view replaces the refresh area.
            ll_no_data.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新加载类
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener
    {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
        {
            // The finish message is sent right after the request is queued, so the indicator
            // closes without waiting for the reply.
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
            getHttp();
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
            // page advances before the request and stays advanced whatever the reply holds.
            page = page + 1;
            getHttp();
            handler.sendEmptyMessage(1);
        }
    }

}
