/*
 * Shows department satisfaction data for a date range and sort order kept in dialogMap. onCreate
 * fills default filters, builds a two-page ViewPager (list and chart fragments) and sends the
 * first request. The reply passes through handler, which shows the top-three departments above the
 * pager and gives the full list to both fragments, or shows the no-data layout. The filter dialog
 * merges its choices into dialogMap and requests again. The switch changes the page, and the page
 * listener slides the cursor and swaps the label colours.
 */
package com.zx.imoa.Module.satisfaction.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.satisfaction.adapter.SatisfactionTopAdapter;
import com.zx.imoa.Module.satisfaction.fragment.CombinedChartFragment;
import com.zx.imoa.Module.satisfaction.fragment.ListFragment;
import com.zx.imoa.Module.satisfaction.view.ScreenSatisfactionDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各部门满意度情况
 *
 */
public class SatisfactionScoreActivity extends BaseFragmentActivity {
	
	@BindView(id = R.id.abs_re_switch)
	private RelativeLayout abs_re_switch;//切换列表/图表

	@BindView(id = R.id.tv_list)
	private TextView tv_list;//列表
	@BindView(id = R.id.tv_chart)
	private TextView tv_chart;//图表
	@BindView(id = R.id.abs_tab_cursor)
	private ImageView abs_tab_cursor;
	@BindView(id = R.id.rl_screen)
	private RelativeLayout rl_screen;//筛选
	
	@BindView(id = R.id.viewpager_data)
	private ViewPager viewpager_data;
	
