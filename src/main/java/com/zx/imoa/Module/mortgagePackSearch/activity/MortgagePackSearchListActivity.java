/*
 * Opens the mortgage package search, which has two pages, 待签收 and 待处理, in a ViewPager, plus a QR
 * scan button. Tapping a label restyles both labels and moves the pager. A scan starts
 * CaptureActivity with request code 100. Its code is then posted to the server to learn which
 * screen it leads to. The reply comes back as handler message 0 and opens either the sign screen
 * (for a result) or the cabinet screen. A child that returns result code 200 makes both pages
 * refresh.
 */
package com.zx.imoa.Module.mortgagePackSearch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.JoinBill.activity.CaptureActivity;
import com.zx.imoa.Module.JoinBill.activity.NewJoinBillPart2Activity;
import com.zx.imoa.Module.mortgagePackSearch.adapter.MyPagerAdapter;
import com.zx.imoa.Module.mortgagePackSearch.fragment.MortgagePackSearchListWaitHandleFragment;
import com.zx.imoa.Module.mortgagePackSearch.fragment.MortgagePackSearchListWaitSignFragment;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述: 抵押包查询：第一页面，列表类
 */
@SuppressLint("NewApi")
public class MortgagePackSearchListActivity extends BaseFragmentActivity {

	@BindView(id = R.id.head_im_other)
	private ImageView head_im_other;
	@BindView(id = R.id.aea_tv_title1)
	private TextView aea_tv_title1;// 待签收
	@BindView(id = R.id.aea_tv_title2)
	private TextView aea_tv_title2;// 待处理
	@BindView(id = R.id.vPager)
	private ViewPager vPager;// 页面切换
	private List<Fragment> fragments;// 页面内容集
	private String crp_unique_identifier = "";
	private String crp_id = "";
	//待签收页面
	private MortgagePackSearchListWaitSignFragment mpslws_fragment = new MortgagePackSearchListWaitSignFragment();
	//待处理页面
	private MortgagePackSearchListWaitHandleFragment mpslwh_fragment = new MortgagePackSearchListWaitHandleFragment();
	private IRequestPermissions requestPermissions = RequestPermissions.getInstance();
	private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 541://退出当前
				finish();
				break;
			case 0:
				Map<String, Object> newMap = (Map<String, Object>) msg.obj;
				// A to_page_type of "1" opens the sign screen with request code 200. A value of
				// "3" opens NewJoinBillPart2Activity for the cabinet, with activity_type 1. Any
				// other value opens nothing.
				String to_page_type = CommonUtils.getO(newMap, "to_page_type");
				Intent intent = new Intent();
				if ("1".equals(to_page_type)) {// 跳转待签收
					intent.setClass(MortgagePackSearchListActivity.this, MortgagePackSearchSignActivity.class);
					intent.putExtra("wms_inve_credit_pkg_id", CommonUtils.getO(newMap, "wms_inve_credit_pkg_id"));
					// The sign screen is started for a result, so if it returns code 200 both
					// lists refresh.
					startActivityForResult(intent, 200);
					Log.i("qwer", "wms_inve_credit_pkg_id:"+CommonUtils.getO(newMap, "wms_inve_credit_pkg_id"));
				} else if ("3".equals(to_page_type)) {// 跳转柜格页面
					intent.setClass(MortgagePackSearchListActivity.this, NewJoinBillPart2Activity.class);
					intent.putExtra("wms_inve_credit_cabinet_id", CommonUtils.getO(newMap, "wms_inve_credit_cabinet_id"));
					intent.putExtra("cabinet_name", CommonUtils.getO(newMap, "cabinet_name"));//柜格名称
					intent.putExtra("activity_type", 1);//跳转类型
					startActivity(intent);
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_mortgage_pack_search_list;
	}
	
	@SuppressWarnings("deprecation")
	private void init() {
		crp_unique_identifier = this.getIntent().getStringExtra("crp_unique_identifier");
		head_im_other.setVisibility(View.VISIBLE);
		// Context.getDrawable(int) needs API 21, and the class-level NewApi suppression covers
		// that call.
		head_im_other.setImageDrawable(this.getDrawable(R.mipmap.icon_gray_scan));
		aea_tv_title1.setText("待签收");
		aea_tv_title2.setText("待处理");
		aea_tv_title1.setOnClickListener(new MyOnClickListener(0));
		aea_tv_title2.setOnClickListener(new MyOnClickListener(1));
		fragments = new ArrayList<Fragment>();
		fragments.add(mpslws_fragment);
		fragments.add(mpslwh_fragment);
		vPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));//加载适配器
		//二维码扫描按钮
		head_im_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MortgagePackSearchListActivity.this, CaptureActivity.class);
				// Request code 100 links the scan result to the server lookup in onActivityResult.
				startActivityForResult(intent, 100);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three conditions must hold, so a cancelled scan or a result with no data sends no
		// request.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
			String codedContent = data.getStringExtra("codedContent");//获取扫描二维码码
			Map<String, Object> newMap = new HashMap<String, Object>();
			newMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetPageTypeCreditPackageMoa);
			newMap.put("qr_code_info", codedContent);
			// Every scan from this list screen sends in_page_type "1" along with the scanned text.
			newMap.put("in_page_type", "1");
			httpUtils.asyncPostMsg(MortgagePackSearchListActivity.this, newMap, new HttpMsgCallbackImpl() {
				@Override
				public void onSuccess(Message msg) {
					msg.what = 0;
					handler.sendMessage(msg);
				}
			});
		}
		// This check ignores requestCode, so result code 200 from any child started for a result
		// refreshes both pages.
		if(resultCode==200){//重新刷新列表
			mpslws_fragment.refesh();
			mpslwh_fragment.refesh();
		}
	}
	
	@Override
	public void back(View v) {
		finish();
	}
	
	/**
	 * 类描述:lable按钮点击事件及样式修改
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * index is the pager position: 0 for 待签收 and 1 for 待处理, the order in which the fragments
		 * were added.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			this.index = i;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// The selected label gets white text on a blue background and the other gets blue text
			// on white. The corner drawables match each label's left or right side.
			switch (index) {
			case 0:
				aea_tv_title1.setTextColor(getResources().getColor(R.color.font_white));
				aea_tv_title1.setBackgroundResource(R.drawable.bg_approvel_blue_corner_left);
				aea_tv_title2.setTextColor(getResources().getColor(R.color.font_blue));
				aea_tv_title2.setBackgroundResource(R.drawable.bg_approvel_white_corner_right);
				break;
			case 1:
				aea_tv_title1.setTextColor(getResources().getColor(R.color.font_blue));
				aea_tv_title1.setBackgroundResource(R.drawable.bg_approvel_white_corner_left);
				aea_tv_title2.setTextColor(getResources().getColor(R.color.font_white));
				aea_tv_title2.setBackgroundResource(R.drawable.bg_approvel_blue_corner_right);
				break;
			}
			// The page changes after the styling, so the label colours and the page shown match
			// after a tap.
			vPager.setCurrentItem(index);
		}
	}
	
}
