/*
 * Filter dialog for staff lists that edits deep copies of the caller's department and type data
 * and returns the choice through the caller's Handler. The left list is the picked department path
 * (levelList_copy), and position marks the entry whose children fill the right list
 * (secondlevelList_copy). Both columns are rebuilt from the full dictionary ls. Type groups come
 * from list_copy, and confirming packs the search text, the deepest department and the checked
 * codes into info_map, then sends it with what 8.
 */
package com.zx.imoa.Module.StaffManagement.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.StaffManagement.adapter.DeptFatherAdapter;
import com.zx.imoa.Module.StaffManagement.adapter.DeptSonAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.adapter.ScreenTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 员工管理条件筛选对话框
 */
public class StaffScreenDialog extends Dialog{
	private LinearLayout ll_search;
	private NoScrollListView idss_nsl1, idss_nsl2,idss_type;
	private EditText tv_search;
	private Context mContext;
	/**
	 * position indexes levelList_copy; the caller passes -1 when there is no saved path to
	 * restore.
	 */
	private int code,position;
	private Button idss_sure,idss_cancel;
	private List<Map<String,Object>> ls,levelList_copy = new ArrayList<>(),list_copy;
	/**
	 * list_show holds references to the same group maps as list_copy, so unchecking through
	 * list_show changes list_copy too.
	 */
	private List<Map<String,Object>> secondlevelList_copy = new ArrayList<>(),list_show = new ArrayList<>();
	private TextView tv_search_delete;
	private List<Map<String, Object>> levelList = new ArrayList<>(),secondlevelList = new ArrayList<>(),list;// 部门信息
	/**
	 * Kept across confirms, so putAll leaves keys from earlier picks unless they are overwritten.
	 */
	private Map<String,Object> info_map = new HashMap<>();
	private DeptFatherAdapter deptFatherAdapter = null;
	private DeptSonAdapter deptSonAdapter = null;
	private ScreenTypeAdapter type_adapter = null;
	private Handler handler = null;
	
