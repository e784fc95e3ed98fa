/*
 * Shows BankNameBean items as rows of bank names in a ListView. The list given to the constructor
 * or to setDate is read live by getCount and getView. getView reuses recycled rows through the
 * ViewHolder stored as their tag, so each row's TextView is looked up only once.
 */
package com.zx.imoa.Module.profitcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.profitcard.bean.BankNameBean;
import com.zx.imoa.R;

import java.util.List;

public class BankNameAdapter extends BaseAdapter {
    private List<BankNameBean> list;
    private Context context;

    public BankNameAdapter(Context context, List<BankNameBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setDate(List<BankNameBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_name, null);
            holder.tv_bankname = (TextView) convertView.findViewById(R.id.tv_bankname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankNameBean bankNameBean = list.get(i);
        holder.tv_bankname.setText(bankNameBean.getBank_name());
        return convertView;
    }

    /**
     * Caches the row's TextView lookup; stored on the row view as its tag.
     */
    public static class ViewHolder {
        private TextView tv_bankname;
    }

}
