/*
 * Renders each map as either a hotline row or a person row, picking the kind from whether
 * personnel_id is empty. Every call to getView inflates a new row and ignores convertView, and the
 * letter header from the shared item layout is always hidden here. setData swaps the whole list
 * and triggers a redraw. Person avatars start as a default head image and, when a small-image URL
 * exists, are passed to GlideUtil.
 */
package com.zx.imoa.Module.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.glide.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeptPersonAdapter extends BaseAdapter {


    /**
     * Overwritten on each getView call, so it only ever refers to the row built most recently.
     */
    ViewHolder viewHolder = null;
    private List<Map<String, Object>> list = null;
    private Context mContext;


    public DeptPersonAdapter(Context mContext, List<Map<String, Object>> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying it, then notifies the attached view so it
     * re-reads the count and rows.
     */
    public void setData(List<Map<String, Object>> mData) {
        list = mData;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated for every position, so no state carries over from a previously
        // shown row.
        viewHolder = new ViewHolder();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item, null);
        viewHolder.tv_name = (TextView) itemView.findViewById(R.id.tv_person_name);
        viewHolder.tv_dept = (TextView) itemView.findViewById(R.id.tv_dept);
        viewHolder.tvLetter = (TextView) itemView.findViewById(R.id.catalog);
        viewHolder.iv_contact = (ImageView) itemView.findViewById(R.id.iv_contact);
        // The section letter is never used by this adapter, so it is hidden on every row.
        viewHolder.tvLetter.setVisibility(View.GONE);

        /**
         * 绑定数据
         */
        Map<String, Object> personMap = list.get(position);
        String flag = CommonUtils.getO(personMap, "personnel_id");
        // An empty personnel_id marks a hotline entry, which shows the phone number as the title
        // and the hotline name as the subtitle.
        if (TextUtils.isEmpty(flag)) {
            viewHolder.iv_contact.setImageResource(R.mipmap.icon_hotline);
            viewHolder.tv_name.setText(CommonUtils.getO(personMap, "hotLine_phone"));
            String person = CommonUtils.getO(personMap, "hotLine_personName");
            if (TextUtils.isEmpty(person)) {
                viewHolder.tv_dept.setText(CommonUtils.getO(personMap, "hotLine_name"));
            } else {
                // With hotLine_name "N" and hotLine_personName "P", the subtitle becomes "N(P)".
                // Without a person, it is just "N".
                viewHolder.tv_dept.setText(CommonUtils.getO(personMap, "hotLine_name") + "(" + person + ")");
            }

        } else {
            viewHolder.tv_name.setText(CommonUtils.getO(personMap, "personnel_name") + "  " + CommonUtils.getO(personMap, "personnel_shortcode"));
            //显示二级部门/部门/岗位
            String dept_name1 = CommonUtils.getO(personMap, "parent_dept_name");
            // The parent department prefix is added only when present: parent "A", dept "B" and
            // post "C" give "A/B/C", and without a parent the result is "B/C".
            String dept_name = !TextUtils.isEmpty(dept_name1) ? dept_name1 + "/" : "";
            viewHolder.tv_dept.setText(dept_name + CommonUtils.getO(personMap, "dept_name") + "/" + CommonUtils.getO(personMap, "post_name"));
            // The default head is set first so that rows with no URL still show an avatar.
            viewHolder.iv_contact.setImageResource(R.mipmap.head_pic);
            String imgMiniUrl = CommonUtils.getO(personMap, "img_mini_url");
            if (!TextUtils.isEmpty(imgMiniUrl)) {
                Map<String, Object> map = new HashMap<>();
                // The request map names the system and image URL. It is passed along with head_pic
                // as the resource to use for this view.
                map.put("sys_name", "IOA");
                map.put("img_url", imgMiniUrl);
                GlideUtil.getImagefromUri(mContext, viewHolder.iv_contact, map, R.mipmap.head_pic);
            }
        }

        return itemView;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tv_dept;
        TextView tv_name;
        ImageView iv_contact;//通讯录名字旁边的logo
    }


}
