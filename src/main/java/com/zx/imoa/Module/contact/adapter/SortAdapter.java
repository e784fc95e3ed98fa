/*
 * Lists contacts grouped by their personnel_start value. "@" entries render as service hotlines,
 * and other entries render as people with a department path and avatar. The first row of each
 * group shows a header: "常用联系人" (frequent contacts) for "?", "服务热线" (service hotline) for "@", or
 * the value itself otherwise. getView finds the first row by scanning the list through
 * getPositionForLetter. It inflates a fresh row each time, and updateListView swaps the list and
 * redraws.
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

public class SortAdapter extends BaseAdapter {


    /**
     * Reassigned on each getView, so it holds only the last row built.
     */
    ViewHolder viewHolder = null;
    private List<Map<String, Object>> list = null;
    private Context mContext;


    public SortAdapter(Context mContext, List<Map<String, Object>> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateListView(List<Map<String, Object>> list) {
        this.list = list;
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

    public View getView(final int position, View view, ViewGroup arg2) {
        viewHolder = new ViewHolder();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item, null);
        viewHolder.tv_name = (TextView) itemView.findViewById(R.id.tv_person_name);
        viewHolder.tv_dept = (TextView) itemView.findViewById(R.id.tv_dept);
        viewHolder.tvLetter = (TextView) itemView.findViewById(R.id.catalog);
        viewHolder.iv_contact = (ImageView) itemView.findViewById(R.id.iv_contact);

        /*
        * 如果personnel_start为@，为服务热线部分
        * */
        Map<String, Object> personMap = list.get(position);
        // This value drives both the row kind and the group header later in the method.
        String mSection = CommonUtils.getO(personMap, "personnel_start");
        if (mSection.equals("@")) {
            viewHolder.tv_name.setText(CommonUtils.getO(personMap, "hotLine_phone"));
            String person = CommonUtils.getO(personMap, "hotLine_personName");
            if (TextUtils.isEmpty(person)) {
                viewHolder.tv_dept.setText(CommonUtils.getO(personMap, "hotLine_name"));
            } else {
                viewHolder.tv_dept.setText(CommonUtils.getO(personMap, "hotLine_name") + "(" + person + ")");
            }

            viewHolder.iv_contact.setImageResource(R.mipmap.icon_hotline);
        } else {
            // The name and short code are joined with two spaces, e.g. "N  S".
            viewHolder.tv_name.setText(CommonUtils.getO(personMap, "personnel_name") + "  " + CommonUtils.getO(personMap, "personnel_shortcode"));
            //显示二级部门/部门/岗位
            String dept_name = CommonUtils.getO(personMap, "parent_dept_name");
            String deptDale = "";
            // The path shows dept/post, with the parent department prepended only when present:
            // "B/C" versus "A/B/C".
            if (TextUtils.isEmpty(dept_name)) {
                deptDale = CommonUtils.getO(personMap, "dept_name") + "/" + CommonUtils.getO(personMap, "post_name");
            } else {
                deptDale = dept_name + "/" + CommonUtils.getO(personMap, "dept_name") + "/" + CommonUtils.getO(personMap, "post_name");
            }

            viewHolder.tv_dept.setText(deptDale);
            viewHolder.iv_contact.setImageResource(R.mipmap.head_pic);
            String imgMiniUrl = CommonUtils.getO(personMap, "img_mini_url");
            if (!TextUtils.isEmpty(imgMiniUrl)) {
                Map<String, Object> map = new HashMap<>();
                map.put("sys_name", "IOA");
                map.put("img_url", imgMiniUrl);
                GlideUtil.getImagefromUri(mContext, viewHolder.iv_contact, map, R.mipmap.head_pic);
            }
        }


        //获取该分类首字母第一次出现的位置
        int section = getPositionForLetter(mSection);

        //如果当前位置等于该分类首字母的位置 ，则认为是第一次出现
        if (position == section) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);

            if (mSection.equals("?")) {
                viewHolder.tvLetter.setText("常用联系人");
            } else if (mSection.equals("@")) {
                viewHolder.tvLetter.setText("服务热线");
            } else {
                // Any other group key is shown as the header text unchanged.
                viewHolder.tvLetter.setText(CommonUtils.getO(personMap, "personnel_start"));
            }
        } else {
            // Hidden on all non-first rows of a group.
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        return itemView;

    }


    /**
     * 返回personnel_start等于letter的第一项的位置，没有则返回-1。
     */
    public int getPositionForLetter(String letter) {
        // The bound comes from getCount, so the scan always covers the current list, including one
        // swapped in through updateListView.
        for (int index = 0; index < getCount(); index++) {

            if (CommonUtils.getO(list.get(index), "personnel_start").equals(letter)) {
                return index;
            }
        }
        return -1;
    }


    static final class ViewHolder {
        TextView tvLetter;
        TextView tv_dept;
        TextView tv_name;
        ImageView iv_contact;//通讯录名字旁边的logo
    }


}
