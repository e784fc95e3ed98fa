/*
 * Binds a list of message maps to a ListView using two row layouts: notice-style rows for message
 * types "2" and "3", and document-style rows for every other type. getItemViewType picks the
 * layout. getView then inflates or reuses the matching row, caches its child views in Holder1 or
 * Holder2, and fills in the text, icon, unread badge and card shape. The list and the index pos
 * come from the constructor or from setData, which also refreshes the ListView; pos marks the
 * document row whose card gets rounded top corners. Row taps are passed on by position to the
 * listener set through setCusClickListener.
 */
package com.zx.imoa.Module.messagecenter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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

public class MessageCenterAdapter extends BaseAdapter {


    private Context context;
    /**
     * Rows are string-keyed maps. With the one-argument constructor this stays null until setData
     * is called, and getCount then reports zero rows.
     */
    private List<Map<String, Object>> list;
    public LayoutInflater mInflater;
    //公告消息layout的id
    public static final int LAYOUTONE = 0;
    //文档消息layout的id
    public static final int LAYOUTTWO = 1;
    /**
     * Index of the document row drawn with rounded top corners; -1 matches no row, so no row gets
     * the top-rounded or fully rounded card.
     */
    int pos = -1;
    private addClickListener cusClickListener;

    /**
     * Optional; while it is null, row taps do nothing.
     */
    public void setCusClickListener(addClickListener cusClickListener) {
        this.cusClickListener = cusClickListener;
    }

