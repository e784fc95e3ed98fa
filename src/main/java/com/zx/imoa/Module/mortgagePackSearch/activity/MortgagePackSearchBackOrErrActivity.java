/*
 * Lets the user return a mortgage package or report an error on it. The screen reads a request map
 * from the intent, loads the server's list of reasons, and submits the chosen reason ids and a
 * remark. Network callbacks post messages to the handler: message 0 fills the reason list, and
 * message 1 handles the submit result. That result either finishes with result code 100, shows a
 * confirm dialog, or opens a check-again dialog, which reports back with message 998 or 999.
 * sendMap is shared: init reads it, onClick adds the reasons and remark, and sendMsg adds api_num
 * and posts it.
 */
package com.zx.imoa.Module.mortgagePackSearch.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.JoinBill.adapter.MortgagepackageContextAdapter;
import com.zx.imoa.Module.mortgagePackSearch.dialog.MortgagePackSearchCheckAgainDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抵押包查询：退回/报错页面
 * @类名称：MortgagePackSearchBackOrErrActivity
 */
public class MortgagePackSearchBackOrErrActivity extends BaseActivity implements View.OnClickListener {
	
	@BindView(id = R.id.head_title)
	private TextView head_title = null;
	@BindView(id = R.id.lv_back_or_err_reason)
	private NoScrollListView lv_back_or_err_reason = null;
	private List<Map<String,Object>> list_reason = null;
	private MortgagepackageContextAdapter boer_adapter = null;
	@BindView(id = R.id.et_back_or_err_remark)
	private EditText et_back_or_err_remark = null;
	@BindView(id = R.id.tv_back_or_err_commit)
	private TextView tv_back_or_err_commit = null;
	private Map<String,Object> sendMap = null;
	private String oper_type = "";
	private String error_reason = "";
	private String remark = "";
	private MortgagePackSearchCheckAgainDialog dialog = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://查询报错原因列表
				list_reason = (List<Map<String, Object>>) msg.obj;
				boer_adapter = new MortgagepackageContextAdapter(MortgagePackSearchBackOrErrActivity.this,list_reason, true);
				lv_back_or_err_reason.setAdapter(boer_adapter);
				break;
			case 1://提交信息
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				// When is_remand is "1" the server sends follow-up content to show. Any other
				// value finishes at once with result 100 and a success toast.
				if("1".equals(CommonUtils.getO(resultMap,"is_remand"))){
					String remand_source = CommonUtils.getO(resultMap,"remand_source");
					// Sources "0" and "1" show a one-button dialog whose press finishes with
					// success. Sources "2" and "3" open the check-again dialog. Any other source
					// does nothing and leaves the screen open.
					if("0".equals(remand_source) || "1".equals(remand_source)){
						showCenterButtonDialog("确定", CommonUtils.getO(resultMap, "remand_content"), new DialogCallback() {
							@Override
							public void onPosition(int position) {
								setResult(100);
								ToastUtils.getInstance().showLongToast(oper_type+"成功");
								finish();
							}
						});
					}else if("2".equals(remand_source) || "3".equals(remand_source)){
						// The null check keeps a repeated result from opening a second dialog
						// while one is showing. Message 998 clears the field so a later submit can
						// open it again.
						if(null == dialog){
							dialog = new MortgagePackSearchCheckAgainDialog(
									MortgagePackSearchBackOrErrActivity.this,
									CommonUtils.getO(resultMap,"remand_content"),
									sendMap,handler,httpUtils);
							dialog.showDialog();
						}
					}
				}else{
					setResult(100);
					ToastUtils.getInstance().showLongToast(oper_type+"成功");
					finish();
				}
				break;
			case 998://dialog退出重置dialog值
				dialog = null;
				break;
			// Message 999 comes from the dialog, which holds this handler, and takes the same
			// success path as a direct success.
			case 999:
				setResult(100);
				ToastUtils.getInstance().showLongToast(oper_type+"成功");
				finish();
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
		return R.layout.activity_mortgage_pack_back_or_err;
	}
	
	private void init() {
		// The caller must pass sendMap, because onClick and sendMsg call put on it directly.
		sendMap = (Map<String, Object>) this.getIntent().getSerializableExtra("sendMap");
		// An oper_type of "2" gives the label 报错. Any other value, including a missing one, gives
		// 退回. The same label is used in every success toast.
		if("2".equals(CommonUtils.getO(sendMap,"oper_type"))){
			oper_type = "报错";
		}else{
			oper_type = "退回";
		}
		head_title.setText(oper_type);
		//添加txt变化监听事件，备注最多100字
		et_back_or_err_remark.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				String editable = s.toString();
				// Text longer than 100 characters is cut to its first 100. setText fires this
				// watcher again, but the text is then exactly 100 long, so the loop stops there.
				if (editable.length() > 100) {
					String newStr = editable.substring(0, 100);
					et_back_or_err_remark.setText(editable.substring(0, 100));
				}
			}
		});
		tv_back_or_err_commit.setOnClickListener(this);
		obtinMsg();
	}
	
	/**
	 * 抵押包查询：查询报错理由列表
	 */
	private void obtinMsg() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCreditPackageErrorReasonMoa);
		// The success message is relabelled 0 so the handler builds the adapter from the returned
		// reason list.
		asyncPostMsg(map, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 抵押包查询：报错提交信息
	 */
	private void sendMsg() {
		// api_num is written into the shared sendMap, so it is still there when the dialog submits
		// the same map again.
		sendMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SaveCreditPackageSignMoa);
		httpUtils.asyncPostMsg(this, sendMap, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_or_err_commit:
			// filter() returns true to block the click. list_reason is null until message 0
			// arrives, and until then the loop below finds no selected reason.
			if(filter()) return;
			error_reason = "";
			// Selected reason ids are joined with commas in list order. For example, selected rows
			// with ids "a" and "b" give "a,b".
			for (int i = 0; list_reason != null && i < list_reason.size(); i++) {
				if("1".equals(CommonUtils.getO(list_reason.get(i), "is_selected"))){
					if(error_reason.length() < 1){
						error_reason = CommonUtils.getO(list_reason.get(i), "reason_id");
					}else{
						error_reason += ","+CommonUtils.getO(list_reason.get(i), "reason_id");
					}
				}
			}
			// Prefixing "" turns the Editable into a String. A remark of only spaces is not "", so
			// it passes the check below.
			remark = ""+et_back_or_err_remark.getText();
			// The reasons are checked before the remark, so the user sees only one toast at a
			// time.
			if(error_reason.length() < 1){
				ToastUtils.getInstance().showLongToast("至少选择一个退回的理由");
				return;
			}
			if("".equals(remark)){
				ToastUtils.getInstance().showLongToast("请输入备注");
				return;
			}
			// Each commit overwrites these keys, so a retry sends the latest choice.
			sendMap.put("error_reason", error_reason);
			sendMap.put("error_remark", remark);
			Log.i("qwer", "sendMap:"+sendMap);
			sendMsg();
			break;
		}
	}

}
