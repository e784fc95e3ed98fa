/*
 * Turns each card map into a row of the card list and reports row actions back to the activity by
 * position through addClickListener. setData swaps the whole list and refreshes the view. getView
 * builds a fresh row on each call and sets visibilities from the is_select, is_ioa and
 * default_flag fields, each compared against "1". Delete and edit taps and switch changes call the
 * listener only when one has been set, passing the row position that the activity uses to index
 * its own list.
 */
package com.zx.imoa.Module.FOL.PayCard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.text.HtmlCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.SwitchButton;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class PayCardAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;
    /**
     * Held by reference as given to setData; it is null until then, which makes getCount report 0.
     */
    private List<Map<String,Object>> list;
    private addClickListener cusClickListener;

    public void setCusClickListener(addClickListener cusClickListener) {
        this.cusClickListener = cusClickListener;
    }

    public PayCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must be given the same list the activity indexes, because the callbacks pass positions only.
     */
    public void setData(List<Map<String,Object>> list) {
        this.list=list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; rows have no stable id.
        return position;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row starts from
        // the layout's default visibilities and only the views set below differ from them.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_card, null);
        holder.tv_bankaddress = (TextView) convertView.findViewById(R.id.tv_bankaddress);
        holder.tv_cardNo = (TextView) convertView.findViewById(R.id.tv_cardNo);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
        holder.ll_edit_card = (LinearLayout) convertView.findViewById(R.id.ll_edit_card);
        holder.ll_delete_card = (LinearLayout) convertView.findViewById(R.id.ll_delete_card);
        holder.tv_current_select= (TextView) convertView.findViewById(R.id.tv_current_select);
        holder.tv_default= (TextView) convertView.findViewById(R.id.tv_default);
        holder.tv_ioa= (TextView) convertView.findViewById(R.id.tv_ioa);
        holder.switch_button= (SwitchButton) convertView.findViewById(R.id.switch_button);
        holder.ll_set_default= (LinearLayout) convertView.findViewById(R.id.ll_set_default);

        Map<String,Object> map = list.get(position);

        // The bank name is rendered in black through HtmlCompat, followed by two spaces, then
        // province|city|branch and the bank number in brackets, for example A|B|C (123).
        String sStrings="<font color='#000'>"+CommonUtils.getO(map,"receivables_bank")+"</font>  ";
        String s=CommonUtils.getO(map,"receivables_bank_pro_str")+ "|"+CommonUtils.getO(map,"receivables_bank_city_str")+"|"+CommonUtils.getO(map,"receivables_bank_branch")+ " ("+CommonUtils.getO(map,"bank_num")+")";
        holder.tv_bankaddress.setText(HtmlCompat.fromHtml(sStrings+s,HtmlCompat.FROM_HTML_MODE_COMPACT));
        String cardno=CommonUtils.getO(map,"receivables_bank_number");
        // Adds a space after each group of four digits unless that group ends the string:
        // 6222021234567890 becomes 6222 0212 3456 7890, and the 11 digits 62220212345 become 6222
        // 0212 345.
        cardno = cardno.replaceAll("\\d{4}(?!$)", "$0 ");
        holder.tv_cardNo.setText(cardno);
        holder.tv_name.setText(CommonUtils.getO(map,"receivables_name"));
        // The current-select mark shows only where the activity set is_select to "1".
        if ("1".equals(CommonUtils.getO(map,"is_select"))){
            holder.tv_current_select.setVisibility(View.VISIBLE);
        }else {
            holder.tv_current_select.setVisibility(View.GONE);

        }
        String default_flag=CommonUtils.getO(map,"default_flag");
        // The layout params are changed in place and set back after the branch, placing the
        // default label left of the type label or at the parent's right edge.
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)holder.tv_default.getLayoutParams();

        // For is_ioa rows, a default card shows only the default label with the edit area hidden;
        // a non-default card keeps the edit area but hides edit and delete, and ll_set_default
        // keeps its visibility from the layout.
        if ("1".equals(CommonUtils.getO(map,"is_ioa"))) {
            lp.addRule(RelativeLayout.LEFT_OF,R.id.tv_ioa);
            holder.tv_ioa.setVisibility(View.VISIBLE);
            if ("1".equals(default_flag)) {
                holder.ll_edit.setVisibility(View.GONE);
                holder.tv_default.setVisibility(View.VISIBLE);
            }else {
                holder.ll_edit.setVisibility(View.VISIBLE);
                holder.ll_edit_card.setVisibility(View.GONE);
                holder.ll_delete_card.setVisibility(View.GONE);
                holder.tv_default.setVisibility(View.GONE);
            }
        }else {
            // Other rows always show edit and delete; the set-default switch appears, unchecked,
            // only when the card is not the default.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            holder.tv_ioa.setVisibility(View.GONE);
            holder.ll_edit.setVisibility(View.VISIBLE);
            holder.ll_edit_card.setVisibility(View.VISIBLE);
            holder.ll_delete_card.setVisibility(View.VISIBLE);
            if ("1".equals(default_flag)) {
                holder.tv_default.setVisibility(View.VISIBLE);
                holder.ll_set_default.setVisibility(View.GONE);
            }else {
                holder.tv_default.setVisibility(View.GONE);
                holder.ll_set_default.setVisibility(View.VISIBLE);
                holder.switch_button.setChecked(false);
            }
        }
        holder.tv_default.setLayoutParams(lp);

        // 删除卡
        holder.ll_delete_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cusClickListener != null) {
                    // The position is the one captured when this row was built.
                    cusClickListener.deleteClick(position);
                }
            }
        });

        // 编辑卡
        holder.ll_edit_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cusClickListener != null) {
                    cusClickListener.editClick(position);
                }
            }
        });



        // Any check change, on or off, is reported as setClick; isChecked is not passed on.
        holder.switch_button.setmOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(boolean isChecked) {
                if (cusClickListener != null) {
                    cusClickListener.setClick(position);
                }
            }
        });


        return convertView;
    }



    /**
     * Holds the row's views for one getView call only; it is never attached to the row as a tag.
     */
    public  static class ViewHolder  {
        /**
         * 银行地址
         */
        private TextView tv_bankaddress;
        /**
         * 银行账号
         */
        private TextView tv_cardNo;
        /**
         * 户名
         */
        private TextView tv_name;
        /**
         * 编辑
         */
        private LinearLayout ll_edit;
        /**
         * 编辑收款卡
         */
        private LinearLayout ll_edit_card;
        /**
         * 删除收款卡
         */
        private LinearLayout ll_delete_card;
        /**
         * Shown when the row's is_select is "1".
         */
        private TextView tv_current_select;
        /**
         * Shown for the default card; it is positioned by the layout params set in getView.
         */
        private TextView tv_default;
        //卡类型
        private TextView tv_ioa;
        //切换为默认收款卡
        private SwitchButton switch_button;
        //切换为默认收款卡 布局
        private LinearLayout ll_set_default;

    }

    /**
     * 编辑Item
     */
    public interface addClickListener {
        /**
         * 编辑
         *
         * @param position 位置下标
         */
        void editClick(int position);

        /**
         * 删除
         *
         * @param position 位置下标
         */
        void deleteClick(int position);

        /**
         * Called when a row's set-default switch changes; the activity asks for confirmation
         * before making that card the default.
         */
        void setClick(int position);
    }

}
