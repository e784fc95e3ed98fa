/*
 * Lets the user complete an assignee's contact details and save them in two chained requests.
 * onCreate loads the customer map from the intent into the fields and starts loading the relation
 * dictionary. myhandler receives every network result on the main thread and dispatches by
 * msg.what. Saving first posts the customer record with the edited address. Only that request's
 * success (what 1) starts the urgent-contact post, and its success (what 2) closes the screen with
 * RESULT_OK.
 */
package com.zx.imoa.Module.assignee.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssigneeCompleteActivity extends BaseActivity implements View.OnClickListener {

	@BindView(id = R.id.customer_name)
	private TextView customer_name = null;
	@BindView(id = R.id.domicile_place)
	private EditText domicile_place = null;
	@BindView(id = R.id.contact_name)
	private EditText contact_name = null;
	@BindView(id = R.id.contact_telephone)
	private EditText contact_telephone = null;
	@BindView(id = R.id.contact_relation)
	private TextView contact_relation = null;
	@BindView(id = R.id.head_other)
	private TextView head_other = null;

	/**
	 * Dictionary entries from the server, each with a value_meaning label and a value_code.
	 * contact_relation_list_select holds the labels in the same order, so a picker position or
	 * label maps back to an entry.
	 */
	private List<Map<String,Object>> contact_relation_list = new ArrayList<Map<String,Object>>();
	private List<String> contact_relation_list_select = new ArrayList<String>();
	/**
	 * Holds the unconverted phone number. The field shows this value only while it has focus and
	 * otherwise shows CommonUtils.idInto of it, so the save reads this field rather than the
	 * field's text.
	 */
	private String flag_contactTel = "";
	private Map<String,Object> customerMap = null;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_assignee_complete;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		head_other.setText("保存");
		head_other.setVisibility(View.VISIBLE);
		head_other.setOnClickListener(this);
		setTitle("受让人信息完善");
		
		// Starts before the intent is read. The relation field gets no click listener, and so no
		// picker, until this response arrives and myhandler attaches one.
		getDataDictionaryWFC();
		
		customerMap = (Map<String, Object>) getIntent().getSerializableExtra("customerMap");
		setView();
		contact_telephone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// On focus, the converted text is replaced with the stored number so the user
				// edits the real value. On losing focus, the edited text is trimmed, stored, and
				// shown converted again.
				if (hasFocus) {
					contact_telephone.setText(flag_contactTel);
				} else {
					flag_contactTel = AssigneeCompleteActivity.this.contact_telephone.getText()+"";
					flag_contactTel = flag_contactTel.trim();
					contact_telephone.setText(CommonUtils.idInto(flag_contactTel));
					
					System.out.println("此处为失去焦点时的处理内容："+flag_contactTel);
				}
			}
		});
	}
	
	private void setView(){
		customer_name.setText(CommonUtils.getO(customerMap,"customer_name"));
		domicile_place.setText(CommonUtils.getO(customerMap,"domicile_place"));
		contact_name.setText(CommonUtils.getO(customerMap,"urgent_contact_name"));

		// Stores the number before display, so flag_contactTel holds the unconverted value even if
		// the field never gains focus.
		flag_contactTel = CommonUtils.getO(customerMap,"urgent_contact_phone");
		contact_telephone.setText(CommonUtils.idInto(flag_contactTel));
		contact_relation.setText(CommonUtils.getO(customerMap,"urgent_contact_relation_name"));
	}
	
	private void getDataDictionaryWFC() {

		Map<String, Object> param_map = new HashMap<String, Object>();
		param_map.put("mwf_sys_dict_id", "1011");
		param_map.put("p_mwf_sys_dict_data_id", "");
		param_map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetDictionaryDataMoa);
		
		// Forwards the message unchanged, so the dictionary list is filled only when its what is
		// 0.
		asyncPostMsg(param_map, new HttpMsgCallbackImpl(){
			@Override
			public void onSuccess(Message msg) {
				myhandler.sendMessage(msg);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {
		@SuppressLint("LongLogTag")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Rebuilds the label list from scratch. A missing sys_dict_list leaves
			// contact_relation_list null and the relation field without a click listener.
			case 0:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				contact_relation_list = (List<Map<String, Object>>) map.get("sys_dict_list");
				if (contact_relation_list != null) {
					contact_relation_list_select.clear();
					for (int i = 0; i < contact_relation_list.size(); i++) {
						contact_relation_list_select.add(contact_relation_list
								.get(i).get("value_meaning").toString());
					}
					contact_relation.setOnClickListener(AssigneeCompleteActivity.this);
				}
				break;
			// Case 1 is the success of the customer save, so the contact save runs only after the
			// first request succeeds.
			case 1:
				uploadContactInformationHttp();
				break;
			// Case 2 ends the chain, and RESULT_OK tells the calling screen the data changed.
			case 2:
				ToastUtils.getInstance().showLongToast("保存成功");
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Checks the fields in screen order and stops at the first empty one, so only one toast shows.
	 * Address, name and phone are trimmed, so blank input counts as empty; the relation text is
	 * checked as is.
	 */
	private boolean requiredChecked(){
		if (TextUtils.isEmpty(domicile_place.getText().toString().trim())) {
			ToastUtils.getInstance().showLongToast("请输入通讯地址!");
			return false;
		}
		if (TextUtils.isEmpty(contact_name.getText().toString().trim())) {
			ToastUtils.getInstance().showLongToast("请输入联系人姓名!");
			return false;
		}
		if (TextUtils.isEmpty(contact_telephone.getText().toString().trim())) {
			ToastUtils.getInstance().showLongToast("请输入联系人电话!");
			return false;
		}
		if (TextUtils.isEmpty(contact_relation.getText().toString())) {
			ToastUtils.getInstance().showLongToast("请选择与受让人关系!");
			return false;
		}
		return true;
	}

	/**
	 * Returns p2 of the first map whose p1 equals v1, or "" for a null list or no match. Example:
	 * a relation text equal to an entry's value_meaning yields that entry's value_code.
	 */
	private String getSamePropertyVal(List<Map<String, Object>> lists,String p1,Object v1, String p2) {
		if (lists == null) {
			return "";
		}
		for (Map<String, Object> map : lists) {
			if (map.get(p1).equals(v1)) {
				return map.get(p2).toString();
			}
		}
		return "";
	}

	@Override
	public void onClick(View v) {	
		CommonUtils.hideSoftKeyboard(this, v);
		switch (v.getId()) {
		case R.id.head_other:
			// A true result from filter() cancels the save before any validation.
			if(filter())return;
			
			if(!requiredChecked())return;
			// Only the address comes from the form; every other field is copied from customerMap,
			// so the record is resubmitted unchanged apart from the address.
			Map<String,Object> param_map = new HashMap<String, Object>();
			param_map.put("costomer_id",CommonUtils.getO(customerMap,"costomer_id"));
			param_map.put("customer_name",CommonUtils.getO(customerMap,"customer_name"));
			param_map.put("customer_state",CommonUtils.getO(customerMap,"customer_state"));
			param_map.put("customer_level",CommonUtils.getO(customerMap,"customer_level"));
			param_map.put("customer_sources",CommonUtils.getO(customerMap,"customer_sources"));
			param_map.put("contact_number",CommonUtils.getO(customerMap,"contact_number"));
			param_map.put("certificate_type",CommonUtils.getO(customerMap,"certificate_type"));
			param_map.put("id_card_number",CommonUtils.getO(customerMap,"id_card_number"));
			param_map.put("domicile_place",domicile_place.getText().toString().trim());
			param_map.put("remark",CommonUtils.getO(customerMap,"remark"));

			param_map.put("api_num", HttpInterface.ICRM.IMOA_OUT_ICRM_SaveDealCustomerInfo);
			System.out.println("发送的param_map："+param_map);
			asyncPostMsg(param_map, new HttpMsgCallbackImpl(){
				@Override
				public void onSuccess(Message msg) {
					// Retags the message as 1 so myhandler chains on to the contact save.
					msg.what = 1;
					myhandler.sendMessage(msg);
				}
			});
			break;
		case R.id.contact_relation:
			// indexOf gives -1 when the shown text is not one of the labels, for example before
			// any choice. A returned position of -1 is then treated as the first entry.
			showBottomWheelDialog("与受让人关系", contact_relation_list_select.indexOf(contact_relation.getText().toString()), contact_relation_list_select, new DialogCallback() {
				@Override
				public void onPosition(int position) {
					if (position == -1) {
						position = 0;
					}
					contact_relation.setText(AssigneeCompleteActivity.this.contact_relation_list_select.get(position));
				}
			});
			break;

		default:
			break;
		}	
	}
	
	private void uploadContactInformationHttp(){	
		// While the phone field still has focus, its blur handler has not run, so the typed text
		// is read here instead. It is trimmed when put into the map.
		if(contact_telephone.isFocused()){
			this.flag_contactTel = this.contact_telephone.getText()+"";
		}
		Map<String, Object> param_map = new HashMap<String, Object>();
		param_map.put("costomer_id",CommonUtils.getO(customerMap,"costomer_id"));
		param_map.put("urgent_contact_name",contact_name.getText().toString().trim());
		param_map.put("urgent_contact_phone",flag_contactTel.trim());
		// Sends the relation's value_code, not the shown label; a label that matches no entry
		// sends "".
		param_map.put("urgent_contact_relation",getSamePropertyVal(contact_relation_list, "value_meaning", contact_relation.getText().toString(), "value_code"));
		
		param_map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SaveCustomerUrgentContactMoa);
		asyncPostMsg(param_map, new HttpMsgCallbackImpl(){
			@Override
			public void onSuccess(Message msg) {
				msg.what = 2;
				myhandler.sendMessage(msg);
			}
		});
	}

	@Override
	public void back(View view) {
		super.back(view);
		CommonUtils.hideSoftKeyboard(this, view);
	}


}
