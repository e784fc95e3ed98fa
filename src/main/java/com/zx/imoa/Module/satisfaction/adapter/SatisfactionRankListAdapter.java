/*
 * Lists score ranking rows, each with a name, a score, a participation count and a survey rate,
 * using recycled views whose holder is kept as the tag. The fromOriginal value fixed at
 * construction picks which name field fills the first column for every row.
 */
package com.zx.imoa.Module.satisfaction.adapter;

import android.content.Context;
import android.support.v4.text.HtmlCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 自定义adpater
 * <p>
 */

public class SatisfactionRankListAdapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> list = null;
    /**
     * Chooses the name field for all rows; it is set once in the constructor and setData does not
     * change it.
     */
    private String fromOriginal;

    /**
     * 调用数据
     *
     * @param context
     * @param list
     */
    public SatisfactionRankListAdapter(Context context, List<Map<String, Object>> list, String fromOriginal) {
        this.context = context;
        this.list = list;
        this.fromOriginal = fromOriginal;
    }

    /**
     * 赋值
     *
     * @param list
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_satisfaction_score_rank, null);
            //组织
            holder.tv_team = (TextView) convertView.findViewById(R.id.tv_team);
            //组织分数
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            //提交记录
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            //提交记录率
            holder.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the exact string 0 picks dept_name; any other value, null included, picks
        // team_name.
        if ("0".equals(fromOriginal)) {//从口径
            holder.tv_team.setText(CommonUtils.getO(list.get(position), "dept_name"));
        } else {
            holder.tv_team.setText(CommonUtils.getO(list.get(position), "team_name"));
        }
        holder.tv_score.setText(CommonUtils.getO(list.get(position), "score"));
        // The join count is wrapped in a font tag so that HtmlCompat renders it in the given color
        // inside the sentence. For example, join_num 5 shows the sentence with the 5 in that
        // color.
        String time = "参与满意度调查<font color='#333'>" + CommonUtils.getO(list.get(position), "join_num") + "</font>次";
        holder.tv_time.setText(HtmlCompat.fromHtml(time, HtmlCompat.FROM_HTML_MODE_COMPACT));
        // survey_rate is shown as given with a percent sign appended, so 87.5 becomes 87.5%; no
        // rounding or scaling is done here.
        holder.tv_rate.setText(CommonUtils.getO(list.get(position), "survey_rate") + "%");

        return convertView;
    }

    public class ViewHolder {
        //组织
        private TextView tv_team;
        //组织分数
        private TextView tv_score;
        //提交记录
        private TextView tv_time;
        //提交记录率
        private TextView tv_rate;
    }
}
