/*
 * Shows a paged, filterable list of message-center entries and opens the screen each entry points
 * to. Every request goes through asyncPostMsg, and each callback posts to one Handler keyed by
 * what: 1 for the dictionary data that seeds the filter options, 200 for a page of messages and
 * 300 for a read acknowledgement. onCreate loads the dictionary first, and its arrival triggers
 * the first page fetch. Filter changes, pull-to-refresh and read acknowledgements reset page to 1
 * and refetch, while load-more increments page. setList merges pages into messageList, the shared
 * list that both the adapter and the click listener index into.
 */
package com.zx.imoa.Module.messagecenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.AchievementSalary.activity.AchievementDocumentActivity;
import com.zx.imoa.Module.AttendanceDaily.AttendanceDailyActivity;
import com.zx.imoa.Module.BeforehandSignBill.activity.BeforehandSignBillActivity;
import com.zx.imoa.Module.ChangeApply.activity.ChangeActivity;
import com.zx.imoa.Module.DeptMission.activity.ImplementationProjectActivity;
import com.zx.imoa.Module.FOL.CollectionPayment.activity.CollectionPaymentListActivity;
import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ExpenseReimbursementActivity;
import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillInfoActivity;
import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelReimbursementActivity;
import com.zx.imoa.Module.PersonalDocuments.activity.AssigneeExtensionOfProtectionActivity;
import com.zx.imoa.Module.PersonalDocuments.activity.AssigneeMovesActivity;
import com.zx.imoa.Module.PersonalDocuments.activity.AttendanceDetailActivity;
import com.zx.imoa.Module.PrivilegesApplication.activity.PrivilegesRevokeActivity;
import com.zx.imoa.Module.TaskFeedback.activity.TaskFeedbackTabActivity;
import com.zx.imoa.Module.another.activity.AnotherActivity;
import com.zx.imoa.Module.customBillInfo.activity.CustomBillInfoActivity;
import com.zx.imoa.Module.customBillInfo.activity.QuitApplyActivity;
import com.zx.imoa.Module.messagecenter.adapter.MessageCenterAdapter;
import com.zx.imoa.Module.workorder.activity.ProjectWorkOrderListActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.ScreenDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知列表页面
 * 
 */
public class MessageCenterListActivity extends BaseActivity implements View.OnClickListener {

	@BindView(id = R.id.refresh_view)
	private PullToRefreshLayout refresh_view;
	@BindView(id = R.id.listview_message_center)
	private PullableListView listview_message_center;
	@BindView(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;
	@BindView(id = R.id.rl_screen)
	private RelativeLayout rl_screen;
	@BindView(id = R.id.head_other)
	private TextView head_other;

	/**
	 * Accumulates rows across pages and is cleared only when a page-1 response arrives; the click
	 * listener reads rows from it by adapter position.
	 */
	private List<Map<String, Object>> messageList = new ArrayList<Map<String, Object>>();
	/**
	 * 1-based page number sent with each list request. setList reads it when the response arrives
	 * to decide between replacing and appending, so it must be set before getHttp is called.
	 */
	private int page = 1;
	private View footView;
	/**
	 * Tracks whether footView is attached (0 or 1), so the footer is added at most once and
	 * removed on the next page-1 load.
	 */
	private int mFooterViewInfos = 0;
	/**
	 * Holds the screen dialog's labels and minimum date, plus the filter values the dialog returns
	 * (DATA00011, DATA00012, start_date, end_date); both the list request and the read-all request
	 * take their filters from it.
	 */
	private Map<String, Object> dialogMap = null;
	/**
	 * Option lists for the screen dialog: first filled from the dictionary response, then replaced
	 * by whatever the dialog hands back.
	 */
	private List<Map<String, Object>> screenList = new ArrayList<Map<String, Object>>();

	private MessageCenterAdapter adapter;
	// 第一条不是公告、福利的消息位置
	private int pos = -1;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_message_center;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("\u6d88\u606f\u901a\u77e5");
		head_other.setVisibility(View.VISIBLE);
		head_other.setText("\u5168\u90e8\u5df2\u8bfb");
		// Inflated without a parent and attached only when a load-more page comes back empty.
		footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
		// Must run before any request, because getHttp and getReadMessageHttp read their filters
		// from dialogMap.
		initDialogMap();
		init();
		// Starts the request chain: the dictionary response (what 1) sets screenList and then
		// fetches page 1, so the list is not requested directly here.
		getDictCode();
		adapter = new MessageCenterAdapter(this);
		listview_message_center.setAdapter(adapter);
		adapter.setCusClickListener(new MessageCenterAdapter.addClickListener() {

			@Override
			public void customerClick(int position) {
				// A position beyond messageList, such as a footer row, is ignored.
				if (position < messageList.size()) {
					String messageType = CommonUtils.getO(messageList.get(position), "message_type");
					// Rows other than types 2 and 3 are marked read on tap: a read request for
					// this id is sent, and read_flag is set locally so the row shows as read
					// before the refetch triggered by the what-300 response.
					if(!"2".equals(messageType) && !("3".equals(messageType))) {
						getReadMessageHttp(CommonUtils.getO(messageList.get(position), "message_center_id"));
						messageList.get(position).put("read_flag", "1");
					}
					Intent intent = new Intent();
					switch (messageType) {
						case "2"://福利
							intent.setClass(MessageCenterListActivity.this, ProsperityListActivity.class);
							break;
						case "3"://公告
							intent.setClass(MessageCenterListActivity.this, NoticeListActivity.class);
							break;
						case "4"://单据操作的消息
							// operateBillMsg may leave the intent without a target class, in which
							// case the check below skips starting it.
							operateBillMsg(intent,messageList.get(position));
							break;
						case "5"://考勤异常提报
							intent.putExtra("menuname","\u8003\u52e4\u65e5\u62a5");
							intent.setClass(MessageCenterListActivity.this,AttendanceDailyActivity.class);
							break;
						case "6"://收付款
							operateCollectionPayment(intent,messageList.get(position));
							break;
						case "7"://任务反馈
						case "9"://客户生日
							intent.setClass(MessageCenterListActivity.this, TaskFeedbackTabActivity.class);
							break;
						case "8"://项目工单
							intent.putExtra("menuname", "\u9879\u76ee\u5de5\u5355");
							intent.putExtra("urlflag", "1");// 自处理部分
							intent.setClass(MessageCenterListActivity.this, ProjectWorkOrderListActivity.class);
							break;
						default:
							break;
					}
					// Request code 100 is what onActivityResult matches. For an unknown type, or a
					// bill type with no matching class, the intent has no target class and is not started.
					if (intent.getComponent() != null) {
						startActivityForResult(intent, 100);
					}
				}

			}
		});
	}

