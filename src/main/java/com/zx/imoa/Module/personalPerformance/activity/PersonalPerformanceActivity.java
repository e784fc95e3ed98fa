/*
 * Shows one person's performance figures for a month picked on a calendar. onCreate fetches the
 * selectable date range. When it arrives, the handler loads it into the calendar, copies the
 * calendar's dateCode and requests that month's figures. Tapping a calendar day sets dateCode and
 * requests the figures again. Both network callbacks only tag the Message and pass it to the
 * handler, and setData fills the views from the first row of the figures reply.
 */
package com.zx.imoa.Module.personalPerformance.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.CusCalendarLayout;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人业绩
 */
public class PersonalPerformanceActivity extends BaseActivity {
	/**
	 * Month picker: the handler fills it with the date-range rows, and its clicks and its dateCode
	 * field supply the month for each figures request.
	 */
	@BindView (id = R.id.ll_customercalendar)
    private CusCalendarLayout ll_customercalendar;
	@BindView (id = R.id.tv_performance_bill)
	private TextView tv_performance_bill;
	@BindView (id = R.id.tv_same_month_save)
	private TextView tv_same_month_save;
	@BindView (id = R.id.tv_history_month_save_max)
	private TextView tv_history_month_save_max;
	@BindView (id = R.id.tv_same_month_add)
	private TextView tv_same_month_add;
	@BindView (id = R.id.tv_save_rank)
	private TextView tv_save_rank;
	@BindView (id = R.id.tv_add_achievement)
	private TextView tv_add_achievement;
	@BindView (id = R.id.tv_transferee)
	private TextView tv_transferee;
	@BindView (id = R.id.tv_transfer)
	private TextView tv_transfer;
	@BindView (id = R.id.tv_investment)
	private TextView tv_investment;
	
	@BindView (id = R.id.ll_month_save_max)
	private LinearLayout ll_month_save_max;
	@BindView (id = R.id.tv_month_save_max)
	private TextView tv_month_save_max;
	@BindView (id = R.id.ll_season_add)
	private LinearLayout ll_season_add;
	@BindView (id = R.id.tv_season_add)
	private TextView tv_season_add;
	@BindView (id = R.id.ll_person_save)
	private LinearLayout ll_person_save;
	@BindView (id = R.id.tv_person_save1)
	private TextView tv_person_save1;
	@BindView (id = R.id.tv_person_save2)
	private TextView tv_person_save2;
	
	@BindView (id = R.id.ll_product)
	private LinearLayout ll_product;
	@BindView (id = R.id.tv_all_product1)
	private TextView tv_all_product1;
	@BindView (id = R.id.tv_all_product2)
	private TextView tv_all_product2;
	@BindView (id = R.id.tv_new_product1)
	private TextView tv_new_product1;
	@BindView (id = R.id.tv_new_product2)
	private TextView tv_new_product2;
	@BindView (id = R.id.tv_old_product)
	private TextView tv_old_product;
	
