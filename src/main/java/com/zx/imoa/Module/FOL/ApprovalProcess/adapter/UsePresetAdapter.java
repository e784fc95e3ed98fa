/*
 * Lists preset approval processes. Each row shows the preset's name and its approvers joined into
 * one line, and offers a delete area plus a tap on the whole row. Both taps only report the row
 * position to the addClickListener, through delete or select; the adapter itself never changes the
 * list. Data comes from the constructor or from setData, both of which replace the list reference,
 * and setData also redraws.
 */
package com.zx.imoa.Module.FOL.ApprovalProcess.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * @Description: 使用预置处理流程适配器
 */
public class UsePresetAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    Holder holder = null;
    private addClickListener cusClickListener;

    /**
     * 删除、选择预置流程的接口
     */
    public interface addClickListener {
        void delete(int position);

        void select(int position);
    }

    public void setCusClickListener(addClickListener cusClickListener) {
        this.cusClickListener = cusClickListener;
    }

    /**
     * Leaves the list null, so getCount reports zero rows until setData supplies one.
     */
    public UsePresetAdapter(Context context) {
        this.context = context;
    }

    public UsePresetAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> mData) {
        this.list = mData;
        notifyDataSetChanged();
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
        holder = new Holder();
        // Reuses convertView when one is given and keeps the holder as the view's tag. The view
        // lookups below run on every call, so a reused view gets its holder fields refreshed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_use_approval_process, null);
            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }
        holder.tv_preset_name = convertView.findViewById(R.id.tv_preset_name);
        holder.tv_approval_user_name = convertView.findViewById(R.id.tv_approval_user_name);
        holder.ll_delete = convertView.findViewById(R.id.ll_delete);
        Map<String, Object> map = list.get(position);
        holder.tv_preset_name.setText(CommonUtils.getO(map, "preset_name"));
        // Builds the approver line by joining each approval_list entry's approval_user_name_str
        // with a dash. Example: entries A, B and C give A - B - C. The separator is added only
        // once the text is non-empty, so none comes before the first name. With no list, the line
        // stays empty.
        String approval_user_name = "";
        List list_arr = CommonUtils.getList(map, "approval_list");
        if (list_arr != null) {
            for (int i = 0; i < list_arr.size(); i++) {
                if (!TextUtils.isEmpty(approval_user_name)) {
                    approval_user_name += " - ";
                }
                approval_user_name += CommonUtils.getO((Map) list_arr.get(i), "approval_user_name_str");

            }
        }
        holder.tv_approval_user_name.setText(approval_user_name);
        // Both listeners capture this call's position; with no listener set, taps are ignored.
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cusClickListener != null)
                    cusClickListener.delete(position);
            }
        });
        // Tapping elsewhere on the row selects the preset; the delete area has its own listener
        // and reports delete instead.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cusClickListener != null)
                    cusClickListener.select(position);
            }
        });
        return convertView;
    }

    /**
     * View references for one row, kept as the row view's tag for reuse.
     */
    static class Holder {
        private TextView tv_preset_name;
        private TextView tv_approval_user_name;
        private LinearLayout ll_delete;

    }
}
