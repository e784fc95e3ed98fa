/*
 * Lists performance bills for one month, in pages of page_size rows, with pull-to-refresh and
 * load-more. Every request goes through getMsg, which records in empty whether the reply replaces
 * or extends the list. The handler then hands the reply to setList. setList merges the rows into
 * Data, binds or refreshes the adapter, and keeps a single end-of-list footer through the
 * mFooterViewInfos counter. A result code of 100 from the search screen reloads from the first
 * page.
 */
package com.zx.imoa.Module.personalPerformance.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.achievement.activity.SelectPersonalAchievementActivity;
import com.zx.imoa.Module.personalPerformance.adapter.PersonalPerformanceBillAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的业绩单据界面
 */
public class PersonalPerformanceBillActivity extends BaseActivity {
	
	@BindView (id = R.id.head_title)
	private TextView head_title = null;
	@BindView (id = R.id.head_im_other)
	private ImageView head_im_other;

	@BindView (id = R.id.ptrl_performance_bill)
	private PullToRefreshLayout ptrl_performance_bill;
	@BindView (id = R.id.ptlv_performance_bill)
	private PullableListView ptlv_performance_bill;
	@BindView (id = R.id.ll_no_date)
	private LinearLayout ll_no_date;
	private View footView;
	/**
	 * Rows from the latest reply only; replaced on every response.
	 */
	private List<Map<String,Object>> List = new ArrayList<Map<String,Object>>();    //返回数据集
	/**
	 * All rows shown so far, gathered across pages and cleared on a fresh load.
	 */
	private List<Map<String,Object>> Data = new ArrayList<Map<String,Object>>();    //显示数据集
	private String statics_month = "";       //统计月份
	private int page = 1;					//当前页码
	private int page_size = 10;             //每页显示的数量
	/**
	 * true when the pending reply replaces Data (first load, refresh, reload after search), false
	 * when it is appended (load more); read later in setList.
	 */
	private Boolean empty = true;
	/**
	 * How many times footView is attached; kept at 0 or 1 so the same view is never added twice.
	 */
	private int mFooterViewInfos = 0;
	private PersonalPerformanceBillAdapter adapter = null;


	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		head_title.setText("个人业绩");
		head_im_other.setVisibility(View.VISIBLE);
		head_im_other.setImageResource(R.mipmap.icon_gray_search);
		statics_month = getIntent().getStringExtra("statics_month");
		
 		MyListener listener = new MyListener();
		ptrl_performance_bill.setOnRefreshListener(listener);
		footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu,
				null);
		page = 1;
		getMsg(true);
		head_im_other.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalPerformanceBillActivity.this,SelectPersonalAchievementActivity.class);
				intent.putExtra("statics_month", statics_month);
				intent.putExtra("personnel_ids", "");
				startActivityForResult(intent, 100);
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	public void getMsg(boolean isEmpty) {
		// Kept in a field because the reply is handled later in the handler, which cannot see this
		// argument.
		empty = isEmpty;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetAchBillSta);
		param.put("page", page);
		param.put("page_size", page_size);
		param.put("statics_month", statics_month);
		param.put("personnel_ids", "");
		param.put("searchInfo", "");
		this.httpUtils.asyncPostMsg(this, param, new HttpMsgCallbackImpl() {

			@Override
			public void onSuccess(Message msg) {
				msg.what = 0;
				handler.sendMessage(msg);
			}

		});
	}
	@SuppressLint("HandlerLeak")
	public class MyListener implements PullToRefreshLayout.OnRefreshListener { // 刷新内部类

		/**
		 * The finish message is posted right after the request is sent, so the pull indicator
		 * closes without waiting for the reply.
		 */
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						pullToRefreshLayout
								.refreshFinish(0);
						break;
					}
				}
			};
			page = 1;
			getMsg(true);
			handler.sendEmptyMessage(1);
		}

		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						pullToRefreshLayout
								.loadmoreFinish(0);
						break;
					}
				}
			};
			// Example: after the first page, page becomes 2 and getMsg(false) appends its rows to
			// the up to 10 rows already in Data.
			page++;
			getMsg(false);
			handler.sendEmptyMessage(1);
		}
	}
	 @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
		@Override
        public void handleMessage(Message msg) {
           switch (msg.what) {
			case 0:
                // Unchecked cast of the callback's obj to a row list; setList also accepts null.
                List = (List<Map<String, Object>>) msg.obj;
                setList();
				break;

			default:
				break;
			}
        }
    };
    /**
	 * 绑定数据
	 */
	private void setList() {
		// Fresh load: drop old rows so that Data holds only this reply.
		if(empty){
			Data.clear();
		}
		if (List != null && List.size() > 0) {
			Data.addAll(List);
		} else if (this.mFooterViewInfos <= 0) {
			ptlv_performance_bill.addFooterView(footView);
			mFooterViewInfos++;
		}
		if (Data.size() > 0) {

			ptrl_performance_bill.setVisibility(View.VISIBLE);
			ll_no_date.setVisibility(View.GONE);

			// The first non-empty fresh load creates the adapter; later fresh loads remove any
			// footer and rebind the refilled Data.
			if (empty) {
				if(adapter == null){
					adapter = new PersonalPerformanceBillAdapter(this, Data);
					ptlv_performance_bill.setAdapter(adapter);
				}else{
					if (this.mFooterViewInfos > 0) {
						ptlv_performance_bill.removeFooterView(footView);
						this.mFooterViewInfos = 0;
					}
					adapter.setdata(Data);
				}
			} else {
				// Load more: rebind with the appended rows, or for an empty page make sure the
				// footer marks the end.
				if (List != null && List.size() > 0) {
					adapter.setdata(Data);
				} else {
					if (this.mFooterViewInfos <= 0) {
						ptlv_performance_bill.addFooterView(footView);
						this.mFooterViewInfos++;
					}
					adapter.setdata(Data);
				}
			}
		} else {
			// No rows at all: hide the list and show the no-data layout.
			ptrl_performance_bill.setVisibility(View.GONE);
			ll_no_date.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads page 1 with the same statics_month and the same parameters as before.
		if(requestCode == 100 && resultCode == 100) {
			page = 1;
			getMsg(true);
		}
	}

		@Override
	protected int getContentViewId() {
		return R.layout.activity_personal_performance_bill;
	}
}
