/*
 * Shows one employee's contract records in a list. The host passes the id and HTTP helper through
 * getPersonnelId, and that call has to come before onActivityCreated, which finds the list view
 * and sends the request straight away. The success callback forces what to 0 and forwards the
 * message to the handler. The handler casts msg.obj to a list of maps and sets a new
 * ContractInfoAdapter on the list view.
 */
package com.zx.imoa.Module.StaffManagement.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.HttpConnect.Config.HttpUtils;
import com.zx.imoa.Module.StaffManagement.adapter.ContractInfoAdapter;
import com.zx.imoa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractInfoFragment extends ScrollAbleFragment{
	private View rootView;
	private ListView lv_contract_info;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private String personnel_id = "";
	private ContractInfoAdapter adapter = null;
	/**
	 * Set only through getPersonnelId; getHttp uses it, so that call must come before
	 * onActivityCreated.
	 */
	private HttpUtils httpUtils = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_contract_info, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	
	private void init() {
		lv_contract_info = (ListView) getActivity().findViewById(R.id.lv_contract_info);
		
		getHttp();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("WrongConstant")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				list = (List<Map<String, Object>>) msg.obj;
				adapter = new ContractInfoAdapter(getActivity(), list);
				lv_contract_info.setAdapter(adapter);
				break;
			}
		}
	};
	
	@Override
	protected View getfragmentView() {
		return null;
	}
	
	@Override
	public View getScrollableView() {
		return lv_contract_info;
	}
	
	public void getPersonnelId(String id, HttpUtils httpUtils) {
		personnel_id = id;
		this.httpUtils = httpUtils;
	}
	
	/** 联网
	 */
	private void getHttp() {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_FindContractList);
		parmas.put("personnel_id", personnel_id);
		
		httpUtils.asyncPostMsg(getActivity(), parmas, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				// The callback's own what value is overwritten with 0, the only case the handler's
				// switch handles.
				msg.what = 0;
				ContractInfoFragment.this.handler.sendMessage(msg);
			}
		});
	}
}
