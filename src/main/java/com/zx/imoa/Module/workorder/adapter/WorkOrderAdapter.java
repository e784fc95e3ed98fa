/*
 * Turns a list of work-order maps into item_workorder rows that show title, type, number, project,
 * applicant, urgency and a coloured status badge. urlFlag, fixed at construction, decides whether
 * the badge reads the worksheet_state fields or their _cus counterparts. getView puts the current
 * row's Holder in the shared holder field and then calls setUrgency and setBgCorlor, which draw
 * through that field, so both only work inside a getView call. The transfer, handle/accept and
 * detail links report their row position to the addClickListener set by the owning screen.
 */
package com.zx.imoa.Module.workorder.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class WorkOrderAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;
    private String urlFlag;
    /**
     * Holds the Holder of the row being bound; setUrgency and setBgCorlor read it instead of
     * taking it as a parameter.
     */
    Holder holder = null;

    //定义点击接口
    private addClickListener cusClickListener;

    public void setCusClickListener(addClickListener cusClickListener) {
        this.cusClickListener = cusClickListener;
    }

    public WorkOrderAdapter(Context context, List<Map<String, Object>> list, String urlFlag) {
        this.context = context;
        this.list = list;
        this.urlFlag = urlFlag;
    }

    /**
     * Swaps in a new list reference and redraws; positions passed to the click listener then refer
     * to this list.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh Holder is made each time but is replaced by the tagged one when a view is
        // recycled; either way every child view is looked up again below.
        holder = new Holder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_workorder, null);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.tv_urgency = (TextView) view.findViewById(R.id.tv_urgency);
        holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
        holder.tv_workorder_title = (TextView) view.findViewById(R.id.tv_workorder_title);
        holder.tv_workorder_style = (TextView) view.findViewById(R.id.tv_workorder_style);
        holder.tv_workorder_code = (TextView) view.findViewById(R.id.tv_workorder_code);
        holder.tv_workorder_project = (TextView) view.findViewById(R.id.tv_workorder_project);
        holder.tv_workorder_person = (TextView) view.findViewById(R.id.tv_workorder_person);
        holder.tv_transfer_deal = (TextView) view.findViewById(R.id.tv_transfer_deal);
        holder.tv_deal = (TextView) view.findViewById(R.id.tv_deal);
        holder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        holder.iv_urgency2 = (ImageView) view.findViewById(R.id.iv_urgency2);
        holder.iv_urgency3 = (ImageView) view.findViewById(R.id.iv_urgency3);
        Map<String, Object> item = list.get(position);
        // 初始化布局
        holder.tv_workorder_title.setText(CommonUtils.getO(item, "worksheet_title"));
        holder.tv_workorder_style.setText(CommonUtils.getO(item, "worksheet_type_name"));
        holder.tv_workorder_code.setText(CommonUtils.getO(item, "worksheet_system_number"));// 编号
        holder.tv_workorder_project.setText(CommonUtils.getO(item, "project_code"));
        holder.tv_workorder_person.setText(CommonUtils.getO(item, "apply_personnel"));
        // For example, urgency "0" gives two grey icons and 一般, "1" gives a red and a grey icon
        // with 紧急, and any other value gives two red icons with 非常紧急.
        setUrgency(CommonUtils.getO(item, "urgency"));

        // 根据urlFlag显示工单状态或客户工单状态
        String cusFlag;
        // With urlFlag "1" the badge shows worksheet_state coloured by worksheet_state_code; any
        // other flag, null included, uses worksheet_state_cus and worksheet_state_code_cus.
        if ("1".equals(urlFlag)) {
            cusFlag = CommonUtils.getO(item, "worksheet_state_code");
            holder.tv_state.setText(CommonUtils.getO(item, "worksheet_state"));
        } else {
            cusFlag = CommonUtils.getO(item, "worksheet_state_code_cus");
            holder.tv_state.setText(CommonUtils.getO(item, "worksheet_state_cus"));
        }
        setBgCorlor(cusFlag);

        //转交处理
        if ("1".equals(CommonUtils.getO(item, "is_transfer"))) {
            holder.tv_transfer_deal.setVisibility(View.VISIBLE);
            // The underline is built from the label text already in the layout, because this
            // branch sets no text of its own.
            holder.tv_transfer_deal.setText(CommonUtils.setUnderLine(holder.tv_transfer_deal.getText().toString()));
        } else {
            holder.tv_transfer_deal.setVisibility(View.GONE);
        }

        //处理/受理
        String is_done = CommonUtils.getO(item, "is_done");
        // is_done "1" labels the action 处理 and "2" labels it 受理; any other value hides it.
        if ("1".equals(is_done)) {//处理
            holder.tv_deal.setVisibility(View.VISIBLE);
            holder.tv_deal.setText("处理");
        } else if ("2".equals(is_done)) {//受理
            holder.tv_deal.setVisibility(View.VISIBLE);
            holder.tv_deal.setText("受理");
        } else {
            holder.tv_deal.setVisibility(View.GONE);
        }
        // Underlines whatever label the view now holds; on the hidden branch that is the text left
        // from an earlier bind or from the layout.
        holder.tv_deal.setText(CommonUtils.setUnderLine(holder.tv_deal.getText().toString()));
        holder.tv_detail.setText(CommonUtils.setUnderLine(holder.tv_detail.getText().toString()));

        // 转交处理监听
        holder.tv_transfer_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cusClickListener != null) {
                    cusClickListener.transfeDeal(position);
                }
            }
        });

        // 处理/受理监听
        holder.tv_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cusClickListener != null) {
                    cusClickListener.deal(position);
                }
            }
        });

        // 查看详情
        holder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cusClickListener != null) {
                    cusClickListener.detail(position);
                }
            }
        });
        return view;
    }


    private void setBgCorlor(String cusFlag) {
        // Codes "0" and "1" share orange, "2" is blue, "3" green and "4" grey; any other code
        // leaves the badge background and text colour as they were.
        switch (cusFlag) {
            case "0"://橙色
            case "1":
                holder.tv_state.setBackgroundResource(R.drawable.bg_state_orange);
                holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
                break;
            case "2"://蓝色
                holder.tv_state.setBackgroundResource(R.drawable.bg_state_blue);
                holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                break;
            case "3"://绿色
                holder.tv_state.setBackgroundResource(R.drawable.bg_state_green);
                holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_green));
                break;
            case "4"://灰色
                holder.tv_state.setBackgroundResource(R.drawable.bg_state_gray);
                holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
                break;
        }
    }


    private void setUrgency(String urgency) {
        if ("0".equals(urgency)) {
            holder.iv_urgency2.setBackgroundResource(R.mipmap.icon_urgency_gray);
            holder.iv_urgency3.setBackgroundResource(R.mipmap.icon_urgency_gray);
            holder.tv_urgency.setText("一般");
        } else {
            holder.iv_urgency2.setBackgroundResource(R.mipmap.icon_urgency_red);
            // Only urgency "1" keeps the third icon grey; any other value that is not "0", null
            // included, is treated as the most urgent.
            if ("1".equals(urgency)) {// 紧急
                holder.iv_urgency3.setBackgroundResource(R.mipmap.icon_urgency_gray);
                holder.tv_urgency.setText("紧急");
            } else {// 非常紧急
                holder.iv_urgency3.setBackgroundResource(R.mipmap.icon_urgency_red);
                holder.tv_urgency.setText("非常紧急");
            }
        }
    }

    /**
     * Callbacks for the row links; each receives the adapter position, which indexes the list most
     * recently passed in.
     */
    public interface addClickListener {
        void transfeDeal(int position);//转交处理

        void deal(int position);//处理

        void detail(int position);//查看详情
    }


    /**
     * Child-view references for one row, stored as the view's tag so that a recycled view gives
     * back the same Holder.
     */
    static class Holder {
        private ImageView iv_urgency2, iv_urgency3;
        private TextView tv_urgency, tv_state, tv_workorder_title,
                tv_workorder_style, tv_workorder_code, tv_workorder_project, tv_workorder_person, tv_transfer_deal, tv_deal, tv_detail;
    }


}
