/*
 * Loads one package's details by the wms_inve_credit_pkg_id intent extra and lets the user confirm
 * it. The activity_type extra picks the button label and which query interface getHttp calls. Both
 * network calls go through asyncPostMsg, and their success messages reach mHandler with what 0
 * (details loaded) or 1 (confirm accepted). Case 0 stores the response and its two lists, then
 * setView renders them. Case 1 returns the whole response to the caller with result code 1 and
 * closes the screen. The confirm request carries the ids of rows in contextList whose is_selected
 * value is 1, joined with commas.
 */
package com.zx.imoa.Module.JoinBill.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.JoinBill.adapter.MortgagePackSearchStateAdapter;
import com.zx.imoa.Module.JoinBill.adapter.MortgagepackageContextAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Tools.widget.ScrollDisabledListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 抵押包详情页面
 */
public class MortgagePackageDetailsActivity extends BaseActivity{
	@BindView(id = R.id.amp_tv_name)
	private TextView amp_tv_name;//客户姓名
	
	@BindView(id = R.id.amp_tv_type)
	private TextView amp_tv_type;//抵押类型
	
	@BindView(id = R.id.amp_re_error)
	private RelativeLayout amp_re_error;//问题提示
	
	@BindView(id = R.id.amp_tv_msg)
	private TextView amp_tv_msg;//问题提示消息
	
	@BindView(id = R.id.amp_line)
	private View amp_line;//线
	
	@BindView(id = R.id.amp_ls_select)
	private ScrollDisabledListView amp_ls_select;//包内内容
	
	@BindView(id = R.id.amp_ls_state)
	private NoScrollListView amp_ls_state;//履历说明
	
	@BindView(id = R.id.amp_btn_sure)
	private TextView amp_btn_sure;//确定按钮
	
	private MortgagepackageContextAdapter mpcAdapter = null;
	private MortgagePackSearchStateAdapter mpsAdapter = null;
	/**
	 * Starts empty, so a tap before the details load sends an empty id string. Case 0 replaces it
	 * with the response's packageContentList.
	 */
	private List<Map<String,Object>> contextList = new ArrayList<Map<String,Object>>();//包内内容
	private List<Map<String,Object>> describeList = new ArrayList<Map<String,Object>>();//履历
	private Map<String, Object> allMap = new HashMap<String, Object>();//返回总内容
	
