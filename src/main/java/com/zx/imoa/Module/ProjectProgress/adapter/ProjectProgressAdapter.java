/*
 * Builds rows of item_project_progress, one per project map, with a coloured state chip and a
 * progress bar sized from the execution percent. The state text chooses the chip background, text
 * colour, bar drawable and marker icon together. The parsed percent goes to
 * ToolsUtils.getBarWidth, and that width then sets the bar and is passed with dp margins to
 * ToolsUtils to place the marker and stage label containers. The stage label's measured text width
 * is also handed to ToolsUtils, so the label container can be sized for its text. setData replaces
 * the shared list and refreshes the view.
 */
package com.zx.imoa.Module.ProjectProgress.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.Module.ProjectProgress.tools.ToolsUtils;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;

import java.util.List;
import java.util.Map;

import static com.zx.imoa.Utils.base.CommonUtils.getO;

/**
 * Function  : 项目进度 - 列表适配器
 */
public class ProjectProgressAdapter extends BaseAdapter {

    /**
     * Each element is one project. Every getView call reads it by key through getO.
     */
    List<Map<String, Object>> list = null;
    Context context;

    public ProjectProgressAdapter(Context context, List<Map<String, Object>> list){
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for any position.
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
        ViewHolder viewHolder = new ViewHolder();
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's default sizes.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_project_progress, null);
        viewHolder.ipp_tv_title              = (TextView) convertView.findViewById(R.id.ipp_tv_title);
        viewHolder.ipp_tv_out                = (TextView) convertView.findViewById(R.id.ipp_tv_out);
        viewHolder.ipp_state                 = (TextView) convertView .findViewById(R.id.ipp_state);
        viewHolder.ipp_person_responsible    = (TextView) convertView .findViewById(R.id.ipp_person_responsible);
        viewHolder.ipp_tv_start_date         = (TextView) convertView.findViewById(R.id.ipp_tv_start_date);
        viewHolder.ipp_tv_end_date           = (TextView) convertView .findViewById(R.id.ipp_tv_end_date);
        viewHolder.ipp_tv_per                = (TextView) convertView .findViewById(R.id.ipp_tv_per);
        viewHolder.ipp_bar                   = (TextView) convertView .findViewById(R.id.ipp_bar);
        viewHolder.ipp_ll_stage              = (LinearLayout) convertView .findViewById(R.id.ipp_ll_stage);
        viewHolder.ipp_ll_mark               = (LinearLayout) convertView .findViewById(R.id.ipp_ll_mark);
        viewHolder.ipp_tv_stage              = (TextView) convertView .findViewById(R.id.ipp_tv_stage);
        viewHolder.ipp_btn_details           = (TextView) convertView .findViewById(R.id.ipp_btn_details);
        viewHolder.ipp_mark                  = (TextView) convertView .findViewById(R.id.ipp_mark);
        viewHolder.ipp_bar_bg                = (TextView) convertView .findViewById(R.id.ipp_bar_bg);

        /**
         * 获取总长
         */
        viewHolder.ipp_bar_bg.getWidth();

        // The row title shows the project code, not the project name.
        viewHolder.ipp_tv_title.setText(getO(list.get(position), "project_code"));
        // Only "1" shows the overdue badge, and INVISIBLE keeps its space.
        if("1".equals(getO(list.get(position), "is_out"))){ //超期
            viewHolder.ipp_tv_out.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ipp_tv_out.setVisibility(View.INVISIBLE);
        }

        String str_state = getO(list.get(position), "project_state");
        viewHolder.ipp_state.setText(str_state);

        // Every branch below sets both resource ids, so neither is still zero when it is used.
        int id_bar_color =0 ;
        int id_bar_ico =0 ;
        // The state must match exactly. "已完成" gives blue and "进行中" gives green; any other text,
        // including empty, gives the orange set.
        if("已完成".equals(str_state)){
            viewHolder.ipp_state.setBackgroundResource(R.drawable.bg_card_rounded_light_blue);
            viewHolder.ipp_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
            id_bar_color = R.drawable.progressbar_bar_blue;
            id_bar_ico = R.mipmap.icon_sj_blue;
        } else if("进行中".equals(str_state)){
            viewHolder.ipp_state.setBackgroundResource(R.drawable.bg_card_rounded_light_green);
            viewHolder.ipp_state.setTextColor(ContextCompat.getColor(context, R.color.font_green));
            id_bar_color = R.drawable.progressbar_bar_green;
            id_bar_ico = R.mipmap.icon_sj_green;
        } else {
            viewHolder.ipp_state.setBackgroundResource(R.drawable.bg_card_rounded_light_orange);
            viewHolder.ipp_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
            id_bar_color = R.drawable.progressbar_bar_yellow;
            id_bar_ico = R.mipmap.icon_sj_orange;
        }
        viewHolder.ipp_person_responsible.setText("负责人员："+getO(list.get(position), "project_managePersonnelName"));
        viewHolder.ipp_tv_start_date.setText(getO(list.get(position), "project_planStartDate"));
        viewHolder.ipp_tv_end_date.setText(getO(list.get(position), "project_planEndDate"));
        String project_execution = getO(list.get(position), "project_execution");
        int i_project_execution = 0;
        if(!"".equals(project_execution)){
            // The text minus every "%" must be a plain integer, so "75%" gives 75, and the
            // original text is displayed. An empty field leaves the percent at 0 and shows "0%".
            i_project_execution = Integer.valueOf(project_execution.replaceAll("%",""));
            viewHolder.ipp_tv_per.setText(project_execution);
        } else {
            viewHolder.ipp_tv_per.setText("0%");
        }

        /**
         * 计算进度条长度
         */
        int bar_width = (int)ToolsUtils.getBarWidth(context, i_project_execution);
        // The cast relies on the bar sitting inside a RelativeLayout in the item layout. The width
        // is set in pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.ipp_bar.getLayoutParams();
        params.width = bar_width;
        viewHolder.ipp_bar.setLayoutParams(params);

        /**
         * 进度图标
         */
        viewHolder.ipp_mark.setBackgroundResource(id_bar_ico);

        /**
         * 进度条 颜色
         */
        viewHolder.ipp_bar.setBackgroundResource(id_bar_color);

        /**
         * 自定义修改长度 进度小图标的左边距
         * 起始距离：bar_width offset:dip
         */
        float margin_left = DisplayUtils.dip2pxFloat(context,4);
        ToolsUtils.setStageLayoutParams(bar_width, viewHolder.ipp_ll_mark, margin_left);

        /**
         * 赋值阶段
         */
        String str_stage = getO(list.get(position), "project_stage");
        viewHolder.ipp_tv_stage.setText(str_stage);
        /**
         * 需要动态显示长度
         */
        TextPaint  textPaint = viewHolder.ipp_tv_stage.getPaint();
        // Measures the full stage string in pixels with the view's own paint. The stage container
        // is then placed 8dp past the bar end and sized using this width.
        float text_size = Layout.getDesiredWidth(viewHolder.ipp_tv_stage.getText().toString(), 0, viewHolder.ipp_tv_stage.getText().length(), textPaint);//自适应

        /**
         * bar_width +8 dp
         */
        ToolsUtils.setViewLayoutParams(bar_width+DisplayUtils.dip2pxFloat(context, 8), viewHolder.ipp_ll_stage, text_size);

        /**
         * 下划线
         */
        viewHolder.ipp_btn_details.setText(CommonUtils.setUnderLine("详情"));

        // The details text is underlined, but no click listener is attached here.
        return convertView;
    }

    public class ViewHolder{
        private TextView ipp_tv_title;
        private TextView ipp_tv_out;
        private TextView ipp_state;
        private TextView ipp_person_responsible;
        private TextView ipp_tv_start_date;
        private TextView ipp_tv_end_date;
        private TextView ipp_tv_per;
        private TextView ipp_bar;
        private TextView ipp_bar_bg;
        private LinearLayout ipp_ll_stage;
        private LinearLayout ipp_ll_mark;
        private TextView ipp_tv_stage;
        private TextView ipp_btn_details;
        private TextView ipp_mark;
    }
}