    public MessageCenterAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public MessageCenterAdapter(Context context, List<Map<String, Object>> list, int pos) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.pos = pos;
    }

    /**
     * Replaces the rows and the pos marker together and asks the ListView to redraw, so both must
     * be passed in the same call.
     */
    public void setData(List<Map<String, Object>> list, int pos) {
        this.list = list;
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw map; position is expected to lie within 0..getCount()-1.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        // Must equal the number of layout constants so the ListView keeps a separate recycle pool
        // per type, which lets getView cast convertView's tag to the holder for the current type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type "2" or "3" gets the notice layout; any other value, for example "1", gets the
        // document layout.
        String type = CommonUtils.getO(list.get(position), "message_type");
        if (type.equals("3") || type.equals("2")) {
            return LAYOUTONE;
        } else {
            return LAYOUTTWO;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder1 holder1 = null;
        Holder2 holder2 = null;

        int type = getItemViewType(position);
        View view = convertView;

        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and stored in the tag, so later binds skip findViewById.
        if (convertView == null) {
            switch (type) {
                case LAYOUTONE:
                    //公告消息
                    holder1 = new Holder1();
                    view = mInflater.inflate(R.layout.item_message_notice, null);
                    holder1.tv_prosperity_name = view.findViewById(R.id.tv_prosperity_name);
                    holder1.tv_prosperity_icon = view.findViewById(R.id.tv_prosperity_icon);
                    holder1.tv_date_prosperity = view.findViewById(R.id.tv_date_prosperity);
                    holder1.tv_unread_prosperity = view.findViewById(R.id.tv_unread_prosperity);
                    holder1.tv_content_prosperity = view.findViewById(R.id.tv_content_prosperity);
                    view.setTag(holder1);
                    break;

                case LAYOUTTWO:
                    //文档消息
                    holder2 = new Holder2();
                    view = mInflater.inflate(R.layout.item_message_document, null);
                    holder2.tv_document_title = view.findViewById(R.id.tv_document_title);
                    holder2.tv_date = view.findViewById(R.id.tv_date);
                    holder2.tv_unread = view.findViewById(R.id.tv_unread);
                    holder2.tv_document_content = view.findViewById(R.id.tv_document_content);
                    holder2.view_line = view.findViewById(R.id.view_line);
                    holder2.ll_bg = view.findViewById(R.id.ll_bg);
                    view.setTag(holder2);
                    break;
            }
        } else {
            switch (type) {
                case LAYOUTONE:
                    //公告消息
                    holder1 = (Holder1) convertView.getTag();
                    break;

                case LAYOUTTWO:
                    //文档消息
                    holder2 = (Holder2) convertView.getTag();
                    break;
            }
        }
        // The binding below runs for both new and recycled rows, so every field that can vary is
        // set in both branches to clear values left over from an earlier item.
        Map<String, Object> map = list.get(position);
        switch (type) {
            case LAYOUTONE:
                //公告消息
                holder1.tv_content_prosperity.setText(CommonUtils.getO(map, "msg_context"));
                holder1.tv_date_prosperity.setText(CommonUtils.getO(map, "create_time"));
                holder1.tv_prosperity_name.setText(CommonUtils.getO(map, "title"));
                // Type "2" shows the prosperity icon, and type "3" shows the announcement icon.
                if ("2".equals(CommonUtils.getO(map, "message_type"))) {
                    holder1.tv_prosperity_icon.setBackgroundResource(R.mipmap.icon_prosperity);
                } else {
                    holder1.tv_prosperity_icon.setBackgroundResource(R.mipmap.icon_announcement);
                }
                // The badge shows only for a non-empty count other than "0", and counts over 99
                // are capped: "150" shows "99+", "7" shows "7", and "" or "0" hides it.
                String unreadNum = CommonUtils.getO(map, "unread_num");
                if (!TextUtils.isEmpty(unreadNum) && !"0".equals(unreadNum)) {
                    holder1.tv_unread_prosperity.setVisibility(View.VISIBLE);
                    int num = Integer.valueOf(unreadNum);
                    if (num > 99) {
                        holder1.tv_unread_prosperity.setText("99+");
                    } else {
                        holder1.tv_unread_prosperity.setText(num + "");
                    }
                } else {
                    holder1.tv_unread_prosperity.setVisibility(View.GONE);
                }
                break;

            case LAYOUTTWO:
                //文档消息
                holder2.tv_document_title.setText(CommonUtils.getO(map, "title"));
                holder2.tv_date.setText(CommonUtils.getO(map, "create_time"));
                holder2.tv_document_content.setText(CommonUtils.getO(map, "msg_context"));
                // INVISIBLE rather than GONE keeps the mark's space, so read and unread rows line
                // up.
                if ("1".equals(CommonUtils.getO(map, "read_flag"))) {
                    //0未读 1已读
                    holder2.tv_unread.setVisibility(View.INVISIBLE);
                } else {
                    holder2.tv_unread.setVisibility(View.VISIBLE);
                }
                // Picks the card shape. With pos=2 in a 5-row list, row 2 gets rounded top
                // corners, row 4 rounded bottom corners, and row 3 a plain white fill. If pos is
                // also the last row, that one row is rounded on all sides.
                if (position == pos && position == list.size() - 1) {
                    holder2.ll_bg.setBackground(context.getDrawable(R.drawable.bg_card_rounded_white_10));
                } else if (position == pos) {

                    holder2.ll_bg.setBackground(context.getDrawable(R.drawable.bg_card_toprounded_white_10));
                } else if (position == list.size() - 1) {

                    holder2.ll_bg.setBackground(context.getDrawable(R.drawable.bg_card_bottomrounded_white_10));
                } else {
                    holder2.ll_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.font_white));
                }
                // The divider is hidden only under the last row.
                if (position == list.size() - 1) {
                    holder2.view_line.setVisibility(View.GONE);
                } else {
                    holder2.view_line.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The listener is set again on every bind so the captured position matches the item now
        // shown in a recycled row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cusClickListener != null) {
                    cusClickListener.customerClick(position);
                }
            }
        });
        return view;
    }

    static class Holder1 {
        private TextView tv_prosperity_name; //通知名称
        private TextView tv_prosperity_icon; //通知图标
        private TextView tv_date_prosperity; //时间
        private TextView tv_unread_prosperity; //未读标志
        private TextView tv_content_prosperity; //内容

    }

    static class Holder2 {
        private TextView tv_document_title; //标题
        private TextView tv_date; //时间
        private TextView tv_unread; //未读标志
        private TextView tv_document_content; //内容
        private View view_line; //分割线
        private LinearLayout ll_bg;
    }

    /**
     * Callback that receives the tapped row's position.
     */
    public interface addClickListener {
        void customerClick(int postion);
    }

}
