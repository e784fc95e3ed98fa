/*
 * Shows one employee's personnel-change records in a list. The host must call getPersonnelId
 * before onActivityCreated, which finds the list view and sends the request in the same call. The
 * success callback marks the reply with what 0 and hands it to the handler. The handler reads
 * msg.obj as a list of maps and sets a new ReshuffleAdapter on the list view.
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
import com.zx.imoa.Module.StaffManagement.adapter.ReshuffleAdapter;
import com.zx.imoa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReshuffleFragment extends ScrollAbleFragment{
	private View rootView;
	private ListView lv_reshuffle;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	
	private String personnel_id = "";
	
	private ReshuffleAdapter adapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_reshuffle, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		lv_reshuffle = (ListView) getActivity().findViewById(R.id.lv_reshuffle);
		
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
				// The unchecked cast assumes the callback put a List of Map rows in msg.obj; any
				// other type fails here with a ClassCastException.
				list = (List<Map<String, Object>>) msg.obj;
				adapter = new ReshuffleAdapter(getActivity(), list);
				lv_reshuffle.setAdapter(adapter);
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
		return lv_reshuffle;
	}
	
	/**
	 * Only stores its arguments, despite the name; it must run before onActivityCreated for
	 * personnel_id to reach the request.
	 */
	public void getPersonnelId(String id, HttpUtils httpUtils) {
		personnel_id = id;
		this.httpUtils = httpUtils;
	}
	
	/** 联网
	 */
	private void getHttp() {
		Map<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_FindUnusualInfo);
		parmas.put("personnel_id", personnel_id);
		
		httpUtils.asyncPostMsg(getActivity(), parmas, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				msg.what = 0;
				ReshuffleFragment.this.handler.sendMessage(msg);
			}
		});
	}
}
