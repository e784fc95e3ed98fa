/*
 * Shows a paged, filterable history of questionnaire records. onCreate sets a default date range,
 * wires the screen dialog and pull-to-refresh, and requests page 1. getHttp posts the page, the
 * dates and the search text, and its callback forwards the response Message to handler. handler
 * passes a list response to setList, which either replaces or extends the accumulated Data and
 * rebuilds the adapter. page, empty and the filter fields are shared between these steps, so each
 * request uses whatever values the last dialog choice or refresh gesture left.
 */
package com.zx.imoa.Module.satisfaction.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.satisfaction.adapter.SatisfactionListFirstLevelAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.ScreenDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionnaireHistoryListActivity extends BaseActivity {
    @BindView(id = R.id.apb_ll_srceen)
    private LinearLayout apb_ll_srceen;

    private SatisfactionListFirstLevelAdapter adapter = null;
    @BindView(id = R.id.listview_question)
    private PullableListView listview_question;
    @BindView(id = R.id.ll_refreshview)
    private PullToRefreshLayout ll_refreshview;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    private String start_date = "";//开始日期
    private String end_date = "";//结束日期
    private int page = 1;
    /**
     * List holds only the rows of the latest response, while Data accumulates rows across pages
     * and is the collection the adapter shows.
     */
    private List<Map<String, Object>> List = new ArrayList<>();
    private List<Map<String, Object>> Data = new ArrayList<>();
    private Map<String, Object> dialogMap = null;
    private String searchInfo = "";//搜索名称
    /**
     * When true, the next response replaces Data; when false, it is appended. getHttp sets it, and
     * handler and setList read it once the response arrives.
     */
    private Boolean empty = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_questionnaire_history_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("满意度调查记录");
        // dialogMap is handed to ScreenDialog on every open, so the defaults stored here and any
        // values merged in later are what the dialog is built from.
        dialogMap = new HashMap<>();
        dialogMap.put("title_search", "搜索");
        end_date = DateUtils.getDateStr();
        // The default range ends today, and its start is derived from that end date by
        // CommonUtils.getCustomerMonthStr.
        start_date = CommonUtils.getCustomerMonthStr(end_date);
        dialogMap.put("start_date", start_date);
        dialogMap.put("end_date", end_date);
        dialogMap.put("title_date", "日期");
        dialogMap.put("start_date_defult", start_date);
        dialogMap.put("end_date_defult", end_date);
        dialogMap.put("title_tip", "受让人姓名/电话尾号");

        ll_refreshview.setOnRefreshListener(new MyListener());
        apb_ll_srceen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When CommonUtils.filter() returns true, the click is dropped and no dialog is
                // opened.
                if (CommonUtils.filter()) return;
                new ScreenDialog(QuestionnaireHistoryListActivity.this, null, dialogMap, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {
                        // A dialog result is a new query, so the filters are copied, page is reset
                        // to 1 and the list is reloaded in replace mode. Merging the result into
                        // dialogMap means the next dialog opens with these choices.
                        start_date = CommonUtils.getO(map, "start_date");
                        end_date = CommonUtils.getO(map, "end_date");
                        searchInfo = CommonUtils.getO(map, "info_search");
                        dialogMap.putAll(map);
                        page = 1;
                        getHttp(true);
                    }
                }).showScreenDialog();
            }
        });
        getHttp(true);

    }

    /**
     * The parameter shadows the field, so it is stored first. The response is handled later on
     * handler and must know whether to replace or append.
     */
    private void getHttp(boolean empty) {
        this.empty = empty;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        // Each request asks for up to 100 rows. A later page is requested only through a load-more
        // gesture.
        params.put("page_size", 100);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("searchInfo", searchInfo);
        params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerQuestionnaireHistoryListMoa);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message response) {
                handler.sendMessage(response);
            }

            @Override
            public void onError(Map<String, Object> result) {
                super.onError(result);
                // A failed request is reported to handler as what == 1, which matches no list and
                // only triggers the page step-back branch.
                handler.sendEmptyMessage(1);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is treated as a successful list response; any other message, sent on
            // a failed request, only steps back a load-more page advance.
            if (msg.what == 0) {
                // The response object is taken to be a list of row maps. setList tolerates it
                // being null or empty.
                List = (List<Map<String, Object>>) msg.obj;
                setList();
            } else if (!empty && page > 1) {
                page--;
            }

        }
    };


    /**
     * Replaces or extends Data according to empty, then shows either the list or the no-data view.
     * The adapter is rebuilt from the whole of Data on each call.
     */
    private void setList() {
        if (empty) {
            Data.clear();
        }
        // An empty or null load-more result steps page back. For example, if page 3 returns
        // nothing, page returns to 2 and the next pull asks for page 3 again.
        if (List != null && List.size() > 0) {
            Data.addAll(List);
        } else if (!empty && page > 1) {
            page--;
        }
        // Data can still be non-empty after an empty load-more, so earlier pages stay visible in
        // that case.
        if (Data.size() > 0) {
            ll_no_data.setVisibility(View.GONE);
            ll_refreshview.setVisibility(View.VISIBLE);
            adapter = new SatisfactionListFirstLevelAdapter(QuestionnaireHistoryListActivity.this,
                    Data);
            listview_question.setAdapter(adapter);
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            ll_refreshview.setVisibility(View.GONE);
        }
    }


    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @SuppressLint("HandlerLeak")
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1)
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                }
            };
            // A pull-down restarts at page 1 in replace mode, discarding all accumulated pages
            // once the response arrives.
            page = 1;
            getHttp(true);
            // This message is posted right after the request starts, so the refresh indicator is
            // closed without waiting for the response.
            handler.sendEmptyMessage(1);
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1)
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                }
            };
            // page advances now and is stepped back if the request fails or returns no rows, so
            // the next attempt asks for that page again.
            page++;
            // Append mode keeps earlier pages in Data. The indicator is closed immediately, just
            // as it is for a refresh.
            getHttp(false);
            handler.sendEmptyMessage(1);
        }
    }
}
