/*
 * Shows a department tree as a flat list, where each row is a map holding dept_level, dept_name
 * and the flags isshow, isopen, ischoice and isgetdata, and the level decides indent and row
 * height. `list` holds the rows placed in the tree so far. `alllist` is the pool from which a
 * row's children are pulled on its first expand, by matching their dept_pid to the row's dept_id.
 * The toggle's click handler edits those maps and `list` in place, then calls notifyDataSetChanged
 * so the list view redraws. Collapsed rows stay in `list` with isshow false, so re-expanding shows
 * them again instead of inserting them twice.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectResponsibleDepartmentAdapter extends BaseAdapter{
	Context context;
	/**
	 * The caller's own list object is kept, so rows the click handler inserts and flags it changes
	 * are visible to the caller too.
	 */
	List<Map<String, Object>> list = null;
	/**
	 * Only read on a first expand; the maps taken from it are the same objects inserted into list,
	 * so their isshow change also shows in alllist.
	 */
	List<Map<String, Object>> alllist = null;
	int font_color_blue,font_color_black,icon_open,icon_close;
	@SuppressLint("ResourceType")
	public SelectResponsibleDepartmentAdapter(Context context, List<Map<String, Object>> list, List<Map<String, Object>> alllist) {
		this.context=context;
		this.list = list;
		this.alllist = alllist;
		
		font_color_blue = context.getResources().getColor(R.color.font_blue);
		font_color_black = context.getResources().getColor(R.color.font_black);
		// icon_open is drawn while a row is expanded and icon_close while it is collapsed.
		icon_open = R.mipmap.icon_jianhao;
		icon_close = R.mipmap.icon_jiahao;
	}
	
	public void setData(List<Map<String, Object>> list, List<Map<String, Object>> alllist){
		this.list = list;
		this.alllist = alllist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated and a holder built on every call; the holder is final so the click
		// listener can swap this row's icon.
		final ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.fol_item_department, null);
		holder.fid_rl = (RelativeLayout)convertView.findViewById(R.id.fid_rl);
		holder.fid_view = (TextView)convertView.findViewById(R.id.fid_view);
		holder.fid_open = (TextView)convertView.findViewById(R.id.fid_open);
		holder.fid_dept_name = (TextView)convertView.findViewById(R.id.fid_dept_name);
		holder.fid_choice = (TextView)convertView.findViewById(R.id.fid_choice);
		holder.fid_line1 = (TextView)convertView.findViewById(R.id.fid_line1);
		holder.fid_line2 = (TextView)convertView.findViewById(R.id.fid_line2);
		
		// A value that does not parse as an integer throws here; levels outside 2 to 6 fall to
		// default and keep the layout's own sizes.
		final int dept_level = Integer.valueOf(CommonUtils.getO(list.get(position), "dept_level"));
		
		// Each level deeper adds 20 dp of indent (level 2 gives 0, level 6 gives 80). Levels 2 and
		// 3 get a 45 dp row and deeper levels 36 dp. Level 6 hides the toggle but keeps its space.
		switch (dept_level) {
		case 2:
			holder.fid_open.setVisibility(View.VISIBLE);
			setWidth(1, holder.fid_view, 0);
			setWidth(2, holder.fid_rl, 45);
			holder.fid_line1.setVisibility(View.VISIBLE);
			holder.fid_line2.setVisibility(View.GONE);
			break;
		case 3:
			holder.fid_open.setVisibility(View.VISIBLE);
			setWidth(1, holder.fid_view, 20);
			setWidth(2, holder.fid_rl, 45);
			holder.fid_line1.setVisibility(View.GONE);
			holder.fid_line2.setVisibility(View.VISIBLE);
			break;
		case 4:
			holder.fid_open.setVisibility(View.VISIBLE);
			setWidth(1, holder.fid_view, 40);
			setWidth(2, holder.fid_rl, 36);
			holder.fid_line1.setVisibility(View.GONE);
			holder.fid_line2.setVisibility(View.GONE);
			break;
		case 5:
			holder.fid_open.setVisibility(View.VISIBLE);
			setWidth(1, holder.fid_view, 60);
			setWidth(2, holder.fid_rl, 36);
			holder.fid_line1.setVisibility(View.GONE);
			holder.fid_line2.setVisibility(View.GONE);
			break;
		case 6:
			holder.fid_open.setVisibility(View.INVISIBLE);
			setWidth(1, holder.fid_view, 80);
			setWidth(2, holder.fid_rl, 36);
			holder.fid_line1.setVisibility(View.GONE);
			holder.fid_line2.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		holder.fid_dept_name.setText(CommonUtils.getO(list.get(position), "dept_name"));
		
		// Boolean.valueOf yields true only for the text "true" in any case, so any other flag
		// value hides the row.
		if(Boolean.valueOf(CommonUtils.getO(list.get(position), "isshow"))){
			holder.fid_rl.setVisibility(View.VISIBLE);
		}else{
			holder.fid_rl.setVisibility(View.GONE);
		}
		
		if(Boolean.valueOf(CommonUtils.getO(list.get(position), "isopen"))){
			holder.fid_open.setBackgroundResource(icon_open);
		}else{
			holder.fid_open.setBackgroundResource(icon_close);
		}
		
		if(Boolean.valueOf(CommonUtils.getO(list.get(position), "ischoice"))){
			holder.fid_dept_name.setTextColor(font_color_blue);
			holder.fid_choice.setVisibility(View.VISIBLE);
		}else{
			holder.fid_dept_name.setTextColor(font_color_black);
			holder.fid_choice.setVisibility(View.INVISIBLE);
		}
		
		holder.fid_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position was fixed when this row was bound; notifyDataSetChanged rebinds rows
				// after inserts, so later clicks see current positions.
				if(Boolean.valueOf(CommonUtils.getO(list.get(position), "isopen"))){
					//已展开
					holder.fid_open.setBackgroundResource(icon_close);
					Map<String, Object> map = list.get(position);
					map.put("isopen", false);
					list.set(position, map);
					// Walks forward until it meets the first row at the same or a shallower level,
					// which ends this branch. Every deeper row still shown is hidden and tagged with
					// open_id so that a later expand can find it.
					for (int i = position+1; i < list.size(); i++) {
						if(Integer.valueOf(CommonUtils.getO(list.get(i), "dept_level")).intValue() > dept_level){
							if(Boolean.valueOf(CommonUtils.getO(list.get(i), "isshow"))){
								Map<String, Object> map2 = list.get(i);
								map2.put("isshow", false);
								map2.put("open_id", CommonUtils.getO(list.get(position), "dept_id"));
								list.set(i, map2);
							}
							notifyDataSetChanged();
						}else{
							notifyDataSetChanged();
							break;
						}
					}
				}else{
					//未展开
					holder.fid_open.setBackgroundResource(icon_open);
					// Re-expand path. Collapse tagged every still-shown deeper row with this row's
					// dept_id, so those rows all come back. Example: with A (level 2) and its open
					// child B, collapsing A tags B and B's children with A, and expanding A shows
					// all of them. If B was collapsed first, B's children keep open_id B and stay
					// hidden.
					if(Boolean.valueOf(CommonUtils.getO(list.get(position), "isgetdata"))){
						for (int i = 0; i < list.size(); i++) {
							if(CommonUtils.getO(list.get(i), "open_id").equals(CommonUtils.getO(list.get(position), "dept_id"))){
								Map<String, Object> map = list.get(i);
								map.put("isshow", true);
								list.set(i, map);
							}
						}
					}else{
						// First expand: every alllist row whose dept_pid equals this dept_id is
						// collected in alllist order and inserted directly below this row.
						List<Map<String, Object>> listadd = new ArrayList<Map<String,Object>>();
						for (int i = 0; i < alllist.size(); i++) {
							if(CommonUtils.getO(list.get(position), "dept_id").equals(CommonUtils.getO(alllist.get(i), "dept_pid"))){
								Map<String, Object> map = alllist.get(i);
								map.put("isshow", true);
								listadd.add(map);
							}
						}
						list.addAll(position+1,listadd);
					}
					Map<String, Object> map = list.get(position);
					map.put("isopen", true);
					// Setting isgetdata sends later expands down the open_id path, so children are
					// never inserted twice.
					map.put("isgetdata", true);
					list.set(position, map);
					notifyDataSetChanged();
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * With lp 1, num dp becomes the width of a view inside a RelativeLayout; any other lp makes it
	 * the height of a view inside a LinearLayout. A view with other layout params fails the cast.
	 */
	public void setWidth(int lp, View view, int num){
		if(lp == 1){
			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) view.getLayoutParams();
			para.width = DisplayUtils.dip2px(context, num);
			view.setLayoutParams(para);
		}else{
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) view.getLayoutParams();
			para.height = DisplayUtils.dip2px(context, num);
			view.setLayoutParams(para);
		}
	}
	
	/**
	 * The holder is never stored as a tag, so it only spares repeated lookups within one getView
	 * call.
	 */
	public class ViewHolder{
		private RelativeLayout fid_rl;
		private TextView fid_view;
		private TextView fid_open;
		private TextView fid_dept_name;
		private TextView fid_choice;
		private TextView fid_line1,fid_line2;
	}

	
}
