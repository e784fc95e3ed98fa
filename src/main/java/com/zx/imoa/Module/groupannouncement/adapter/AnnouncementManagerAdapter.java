/*
 * Turns a list of notice maps into rows showing title, creation time and a status tag, and passes
 * button taps to a listener with the row position. The "state" value picks the row's look: "1"
 * shows an orange draft tag with a delete button, "2" shows a green sent tag with a revoke button.
 * setData swaps in a new list and redraws.
 */
package com.zx.imoa.Module.groupannouncement.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 通知公告列表  adapter
 */
public class AnnouncementManagerAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	public LayoutInflater mInflater;
	/**
	 * Set through setCusClickListener; while it is null, taps on row buttons do nothing.
	 */
	private addClickListener cusClickListener;


	public void setCusClickListener(addClickListener cusClickListener) {
		this.cusClickListener = cusClickListener;
	}

	/**
	 * Callbacks get only the row position, so the host looks up the map in its own copy of the
	 * list.
	 */
	public interface addClickListener {
		void editClick(int position);
		void deleteClick(int position);
		void revocationClick(int position);
	}


	/**
	 * With this constructor the list stays null, so getCount returns 0 until setData is called.
	 */
	public AnnouncementManagerAdapter(Context context) {
		this.context = context;
		this.list = list;
	}

	public AnnouncementManagerAdapter(Context context,
			List<Map<String, Object>> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	/** 更新数据并刷新列表 */
	public void setData(List<Map<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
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
		Holder1 holder = null;
		if (convertView == null) {
			holder = new Holder1();
			// Inflates through the context, so it works whichever constructor was used.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_announcement_manager, null);
			holder.tv_notice_name = convertView.findViewById(R.id.tv_notice_name);
			holder.tv_state = convertView.findViewById(R.id.tv_state);
			holder.tv_date_notice = convertView.findViewById(R.id.tv_date_notice);
			holder.ll_delete = convertView.findViewById(R.id.ll_delete);
			holder.ll_edit = convertView.findViewById(R.id.ll_edit);
			holder.ll_revocation = convertView.findViewById(R.id.ll_revocation);
			convertView.setTag(holder);
		} else {
			holder = (Holder1) convertView.getTag();
		}
		Map<String, Object> maps = list.get(position);
		holder.tv_notice_name.setText(CommonUtils.getO(maps, "title"));
		holder.tv_date_notice.setText(CommonUtils.getO(maps, "create_timestamp"));
		CommonUtils.getO(maps, "source");
		// State is compared as text, so a numeric 1 or 2 must come through getO as "1" or "2".
		String state_num = CommonUtils.getO(maps, "state");
		// Rows are reused, so both known states set the delete and revoke buttons explicitly
		// rather than relying on what the recycled view showed.
		if ("1".equals(state_num)) {//1暂存   2已发送
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state.setBackgroundResource(R.drawable.bg_state_orange);
			holder.tv_state.setTextColor(ContextCompat.getColor(context,R.color.font_orange));
			holder.tv_state.setText("暂存");
			holder.ll_revocation.setVisibility(View.GONE);
			holder.ll_delete.setVisibility(View.VISIBLE);
		} else if ("2".equals(state_num)){
			holder.ll_delete.setVisibility(View.GONE);
			holder.ll_revocation.setVisibility(View.VISIBLE);
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state.setBackgroundResource(R.drawable.bg_state_green);
			holder.tv_state.setTextColor(ContextCompat.getColor(context,R.color.font_green));
			holder.tv_state.setText("已发送");
		} else {
			// Any other state hides only the tag; the buttons keep whatever the recycled row last
			// had.
			holder.tv_state.setVisibility(View.GONE);
		}
		//重新撤回
		holder.ll_revocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cusClickListener != null) cusClickListener.revocationClick(position);
			}
		});
		//删除
		holder.ll_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cusClickListener != null) cusClickListener.deleteClick(position);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views in the view's tag so recycled rows skip findViewById.
	 */
	static class Holder1 {
		private TextView tv_date_notice,
				tv_notice_name,tv_state;
		private LinearLayout ll_delete, ll_edit,ll_revocation;

	}
}