	/**
	 * Set in init from activity_type and read by getHttp, so it must be assigned before getHttp
	 * runs.
	 */
	private String api_num;//接口名称
	/**
	 * Only 0 takes the add branch; any other value, not only 1, takes the else branch in init and
	 * setView.
	 */
	private int activity_type = 0;//0加单  1接单
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}
	
	private void init(){
		// Defaults to 0 when the extra is missing.
		activity_type = getIntent().getIntExtra("activity_type", 0);
		if(activity_type==0){
			amp_btn_sure.setText("加入交接单");
			api_num = HttpInterface.WFC.IMOA_OUT_WFC_GetCreditInfoAddDeliverByQrCodeMoa;
		}else{
			amp_btn_sure.setText("确定");
			api_num = HttpInterface.WFC.IMOA_OUT_WFC_GetCreditInfoInStoreByQrCodeMoa;
		}
		
		// This title is temporary; setView replaces it with cre_pkg_code once the details arrive.
		setTitle(getIntent().getStringExtra("cabinet_code"));
		
		getHttp();
		
		amp_btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_AddCreditPackageValidMoa);
				map.put("wms_inve_credit_pkg_id", getIntent().getStringExtra("wms_inve_credit_pkg_id"));
				map.put("wms_inve_credit_pkg_ids", getIntent().getStringExtra("wms_inve_credit_pkg_ids"));
				// oper_type is one more than activity_type, so 0 sends 1 and 1 sends 2.
				map.put("oper_type", activity_type+1);
				// For selected rows with content ids 7 and 9 this builds "7,9". A row counts as
				// selected only when its is_selected value is exactly 1.
				String ids = "";
				if(contextList != null && contextList.size()>0){
					for(int i=0; i<contextList.size(); i++){
						Map<String, Object> tmap = contextList.get(i);
						if("1".equals(CommonUtils.getO(tmap, "is_selected"))){
							// The if covers only the comma, so no comma comes before the first id.
							// The append below runs for every selected row, whatever its
							// indentation suggests.
							if(!"".equals(ids))ids += ",";
								ids += CommonUtils.getO(tmap, "wms_inve_credit_content_id");
						}
					}
				}
				map.put("wms_inve_credit_content_ids", ids);
				
				
				// Success is tagged what 1, so the handler finishes with the result instead of
				// redrawing.
				asyncPostMsg(map, new HttpMsgCallbackImpl() {
					
					@Override
					public void onSuccess(Message msg) {
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				});
				
			}
		});
		
	}
	
	/**
	 * The handler is created with the activity on its main looper, so setView and finish run on
	 * the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message m) {
			super.handleMessage(m);
			switch (m.what) {
			case 0:
				// If the response lacks packageContentList or operList, the lists become null.
				// setView replaces a null contextList with an empty list and skips a null
				// describeList.
				allMap = (Map<String, Object>) m.obj;
				contextList = (List<Map<String, Object>>) allMap.get(("packageContentList"));
				describeList = (List<Map<String, Object>>) allMap.get(("operList"));
				//通用的设置视图方法
				setView();
				break;
			case 1:
				Intent intent = new Intent();
				// The whole detail response, not only the selection, goes back to the caller under
				// mpMap.
				intent.putExtra("mpMap", (Serializable)allMap);
				setResult(1, intent);
				finish();
				break;
			
			}
		}
	};
	
	private void getHttp(){
		//访问网络
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("api_num", api_num);
		map.put("wms_inve_credit_pkg_id", getIntent().getStringExtra("wms_inve_credit_pkg_id"));
		asyncPostMsg(map, new HttpMsgCallbackImpl() {
			
			@Override
			public void onSuccess(Message msg) {
				// Tagged what 0 so the handler stores the response and calls setView.
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	private void setView(){
		setTitle(CommonUtils.getO(allMap, "cre_pkg_code"));
		amp_tv_name.setText(CommonUtils.getO(allMap, "cre_per_name"));
		amp_tv_type.setText(CommonUtils.getO(allMap, "pledge_type"));
		// The error row is only ever made visible here, never hidden, so a response with no
		// error_remark keeps the layout's default visibility.
		if(!"".equals(CommonUtils.getO(allMap, "error_remark"))){
			amp_re_error.setVisibility(View.VISIBLE);
			amp_tv_msg.setText(CommonUtils.getO(allMap, "error_remark"));
		}
		if(activity_type==0){
			amp_line.setVisibility(View.VISIBLE);
			amp_ls_select.setVisibility(View.VISIBLE);
			// The field itself is replaced, so the confirm click reads the same list the adapter
			// shows.
			if(contextList == null) contextList = new ArrayList<Map<String,Object>>();
			// Only an is_modify value of 0 passes false to the adapter; any other value passes
			// true.
			if("0".equals(CommonUtils.getO(allMap, "is_modify"))){
				mpcAdapter = new MortgagepackageContextAdapter(this, contextList, false);
			}else{
				mpcAdapter = new MortgagepackageContextAdapter(this, contextList, true);
			}
			amp_ls_select.setAdapter(mpcAdapter);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) amp_ls_select.getLayoutParams();
			// The list is sized to fit every row at 35dp each, so 4 rows give 140dp, converted to
			// pixels.
			params.height = DisplayUtils.dip2px(this, contextList.size()*35);
			amp_ls_select.setLayoutParams(params);
		}else{
			amp_line.setVisibility(View.GONE);
			amp_ls_select.setVisibility(View.GONE);
		}
		// The history list is filled only when is_display is 1 and operList has at least one
		// entry; otherwise amp_ls_state keeps no adapter.
		if("1".equals(CommonUtils.getO(allMap, "is_display"))){
			if(describeList != null && describeList.size()>0){
				mpsAdapter = new MortgagePackSearchStateAdapter(this, describeList);
				amp_ls_state.setAdapter(mpsAdapter);
			}
		}
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_mortgage_package;
	}

}