	/**
	 * Seeds the labels and minimum date that ScreenDialog reads; the filter keys are absent until
	 * the dialog first returns values.
	 */
	private void initDialogMap() {
		dialogMap = new HashMap<String, Object>();
		dialogMap.put("title_tip","\u53d7\u8ba9\u4eba\u59d3\u540d");
		dialogMap.put("title_date", "\u901a\u77e5\u65e5\u671f");
		dialogMap.put("min_date", "1990-01-01");
	}
	private void init() {
		MyListener listener = new MyListener();
		refresh_view.setOnRefreshListener(listener);
		head_other.setOnClickListener(this);
		rl_screen.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// When filter() returns true the click is dropped before either dialog opens.
		if(filter())
		return;
		switch (v.getId()) {
			case R.id.head_other:
				showCenterButtonDialog("\u53d6\u6d88", "\u786e\u5b9a", "\u662f\u5426\u786e\u5b9a\u5168\u90e8\u5df2\u8bfb\uff1f", new DialogCallback() {

					@Override
					public void onPosition(int prostion) {
						// Only callback position 3 sends the read request; the empty id makes
						// getReadMessageHttp apply the current filters instead of targeting one
						// message.
						if (prostion == 3) {

							getReadMessageHttp("");
						}
					}
				});
				break;
			case R.id.rl_screen:
				new ScreenDialog(this, screenList,dialogMap, new DialogCallbackMap() {
					
					@Override
					public void onMap(Map<String, Object> castMap) {
						// The dialog's "list" entry replaces screenList, its remaining keys
						// overwrite filter values in dialogMap, and the list restarts from page 1.
						screenList = CommonUtils.getList(castMap, "list");
						dialogMap.putAll(castMap);
						page = 1;
						getHttp();
					}
				}).showScreenDialog();
				break;
		}
	}

