/*
 * Shows pending approval bills in groups by type, with the group whose big_data_type equals isshow
 * drawn open and the rest collapsed. Each group row builds an ApprovalGroupChildAdapter over that
 * group's data_list and passes it a callback that rewrites the group's one-click button with the
 * checked count. Both adapters share the same bill maps, so the ischeck flags set by the child
 * rows are what the button handler reads when it joins the checked ids and sends them to the
 * handler as message 300. setData swaps the data and keeps the open group if it is still present.
 */
package com.zx.imoa.Module.ExamineApproval.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  待办审批
 */
public class ApprovalGroupBillAdapter extends BaseAdapter {

    Context context;
    /**
     * Group maps read for big_data_type, big_data_type_name, count and data_list; each must carry
     * a data_list, since its size is read without a null check.
     */
    List<Map<String, Object>> list = null;
    /**
     * Receives message 300 with the checked bills of one group.
     */
    Handler handler = null;

    /**
     * big_data_type of the open group; empty when the list is null or empty.
     */
    private String isshow = "";

    public ApprovalGroupBillAdapter(Context context, List<Map<String, Object>> list, Handler handler) {
        this.context = context;
        this.list = list;
        // The first group starts expanded; an empty list has none to open.
        isshow = list == null || list.isEmpty() ? "" : CommonUtils.getO(list.get(0), "big_data_type");
        this.handler = handler;
    }


    /**
     * 设置list对象
     * @param list
     */
    public void setData(List<Map<String, Object>> list){
        this.list = list;
        if (list == null || list.isEmpty()){
            isshow = "";
        } else if (!"".equals(isshow)){
            if (findIsshow() == -1){
                isshow = CommonUtils.getO(list.get(0), "big_data_type");
            }
        } else {
            // Nothing was open before, so the first group is opened.
            isshow = CommonUtils.getO(list.get(0), "big_data_type");
        }
        notifyDataSetChanged();
    }

    public int findIsshow(){
        // Linear search for the index of the first group whose type equals isshow, returning -1 if
        // none matches. The list must be non-null, and setData calls this only for a non-empty
        // list.
        for (int i = 0; i < list.size(); i ++){
            if (isshow.equals(CommonUtils.getO(list.get(i), "big_data_type"))){
                return i;
            }
        }
        return -1;
    }



    /**
     * Holds one group row's views; a new holder is made on every getView call.
     */
    public class ViewHolder {
        private TextView iga_tv_title, iga_btn_approvel, iga_arrow;
        private LinearLayout iga_ll_details;
        private NoScrollListView iga_ls;
        private RelativeLayout iga_re_title;
    }


