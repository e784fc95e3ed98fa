/*
 * Shows a list of bank cards, one row per map, with background, bank, branch, date, photo icon and
 * card number taken from the map's string entries. getView builds each row and wires its buttons.
 * The eye button flips the map's "isOpen" entry between "1" and "0" to swap between the "card_no"
 * and "customer_card" texts. The photo, delete and edit buttons pass the row position to the
 * listener set through setCusClickListener, and nothing happens when no listener is set. setData
 * swaps in a new list and redraws.
 */
package com.zx.imoa.Module.assignee.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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

public class ProfitCardAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    /**
     * Scratch value overwritten on every bind and eye tap; the lasting per-row state is the
     * "isOpen" entry inside each row's map.
     */
    private String isOpen;

    /**
     * Receives row clicks; while null, the photo, delete and edit buttons do nothing.
     */
    private addClidkListener cusClickListener;

    public void setCusClickListener(addClidkListener cusClickListener) {
        this.cusClickListener = cusClickListener;
    }

    public ProfitCardAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.list = data;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes the caller makes to
     * that list show up on the next redraw.
     */
    public void setData(List<Map<String, Object>> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null list yields zero rows, so getView is never asked for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores convertView, so the holder only groups this
        // row's views for the bind and the listeners below.
        final ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_profit_card, null);
        holder.tv_bankname = (TextView) convertView.findViewById(R.id.tv_bankname);
        holder.tv_bankaddress = (TextView) convertView.findViewById(R.id.tv_bankaddress);
        holder.tv_create_date_str = (TextView) convertView.findViewById(R.id.tv_create_date_str);
        holder.ll_look = (LinearLayout) convertView.findViewById(R.id.ll_look);
        holder.tv_cardNo = (TextView) convertView.findViewById(R.id.tv_cardNo);
        holder.iv_eye = (ImageView) convertView.findViewById(R.id.iv_eye);
        holder.ll_delete_card = (LinearLayout) convertView.findViewById(R.id.ll_delete_card);
        holder.iv_look = (ImageView) convertView.findViewById(R.id.iv_look);
        holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
        holder.rl_bind = (RelativeLayout) convertView.findViewById(R.id.rl_bind);
        holder.ll_edit_card = (LinearLayout) convertView.findViewById(R.id.ll_edit_card);

        final Map<String, Object> map = list.get(position);
        String color = CommonUtils.getO(map, "color");
        // The "color" text is turned into a gradient drawable by setBgColor.
        holder.rl_bg.setBackground(ContextCompat.getDrawable(context, setBgColor(color)));
        // 开户银行
        holder.tv_bankname.setText(CommonUtils.getO(map, "bank_of_deposit"));
        // 支行名称
        String str = CommonUtils.getO(map, "bank_branch") + " (" + CommonUtils.getO(map, "bank_num") + ")";
        // Branch and number are joined as branch + " (" + number + ")", for example "Main (123)".
        holder.tv_bankaddress.setText(str);
        // 日期
        holder.tv_create_date_str.setText(CommonUtils.getO(map, "create_timestamp_str"));

        final String bank_card_file_path = CommonUtils.getO(map, "bank_card_file_path");
        // An empty "bank_card_file_path" shows the camera icon and a non-empty one shows the photo
        // icon; the same test later decides which listener method ll_look calls.
        if (TextUtils.isEmpty(bank_card_file_path)) {
            holder.iv_look.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_white_camera));
        } else {
            holder.iv_look.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_white_photo));
        }

        isOpen = CommonUtils.getO(map, "isOpen");
        // "1" shows the "card_no" text with the open eye; any other value shows "customer_card"
        // with the closed eye.
        if (isOpen.equals("1")) {
            // 展示
            holder.iv_eye.setBackgroundResource(R.mipmap.icon_white_open_eye);
            holder.tv_cardNo.setText(CommonUtils.getO(map, "card_no"));
        } else {
            // 隐藏
            holder.iv_eye.setBackgroundResource(R.mipmap.icon_white_close_eye);
            holder.tv_cardNo.setText(CommonUtils.getO(map, "customer_card"));

        }
        // The edit button appears only when "reserved_phone" is empty.
        if (TextUtils.isEmpty(CommonUtils.getO(map, "reserved_phone"))) {// 预留手机号为空
            holder.ll_edit_card.setVisibility(View.VISIBLE);
        } else {
            holder.ll_edit_card.setVisibility(View.GONE);
        }
        // The delete button is hidden only when "is_del" is exactly "0"; any other value,
        // including empty, shows it.
        if ("0".equals(CommonUtils.getO(map, "is_del"))) {
            holder.ll_delete_card.setVisibility(View.GONE);
        } else {
            holder.ll_delete_card.setVisibility(View.VISIBLE);
        }

        holder.iv_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换卡号显示/隐藏
                isOpen = CommonUtils.getO(map, "isOpen");
                if (isOpen.equals("1")) {
                    isOpen = "0";
                    list.get(position).put("isOpen", "0");
                    holder.iv_eye.setBackgroundResource(R.mipmap.icon_white_close_eye);
                    holder.tv_cardNo.setText(CommonUtils.getO(map, "customer_card"));
                } else {
                    isOpen = "1";
                    list.get(position).put("isOpen", "1");
                    holder.iv_eye.setBackgroundResource(R.mipmap.icon_white_open_eye);
                    holder.tv_cardNo.setText(CommonUtils.getO(map, "card_no"));
                }
            }
        });

        holder.ll_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cusClickListener != null) {
                    // Uses the path captured at bind time: an empty path asks for a new picture,
                    // and a non-empty one asks to view the existing card.
                    if (TextUtils.isEmpty(bank_card_file_path)) {

                        cusClickListener.takePictureClick(position);
                    } else {
                        cusClickListener.lookcardClick(position);

                    }
                }
            }
        });

        holder.ll_delete_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cusClickListener != null) {
                    // Only the position is passed, so the listener must index the same list the
                    // adapter holds.
                    cusClickListener.deleteClick(position);
                }
            }
        });

        holder.ll_edit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cusClickListener != null) {
                    cusClickListener.editClick(position);
                }
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        private TextView tv_bankname;
        private TextView tv_cardNo;
        private TextView tv_bankaddress;
        private TextView tv_create_date_str;
        private LinearLayout ll_look;
        private LinearLayout ll_delete_card;
        private LinearLayout ll_edit_card;
        private ImageView iv_look;
        private ImageView iv_eye;
        private RelativeLayout rl_bg;
        private RelativeLayout rl_bind;
    }

    /**
     * Checks the substrings in the order written, and the first one found picks the drawable. A
     * colour matching none of them falls back to bg_gradient_blue.
     */
    public int setBgColor(String color) {
        if (color.contains("256ef5")) {
            return R.drawable.bg_gradient_blue;
        }
        if (color.contains("fc9d28")) {
            return R.drawable.bg_gradient_orange;
        }
        if (color.contains("37a32a")) {
            return R.drawable.bg_gradient_green;
        }
        if (color.contains("da3e3e")) {
            return R.drawable.bg_gradient_red;
        }
        if (color.contains("5836b9")) {

            return R.drawable.bg_gradient_purple;
        }
        if (color.contains("fb4098")) {

            return R.drawable.bg_gradient_pink;
        }
        return R.drawable.bg_gradient_blue;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Callbacks that receive the row position of the tapped card.
     */
    public interface addClidkListener {
        void lookcardClick(int postion);

        void deleteClick(int postion);

        void takePictureClick(int postion);

        void editClick(int postion);
    }

}
