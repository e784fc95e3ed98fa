/*
 * Binds a list of bill records to ListView rows and recycles inflated rows through a ViewHolder
 * kept in each row's tag. Each row shows a bill code, sign info, a sentence built from three
 * fields, an optional underlined tracking number and a status badge. Tapping the tracking number
 * asks the hosting JoinBillTabActivity to show a bottom menu with a single copy entry. Choosing
 * that entry copies the shown number to the clipboard and shows a toast. setData swaps in a new
 * list and refreshes every row.
 */
package com.zx.imoa.Module.JoinBill.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.JoinBill.activity.JoinBillTabActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JoinBillAdapter extends BaseAdapter {

    //ListView的item中每个控件的类
    public class ViewHolder {
        private TextView ij_tv_billcode;
        private TextView ij_tv_count;
        private TextView ij_state;
        private TextView ij_tv_description;
        private TextView ij_tv_express_bill;
        private TextView ij_tv_details;
        private LinearLayout ij_ll_express_bill;
    }

    /**
     * The adapter reads this list by reference, so edits the caller makes to the same list show up
     * after the next refresh.
     */
    Context context = null;
    List<Map<String, Object>> list = null;

    public JoinBillAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable once setData replaces the list.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A non-null convertView was inflated earlier by this method and already carries its
        // holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_joinbill, null);

            holder.ij_tv_billcode = (TextView) convertView.findViewById(R.id.ij_tv_billcode);
            holder.ij_tv_count = (TextView) convertView.findViewById(R.id.ij_tv_count);
            holder.ij_state = (TextView) convertView.findViewById(R.id.ij_state);
            holder.ij_tv_description = (TextView) convertView.findViewById(R.id.ij_tv_description);
            holder.ij_tv_express_bill = (TextView) convertView.findViewById(R.id.ij_tv_express_bill);
            holder.ij_ll_express_bill = (LinearLayout) convertView.findViewById(R.id.ij_ll_express_bill);
            holder.ij_tv_details = (TextView) convertView.findViewById(R.id.ij_tv_details);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is written on every call because a recycled row still shows the values of
        // the item it held before.
        holder.ij_tv_billcode.setText(CommonUtils.getO(list.get(position), "deliver_code"));
        holder.ij_tv_count.setText(CommonUtils.getO(list.get(position), "sign_info"));
        String create_user = CommonUtils.getO(list.get(position), "create_user");
        String rece_depts = CommonUtils.getO(list.get(position), "rece_depts");
        String rece_region = CommonUtils.getO(list.get(position), "rece_region");
        // For create_user "A", rece_depts "B" and rece_region "C" the text reads "A指定B在C接收".
        holder.ij_tv_description.setText(create_user + "指定" + rece_depts + "在" + rece_region + "接收");

        // Both branches set the visibility, so a recycled row never keeps the tracking row of its
        // previous item; an empty post_num hides the whole block.
        if (!"".equals(CommonUtils.getO(list.get(position), "post_num"))) {
            holder.ij_ll_express_bill.setVisibility(View.VISIBLE);
            holder.ij_tv_express_bill.setText(CommonUtils.setUnderLine(CommonUtils.getO(list.get(position), "post_num")));
        } else {
            holder.ij_ll_express_bill.setVisibility(View.GONE);
        }

        // Only "1" counts as unfinished; any other value, including an empty one, shows the
        // finished badge.
        if ("1".equals(CommonUtils.getO(list.get(position), "deliver_status"))) {
            holder.ij_state.setText("未完成");
            holder.ij_state.setBackgroundResource(R.drawable.bg_state_orange);
            holder.ij_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
        } else {
            holder.ij_state.setText("已完成");
            holder.ij_state.setBackgroundResource(R.drawable.bg_state_blue);
            holder.ij_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        }

        // Reads the view's current text as a plain string and underlines it again, so each bind
        // applies the underline afresh.
        holder.ij_tv_details.setText(CommonUtils.setUnderLine(holder.ij_tv_details.getText().toString()));

        // A new listener replaces the old one on each bind; it captures the holder, so it copies
        // whatever number the view shows at tap time.
        holder.ij_tv_express_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> menuList = new ArrayList<>();
                menuList.add("复制单号");
                ((JoinBillTabActivity) context).showBottomMenuDialog(menuList, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int position) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(holder.ij_tv_express_bill.getText());
                        System.out.println("复制到剪贴板的内容：" + cmb.getText().toString());
                        ToastUtils.getInstance().showShortToast("内容已复制到剪贴板");
                    }
                });
            }
        });

        return convertView;
    }
}
