/*
 * Shows one customer's details across swipeable pages and reports back whether anything changed.
 * initView reads the customer id, name, isRefresh and sign_check from the intent, then builds the
 * tab labels and the ViewPager pages. When sign_check is "0", only the first two pages exist and
 * the other three tabs are hidden. The pages talk back through fs: code 0 fetches the customer map
 * from the data page and hands it to the profit-card page, code 1 marks the caller for refresh,
 * and code 2 jumps to the third page. Both back paths finish with RESULT_OK only when isRefresh is
 * "1".
 */
package com.zx.imoa.Module.assignee.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zx.imoa.Module.assignee.callback.FragmentCallbackImpl;
import com.zx.imoa.Module.assignee.callback.FragmentSendMessage;
import com.zx.imoa.Module.assignee.callback.FragmentSendMessageImpl;
import com.zx.imoa.Module.assignee.fragment.AgreementFragment;
import com.zx.imoa.Module.assignee.fragment.DataFragment;
import com.zx.imoa.Module.assignee.fragment.DynamicFragment;
import com.zx.imoa.Module.assignee.fragment.ProfitCardFragment;
import com.zx.imoa.Module.assignee.fragment.ProfitFragment;
import com.zx.imoa.Module.assignee.widget.TabBar;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssigneeDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * These fields are static, so they are shared by every instance of the activity and replaced
	 * by whichever instance last ran initView.
	 */
	static FragmentManager fm;// 初始化Fragment成员变量
	private static ViewPager viewpager;// 声明一个ViewPager成员变量，
	private static int unSelectedColor;// 声明一个unSelectedColor成员变量，
	private static int SelectedColor;
	// viewpager中的五个Fragment成员变量
	private DataFragment dataFragment;// 资料
	private ProfitCardFragment profitCardFragment;// 收賬單據
	private AgreementFragment agreementFragment;// 協議合同
	private DynamicFragment dynamicFragment;// 協議動態
	private ProfitFragment profitFragment;// 利潤
	
	private static TextView tab_data, tab_profitcard, tab_agreement,
	tab_dynamic, tab_profit;// 声明五个TextView成员变量
	private static List<Fragment> fragments;// 声明一个Fragment列表成员变量
	
	private TabBar tabbar = null;

	private FragmentSendMessage fs = null;
	private Map<String, Object> customerMap = null;
	
	private String costomer_id = "" ;
	private String customer_name = "";
	private String isRefresh = "";			//是否刷新
	private String sign_check = "";			//0：购买审核完毕前，应该限制模块的使用
	
	

	@Override
	protected int getContentViewId() {
		return  R.layout.activity_remaintain_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages take fs in their constructors and are built anew in InitViewPager, so the
		// fragment manager gets no saved pages to restore.
		super.onCreate(null);
		initView();
	}

	@Override
	public void back(View view) {
		// isRefresh may already be "1" from the intent, or be set to "1" by page code 1.
		if("1".equals(isRefresh)){
			setResult(RESULT_OK);
		}
		finish();
	}
	
	/**
	 * init
	 * */
	private void initView() {
		// Reads the colours before InitTextView, which uses SelectedColor for the initial tab.
		SelectedColor = ContextCompat.getColor(this, R.color.font_blue);
		unSelectedColor = ContextCompat.getColor(this, R.color.font_black);
		
		costomer_id = getIntent().getStringExtra("costomer_id");
		customer_name = getIntent().getStringExtra("customer_name");
		isRefresh = getIntent().getStringExtra("isRefresh");
		sign_check = getIntent().getStringExtra("sign_check");
		setTitle(customer_name);
		
		fm = getSupportFragmentManager();
		
		// Created before InitViewPager because the data and profit-card pages receive fs in their
		// constructors.
		fs = new FragmentSendMessageImpl(){
			@Override
			public void sendcode(int code) {
				switch (code) {
				case 0:
					// The map returned by the data page is kept here and also passed to
					// profitCardFragment. So the profit-card page gets customer data only after
					// the data page has supplied it.
					dataFragment.getCustomerMap(new FragmentCallbackImpl(){
						@Override
						public void onReturn(Map<String, Object> map) {
							customerMap = map;
							profitCardFragment.getCustomerMap(customerMap);
							setTitle(CommonUtils.getO(customerMap, "customer_name"));
						}
					});
					break;
				case 1:
					isRefresh = "1";
					break;
				case 2:
					// Page 2 exists only when sign_check is not "0"; with just two pages the jump
					// is ignored.
					if (fragments.size() > 2) {
						viewpager.setCurrentItem(2);
					}
					break;
				default:
					break;
				}
			}
		};
		
		InitTextView();
		InitViewPager();
	}

	/**
	 * 从布局中查找五个TextView控件，并为五个TextView设置Click监听器 设置tab_data为选中状态并设置字体颜色为蓝色
	 */
	private void InitTextView() {
		tab_data = (TextView) findViewById(R.id.tv_data);
		tab_profitcard = (TextView) findViewById(R.id.tv_profitcard);
		tab_agreement = (TextView) findViewById(R.id.tv_agreement);
		tab_dynamic = (TextView) findViewById(R.id.tv_dynamic);
		tab_profit = (TextView) findViewById(R.id.tv_profit);

		// Page 0 is shown first, so its tab is coloured here and tabbar set to 0 below, without
		// waiting for a page change.
		tab_data.setTextColor(SelectedColor);
		// 判断该客户是否有审核通过的购买信息，如果有，则显示“协议合同”、“协议动态”、“利润”模块，若无则隐藏
		if("0".equals(sign_check)){
			tab_agreement.setVisibility(View.GONE);
			tab_dynamic.setVisibility(View.GONE);
			tab_profit.setVisibility(View.GONE);
		}else{
			tab_agreement.setVisibility(View.VISIBLE);
			tab_dynamic.setVisibility(View.VISIBLE);
			tab_profit.setVisibility(View.VISIBLE);
		}
		
		tab_data.setOnClickListener(this);
		tab_profitcard.setOnClickListener(this);
		tab_agreement.setOnClickListener(this);
		tab_dynamic.setOnClickListener(this);
		tab_profit.setOnClickListener(this);

		tabbar = (TabBar) findViewById(R.id.tabbar);
		tabbar.setRightPattern(0);
	}

	@Deprecated
	public void InitViewPager() {
		viewpager = (ViewPager) findViewById(R.id.remain_viewPager);
		dataFragment = new DataFragment(fs);
		profitCardFragment = new ProfitCardFragment(fs);
		agreementFragment = new AgreementFragment();
		dynamicFragment = new DynamicFragment();
		profitFragment = new ProfitFragment();
		
		fragments = new ArrayList<Fragment>();
		fragments.add(dataFragment);
		fragments.add(profitCardFragment);
		// Page order must match the tab indexes used in onClick and setTabColor: 0 data, 1 profit
		// card, 2 agreement, 3 dynamic, 4 profit.
		if(!"0".equals(sign_check)){
			fragments.add(agreementFragment);
			fragments.add(dynamicFragment);
			fragments.add(profitFragment);
		}
		
		viewpager.setAdapter(new myPagerAdapter(fm, fragments));
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
		viewpager.setOffscreenPageLimit(1);// ViewPager中只要左右两个ViewPage
		viewpager.setCurrentItem(0);// 设置viewpager的初始页面为第0个Fragment
	}

	@Override
	public void onClick(View v) {
		// Each tab maps to a fixed page index. Tabs 2 to 4 are GONE when sign_check is "0" and
		// receive no clicks, so the index stays within the two pages.
		int index = 0;
		switch (v.getId()) {
		case R.id.tv_data:
			index = 0;
			break;
		case R.id.tv_profitcard:
			index = 1;
			break;
		case R.id.tv_agreement:
			index = 2;
			break;
		case R.id.tv_dynamic:
			index = 3;
			break;
		case R.id.tv_profit:
			index = 4;
			break;
		}
		viewpager.setCurrentItem(index);
	}

	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageSelected(int position) {
			setTabColor(position);// 根据viewpager中的index修改tab字体颜色
		}
	}
	
	/**
	 * 根据参数index传递的索引值更改所有的tab字体颜色
	 */
	private void setTabColor(int index) {
		// Besides recolouring every tab, each case calls refresh on the selected page, so a page
		// reloads each time it becomes current.
		tabbar.setRightPattern(index);
		switch (index) {
		case 0:
			tab_data.setTextColor(SelectedColor);
			tab_profitcard.setTextColor(unSelectedColor);
			tab_agreement.setTextColor(unSelectedColor);
			tab_dynamic.setTextColor(unSelectedColor);
			tab_profit.setTextColor(unSelectedColor);
			dataFragment.refresh();
			break;
		case 1:
			tab_data.setTextColor(unSelectedColor);
			tab_profitcard.setTextColor(SelectedColor);
			tab_agreement.setTextColor(unSelectedColor);
			tab_dynamic.setTextColor(unSelectedColor);
			tab_profit.setTextColor(unSelectedColor);
			profitCardFragment.refresh();
			break;
		case 2:
			tab_data.setTextColor(unSelectedColor);
			tab_profitcard.setTextColor(unSelectedColor);
			tab_agreement.setTextColor(SelectedColor);
			tab_dynamic.setTextColor(unSelectedColor);
			tab_profit.setTextColor(unSelectedColor);
			agreementFragment.refresh();
			break;
		case 3:
			tab_data.setTextColor(unSelectedColor);
			tab_profitcard.setTextColor(unSelectedColor);
			tab_agreement.setTextColor(unSelectedColor);
			tab_dynamic.setTextColor(SelectedColor);
			tab_profit.setTextColor(unSelectedColor);
			dynamicFragment.refresh();
			break;
		case 4:
			tab_data.setTextColor(unSelectedColor);
			tab_profitcard.setTextColor(unSelectedColor);
			tab_agreement.setTextColor(unSelectedColor);
			tab_dynamic.setTextColor(unSelectedColor);
			tab_profit.setTextColor(SelectedColor);
			profitFragment.refresh();
			break;
		}
	}
	
	/*
	 * Fragment的适配器
	 **/
	public static class myPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;
		
		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null for a null or empty list; otherwise the position must be below the list
			// size.
			return (fragmentList == null || fragmentList.size() == 0) ? null : fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return (fragmentList == null) ? 0 : fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// 如果有显示的标题才需要复写这个方法
			return null;
		}
	}
	
	public String getCustomerID(){
		return costomer_id;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Works like back(): on the key-down of Back it sets RESULT_OK when isRefresh is "1",
		// finishes, and consumes the event. Other keys and actions go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if("1".equals(isRefresh)){
				setResult(RESULT_OK);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
