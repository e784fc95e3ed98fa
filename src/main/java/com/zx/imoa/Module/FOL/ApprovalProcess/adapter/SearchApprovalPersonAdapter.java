/*
 * Shows approver search results as two-line rows. The first line joins name and short code with
 * two spaces, and the second joins department and post with a slash. A row whose isSelected value
 * is the text 1 gets a gray background instead of white. The list is the caller's own reference,
 * replaced by setData, so highlighting changes when the caller edits isSelected in a map and the
 * list is redrawn.
 */
package com.zx.imoa.Module.FOL.ApprovalProcess.adapter;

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
 * @Description: 搜索人员适配器
 */
public class SearchApprovalPersonAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    Holder holder = null;

    public SearchApprovalPersonAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> mData) {
        this.list = mData;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        // Builds a new holder and inflates a new row on every call, ignoring convertView, so each
        // row is drawn from scratch.
        holder = new Holder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_search_approval_person, null);
        holder.tv_personnel = convertView.findViewById(R.id.tv_personnel);
        holder.tv_personnel_post = convertView.findViewById(R.id.tv_personnel_post);
        holder.ll_bg = convertView.findViewById(R.id.ll_bg);
        Map map = list.get(position);
        // Example: name Wang and code W01 give the line Wang  W01, and department Sales with post
        // Clerk give Sales/Clerk.
        holder.tv_personnel.setText(CommonUtils.getO(map, "approval_user_name") + "  " + CommonUtils.getO(map, "approval_user_shortcode"));
        holder.tv_personnel_post.setText(CommonUtils.getO(map, "approval_user_deptName") + "/" + CommonUtils.getO(map, "approval_user_postname"));
        // Compared as text, so only a value that getO renders as 1 highlights the row; anything
        // else, including a missing key, gets the white background.
        if("1".equals(CommonUtils.getO(list.get(position),"isSelected"))){
            holder.ll_bg.setBackgroundColor(ContextCompat.getColor(context,R.color.bg_gray));
        }else{
            holder.ll_bg.setBackgroundColor(ContextCompat.getColor(context,R.color.font_white));
        }
        return convertView;
    }

    static class Holder {
        private TextView tv_personnel;
        private TextView tv_personnel_post;
        private LinearLayout ll_bg;

    }
}
