/*
 * Shows one employee's job-change records in a list. The host must call getPersonnelId with the id
 * and HTTP helper before the activity is created, because onActivityCreated then looks up the list
 * view and posts the request at once. The success callback tags the reply with what 0 and passes
 * it to the handler, which casts msg.obj to a list of maps and binds a new ChangeJobAdapter to the
 * list view.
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
import com.zx.imoa.Module.StaffManagement.adapter.ChangeJobAdapter;
import com.zx.imoa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeJobFragment extends ScrollAbleFragment{
	private View rootView;
	private ListView lv_change_job;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	
	private String personnel_id = "";
	
	private ChangeJobAdapter adapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_change_job, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	
	private void init() {
		// Looked up through the activity rather than rootView, which works because by
		// onActivityCreated the inflated layout is attached to the activity.
		lv_change_job = (ListView) getActivity().findViewById(R.id.lv_change_job);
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
				adapter = new ChangeJobAdapter(getActivity(), list);
				lv_change_job.setAdapter(adapter);
				break;
			}
		}
	};
	
	@Override
	protected View getfragmentView() {
		return rootView;
	}
	
	@Override
	public View getScrollableView() {
		return lv_change_job;
	}

	public void getPersonnelId(String id, HttpUtils httpUtils) {
		personnel_id = id;
		this.httpUtils = httpUtils;
	}
	
	/** 联网
	 */
	private void getHttp() {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_PersonnelChangeInfo);
		parmas.put("personnel_id", personnel_id);
		
		httpUtils.asyncPostMsg(getActivity(), parmas, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				msg.what = 0;
				ChangeJobFragment.this.handler.sendMessage(msg);
			}
		});
	}
}