	/**
	 * 获取消息中心的列表
	 */
	private void getHttp() {
		// Builds the list request from dialogMap filters with a fixed page size of 10; the
		// response returns as what 200 and is merged by setList using the page value current at
		// that moment.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetAllMessageList);
		map.put("message_type", CommonUtils.getO(dialogMap, "DATA00011"));//消息类别
		map.put("s_date", CommonUtils.getO(dialogMap, "start_date"));//开始时间
		map.put("e_date", CommonUtils.getO(dialogMap, "end_date"));//结束时间
		map.put("page", page);
		map.put("page_size","10");
		map.put("read_flag",CommonUtils.getO(dialogMap, "DATA00012"));
		
		asyncPostMsg(map, new HttpMsgCallbackImpl() {

			@Override
			public void onSuccess(Message msg) {
				msg.what = 200;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 已读接口，id为空时按筛选条件全部已读
	 */
	private void getReadMessageHttp(String message_center_id) {
		// With an empty id the request carries the type and date filters but not read_flag
		// (DATA00012); with an id it carries only that id.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_ReadMessage);
		map.put("isShowDialog","1");
		if(TextUtils.isEmpty(message_center_id)){
			map.put("message_type", CommonUtils.getO(dialogMap, "DATA00011"));//消息类别
			map.put("s_date", CommonUtils.getO(dialogMap, "start_date"));//开始时间
			map.put("e_date", CommonUtils.getO(dialogMap, "end_date"));//结束时间
		}else{
			map.put("message_center_id",message_center_id);
		}
		asyncPostMsg(map, new HttpMsgCallbackImpl() {

			@Override
			public void onSuccess(Message msg) {
				msg.what = 300;
				handler.sendMessage(msg);
			}
		});
	}

	public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

			// 下拉刷新操作
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					if (msg.what == 1) {
						pullToRefreshLayout.refreshFinish(0);
					}
				}
			};

			page = 1;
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

			// Incrementing page first makes setList append the response instead of replacing the
			// list.
			page++;
			getHttp();
			handler.sendEmptyMessage(1);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only screens started by the click listener (request code 100) are handled. Result 300
		// sets unread_num to "0" on the first type-2 row, and 400 copies the returned unread_num
		// onto the first type-3 row; the adapter then redraws with the existing pos.
		if (requestCode == 100) {
			if (resultCode == 300) {//应用全部已读
				searchDate("2","0");
			}else if(resultCode == 400){//单条消息已读
				if(data != null){
					searchDate("3",data.getStringExtra("unread_num"));
				}
			}
			adapter.setData(messageList,pos);
		}

	}

	/**
	 * Updates only the first row whose message_type matches, then stops; if no row matches, the
	 * list is unchanged.
	 */
	private void searchDate(String messageType,String allread) {
		for(int i = 0;i<messageList.size();i++){
			if(messageType.equals(CommonUtils.getO(messageList.get(i),"message_type"))){
				messageList.get(i).put("unread_num",allread);
				return;
			}
		}
	}

	private void getDictCode() {
	    Map<String, Object> params = new HashMap<String, Object>();
	    params.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetDictData);
	    params.put("dict_code", "DATA00011,DATA00012");
	    params.put("isSucessClose", 1);
	    asyncPostMsg(params, new HttpMsgCallbackImpl() {
	        @Override
	        public void onSuccess(Message msg) {
	            msg.what = 1;
	            handler.sendMessage(msg);
	        }
	    });
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The dictionary response becomes the dialog's option list, and then the first
				// page is requested.
				screenList = (List<Map<String, Object>>) msg.obj;
				page = 1;
				getHttp();
				break;
			case 200:// 消息列表
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				setList(list);
				break;
			// After any read request succeeds, the list is fetched again from page 1 with the
			// current filter.
			case 300:
				Log.i("MessageCenterActivity", "\u6d88\u606f\u5df2\u8bfb");
				page = 1;
				getHttp();
				break;
			}
		}
	};

	private void setList(List<Map<String, Object>> list) {
		// Page-1 responses replace the list and later pages append. Example: page 1 returns 10
		// rows and page 2 returns 4, so messageList holds 14.
		if (page == 1) {
			messageList.clear();
		}
		messageList.addAll(list);
		if (messageList == null || messageList.size() == 0) {
			ll_no_data.setVisibility(View.VISIBLE);
			refresh_view.setVisibility(View.GONE);
		} else {
			ll_no_data.setVisibility(View.GONE);
			refresh_view.setVisibility(View.VISIBLE);
			// Finds the first row that is neither type 2 nor type 3; for types [2, 3, 4, 6] pos
			// becomes 2.
			for(int i = 0; i < messageList.size(); i++){
				String messageType = CommonUtils.getO(messageList.get(i), "message_type");
				if("2".equals(messageType) || ("3".equals(messageType))){
					continue;
				}
				pos = i;
				break;
			}
			if (page == 1) {
				if (adapter == null) {
					adapter = new MessageCenterAdapter(this, messageList,pos);
					listview_message_center.setAdapter(adapter);
				} else {
					// A page-1 load removes a footer left by an earlier empty load-more, so a
					// fresh list never shows it.
					if (mFooterViewInfos > 0) {
						listview_message_center.removeFooterView(footView);
						mFooterViewInfos = 0;
					}
					adapter.setData(messageList,pos);
				}
			} else {
				if (list != null && list.size() > 0) {
					adapter.setData(messageList,pos);
				} else {
					// A later page with no rows still redraws, and attaches footView once to mark
					// the end of the data.
					if (mFooterViewInfos <= 0) {
						listview_message_center.addFooterView(footView);
						mFooterViewInfos++;
					}
					adapter.setData(messageList,pos);
				}
			}
		}
	}
	/**
	 * 单据消息操作
	 * @param intent 
	 * @param map
	 */
	private void operateBillMsg(Intent intent, Map<String, Object> map) {
		// Adds the shared extras first, then picks the target class by sys_num and big_data_type.
		// Any unmatched pair, including every IFC message, leaves the intent without a component,
		// so the click listener does not start it.
		String sysNum = CommonUtils.getO(map, "sys_num");
		// The "extras" entry is cast unchecked to a map; big_data_type and order_id are read from
		// it.
		Map<String,Object> extra = (Map<String, Object>) map.get("extras");
		String bigDataType = CommonUtils.getO(extra, "big_data_type");
		intent.putExtra("sys_name", sysNum);
		intent.putExtra("from_model","0");//消息通知作为页面的入口
		intent.putExtra("order_id",CommonUtils.getO(extra, "order_id"));
		intent.putExtra("big_data_type",bigDataType);
		if("IOA".equals(sysNum)){
			if("6".equals(bigDataType)){//考勤补签
				intent.setClass(this, AttendanceDetailActivity.class);
			}else if("22".equals(bigDataType) || "23".equals(bigDataType) || "24".equals(bigDataType) ||"25".equals(bigDataType) || "26".equals(bigDataType)){//客户资料登计，修改，转公海,领取,移出客户池
				intent.setClass(this, CustomBillInfoActivity.class);
			}else if("21".equals(bigDataType)){//离职申请
				intent.setClass(this, QuitApplyActivity.class);
			}
		}else if("WFC".equals(sysNum)){
			if("1".equals(bigDataType)){//考核制单
				// AchievementDocumentActivity is the only target here that also receives
				// base_rule_type.
				intent.putExtra("base_rule_type",CommonUtils.getO(extra, "base_rule_type"));
				intent.setClass(this, AchievementDocumentActivity.class);
			}else if("2".equals(bigDataType)){//城镇制单
				intent.setClass(this, BeforehandSignBillActivity.class);
			}else if("3".equals(bigDataType)){//制单变更
				intent.setClass(this, ChangeActivity.class);
			}else if("4".equals(bigDataType)){//异地施工
				intent.setClass(this, AnotherActivity.class);
			}else if("5".equals(bigDataType)){//权益撤销
				intent.setClass(this, PrivilegesRevokeActivity.class);
			}
		}else if("IFC".equals(sysNum)){

		}else if("FOL".equals(sysNum)){
			// Every FOL message carries this id, even when no big_data_type branch sets a class.
			intent.putExtra("fol_fina_bill_subsidiary_id",CommonUtils.getO(extra, "fol_fina_bill_subsidiary_id"));
			if("10".equals(bigDataType)){//借款支出
				intent.setClass(this, LoanBillInfoActivity.class);
			}else if("11".equals(bigDataType)){//费用报销
				intent.setClass(this, ExpenseReimbursementActivity.class);
			}else if("12".equals(bigDataType)){//差旅报销
				intent.setClass(this, TravelReimbursementActivity.class);
			}
		}else if("PMS".equals(sysNum)){
			if("9".equals(bigDataType)){//临时项目
				intent.setClass(this, ImplementationProjectActivity.class);
			}

		}else if("ICRM".equals(sysNum)){
			if("7".equals(bigDataType)){//受让人移动
				intent.setClass(this, AssigneeMovesActivity.class);
			}else if("8".equals(bigDataType)){//延长保顾
				intent.setClass(this, AssigneeExtensionOfProtectionActivity.class);
			}
		}
	}
	/**
	 * 收付款的消息操作
	 * @param intent 
	 * @param map
	 */
	private void operateCollectionPayment(Intent intent, Map<String, Object> map) {
		// Always targets CollectionPaymentListActivity. big_data_type 10, 11 and 12 map to
		// bill_type 1, 2 and 3; any other value sends no bill_type, and is_operate is always sent
		// empty.
		Map<String,Object> extra = (Map<String, Object>) map.get("extras");
		intent.putExtra("is_operate","");//0-查看，1-审批, 2-新建
		if("10".equals(CommonUtils.getO(extra, "big_data_type"))){//借款支出
			intent.putExtra("bill_type","1");
		}else if("11".equals(CommonUtils.getO(extra, "big_data_type"))){//费用报销
			intent.putExtra("bill_type","2");
		}else if("12".equals(CommonUtils.getO(extra, "big_data_type"))){//差旅报销
			intent.putExtra("bill_type","3");
		}
		intent.putExtra("menuname", "\u6536\u4ed8\u6b3e");
		intent.setClass(this, CollectionPaymentListActivity.class);
	}
}
