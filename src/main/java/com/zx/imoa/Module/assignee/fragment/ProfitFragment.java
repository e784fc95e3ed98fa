/*
 * Shows one customer's income records as a list, with a year-by-year month calendar in a ViewPager
 * above it that jumps the list to a chosen month. The host activity supplies the customer id.
 * refresh() or a pull-down sends the request, and the success callback passes the reply to the
 * handler. The handler toggles the empty view, builds yearList and dateMap through setDateList,
 * builds one calendar page per year through initDateViewPager, and then binds the list. The expand
 * state isOpen is shared by every page, and refreshViewpager applies it to all of them and resizes
 * the pager.
 */
package com.zx.imoa.Module.assignee.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.assignee.activity.AssigneeDetailActivity;
import com.zx.imoa.Module.assignee.adapter.CagegoryViewPagerAdapter;
import com.zx.imoa.Module.assignee.adapter.ProfitAdapter;
import com.zx.imoa.Module.assignee.adapter.ProfitDateAdapter;
import com.zx.imoa.Module.assignee.widget.GridSpacingItemDecoration;
import com.zx.imoa.R;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Utils.base.BaseFragment;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfitFragment extends BaseFragment {
    /**
     * Read from the host activity in onAttach; stays empty until then and is sent as-is in each
     * request.
     */
    private String costomer_id = "";
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

    private ListView listView;

    /**
     * Replaced wholesale by each successful response; findDate and the list adapter both index
     * into this same list.
     */
    private List<Map<String, Object>> profitList = new ArrayList<>();//收益list

    private LinearLayout ll_list;
    private LinearLayout ll_no_data;
    private PullToRefreshLayout layout = null;
    private RefreshViewListener listener = new RefreshViewListener();
    private RelativeLayout rl_top;
    private View rootView;
    //下面是时间的viewpager
    private ViewPager viewpager;
    /**
     * Page index last selected; after each rebuild it is set to the page of the first year in
     * yearList.
     */
    private int currentViewPagerPosition;
    /**
     * After initDateViewPager's loop this holds the page inflated last, for yearList.get(0); both
     * height measurements use that page alone.
     */
    private View ll_child;
    private ProfitAdapter profitAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_assignee_profit, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity rather than rootView; nothing here loads data,
        // which waits for refresh() or a pull-down.
        viewpager = getActivity().findViewById(R.id.vPager);
        listView = getActivity().findViewById(R.id.listview_profit);
        ll_no_data = getActivity().findViewById(R.id.ll_no_data_profit);
        ll_list = getActivity().findViewById(R.id.ll_list);
        rl_top = getActivity().findViewById(R.id.rl_top);
        layout = getActivity().findViewById(R.id.ll_refreshview);
        layout.setOnRefreshListener(listener);

        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回列表顶部
                listView.setSelection(0);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {


            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }


            // The back-to-top bar is hidden only while the first row is visible; tapping it
            // selects row 0.
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    rl_top.setVisibility(View.GONE);
                } else {
                    rl_top.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Asks for page 1 with up to 100 records; no later page is ever requested.
     */
    private void getHttp() {

        Map<String, Object> httpMap = new HashMap<>();
        httpMap.put("costomer_id", costomer_id);
        httpMap.put("page", 1);
        httpMap.put("page_size", 100);
        httpMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerIncomeStaticsByTimeAndCard);

        asyncPostMsg(httpMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Reuses the reply message and sets what to 0, the only case the handler acts on.
                msg.what = 0;
                handler.sendMessage(msg);
            }

        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the host to be AssigneeDetailActivity; any other host throws
        // ClassCastException.
        costomer_id = ((AssigneeDetailActivity) context).getCustomerID();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A null or empty reply shows the empty view and leaves the old calendar and
                    // adapter in place.
                    profitList = (List<Map<String, Object>>) msg.obj;
                    if (profitList == null || profitList.size() == 0) {
                        ll_no_data.setVisibility(View.VISIBLE);
                        ll_list.setVisibility(View.GONE);
                    } else {
                        ll_no_data.setVisibility(View.GONE);
                        ll_list.setVisibility(View.VISIBLE);
                        // setDateList must run first, because initDateViewPager reads the yearList
                        // and dateMap it fills.
                        setDateList();
                        initDateViewPager();

                        profitAdapter = new ProfitAdapter(getActivity(), profitList);
                        listView.setAdapter(profitAdapter);
                    }


                    break;
            }
        }
    };
    int viewpage_height = 0;
    /**
     * A single flag shared by all year pages, so tapping the toggle on any page expands or
     * collapses every page together.
     */
    final boolean[] isOpen = {false};
    /**
     * Index of the first month flagged "1" in yearList.get(0), or -1 for every other year; handed
     * to that page's ProfitDateAdapter.
     */
    private int mcurrentYearMaxMonth;
    //日历显示的集合
    private List<View> viewList = new ArrayList<>();
    /**
     * Kept parallel to viewList and profitDateAdapterList: the same index refers to the same year
     * page.
     */
    private List<View> textViewList = new ArrayList<>();
    private List<ProfitDateAdapter> profitDateAdapterList = new ArrayList<>();
    /**
     * Last month string tapped on any page; empty until the first tap.
     */
    private String clickStr = "";

    private void initDateViewPager() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        viewList.clear();
        profitDateAdapterList.clear();
        textViewList.clear();
        if (inflater != null) {
            // Walks yearList backwards, so page 0 holds the last year in yearList and the final
            // page holds yearList.get(0).
            for (int i = yearList.size() - 1; i >= 0; i--) {
                ll_child = inflater.inflate(R.layout.item_customer_calendar, viewpager, false);
                RelativeLayout rlOpen = ll_child.findViewById(R.id.rl_open);
                TextView tv_year = ll_child.findViewById(R.id.tv_year);
                TextView tv_open = ll_child.findViewById(R.id.tv_open);
                RecyclerView gridview_year = ll_child.findViewById(R.id.gridview_year);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                gridview_year.setLayoutManager(gridLayoutManager);
                gridview_year.addItemDecoration(new GridSpacingItemDecoration(6, 1, false));
                String year = yearList.get(i);
                tv_year.setText(year + "年");
                List<String> dateList = (List<String>) dateMap.get(year);

                // dateList index 0 is December, so the first "1" found is the latest month with
                // income; e.g. flags "0","0","1",… give 2, meaning October.
                if (i == 0) {
                    for (int j = 0; j < dateList.size(); j++) {
                        if ("1".equals(dateList.get(j))) {
                            mcurrentYearMaxMonth = j;
                            break;
                        }
                    }
                } else {
                    mcurrentYearMaxMonth = -1;
                }
                ProfitDateAdapter gridviewAdapter = new ProfitDateAdapter(getActivity(), dateList, mcurrentYearMaxMonth, year, isOpen[0], false);
                gridview_year.setAdapter(gridviewAdapter);
                gridviewAdapter.setCusClickListener(new ProfitDateAdapter.addClickListener() {
                    @Override
                    public void customerClick(String month) {
                        // Scrolls the list to the first record whose income_month equals the
                        // tapped string, or to row 0 if none matches.
                        int findPosition = findDate(month);
                        clickStr = month;
                        listView.setSelection(findPosition);
                    }
                });

                if (isOpen[0]) {
                    tv_open.setBackgroundResource(R.mipmap.icon_arrow_top);
                } else {
                    tv_open.setBackgroundResource(R.mipmap.icon_arrow_bottom);
                }
                rlOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the shared flag; refreshViewpager then pushes it to every page and
                        // resizes the pager.
                        if (isOpen[0]) {
                            isOpen[0] = false;
                        } else {
                            isOpen[0] = true;
                        }
                        refreshViewpager();

                    }
                });
                viewList.add(ll_child);
                textViewList.add(tv_open);
                profitDateAdapterList.add(gridviewAdapter);
            }
            //这里需要更改viewpager的高度，宽度充满，高度自适应adapter的高度

            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // Measures with no size limit so the pager height matches one calendar page's natural
            // height; width still fills the parent.
            ll_child.measure(w, h);
            viewpage_height = ll_child.getMeasuredHeight();
            if (viewpager != null) {
                CagegoryViewPagerAdapter vpAdapter = new CagegoryViewPagerAdapter(viewList);
                viewpager.setAdapter(vpAdapter);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewpage_height);
                viewpager.setLayoutParams(params1);
                viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        currentViewPagerPosition = position;
                        // When another page holds an earlier tap, the newly shown page's adapter
                        // gets setData with -1 instead of its own selection.
                        String mCurrentClickStr = profitDateAdapterList.get(currentViewPagerPosition).mCurrentClickStr;
                        if (!TextUtils.isEmpty(clickStr) && !clickStr.equals(mCurrentClickStr)) {
                            profitDateAdapterList.get(currentViewPagerPosition).setData(isOpen[0], -1);
                        }
                    }
                });
                // Opens on the last page, which holds yearList.get(0).
                currentViewPagerPosition = yearList.size() - 1;
                viewpager.setCurrentItem(currentViewPagerPosition);
            }
        }
    }

    /**
     * Must run only after initDateViewPager, since it uses ll_child, viewpager and the lists that
     * method fills.
     */
    private void refreshViewpager() {
        for (int i = 0; i < textViewList.size(); i++) {
            if (isOpen[0]) {
                textViewList.get(i).setBackgroundResource(R.mipmap.icon_arrow_top);
            } else {
                textViewList.get(i).setBackgroundResource(R.mipmap.icon_arrow_bottom);
            }
            // All adapters get the new state, so pages not on screen match it when swiped to.
            profitDateAdapterList.get(i).setData(isOpen[0]);
        }
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // The height is measured again because expanding or collapsing changes how tall the month
        // grid is.
        ll_child.measure(w, h);
        viewpage_height = ll_child.getMeasuredHeight();

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewpage_height);
        viewpager.setLayoutParams(params1);
    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    Map<String, Object> dateMap = new HashMap<>();
    List<String> yearList = new ArrayList<>();

    /**
     * Assumes records come grouped by year. A year is stored once the year changes or the last
     * record is reached, so each group of consecutive same-year records becomes one yearList
     * entry.
     */
    private void setDateList() {
        yearList.clear();
        dateMap.clear();
        List<String> dateList = new ArrayList<>();
        if (profitList != null && profitList.size() > 0) {
            String cur_year = "";
            for (int i = 0; i < profitList.size(); i++) {
                //有收益的那一年
                String year_month = CommonUtils.getO(profitList.get(i), "income_month");
                // income_month must hold the year in its first four characters and the month from
                // index 5 onward.
                String year = year_month.substring(0, 4);
                String month_str = year_month.substring(5, year_month.length());
                int month = Integer.valueOf(month_str);
                List<Map<String, Object>> card_list = CommonUtils.getList(profitList.get(i), "income_card_list");

                // Year change: the finished year is stored (skipped on the first record, while
                // dateList is still empty), and a fresh list of twelve "0" flags is started.
                if (!cur_year.equals(year)) {
                    if (dateList != null && dateList.size() > 0) {
                        //其实年就是在这里赋值进去的
                        yearList.add(cur_year);
                        dateMap.put(cur_year, dateList);
                    }
                    dateList = new ArrayList<>();
                    for (int j = 0; j < 12; j++) {
                        dateList.add(j, "0");
                    }
                    cur_year = year;

                }

                if (card_list != null && card_list.size() > 0) {
                    // Months are stored in reverse: month 12 goes to index 0 and month 1 to index
                    // 11, e.g. month 3 to index 9. A month outside 1 to 12 throws
                    // IndexOutOfBoundsException.
                    dateList.set(12 - month, "1");
                } else {
                    dateList.set(12 - month, "0");
                }
                // The last year never sees a year change, so it is stored here.
                if (i == profitList.size() - 1) {
                    yearList.add(cur_year);
                    dateMap.put(cur_year, dateList);
                }
            }
        }
    }

    /**
     * Linear scan; position 0 is returned both for a match on the first record and for no match.
     */
    private int findDate(String month) {
        int findPosition = 0;
        for (int i = 0; i < profitList.size(); i++) {
            String year_month = CommonUtils.getO(profitList.get(i), "income_month");
            if (month.equals(year_month)) {
                findPosition = i;
                break;
            }
        }
        return findPosition;
    }

    /**
     * Public entry point that reloads the data.
     */
    public void refresh() {
        getHttp();
    }

    @SuppressLint("HandlerLeak")
    public class RefreshViewListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            // The request is sent and the spinner stop is queued at once, so the refresh indicator
            // ends without waiting for the reply.
            getHttp();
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
            // Nothing more is loaded; the queued message only ends the load-more indicator.
            handler.sendEmptyMessage(1);
        }
    }
}
