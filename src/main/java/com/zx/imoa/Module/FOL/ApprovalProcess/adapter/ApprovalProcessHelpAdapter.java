/*
 * Lists help entries as collapsible rows, each built from one map of the list: a title, a remark
 * and a content block that is shown or hidden by the map's isShow flag. Tapping the arrow area
 * flips that flag inside the map and refreshes the whole list, so the expanded state lives in the
 * data, not in the views. setData swaps in a new list reference and redraws; the maps stay the
 * caller's objects, and this adapter writes to them.
 */
package com.zx.imoa.Module.FOL.ApprovalProcess.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * @Description: 审批流程帮助说明适配器
 */
public class ApprovalProcessHelpAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    Holder holder = null;

    public ApprovalProcessHelpAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> mData) {
        this.list = mData;

        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before data arrives; getItem
        // and getView still expect a non-null list.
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
        // A fresh holder and a new row view are built on every call and convertView is never
        // reused, so nothing from an earlier row's state carries over.
        holder = new Holder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_approval_process_help, null);
        holder.tv_title = convertView.findViewById(R.id.tv_title);
        holder.tv_remark = convertView.findViewById(R.id.tv_remark);
        holder.tv_content_info = convertView.findViewById(R.id.tv_content_info);
        holder.ll_content = convertView.findViewById(R.id.ll_content);
        holder.rl_arrow = convertView.findViewById(R.id.rl_arrow);
        holder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
        Map<String, Object> map = list.get(position);
        holder.tv_title.setText(CommonUtils.getO(map, "title_name"));
        holder.tv_content_info.setText(CommonUtils.getO(map, "content_info"));
        holder.tv_remark.setText(CommonUtils.getO(map, "remark_info"));
        // Boolean.valueOf is true only for the text true in any letter case; any other value,
        // including a missing flag, takes the collapsed branch with the down arrow and a
        // normal-weight title.
        if (Boolean.valueOf(CommonUtils.getO(map, "isShow"))) {
            holder.ll_content.setVisibility(View.VISIBLE);
            holder.iv_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
            holder.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.ll_content.setVisibility(View.GONE);
            holder.iv_arrow.setBackgroundResource(R.mipmap.icon_arrow_bottom);
            holder.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        holder.rl_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag again at click time from the current list, then writes the
                // inverted Boolean back into the same map; notifyDataSetChanged makes getView
                // rebuild the rows so the new state is drawn.
                boolean isShow = Boolean.valueOf(CommonUtils.getO(list.get(position), "isShow"));
                list.get(position).put("isShow", !isShow);
                notifyDataSetChanged();

            }
        });
        return convertView;
    }

    /**
     * Plain view references for one row; each getView call fills a new one.
     */
    static class Holder {
        private TextView tv_title;
        private TextView tv_remark;
        private TextView tv_content_info;
        private LinearLayout ll_content;
        private RelativeLayout rl_arrow;
        private ImageView iv_arrow;

    }
}