	/**
	 * Last figures reply as received; only its first row is ever shown.
	 */
	private List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
	private Map<String, Object> map = null;
	/**
	 * Selected month code, sent as statics_month both to the figures request and to the bill
	 * screen; it stays empty until the date range has loaded.
	 */
	private String dateCode = "";


	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("menuname"));
		init();
		// Starts the chain: date range first, and figures only after the handler has set dateCode
		// from it.
		getDateHttp();
	}

	private void init() {
		tv_performance_bill.setText(CommonUtils.setUnderLine("查看业绩单据"));
		tv_performance_bill.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalPerformanceActivity.this,PersonalPerformanceBillActivity.class);
				// Passes the month currently selected, so the bill list opens on the same month as
				// the figures.
				intent.putExtra("statics_month", dateCode);
				startActivity(intent);
			}
		});
		ll_customercalendar.setOnItemClickListener(new CusCalendarLayout.OnItemClickListener() {
			
			@Override
			public void onItemClick(String date) {
				// Store the month before requesting, so getHttp and the bill link both use the
				// tapped day's code.
				dateCode = date;
				getHttp();
			}
		});

	}
	
	/**
	 * Writes the amounts with the yuan unit appended, except the rank, which is shown bare. Then
	 * it picks a layout by base_rule_type: "1" shows the personal stock block and hides the
	 * monthly-maximum, seasonal and product blocks. "0" does the opposite and fills the product
	 * breakdown. Any other value leaves each block's visibility as it was.
	 */
	@SuppressLint("SetTextI18n")
	private void setData(){

		
		tv_same_month_save.setText(CommonUtils.getO(map, "per_stock_deal_fmt")+" 元");
		tv_history_month_save_max.setText(CommonUtils.getO(map, "per_his_highest_stock_deal_fmt")+" 元");
		tv_same_month_add.setText(CommonUtils.getO(map, "per_increase_deal_fmt")+" 元");
		tv_save_rank.setText(CommonUtils.getO(map, "per_stock_deal_lev"));
		tv_add_achievement.setText(CommonUtils.getO(map, "per_add_deal_fmt")+" 元");
		tv_transferee.setText(CommonUtils.getO(map, "per_add_fmt")+" 元");
		tv_transfer.setText(CommonUtils.getO(map, "per_redeem_fmt")+" 元");
		tv_investment.setText(CommonUtils.getO(map, "reinve_mon_fmt")+" 元");

		if("1".equals(CommonUtils.getO(map, "base_rule_type"))){
			ll_month_save_max.setVisibility(View.GONE);
			ll_season_add.setVisibility(View.GONE);
			ll_person_save.setVisibility(View.VISIBLE);
			tv_person_save1.setText(CommonUtils.getO(map, "per_stock_all_deal_fmt") + " 元");
			tv_person_save2.setText(CommonUtils.getO(map, "per_stock_all_fmt") + " 元");
			ll_product.setVisibility(View.GONE);
		}else if("0".equals(CommonUtils.getO(map, "base_rule_type"))){
			ll_month_save_max.setVisibility(View.VISIBLE);
			tv_month_save_max.setText(CommonUtils.getO(map, "per_sea_his_highest_stock_deal_fmt")+" 元");
			ll_season_add.setVisibility(View.VISIBLE);
			tv_season_add.setText(CommonUtils.getO(map, "per_sea_increase_deal_fmt")+" 元");
			ll_person_save.setVisibility(View.GONE);
			ll_product.setVisibility(View.VISIBLE);
			tv_all_product1.setText(CommonUtils.getO(map, "per_stock_all_deal_fmt")+" 元");
			tv_all_product2.setText(CommonUtils.getO(map, "per_sea_increase_deal_fmt")+" 元");
			tv_new_product1.setText(CommonUtils.getO(map, "per_stock_new_deal_fmt")+" 元");
			tv_new_product2.setText(CommonUtils.getO(map, "per_stock_new_fmt")+" 元");
			tv_old_product.setText(CommonUtils.getO(map, "per_stock_old_fmt")+" 元");
		}

		}

	/**
	 * Created on the activity's thread, so the view updates below run there although they start
	 * from network callbacks; what 0 carries the date-range list and what 1 carries the figures
	 * list.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ll_customercalendar.setCalendarData((List<Map<String, Object>>)msg.obj);
				// Read the calendar's own dateCode after setCalendarData, so the first figures
				// request uses the month the calendar selected from the new data.
				dateCode = ll_customercalendar.dateCode;
				getHttp();
				break;
			case 1:

				list = (List<Map<String,Object>>)msg.obj;
				// An empty list leaves no map, so setData shows no figures for that month.
				map = list.size() > 0 ? list.get(0) : null;
				setData();

				break;

			}
		}
	};

	public void getDateHttp() {
		// This local map shadows the field, so building request parameters never touches the row
		// that setData shows.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCommDateRangeListMoa);
		map.put("isSucessClose", 1);
		asyncPostMsg(map, new HttpMsgCallbackImpl() {

			@Override
			public void onSuccess(Message msg) {
				msg.what = 0;
				handler.sendMessage(msg);
			}

		});
	}

	

	

	/**
	 * Requests the figures for dateCode; the reply is tagged 1 and ends in setData.
	 */
	private void getHttp() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetAchPersonnelSta);
		map.put("statics_month", dateCode);
		map.put("team_ids", "");
		map.put("searchInfo", "");
		asyncPostMsg(map, new HttpMsgCallbackImpl() {

			@Override
			public void onSuccess(Message msg) {
				msg.what = 1;
				handler.sendMessage(msg);
			}

		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_personal_performance;
	}
}