	/**
	 * @param code   code为0时,当前对话框为员工管理筛选对话框,code为1时,筛选的是部门
	 * @param handler
	 * @param map  包含position,ls,levelList,secondlevelList,list
	 */
	public StaffScreenDialog(@NonNull Context context,int code,Handler handler,Map<String,Object> map) {
		super(context, R.style.CustomerDialog);
		mContext = context;
		this.handler = handler;
		this.code = code;
		// The map must hold an Integer under "position"; unboxing a missing entry throws
		// NullPointerException.
		position = (int) map.get("position");
		ls = (List<Map<String, Object>>) map.get("ls");
		list = (List<Map<String, Object>>) map.get("list");
		levelList = (List<Map<String, Object>>) map.get("levelList");
		secondlevelList = (List<Map<String, Object>>) map.get("secondlevelList");
		// Copies are edited so that the caller's lists stay untouched until the dialog is
		// confirmed.
		list_copy = CommonUtils.deepCopy(list);
		levelList_copy = CommonUtils.deepCopy(levelList);
		secondlevelList_copy  = CommonUtils.deepCopy(secondlevelList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init(){
		setContentView(R.layout.dialog_staff_screen);
		idss_nsl1 = (NoScrollListView) findViewById(R.id.idss_nsl1);
		idss_nsl2 = (NoScrollListView) findViewById(R.id.idss_nsl2);
		idss_sure = (Button) findViewById(R.id.idss_sure);
		idss_cancel =(Button) findViewById(R.id.idss_cancel);
		ll_search = (LinearLayout) findViewById(R.id.idss_ll_search);
		tv_search = (EditText) findViewById(R.id.idss_et_search);
		tv_search_delete = (TextView) findViewById(R.id.idss_tv_search_delete);
		idss_type = (NoScrollListView) findViewById(R.id.idss_type);
		tv_search.setCursorVisible(true);
		setView();
		setCanceledOnTouchOutside(true);
	}
	
	// 初始化View
	private void setView(){
		// Mode 1 filters departments only, so the search row is hidden and its text is never sent.
		if (code == 1) {
			ll_search.setVisibility(View.GONE);
		}
		// 处理界面上要显示的类型信息(list_show)
		for (int i = 0; i < list_copy.size(); i++) {
			List<Map<String, Object>> list = CommonUtils.getList(list_copy.get(i), "dict_data");
			if (list.size() > 0) {
				list_show.add(list_copy.get(i));
			}
		}
		type_adapter = new ScreenTypeAdapter(mContext, list_copy);
		idss_type.setAdapter(type_adapter);
		
		// With a saved position, the caller's path and child list are shown as given. Otherwise
		// the dialog starts from the top-level department.
		if (position != -1) {
			if (deptFatherAdapter == null) {
				deptFatherAdapter = new DeptFatherAdapter(mContext, levelList_copy);
				idss_nsl1.setAdapter(deptFatherAdapter);
			} else {
				deptFatherAdapter.setData(levelList_copy);
			}
			if (deptSonAdapter != null) {
				deptSonAdapter.setData(secondlevelList_copy);
			} else {
				deptSonAdapter = new DeptSonAdapter(mContext, secondlevelList_copy);
				idss_nsl2.setAdapter(deptSonAdapter);
			}
		} else {
			// Empty lists are also replaced, giving initlevel a fresh list to append to.
			if (levelList_copy == null || levelList_copy.size() == 0) {
				levelList_copy = new ArrayList<Map<String, Object>>();
			}
			if (secondlevelList_copy == null || secondlevelList_copy.size() == 0) {
				secondlevelList_copy = new ArrayList<Map<String, Object>>();
			}
			// Order matters: setsecondlevelList_copy reads levelList_copy.get(position), which
			// initlevel fills and sets.
			initlevel();
			setsecondlevelList_copy();
		}
		
		// 监听
		tv_search_delete.setOnClickListener(new View.OnClickListener() {// 输入框右边清空搜索框区字
			@Override
			public void onClick(View v) {
				tv_search.setText("");
			}
		});
		//搜索框焦点变化
		tv_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The clear button shows only while the field is focused and holds text.
					if (!"".equals(tv_search.getText().toString())) {
						tv_search_delete.setVisibility(View.VISIBLE);
					} else {
						tv_search_delete.setVisibility(View.GONE);
					}
				}
			}
		});
		
		tv_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().isEmpty() && s.toString().equals("")) {
					tv_search_delete.setVisibility(View.GONE);
				} else {
					tv_search_delete.setVisibility(View.VISIBLE);
				}
			}
		});
		idss_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel resets in place without closing: it clears the path, roots it again at
				// the first level, and sets every type item's checked to 0.
				if (code==0) {				
					tv_search.setText("");
				}
				if (levelList_copy.size() > 0){
					levelList_copy.clear();
				}
				initlevel();
				setsecondlevelList_copy();
				List<Map<String,Object>> list;
				List<Map<String,Object>> needUncheckList = new ArrayList<>();
				for (int i =0; i < list_show.size(); i++) {
					list = CommonUtils.getList(list_show.get(i), "dict_data");
					for (int j = 0; j < list.size(); j++) {
						list.get(j).put("checked", "0");
					}
				}
				type_adapter.notiAdapter(list_show);
			}
		});
		idss_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (code == 0) {
					info_map.put("info_search", tv_search.getText().toString().trim());
				}
				// The last path entry is the deepest selected department; e.g. for path [root, A,
				// B], B's keys such as dept_id go into info_map.
				info_map.putAll(levelList_copy.get(levelList_copy.size()-1));
				info_map.put("ls", ls);
				info_map.put("levelList", levelList_copy);
				info_map.put("secondlevelList", secondlevelList_copy);
				info_map.put("position", position);
				String val_c,des_c = "";
				// Each group's checked value_codes are joined under its dict_code; checked "a" and
				// "c" give ",a,c", trimmed to "a,c"; none checked stores "".
				for (int i = 0; i < list_show.size(); i++) {
					val_c = CommonUtils.getO(list_show.get(i), "dict_code");
					List<Map<String,Object>> list_2 = CommonUtils.getList(list_show.get(i), "dict_data");
					des_c = "";
					for (int j = 0; j < list_2.size(); j++) {
						if ("1".equals(CommonUtils.getO(list_2.get(j), "checked"))) {
							des_c = des_c+","+CommonUtils.getO(list_2.get(j), "value_code");
						}
					}
					if (des_c.length() > 0) {						
						des_c = des_c.substring(1);
					}
					info_map.put(val_c, des_c);
				}
				if (list != null) {
					// The copy is sent back only when the caller gave a list.
					info_map.put("list", list_copy);
				}
				Message message = new Message();
				message.obj = info_map;
				// 8 is the code the caller's handler must check for.
				message.what = 8;
				handler.sendMessage(message);
				dismiss();
			}
		});
		idss_nsl1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Truncates the path after the clicked entry; e.g. size 4, click 1 removes indices
				// 3 and 2. Clicking the last entry removes nothing.
				removeleveList(levelList_copy.size()-1, position);
				StaffScreenDialog.this.position = position;
				setsecondlevelList_copy();
			}
		});
		idss_nsl2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read before setsecondlevelList_copy clears the right list, so the index still
				// matches the clicked row.
				levelList_copy.add(secondlevelList_copy.get(position));
				deptFatherAdapter.setData(levelList_copy);
				StaffScreenDialog.this.position = levelList_copy.size()-1;
				setsecondlevelList_copy();
			}
		});
	}

	/* 初始化部门字典 */
	private void initlevel() {
		// Takes only the first entry with level "1" as root, because break stops the scan, and
		// makes it the current position.
		for (int i = 0; i < ls.size(); i++) {
			if ("1".equals(CommonUtils.getO(ls.get(i), "dept_level_num"))) {
				levelList_copy.add(ls.get(i));
				position = levelList_copy.size() - 1;
				if (deptFatherAdapter == null) {
					deptFatherAdapter = new DeptFatherAdapter(mContext, levelList_copy);
					idss_nsl1.setAdapter(deptFatherAdapter);
				} else {
					deptFatherAdapter.setData(levelList_copy);
				}
				break;
			}
		}
	}
	
	/* 删除左边nasv列表 */
	private void removeleveList(int size, int position) {
		// Removal runs from the end down to position+1, so each index is still valid when it is
		// removed.
		if (position < size) {
			for (int i = size; i > position; i--) {
				levelList_copy.remove(i);
			}
			deptFatherAdapter.setData(levelList_copy);
		}
	}
	
	/* 获取右边nasv部门 */
	private void setsecondlevelList_copy() {
		// The right list is cleared first so children of the previous selection never mix in.
		if (secondlevelList_copy.size() > 0) {
			secondlevelList_copy.clear();
			deptSonAdapter.setData(secondlevelList_copy);
		}
		Map<String, Object> map = levelList_copy.get(position);
		// Level 5 is treated as having no children, so the scan of ls is skipped.
		if ("5".equals(CommonUtils.getO(map, "dept_level_num"))) {
			deptSonAdapter.setData(secondlevelList_copy);
			return;
		}
		String dept_id = CommonUtils.getO(map, "dept_id");
		// Children are the entries in ls whose dept_pid equals the current dept_id; if there are
		// none, the list stays as cleared above.
		for (int i = 0; i < ls.size(); i++) {
			if (dept_id.equals(CommonUtils.getO(ls.get(i), "dept_pid"))) {
				secondlevelList_copy.add(ls.get(i));
				// The adapter is created on the first child found; while no child is found no
				// adapter is made here.
				if (deptSonAdapter != null) {
					deptSonAdapter.setData(secondlevelList_copy);
				} else {
					deptSonAdapter = new DeptSonAdapter(mContext, secondlevelList_copy);
					idss_nsl2.setAdapter(deptSonAdapter);
				}
			}
		}

	}
	
}