    @Override
    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder = new ViewHolder();
        // A fresh row is inflated on each call and convertView is not reused, so the listeners
        // below always refer to this row's own views.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_group_approval, null);
        holder.iga_tv_title = (TextView) convertView.findViewById(R.id.iga_tv_title);
        holder.iga_arrow = (TextView) convertView.findViewById(R.id.iga_arrow);
        holder.iga_ll_details = (LinearLayout) convertView.findViewById(R.id.iga_ll_details);
        holder.iga_btn_approvel = (TextView) convertView.findViewById(R.id.iga_btn_approvel);
        holder.iga_ls = (NoScrollListView) convertView.findViewById(R.id.iga_ls);
        holder.iga_re_title = (RelativeLayout) convertView.findViewById(R.id.iga_re_title);
        holder.iga_tv_title.setText(CommonUtils.getO(list.get(position), "big_data_type_name"));
        holder.iga_tv_title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);

        // The group's bill list is passed by reference to the child adapter, so its ischeck
        // changes are seen by the button handler below.
        final List ls = (List) list.get(position).get("data_list");

        // On first bind the stored count is set to the bill total, because the child adapter
        // starts every unflagged bill as checked. For example, 3 bills give a count of 3.
        if ("".equals(CommonUtils.getO(list.get(position), "count"))){
            Map<String, Object> map = list.get(position);
            map.put("count", ls.size());
            list.set(position, map);
        }

        // The button shows checked/total, for example 一键审批（3/3）.
        holder.iga_btn_approvel.setText("一键审批（"+ CommonUtils.getO(list.get(position), "count") +"/" + ls.size() +"）");

        DialogCallbackImpl cb = new DialogCallbackImpl() {
            @Override
            public void onPosition(int position) {
                // The value received here is the child adapter's checked count, not a row
                // position. For example, unchecking one of 3 bills shows 2/3. Only the text
                // changes, not the stored count.
                holder.iga_btn_approvel.setText("一键审批（"+ position +"/" + ls.size() +"）");
            }
        };

        ApprovalGroupChildAdapter adapter = new ApprovalGroupChildAdapter(context,ls, cb);
        holder.iga_ls.setAdapter(adapter);

        if (CommonUtils.getO(list.get(position), "big_data_type").equals(isshow)){
            holder.iga_ll_details.setVisibility(View.VISIBLE);
            holder.iga_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
        }else {
            holder.iga_ll_details.setVisibility(View.GONE);
            holder.iga_arrow.setBackgroundResource(R.mipmap.icon_arrow_bottom);
        }

        //设置标题的点击事件
        holder.iga_re_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping another group makes it the open one and redraws the list, which
                // collapses the group that was open before.
                if (!isshow.equals(CommonUtils.getO(list.get(position), "big_data_type"))){
                    isshow = CommonUtils.getO(list.get(position), "big_data_type");

                    notifyDataSetChanged();
                }else {
                    // Tapping the open group only toggles its views. isshow is kept, so the next
                    // redraw shows the group open again.
                    if (holder.iga_ll_details.getVisibility() == View.VISIBLE){
                        holder.iga_ll_details.setVisibility(View.GONE);
                        holder.iga_arrow.setBackgroundResource(R.mipmap.icon_arrow_bottom);
                    }else {
                        holder.iga_ll_details.setVisibility(View.VISIBLE);
                        holder.iga_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
                    }
                }
            }
        });


        //设置一键审批按钮点击事件
        holder.iga_btn_approvel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is taken from the bill maps' ischeck flags, not from the checkbox
                // views.
                List list_lc = (List) list.get(position).get("data_list");
                String order_ids = "";
                String fina_bill_subsidiary_id = "";
                int count = 0;
                for (int i = 0; i < list_lc.size(); i ++){
                    Map<String, Object> map_lc = (Map<String, Object>) list_lc.get(i);
                    // "0" marks a checked bill. Its order_id and fol_fina_bill_subsidiary_id are
                    // comma-joined in the same order, so ids 11 and 12 give "11,12".
                    if ("0".equals(CommonUtils.getO(map_lc, "ischeck"))){
                        count ++;
                        if ("".equals(order_ids)){
                            order_ids = CommonUtils.getO(map_lc, "order_id");
                            fina_bill_subsidiary_id = CommonUtils.getO(map_lc, "fol_fina_bill_subsidiary_id");
                        }else {
                            order_ids += "," + CommonUtils.getO(map_lc, "order_id");
                            fina_bill_subsidiary_id += "," + CommonUtils.getO(map_lc, "fol_fina_bill_subsidiary_id");
                        }
                    }
                }

                // count > 0 means list_lc is non-empty, so its first entry can supply sys_name.
                if (count > 0){
                    Map<String, Object> map_sub = new HashMap<>();
                    map_sub.put("count", count);
                    map_sub.put("order_ids", order_ids);
                    map_sub.put("big_data_type", CommonUtils.getO(ApprovalGroupBillAdapter.this.list.get(position), "big_data_type"));
                    map_sub.put("big_data_type_name", CommonUtils.getO(ApprovalGroupBillAdapter.this.list.get(position), "big_data_type_name"));
                    map_sub.put("fol_fina_bill_subsidiary_id",fina_bill_subsidiary_id);
                    map_sub.put("sys_name", CommonUtils.getO((Map<String, Object>) list_lc.get(0), "sys_name"));
                    // The handler receives the group type, its name, the checked count and both
                    // joined id lists under what code 300.
                    Message photo = new Message();
                    photo.what = 300;
                    photo.obj = map_sub;
                    handler.sendMessage(photo);
                }else {
                    // No bill is checked, so nothing is sent and the user is asked to pick at
                    // least one.
                    ToastUtils.getInstance().showShortToast("请至少选择一条单据！");
                }
            }
        });

        return convertView;
    }
}
