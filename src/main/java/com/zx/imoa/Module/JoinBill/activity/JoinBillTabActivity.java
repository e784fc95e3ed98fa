/*
 * Hosts two fragments in a CustomViewPager behind two title text views that act as left and right
 * tab headers. onCreate sets the header icon and labels, then init builds the pager and wires the
 * click listeners. Swipes and title taps both end in setTab, which keeps the header highlight
 * matched to the shown page. The header add icon starts NewJoinBillPart1Activity for a result, and
 * a matching result reloads both fragments and shows the second tab.
 */
package com.zx.imoa.Module.JoinBill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.Module.JoinBill.fragment.JoinBillTab1Fragment;
import com.zx.imoa.Module.JoinBill.fragment.JoinBillTab2Fragment;
import com.zx.imoa.Module.mortgagePackSearch.adapter.MyPagerAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.CustomViewPager;
import com.zx.imoa.Utils.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class JoinBillTabActivity extends BaseFragmentActivity implements View.OnClickListener {

	@BindView(id = R.id.head_im_other)
	private ImageView head_im_other;
	
	@BindView(id = R.id.aea_tv_title1)
	private TextView aea_tv_title1;
	
	@BindView(id = R.id.aea_tv_title2)
	private TextView aea_tv_title2;

	/**
	 * These three fields are static, so they are shared by every instance and replaced each time
	 * init runs.
	 */
	private static CustomViewPager viewpager;// 页卡内容
	static FragmentManager fm;// 管理类
	private static List<Fragment> fragments; // Tab页面列表
	private JoinBillTab1Fragment joinBillTab1Fragment = null;
	private JoinBillTab2Fragment joinBillTab2Fragment = null;

	private static final int pageSize = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The header's extra icon is turned into an add button here, and its click opens the new
		// join bill flow.
		head_im_other.setVisibility(View.VISIBLE);
		head_im_other.setImageResource(R.mipmap.icon_gray_add);
		
		aea_tv_title1.setText("待签收");
		aea_tv_title2.setText("我发起");
		
		init();
	}

	public void init() {
		// The fragment manager must be stored before InitViewPager, which passes it to
		// MyPagerAdapter.
		fm = getSupportFragmentManager();
		InitViewPager();
		
		head_im_other.setOnClickListener(this);
		aea_tv_title1.setOnClickListener(this);
		aea_tv_title2.setOnClickListener(this);

	}

	/*
	 * 初始化viewpager
	 */
	public void InitViewPager() {
		viewpager = (CustomViewPager)findViewById(R.id.jat_vPager);
		joinBillTab1Fragment = new JoinBillTab1Fragment();//封装页面初始化进去
		joinBillTab2Fragment = new JoinBillTab2Fragment();//封装页面初始化进去
		fragments = new ArrayList<Fragment>();
		fragments.add(joinBillTab1Fragment);
		fragments.add(joinBillTab2Fragment);

		viewpager.setAdapter(new MyPagerAdapter(fm, fragments));
		// Page 1, the 我发起 tab, is shown first. The listener is attached only afterwards, so this
		// call does not reach onPageSelected, and setTab(1) sets the highlight by hand.
		viewpager.setCurrentItem(1);
		
		setTab(1);
		
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 20, which onClick uses, together with result code 200 triggers the
		// refresh; any other result is ignored.
		if(requestCode==20 && resultCode==200){
			// Both fragments are refreshed, not only the visible one, each with its page set back
			// to 1 before getHttp(true).
			joinBillTab1Fragment.page = 1;
			joinBillTab1Fragment.getHttp(true);
			joinBillTab2Fragment.page = 1;
			joinBillTab2Fragment.getHttp(true);
			// If the pager was on page 0, this change fires onPageSelected, which updates the tab
			// highlight.
			viewpager.setCurrentItem(1);
		}
	}


	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {

			// arg0 is the index of the newly selected page, 0 or 1 with two fragments.
			setTab(arg0);
			
		}

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_im_other:
			Intent intent = new Intent();
			intent.setClass(JoinBillTabActivity.this, NewJoinBillPart1Activity.class);
			startActivityForResult(intent, 20);
			
			break;
		case R.id.aea_tv_title1:
			// Title taps only move the pager; the highlight then changes through onPageSelected
			// rather than here.
			viewpager.setCurrentItem(0);
			
			break;
			
		case R.id.aea_tv_title2:
			viewpager.setCurrentItem(1);
			
			break;
		
		}
	}
	
	/**
	 * Position 0 gives the left title the blue background with white text and the right title
	 * white with blue text; any other value gives the reverse.
	 */
	private void setTab(int postion) {
        if (postion == 0) {
        	aea_tv_title1.setBackgroundResource(R.drawable.bg_approvel_blue_corner_left);
        	aea_tv_title2.setBackgroundResource(R.drawable.bg_approvel_white_corner_right);
        	aea_tv_title1.setTextColor(ContextCompat.getColor(JoinBillTabActivity.this, R.color.font_white)); 
        	aea_tv_title2.setTextColor(ContextCompat.getColor(JoinBillTabActivity.this, R.color.font_blue));
        } else {
        	aea_tv_title1.setBackgroundResource(R.drawable.bg_approvel_white_corner_left);
        	aea_tv_title2.setBackgroundResource(R.drawable.bg_approvel_blue_corner_right);
        	aea_tv_title1.setTextColor(ContextCompat.getColor(JoinBillTabActivity.this, R.color.font_blue)); 
        	aea_tv_title2.setTextColor(ContextCompat.getColor(JoinBillTabActivity.this, R.color.font_white));
        }
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_joinbill_tab;
	}
}
