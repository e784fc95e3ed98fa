/*
 * Builds a year-paged month calendar from a list of date records. setCalendarData groups each
 * record's date_msg_str by its five-character year prefix into twelve-slot flag lists. It stores
 * them in dateMap under their year, plus a "year" key listing the years, and hands the map to
 * initDateViewPager. That method inflates one page per year, each with a six-column grid adapter,
 * into the ViewPager that onFinishInflate found among the XML children. It opens on the year of
 * the record whose date_init_value is "1". One expand state in isOpen is shared by all pages, and
 * a tapped month is turned into that record's date_code for the OnItemClickListener.
 */
package com.zx.imoa.Tools.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.Module.assignee.adapter.CagegoryViewPagerAdapter;
import com.zx.imoa.Module.assignee.adapter.ProfitDateAdapter;
import com.zx.imoa.Module.assignee.widget.GridSpacingItemDecoration;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CusCalendarLayout extends LinearLayout {
    private Context mContext;
    private ViewPager childViewPager;
    /**
     * A one-element array so the anonymous listeners below can flip it; every page reads and
     * toggles this same flag, so expanding one year expands all of them.
     */
    final boolean[] isOpen = {false};
    /**
     * Page index of the year shown: set to the default year while pages are built, and to the
     * selected page afterwards.
     */
    private int currentViewPagerPosition;
    /**
     * Slot index (12 minus month) of the initial record inside its year's reversed twelve-slot
     * list; only the default year's adapter receives it, other years get -1.
     */
    private int mcurrentYearMaxMonth;
    private String mcurrentYearDefault;
    private View ll_child;
    /**
     * Parallel with profitDateAdapterList: one entry per page in page order, both rebuilt on each
     * initDateViewPager call.
     */
    private List<View> textViewList = new ArrayList<>();
    private List<ProfitDateAdapter> profitDateAdapterList = new ArrayList<>();
    /**
     * Not cleared between setCalendarData calls, so years from earlier data stay as keys, but
     * pages are built only for the years in the current "year" list.
     */
    Map<String, Object> dateMap = new HashMap<>();
    /**
     * Starts as the initial record's date_msg_str and then holds the last month tapped; empty
     * means nothing has been chosen yet.
     */
    public String clickStr = "";
    //取当前的label
    public String dateCode = "";
    //是否为第一个label
    public  boolean isFirstData = false;

    public CusCalendarLayout(Context context) {
        super(context);
        mContext = context;
    }
    private List<Map<String, Object>> dateList;
    public CusCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    private OnItemClickListener onItemClickListener  ;
    public interface OnItemClickListener {
        public void onItemClick(String msg);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener  ){
        this.onItemClickListener = onItemClickListener;
    }

    private void initDateViewPager(Map<String, Object> monthMap) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        List<View> lv = new ArrayList<>();
        profitDateAdapterList.clear();
        textViewList.clear();
        // If the "year" key is missing or its list is empty, no pages are built and the ViewPager
        // keeps whatever adapter it had.
        List<String> yearList = (List<String>) monthMap.get("year");
        if (mInflater != null && yearList != null && !yearList.isEmpty()) {
            //是倒序排列所以-1
            for (int i = yearList.size() - 1; i >= 0; i--) {
                // Years are walked from last to first, so page 0 shows the last year of the list;
                // ll_child ends up holding the last page built, whose measured height later sizes
                // the ViewPager.
                ll_child = mInflater.inflate(R.layout.item_customer_calendar, childViewPager, false);
                RelativeLayout relativeLayout = (RelativeLayout) ll_child.findViewById(R.id.rl_open);
                TextView tv_year = (TextView) ll_child.findViewById(R.id.tv_year);
                final TextView tv_open = (TextView) ll_child.findViewById(R.id.tv_open);
                RecyclerView gridView = (RecyclerView) ll_child.findViewById(R.id.gridview_year);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 6);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                gridView.setLayoutManager(gridLayoutManager);
                gridView.addItemDecoration(new GridSpacingItemDecoration(6, 1, false));
                tv_year.setText(yearList.get(i));

                List<String> dateList = (List<String>) monthMap.get(yearList.get(i));

                ProfitDateAdapter profitDateAdapter = null;
                if (yearList.get(i).equals(mcurrentYearDefault)) {
                    // Converts the reversed loop index to a page index: with years [A, B, C] and B
                    // as default (i = 1), the page is 3 - 1 - 1 = 1.
                    currentViewPagerPosition = yearList.size() - 1 - i;
                    profitDateAdapter = new ProfitDateAdapter(mContext, dateList,
                            mcurrentYearMaxMonth, yearList.get(i), isOpen[0], true);
                } else {
                    profitDateAdapter = new ProfitDateAdapter(mContext, dateList, -1, yearList.get(i), isOpen[0], true);
                }
                gridView.setAdapter(profitDateAdapter);

                // The tapped month string is kept in clickStr and mapped to its date_code;
                // onItemClickListener is called without a null check, so it must be set before the
                // user can tap a date.
                profitDateAdapter.setCusClickListener(new ProfitDateAdapter.addClickListener() {
                    @Override
                    public void customerClick(String date) {
                        clickStr  = date;
                        onItemClickListener.onItemClick(findDateCode(clickStr));
                    }
                });

                // The arrow follows the shared open state at build time, so rebuilt pages keep the
                // current expanded or collapsed look.
                if (isOpen[0]) {
                    tv_open.setBackgroundResource(R.mipmap.icon_arrow_top);
                } else {
                    tv_open.setBackgroundResource(R.mipmap.icon_arrow_bottom);
                }

                // Tapping any page's header toggles the shared flag, and refreshViewpager
                // reapplies it to every page.
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOpen[0]) {
                            isOpen[0] = false;
                        } else {
                            isOpen[0] = true;
                        }
                        refreshViewpager();
                    }
                });
                lv.add(ll_child);
                textViewList.add(tv_open);
                profitDateAdapterList.add(profitDateAdapter);
            }

            // UNSPECIFIED specs let the page report its natural height, which is then given to the
            // ViewPager as a fixed height.
            int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            ll_child.measure(width, hight);
            if (childViewPager != null) {
                CagegoryViewPagerAdapter cagegoryViewPagerAdapter = new CagegoryViewPagerAdapter(lv);
                childViewPager.setAdapter(cagegoryViewPagerAdapter);
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        ll_child.getMeasuredHeight());
                childViewPager.setLayoutParams(mParams);
                // If a month has been tapped and the newly selected page's adapter does not hold
                // it as its current click, that adapter is reset with -1, the value used for
                // non-default years. A new listener is added on every call of this method.
                childViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        currentViewPagerPosition = position;
                        String currentClickStr =
                                profitDateAdapterList.get(currentViewPagerPosition).mCurrentClickStr;
                        if (!TextUtils.isEmpty(clickStr)
                                && !clickStr.equals(currentClickStr)) {
                            profitDateAdapterList.get(currentViewPagerPosition).setData(isOpen[0], -1);
                        }
                    }
                });
                // Opens on the default year's page; if no record had date_init_value "1", the
                // position keeps its previous value, which is 0 on first use.
                childViewPager.setCurrentItem(currentViewPagerPosition);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    protected void onFinishInflate() {
        // Keeps the last ViewPager among the direct XML children; without one, childViewPager
        // stays null and initDateViewPager builds pages but attaches no adapter.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = getChildAt(i);
            if (childAt != null && childAt instanceof ViewPager) {
                childViewPager = (ViewPager) childAt;
            }
        }
        super.onFinishInflate();
    }
    /**
     * Pushes the shared open flag to every page's arrow and adapter, then re-measures the
     * last-built page and resets the ViewPager height so it follows the page after the adapters
     * change.
     */
    private void refreshViewpager() {
        for (int i = 0; i < textViewList.size(); i++) {
            if (isOpen[0]) {
                textViewList.get(i).setBackgroundResource(R.mipmap.icon_arrow_top);
            } else {
                textViewList.get(i).setBackgroundResource(R.mipmap.icon_arrow_bottom);
            }
            profitDateAdapterList.get(i).setData(isOpen[0]);
        }

        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int hight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        ll_child.measure(width, hight);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ll_child.getMeasuredHeight());
        childViewPager.setLayoutParams(mParams);
    }
    /**
     * Each record's date_msg_str must hold an integer month from index 5 up to its last-but-one
     * character, and records of one year must be consecutive, since a year is closed when the
     * prefix changes. Month m goes to slot 12 - m, so month 12 is slot 0, month 1 is slot 11, and
     * month 3 sets slot 9 to "1"; a month outside 1..12 gives an index out of range.
     */
    public void setCalendarData(List<Map<String, Object>> dateList){
        this.dateList = dateList;
        String lastYearStr = "";
        List<String> yearList = new ArrayList<>();
        List<String> currentMonthList = new ArrayList<>();
        if(this.dateList !=null && this.dateList.size()>0){
            for (int i = 0; i < this.dateList.size(); i++) {
                String msgStr =  CommonUtils.getO(this.dateList.get(i),"date_msg_str") ;
                String currentYearStr = msgStr.substring(0, 5);
                int currentMonth =Integer.valueOf( msgStr.substring(5,msgStr.length()-1) ) ;
                if("1".equals(
                        CommonUtils.getO(this.dateList.get(i),"date_init_value")
                )){
                    //初始值设置
                    mcurrentYearDefault = currentYearStr;
                    mcurrentYearMaxMonth = 12 - currentMonth;
                    dateCode = CommonUtils.getO(this.dateList.get(i),"date_code");
                    clickStr = msgStr;
                }
                //如果与上个年份不一样且有数据,一个整体
                if (!lastYearStr.equals(currentYearStr)) {
                    if (currentMonthList != null && currentMonthList.size() > 0) {
                        yearList.add(lastYearStr);
                        dateMap.put(lastYearStr, currentMonthList);
                    }
                    currentMonthList = new ArrayList<>();
                    for (int j = 0; j < 12; j++) {
                        currentMonthList.add(j, "0");
                    }
                    lastYearStr = currentYearStr;
                }
                currentMonthList.set(12-currentMonth, "1");
                // The last record closes the year still open, because no later prefix change would
                // do it.
                if(i == this.dateList.size() -1){
                    //如果到了最后一个数据，需要把上一个设置到Map中里面
                    yearList.add(lastYearStr);
                    dateMap.put(lastYearStr, currentMonthList);
                }
            }
            // The "year" key sits in the same map as the year labels, so a year label equal to
            // "year" would collide with it. With null or empty input this key holds an empty list,
            // and initDateViewPager then builds no pages.
        }
        dateMap.put("year", yearList);
        initDateViewPager(dateMap);
    }

    /**
     * Linear search for the first record whose date_msg_str equals msgStr; returns its date_code,
     * or an empty string if none matches. isFirstData becomes true only when the match is the
     * first record, and it is left unchanged when nothing matches. The local dateCode shadows the
     * field, so the field keeps the initial record's code. dateList is read without a null check,
     * so setCalendarData must have run first.
     */
    private  String findDateCode(String msgStr){
        String dateCode = "";
        for (int i = 0; i <dateList.size() ; i++) {
            if(msgStr.equals( CommonUtils.getO(dateList.get(i), "date_msg_str"))){
                if(i == 0){
                    isFirstData = true;
                }else{
                    isFirstData = false;
                }
                dateCode =  CommonUtils.getO(dateList.get(i), "date_code");
                break;
            }
        }
        return  dateCode;
    }
}
