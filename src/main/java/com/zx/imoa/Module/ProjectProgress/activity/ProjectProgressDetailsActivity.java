/*
 * Shows one project's details, using the project_id passed by the list screen. init sends one
 * request, and the handler stores the reply map in returnMap and calls setView. setView fills the
 * header, the project info rows, remarks, stages and personnel, and the summary bar, whose colour,
 * width and labels come from the project's state, execution percentage, stage name and offset.
 * Tapping head_other opens PersonalMissionActivity with the same project_id and the project_code
 * as title.
 */
package com.zx.imoa.Module.ProjectProgress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.ProjectProgress.adapter.ProjectProgressDetailsItemAdapter;
import com.zx.imoa.Module.ProjectProgress.adapter.ProjectProgressDetailsStageAdapter;
import com.zx.imoa.Module.ProjectProgress.tools.ToolsUtils;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.base.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectProgressDetailsActivity extends BaseActivity {
    //头部独有
    @BindView(id = R.id.ll_head)
    private LinearLayout ll_head;
    @BindView(id = R.id.head_other)
    private TextView head_other;
    // 项目信息
    @BindView(id = R.id.lppdi_ll_description)
    private LinearLayout lppdi_ll_description;
    @BindView(id = R.id.lppdi_tv_description)
    private TextView lppdi_tv_description;
    @BindView(id = R.id.lppdi_ll_remark)
    private LinearLayout lppdi_ll_remark;
    @BindView(id = R.id.lppdi_tv_remark)
    private TextView lppdi_tv_remark;
    @BindView(id = R.id.lppdi_ls)
    private NoScrollListView lppdi_ls;
    //项目基本情况
    @BindView(id = R.id.lppdb_ll_mark)
    private LinearLayout lppdb_ll_mark;
    @BindView(id = R.id.lppdb_mark)
    private TextView lppdb_mark;
    @BindView(id = R.id.lppdb_bar)
    private TextView lppdb_bar;
    @BindView(id = R.id.lppdb_ll_stage)
    private LinearLayout lppdb_ll_stage;
    @BindView(id = R.id.lppdb_tv_stage)
    private TextView lppdb_tv_stage;
    @BindView(id = R.id.lppdb_input_percent)
    private TextView lppdb_input_percent;
    @BindView(id = R.id.lppdb_total_deviation)
    private TextView lppdb_total_deviation;
    @BindView(id = R.id.lppdb_tv_title)
    private TextView lppdb_tv_title;
    @BindView(id = R.id.lppdb_tv_state)
    private TextView lppdb_tv_state;
    @BindView(id = R.id.lppdb_tv_per)
    private TextView lppdb_tv_per;
    //项目阶段
    @BindView(id = R.id.appd_ls_stage)
    private NoScrollListView appd_ls_stage;
    //项目人员
    @BindView(id = R.id.appd_ls_person)
    private NoScrollListView appd_ls_person;

    /**
     * The same item adapter class serves both the project info rows and the personnel rows, as two
     * separate instances.
     */
    private ProjectProgressDetailsItemAdapter itemAdapter = null;
    private ProjectProgressDetailsStageAdapter stageAdapter = null;
    private ProjectProgressDetailsItemAdapter personAdapter = null;
    /**
     * The reply of the project-info request; it is set only in the handler, and setView and the
     * head_other click both read it afterwards.
     */
    private Map<String,Object> returnMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // The title is read from returnMap at click time, so it reflects whatever reply has
        // arrived by then.
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ProjectProgressDetailsActivity.this,PersonalMissionActivity.class);
                intent.putExtra("project_id", getIntent().getStringExtra("project_id"));
                intent.putExtra("title",CommonUtils.getO(returnMap, "project_code"));
                startActivity(intent);
            }
        });
    }

    private void init(){
        Map<String,Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetProjectinfo);
        // The reply is posted to the handler as code 200, which triggers setView.
        map.put("project_id", getIntent().getStringExtra("project_id"));
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Must run only after returnMap has been set; every value below comes from that map.
     */
    private void setView(){
        //1.重置头部
        setTranslucentStatus();
        int h = ScreenUtils.calcStatusBarHeight(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The top margin equals the status bar height, so the header sits below the status bar
        // after setTranslucentStatus.
        params.setMargins(0, h, 0, 0);
        ll_head.setLayoutParams(params);
        //2.项目信息
        List<Map<String,Object>> list = (List<Map<String, Object>>) returnMap.get("project_info_list");
        itemAdapter = new ProjectProgressDetailsItemAdapter(this,list);
        lppdi_ls.setAdapter(itemAdapter);
        // An empty remark hides its whole section instead of showing a blank row; comments follow
        // the same rule.
        if(!"".equals(CommonUtils.getO(returnMap,"project_remarks"))){
            lppdi_ll_description.setVisibility(View.VISIBLE);
            lppdi_tv_description.setText(CommonUtils.getO(returnMap,"project_remarks"));
        }else
            lppdi_ll_description.setVisibility(View.GONE);
        if(!"".equals(CommonUtils.getO(returnMap,"project_comments"))){
            lppdi_ll_remark.setVisibility(View.VISIBLE);
            lppdi_tv_remark.setText(CommonUtils.getO(returnMap,"project_comments"));
        }else
            lppdi_ll_remark.setVisibility(View.GONE);
        //3.项目阶段
        List<Map<String,Object>> list3 = (List<Map<String, Object>>) returnMap.get("stage_list");
        stageAdapter = new ProjectProgressDetailsStageAdapter(this,list3);
        appd_ls_stage.setAdapter(stageAdapter);
        //4.项目人员
        List<Map<String,Object>> list4= (List<Map<String, Object>>) returnMap.get("personnel_list");
        personAdapter = new ProjectProgressDetailsItemAdapter(this,list4);
        appd_ls_person.setAdapter(personAdapter);
        //5.项目基本情况
        lppdb_tv_title.setText(CommonUtils.getO(returnMap, "project_code"));
        // INVISIBLE rather than GONE keeps the label's space, so the title stays in the same place
        // whether or not is_out is "1".
        if ("1".equals(CommonUtils.getO(returnMap, "is_out")))
            lppdb_tv_state.setVisibility(View.VISIBLE);
        else
            lppdb_tv_state.setVisibility(View.INVISIBLE);
        int barResId = 0, markResId = 0, per = 0;
        String statusName = CommonUtils.getO(returnMap, "project_state_name");
        // The colour comes from the state name: 已完成 gives blue, 进行中 green, and any other value,
        // including empty, yellow with an orange marker.
        if ("已完成".equals(statusName)) {
            barResId = R.drawable.progressbar_bar_blue;
            markResId = R.mipmap.icon_sj_blue;
        } else if ("进行中".equals(statusName)) {
            barResId = R.drawable.progressbar_bar_green;
            markResId = R.mipmap.icon_sj_green;
        } else {
            barResId = R.drawable.progressbar_bar_yellow;
            markResId = R.mipmap.icon_sj_orange;
        }
        String strPer = CommonUtils.getO(returnMap, "project_execution");
        if (!"".equals(strPer)) {
            // Expects an integer percentage such as "45%", which becomes 45; an empty value shows
            // "0%" and leaves per at 0 for the bar width.
            per = Integer.valueOf(strPer.replaceAll("%",""));
            lppdb_tv_per.setText(strPer);
        } else
            lppdb_tv_per.setText("0%");
        float width = ToolsUtils.getBarWidth(this,per);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) lppdb_bar.getLayoutParams();
        params1.width = (int) width;
        lppdb_bar.setLayoutParams(params1);
        lppdb_mark.setBackgroundResource(markResId);
        lppdb_bar.setBackgroundResource(barResId);
        // The marker is placed from the same bar width that was just applied, so it follows the
        // bar end; the 4dp value is passed to ToolsUtils as an offset.
        ToolsUtils.setStageLayoutParams((int) width, lppdb_ll_mark, DisplayUtils.dip2pxFloat(this, 4));
        String stageName = CommonUtils.getO(returnMap, "project_stage_name");
        lppdb_tv_stage.setText(stageName);
        TextPaint textPaint = lppdb_tv_stage.getPaint();
        // Measures the stage name's drawn width with the view's own paint, so ToolsUtils can place
        // the stage label relative to the bar end plus 8dp.
        float content = Layout.getDesiredWidth(lppdb_tv_stage.getText().toString(), 0,
                lppdb_tv_stage.getText().length(), textPaint);
        ToolsUtils.setViewLayoutParams((int) width + DisplayUtils.dip2pxFloat(this, 8),
                 lppdb_ll_stage, content);
        lppdb_input_percent.setText(CommonUtils.getO(returnMap, "project_putinto"));
        String yc = CommonUtils.getO(returnMap, "project_offset");
        lppdb_total_deviation.setText(yc);
        // "--" or empty means no offset and shows black; otherwise the value is parsed as a float,
        // so "-1.5" shows red and "0" or "2" shows green.
        if (!"--".equals(yc) && !"".equals(yc)) {
            float f = Float.valueOf(yc);
            if (f < 0)
                lppdb_total_deviation.setTextColor(ContextCompat.getColor(this, R.color.font_red));
            else
                lppdb_total_deviation.setTextColor(ContextCompat.getColor(this, R.color.font_green));
        } else
            lppdb_total_deviation.setTextColor(ContextCompat.getColor(this, R.color.font_black));
    }


    /**
     * Handles only code 200: it keeps the reply map and fills the screen once.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                returnMap = (Map<String, Object>) msg.obj;
                setView();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_project_progress_details;
    }
}