	@BindView(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;
	
	@BindView(id = R.id.ll_content)
	private LinearLayout ll_content;
	
	@BindView(id = R.id.tv_satisfaction)
	private TextView tv_satisfaction;
	@BindView(id = R.id.listview_top)
	private NoScrollListView listview_top;
	
	/**
	 * Tracks which page is current; only onPageSelected flips it, and the switch click reads it to
	 * choose the other page.
	 */
	private boolean isList = true;
	/**
	 * Distance the tab cursor slides between the two labels: 40dp in pixels, set in init.
	 */
	private float offset;
	private String startDate = "";
	private String endDate = "";
	
	static FragmentManager fm;
	private ListFragment list_fragment;
	private CombinedChartFragment chart_fragment;
	private static List<Fragment> fragments;
	private SatisfactionTopAdapter adapter = null;
	private myPagerAdapter myPagerAdapter = null;
	/**
	 * Current filters (dates, order_by_num, defaults) shared by the dialog, getHttp and the
	 * handler; setDate creates it before anything reads it.
	 */
	private Map<String, Object> dialogMap = null;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_satisfaction_score;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("各部门满意度情况");
		// setDate must run before init and getHttp, because both read dialogMap and getHttp reads
		// order_by_num from it.
		setDate();
		init();
		abs_re_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isList){
					// Only the page changes here; the listener then updates isList, the colours
					// and the cursor.
					viewpager_data.setCurrentItem(1);
				} else {
					viewpager_data.setCurrentItem(0);
				}
			}
		});
		getHttp();
	}
	
	private void init(){
	  	offset = DisplayUtils.dip2pxFloat(SatisfactionScoreActivity.this, 40);
	  	fm = getSupportFragmentManager();
	  	
	  	list_fragment = new ListFragment();
	  	chart_fragment = new CombinedChartFragment();
	  	
	  	fragments = new ArrayList<Fragment>();
	  	fragments.add(list_fragment);
	  	fragments.add(chart_fragment);
	  	
	  	// Fragment order sets the pages: position 0 is the list, position 1 is the chart.
	  	myPagerAdapter = new myPagerAdapter(fm, fragments);
	  	
	  	viewpager_data.setAdapter(myPagerAdapter);
	  	viewpager_data.setCurrentItem(0);
	  	viewpager_data.setOnPageChangeListener(new MyOnPageChangeListener());
	  	
	  	rl_screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When filter() returns true, the click does nothing.
				if(CommonUtils.filter()) return;
				new ScreenSatisfactionDialog(SatisfactionScoreActivity.this, dialogMap, new DialogCallbackMap() {
					@Override
					public void onMap(Map<String, Object> map) {
						// Merges the dialog's values over the existing keys, so keys the dialog
						// leaves out keep their old values.
						dialogMap.putAll(map);
						getHttp();
					}
				}).showScreenDialog();
			}
		});
	}

	public static class myPagerAdapter extends FragmentPagerAdapter {
		
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm,List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null when the list is null or empty; getCount is then 0.
			return fragmentList == null || fragmentList.size() == 0 ? null : fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) { }
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
		/**
		 * Flips state from isList and ignores position. With two pages, each selection swaps them.
		 * Example: from the list, the cursor moves from 0 to offset (40dp), the list label turns
		 * white and the chart label blue.
		 */
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			if(isList){
				animation = new TranslateAnimation(0, offset, 0, 0);
				isList = false;
				tv_list.setTextColor(ContextCompat.getColor(SatisfactionScoreActivity.this, R.color.font_white));
				tv_chart.setTextColor(ContextCompat.getColor(SatisfactionScoreActivity.this, R.color.font_blue));
			} else {
				animation = new TranslateAnimation(offset, 0, 0, 0);
				isList = true;
				tv_list.setTextColor(ContextCompat.getColor(SatisfactionScoreActivity.this, R.color.font_blue));
				tv_chart.setTextColor(ContextCompat.getColor(SatisfactionScoreActivity.this, R.color.font_white));
			}
			// Fill-after keeps the cursor at the end point, since a TranslateAnimation does not
			// move the view itself.
			animation.setFillAfter(true);
			animation.setDuration(300);
			abs_tab_cursor.startAnimation(animation);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 0 is handled; other messages are ignored.
			if(msg.what == 0){
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				List<Map<String, Object>> dptList = CommonUtils.getList(map, "deptTopThreeList");
				// An empty or missing top-three list is treated as no data, and the whole content
				// area is hidden.
				if(dptList != null && dptList.size() != 0) {
					ll_no_data.setVisibility(View.GONE);
					ll_content.setVisibility(View.VISIBLE);
					String orderByNum = CommonUtils.getO(dialogMap, "order_by_num");
					tv_satisfaction.setVisibility(View.VISIBLE);
					// Order 1 or 2 gets the score title; any other value gets the survey-rate
					// title.
					if("1".equals(orderByNum) || "2".equals(orderByNum)){
						tv_satisfaction.setText("公司部门满意度得分TOP3");
					} else {
						tv_satisfaction.setText("公司部门满意度调查率TOP3");
					}
					// The adapter is created once, and later replies replace its data.
					if(adapter == null){
						adapter = new SatisfactionTopAdapter(SatisfactionScoreActivity.this, dptList, "0", orderByNum);
						listview_top.setAdapter(adapter);
					} else {
						adapter.setData(dptList, "0", orderByNum);
					}
					Map<String,Object> titleMap=new HashMap<String,Object>();
					titleMap.put("start_date", CommonUtils.getO(dialogMap, "start_date"));
					titleMap.put("end_date", CommonUtils.getO(dialogMap, "end_date"));
					titleMap.put("fromOriginal", 0);
					// Both fragments get the same customerSatisfactionList; the list fragment also
					// gets the active dates in titleMap.
					list_fragment.setList(null, CommonUtils.getList(map, "customerSatisfactionList"), titleMap);
					chart_fragment.setList(CommonUtils.getList(map, "customerSatisfactionList"), 0);
				} else {
					ll_no_data.setVisibility(View.VISIBLE);
					ll_content.setVisibility(View.GONE);
				}
			}
		}
	};
	
	private void getHttp() {
		Map<String, Object> postMap = new HashMap<String, Object>();
		postMap.put("start_date", CommonUtils.getO(dialogMap, "start_date"));
		postMap.put("end_date", CommonUtils.getO(dialogMap, "end_date"));
		// Integer.valueOf throws NumberFormatException if the stored order value is not a numeric
		// string.
		postMap.put("order_by_num", Integer.valueOf(CommonUtils.getO(dialogMap, "order_by_num")));
		postMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetSatisfactionScoreMoa);
		asyncPostMsg(postMap, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				// The callback passes the message to handler unchanged, so the view updates happen
				// in handleMessage.
				handler.sendMessage(msg);
			}
		});
	}
	
	private void setDate() {
		endDate = DateUtils.getDateStr();
		// The start date is derived from the end date (today) by getBeginMonthStr.
		startDate = CommonUtils.getBeginMonthStr(endDate);
		dialogMap = new HashMap<String, Object>();
		dialogMap.put("title_date", "日期");
		dialogMap.put("start_date", startDate);
		dialogMap.put("end_date", endDate);
		// The _defult keys keep the first range apart from start_date/end_date, which the dialog's
		// results replace.
		dialogMap.put("start_date_defult", startDate);
		dialogMap.put("end_date_defult", endDate);
		// The default order is 1, so the first response is titled by score.
		dialogMap.put("order_by_num", 1);
	}

}
