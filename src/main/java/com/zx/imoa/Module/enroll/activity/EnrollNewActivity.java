/*
 * Runs an enrollment queue screen: it loads the open list, lets the user pick an entry and one of
 * its options, confirms, submits, then reloads. Every network reply and user choice comes back as
 * a Message to one handler, switched on what. Reply 0 fills the list; 2 carries a picked row map
 * whose orderList goes into a bottom dialog; 4 carries the chosen option and opens a confirm
 * dialog; 3 follows a successful submit and reloads. The handler is passed to the adapter and the
 * dialog so they can post into this flow. sendMsg reads map and check_map, so messages 2 and 4
 * must arrive first.
 */
package com.zx.imoa.Module.enroll.activity;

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
import com.zx.imoa.Module.enroll.adapter.EnrollNewAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayoutNoUp;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//报名排队
public class EnrollNewActivity extends BaseActivity{
	@BindView(id = R.id.head_title)
	private TextView head_title = null;
	@BindView(id = R.id.head_other)
	private TextView head_image = null;
	@BindView(id = R.id.pull_layout_noup)
	private PullToRefreshLayoutNoUp pull_layout_noup = null;	
	@BindView(id = R.id.plv_listview)
	private NoScrollListView plv_listview = null;
	@BindView(id = R.id.tv_no_line_up)
	private LinearLayout tv_no_line_up = null;

	/**
	 * One listener instance serves the pull-to-refresh layout for the screen's lifetime.
	 */
	private MyListenerNoUp listener = new MyListenerNoUp();
	private EnrollNewAdapter adapter = null;
	/**
	 * Replaced wholesale by each load reply, not appended to.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	/**
	 * Row from message 2; supplies the config id for submission and the is_bel_salesman_order and
	 * can_use_region values for the confirm text.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * Option from message 4; supplies the detail id for submission.
	 */
	private Map<String, Object> check_map = new HashMap<String, Object>();
	private List<Map<String, Object>> list_split = new ArrayList<>();
	private String main_key = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//修改标题
		head_title.setText("报名排队");
		
		head_image.setVisibility(View.VISIBLE);
		head_image.setText("记录");
		//下拉刷新监听
		pull_layout_noup.setOnRefreshListener(listener);
		//网络请求数据
		getMsg();
		

		// Opens the history screen; when CommonUtils.filter() returns true the click is dropped.
		head_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CommonUtils.filter()) return;
				Intent intent = new Intent();
				intent.setClass(EnrollNewActivity.this, RecordActivity.class);
				startActivity(intent);
			}
		});

	}
	
	//--------------------------------------------------网络请求--------------------------------------------------
	//获取数据
	public void getMsg() {
		Map<String, Object> httpMap = new HashMap<String, Object>();
		// api_num picks the endpoint; this request sends no other fields.
		httpMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_getNewTransaOrderListMoa);
		httpUtils.asyncPostMsg(this, httpMap, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				// Tag 0 routes the reply to the list-filling branch.
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
	}
	
	//提交报名
	public void sendMsg() {
		Map<String, Object> httpMap = new HashMap<String, Object>();
		httpMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_submitTransaOrderInfoMoa);
		// Both ids come from the last messages 2 and 4; before those, the maps are the empty
		// initial ones.
		httpMap.put("mwf_inve_transa_order_config_id", CommonUtils.getO(map, "mwf_inve_transa_order_config_id"));
		httpMap.put("mwf_inve_transa_order_config_detail_id", CommonUtils.getO(check_map, "mwf_inve_transa_order_config_detail_id"));
		httpUtils.asyncPostMsg(this, httpMap, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				// Tag 3 makes the handler reload the list after a successful submit.
				msg.what = 3;
				handler.sendMessage(msg);
			}
		});
	}

	
	
	//--------------------------------------------------handler--------------------------------------------------
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				list = (List<Map<String, Object>>) msg.obj;
				
				if(list.size() > 0) {
					tv_no_line_up.setVisibility(View.GONE);
					plv_listview.setVisibility(View.VISIBLE);
					// A new adapter is built on every load and given the handler so its rows can
					// post message 2.
					adapter = new EnrollNewAdapter(EnrollNewActivity.this, list, handler);
					plv_listview.setAdapter(adapter);
				}else {
					tv_no_line_up.setVisibility(View.VISIBLE);
					plv_listview.setVisibility(View.GONE);
				}
				break;
			case 2:
				// The row is stored before the filter check, so a dropped tap still replaces map.
				map = (Map<String, Object>) msg.obj;
				
				if(CommonUtils.filter()) return;
				
				list_split = CommonUtils.getList(map, "orderList");
				
				showBottomNoScrollSelectDialog("报名项", list_split, handler);
				break;
			case 3:
				getMsg();
				break;
			case 4:
				check_map = (Map<String, Object>) msg.obj;
				
				// Only "0" shows the warning naming the required region device; any other value,
				// empty included, gets the plain confirm.
				if("0".equals(CommonUtils.getO(map, "is_bel_salesman_order"))) {
					showCenterButtonDialog("取消报名", "继续报名", "<font color='#ff8d01'>中签后您需要使用" + CommonUtils.getO(map, "can_use_region") +
							"设备，否则无法签单！</font>", new DialogCallback() {
						@Override
						public void onPosition(int id) {
							switch (id) {
							// Only button id 3 submits; any other id closes without action.
							case 3:
								sendMsg();
								break;
							}
						}
					});
				}else {
					showCenterButtonDialog("取消", "确定", "确定报名吗？", new DialogCallback() {
						@Override
						public void onPosition(int id) {
							switch (id) {
							case 3:
								sendMsg();
								break;
							}
						}
					});
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	
	//下拉刷新
		@SuppressLint("HandlerLeak")
		public class MyListenerNoUp implements PullToRefreshLayoutNoUp.OnRefreshListenerNoUp {

			@Override
			public void onRefresh(final PullToRefreshLayoutNoUp pullToRefreshLayout) {
				// 下拉刷新操作
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件刷新完毕了哦！
						if (msg.what == 1) {
							pullToRefreshLayout.refreshFinish(0);
						}
					}
				};
				getMsg();

				// Queued right after the request starts, so the spinner ends without waiting for
				// the reply.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onLoadMore(PullToRefreshLayoutNoUp pullToRefreshLayout) {

			}
			
			@Override
			public void setLayout(float i) {

			}
		}

	@Override
	protected int getContentViewId() {
		// Layout that supplies the views bound by the BindView fields.
		return R.layout.activity_enroll_new;
	}

}
