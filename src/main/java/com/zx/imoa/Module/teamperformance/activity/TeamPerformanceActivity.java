/*
 * Shows one month's performance for a team: a request returns one record per team, and the
 * selected team appears as text figures, three progress bars and a two-sided bar chart in which
 * negative values grow left and non-negative values grow right. The call_path extra sets where the
 * month comes from: for "1" a date-range request fills the calendar first, otherwise the intent
 * supplies the month and the calendar is hidden. Both replies go to one Handler, which stores the
 * list, keeps the previously shown team selected if it is still present, and calls setView.
 * setView fills the labels and then calls setViewStock and setViewPerformance, which set the scale
 * fields that the bar-sizing helpers divide by.
 */
package com.zx.imoa.Module.teamperformance.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.achievement.activity.TeamAchievementInfoActivity;
import com.zx.imoa.Module.teamperformance.widget.HistogramView;
import com.zx.imoa.Module.teamperformance.widget.ProgressView;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.CusCalendarLayout;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团队业绩
 */
public class TeamPerformanceActivity extends BaseActivity implements View.OnClickListener {

	@BindView(id = R.id.tv_date)
	private TextView tv_date;
	@BindView(id = R.id.ll_customercalendar)
	private CusCalendarLayout ll_customercalendar;
	@BindView(id = R.id.tv_team_detail)
	private TextView tv_team_detail;
	@BindView(id = R.id.tv_team_name)
	private TextView tv_team_name;
	@BindView(id = R.id.rl_dept)
	private RelativeLayout rl_dept;
	@BindView(id = R.id.tv_team_redeem)
	private TextView tv_team_redeem;
	@BindView(id = R.id.tv_reinve_mon)
	private TextView tv_reinve_mon;
	@BindView(id = R.id.tv_team_another)
	private TextView tv_team_another;
	@BindView(id = R.id.pv_team_redeem)
	private ProgressView pv_team_redeem;
	@BindView(id = R.id.pv_reinve_mon)
	private ProgressView pv_reinve_mon;
	@BindView(id = R.id.pv_team_another)
	private ProgressView pv_team_another;
	@BindView(id = R.id.tv_team_per_clear_add_fmt)
	private TextView tv_team_per_clear_add_fmt;
	@BindView(id = R.id.tv_highest_stock)
	private TextView tv_highest_stock;
	@BindView(id = R.id.tv_his_highest_stock)
	private TextView tv_his_highest_stock;
	@BindView(id = R.id.ll_content)
	private LinearLayout ll_content;
	@BindView(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;
	@BindView(id = R.id.ll_left)
	private LinearLayout ll_left;
	@BindView(id = R.id.ll_right)
	private LinearLayout ll_right;
	/**
	 * Each of the six chart rows has a left bar and a right bar; setViewPerformance shows the left
	 * one for a negative value and the right one otherwise, hiding its partner.
	 */
	@BindView(id = R.id.histogram_right1)
	private HistogramView histogram_right1;
	@BindView(id = R.id.histogram_right2)
	private HistogramView histogram_right2;
	@BindView(id = R.id.histogram_right3)
	private HistogramView histogram_right3;
	@BindView(id = R.id.histogram_right4)
	private HistogramView histogram_right4;
	@BindView(id = R.id.histogram_right5)
	private HistogramView histogram_right5;
	@BindView(id = R.id.histogram_right6)
	private HistogramView histogram_right6;
	@BindView(id = R.id.histogram_left1)
	private HistogramView histogram_left1;
	@BindView(id = R.id.histogram_left2)
	private HistogramView histogram_left2;
	@BindView(id = R.id.histogram_left3)
	private HistogramView histogram_left3;
	@BindView(id = R.id.histogram_left4)
	private HistogramView histogram_left4;
	@BindView(id = R.id.histogram_left5)
	private HistogramView histogram_left5;
	@BindView(id = R.id.histogram_left6)
	private HistogramView histogram_left6;
	/**
	 * Value labels beside the bars; the label on the side of the hidden bar is set to an empty
	 * string.
	 */
	@BindView(id = R.id.tv_left1)
	private TextView tv_left1;
	@BindView(id = R.id.tv_left2)
	private TextView tv_left2;
	@BindView(id = R.id.tv_left3)
	private TextView tv_left3;
	@BindView(id = R.id.tv_left4)
	private TextView tv_left4;
	@BindView(id = R.id.tv_left5)
	private TextView tv_left5;
	@BindView(id = R.id.tv_left6)
	private TextView tv_left6;
	@BindView(id = R.id.tv_right1)
	private TextView tv_right1;
	@BindView(id = R.id.tv_right2)
	private TextView tv_right2;
	@BindView(id = R.id.tv_right3)
	private TextView tv_right3;
	@BindView(id = R.id.tv_right4)
	private TextView tv_right4;
	@BindView(id = R.id.tv_right5)
	private TextView tv_right5;
	@BindView(id = R.id.tv_right6)
	private TextView tv_right6;
	@BindView(id = R.id.iv_state)
	private ImageView iv_state;
	@BindView(id = R.id.iv_left)
	private ImageView iv_left;
	@BindView(id = R.id.iv_right)
	private ImageView iv_right;
	@BindView(id = R.id.rl_left)
	private RelativeLayout rl_left;
	@BindView(id = R.id.rl_right)
	private RelativeLayout rl_right;
	@BindView(id = R.id.view_hor)
	private View view_hor;
	@BindView(id = R.id.ll_month_stock)
	private LinearLayout ll_month_stock;
	@BindView(id = R.id.tv_month_stock)
	private TextView tv_month_stock;
	@BindView(id = R.id.tv_his_highest_stock_tab)
	private TextView tv_his_highest_stock_tab;
	@BindView(id = R.id.tv_stock_deal_tab)
	private TextView tv_stock_deal_tab;
	@BindView(id = R.id.ll_team)
	private LinearLayout ll_team;
	@BindView(id = R.id.rl_team_stock_deal)
	private RelativeLayout rl_team_stock_deal;
	@BindView(id = R.id.tv_team_stock_deal)
	private TextView tv_team_stock_deal;
	@BindView(id = R.id.tv_team_his_highest_stock)
	private TextView tv_team_his_highest_stock;
	@BindView(id = R.id.rl_team_his_highest_stock)
	private RelativeLayout rl_team_his_highest_stock;
	@BindView(id = R.id.ll_3)
	private LinearLayout ll_3;
	@BindView(id = R.id.tv_teamstock_tab)
	private TextView tv_teamstock_tab;
	@BindView(id = R.id.tv_team_stock)
	private TextView tv_team_stock;
	@BindView(id = R.id.ll_month_teamstock)
	private LinearLayout ll_month_teamstock;
	@BindView(id = R.id.tv_teamstock_tip)
	private TextView tv_teamstock_tip;

	/**
	 * Pixel width of a full-length progress bar in the add/reinvest/redeem section, set in
	 * onCreate as screen width minus 220dp.
	 */
	private int maxWidth;
	/**
	 * Pixel span of the whole bar chart, screen width minus 270dp; a bar for value v is
	 * maxPerformanceWidth * v / maxPerformance wide.
	 */
	private int maxPerformanceWidth;
	/**
	 * Set to the largest of the three add/reinvest/redeem values in setViewStock before
	 * setProgressView scales against it.
	 */
	double maxRedeem;// 加赎进度条的最大值
	double maxPerformance;// 业绩柱状图的总跨度
	/**
	 * Team records from the last response tagged 200, one map per team; mCurrentPosition indexes
	 * into it and list_team_string holds its dept_name values in the same order.
	 */
	private List<Map<String, Object>> list;
	/**
	 * Month code sent as statics_month and passed on to the member screen; it comes from the
	 * intent or from the calendar.
	 */
	private String dateCode = "";
	private String call_path = "";
	/**
	 * Display text for the month, placed before the team name in the member screen's info extra.
	 */
	private String dateStr = "";
	/**
	 * Sent with the request only when call_path is "2".
	 */
	private String dept_ids = "";

	/**
	 * Team names for the wheel dialog; its size also decides the arrow images and whether iv_state
	 * is shown.
	 */
	private List<String> list_team_string = new ArrayList<>();
	/**
	 * Name of the team last shown; after a reload the Handler uses it to select the same team
	 * again.
	 */
	private String deptStr;
	private int mCurrentPosition = 0;

	/**
	 * Rule type of the team on screen; setView sets it before setViewStock and setViewPerformance
	 * branch on it, so those two must run after it.
	 */
	private String base_rule_type;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_team_performance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The margins reserve room for labels: for example, if 220dp comes to 660px on a
		// 1080px-wide screen, maxWidth is 420px.
		maxWidth = CommonUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 220);
		maxPerformanceWidth = CommonUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 270);
		setTitle("团队业绩");
		call_path = getIntent().getStringExtra("call_path");
		if ("1".equals(call_path)) {
			tv_date.setText("注: *为年化");
			// The month is not known yet: the date-range reply fills the calendar, and the Handler
			// then calls getHttp.
			getDateHttp();
		} else {
			// The month, its label and the dept ids are fixed by the caller, so the calendar is
			// hidden and the team data is fetched at once.
			dateCode = getIntent().getStringExtra("statics_month");
			dateStr = getIntent().getStringExtra("statics_month_str");
			dept_ids = getIntent().getStringExtra("dept_ids");
			tv_date.setText(dateCode + " (注: *为年化)");
			ll_customercalendar.setVisibility(View.GONE);
			getHttp();
		}

		// Choosing a month stores its code and label and reloads the data; the Handler then tries
		// to keep the same team selected.
		ll_customercalendar.setOnItemClickListener(new CusCalendarLayout.OnItemClickListener() {
			@Override
			public void onItemClick(String date) {
				dateCode = date;
				dateStr = ll_customercalendar.clickStr;
				getHttp();
			}
		});

		rl_dept.setOnClickListener(this);
		rl_left.setOnClickListener(this);
		rl_right.setOnClickListener(this);
		tv_team_detail.setOnClickListener(this);
		tv_team_detail.setText(CommonUtils.setUnderLine(tv_team_detail.getText().toString()));
		tv_team_detail.getPaint().setAntiAlias(true);
	}

	/**
	 * 设定团队view
	 */
	private void setView(int mCurrentPosition) {
		// The parameter hides the field of the same name and the field is not updated here, so
		// callers set mCurrentPosition themselves; the index must be within list.
		Map<String, Object> map = list.get(mCurrentPosition);
		deptStr = CommonUtils.getO(map, "dept_name");
		tv_team_name.setText(deptStr);
		base_rule_type = CommonUtils.getO(map, "base_rule_type");// 0全就业    1理财数据   2 三方数据 3 混合数据

		// Three layouts follow: a finance team reached from the team entry shows both stock rows
		// and the original-value figures, type "0" shows only the team-stock row under a
		// total-stock label, and any other type shows only the month-stock row.
		if ("1".equals(base_rule_type) && "1".equals(call_path)) {// 理财    从团队业绩入口

			view_hor.setVisibility(View.VISIBLE);
			ll_month_stock.setVisibility(View.VISIBLE);
			ll_month_teamstock.setVisibility(View.VISIBLE);

			tv_team_per_clear_add_fmt.setText(CommonUtils.getO(map, "team_per_clear_add_fmt"));
			tv_month_stock.setText(CommonUtils.getO(map, "team_stock_deal_fmt"));
			tv_team_stock.setText(CommonUtils.getO(map, "team_stock_deal_fmt_org"));
			tv_teamstock_tab.setText("当月存量*");
			tv_teamstock_tip.setText("[团队总业绩]");

		} else {

			view_hor.setVisibility(View.GONE);
			if ("0".equals(base_rule_type)) {// 全就业
				ll_month_stock.setVisibility(View.GONE);
				ll_month_teamstock.setVisibility(View.VISIBLE);

				tv_team_stock.setText(CommonUtils.getO(map, "team_stock_deal_fmt"));
				tv_teamstock_tab.setText("当月团队总存量*");
				tv_teamstock_tip.setText("");
			} else {// 1，2，3
				ll_month_stock.setVisibility(View.VISIBLE);
				ll_month_teamstock.setVisibility(View.GONE);
				tv_team_per_clear_add_fmt.setText(CommonUtils.getO(map, "team_per_clear_add_fmt"));
				tv_month_stock.setText(CommonUtils.getO(map, "team_stock_deal_fmt"));
			}
		}
		// Both helpers read base_rule_type and call_path as set above, and each sets its own scale
		// before sizing its bars.
		setViewStock(map);
		setViewPerformance(map);
	}

	/**
	 * 团队总业绩
	 */
	private void setViewStock(Map<String, Object> map) {
		tv_highest_stock.setText(CommonUtils.getO(map, "team_his_highest_stock_deal_fmt"));
		tv_his_highest_stock.setText(CommonUtils.getO(map, "team_sea_his_highest_stock_deal_fmt"));

		// On the finance path the _org figures feed the bars and the extra rows; otherwise the
		// plain figures are used and the extra rows are hidden.
		if ("1".equals(call_path) && "1".equals(base_rule_type)) {  // 理财    从团队业绩入口

			rl_team_stock_deal.setVisibility(View.VISIBLE);
			rl_team_his_highest_stock.setVisibility(View.VISIBLE);

			tv_stock_deal_tab.setText("历史月存量峰值*  (3.0)");
			tv_his_highest_stock_tab.setText("非本季度历史月存量峰值*  (3.0)");

			tv_team_stock_deal.setText(CommonUtils.getO(map, "team_his_highest_stock_deal_fmt_org"));
			tv_team_his_highest_stock.setText(CommonUtils.getO(map, "team_sea_his_highest_stock_deal_fmt_org"));

			// An empty or "--" value counts as 0, the same way setViewPerformance defaults it.
			double team_add = toDouble(CommonUtils.getO(map, "team_add_org"));
			double reinve_mon = toDouble(CommonUtils.getO(map, "reinve_mon_org"));
			double team_redeem = toDouble(CommonUtils.getO(map, "team_redeem_org"));

			// The largest value gets the full maxWidth; for example, 300, 150 and 75 give widths
			// of maxWidth, maxWidth/2 and maxWidth/4.
			maxRedeem = max(new Double[]{team_add, reinve_mon, team_redeem});
			// Values are cast to int before scaling, which drops the fraction, so 12.9 is drawn as
			// 12.
			setProgressView(pv_team_redeem, ContextCompat.getColor(this, R.color.gradual_change_blue), ContextCompat.getColor(this, R.color.gradual_change_light_blue), (int) team_add);
			setProgressView(pv_reinve_mon, ContextCompat.getColor(this, R.color.gradual_change_blue), ContextCompat.getColor(this, R.color.gradual_change_light_blue), (int) reinve_mon);
			setProgressView(pv_team_another, ContextCompat.getColor(this, R.color.gradual_change_yellow), ContextCompat.getColor(this, R.color.gradual_change_light_yellow), (int) team_redeem);

			tv_team_redeem.setText(CommonUtils.getO(map, "team_add_fmt_org"));
			tv_reinve_mon.setText(CommonUtils.getO(map, "reinve_mon_fmt_org"));
			tv_team_another.setText(CommonUtils.getO(map, "team_redeem_fmt_org"));

		} else {// 其他

			double team_add = toDouble(CommonUtils.getO(map, "team_add"));
			double reinve_mon = toDouble(CommonUtils.getO(map, "reinve_mon"));
			double team_redeem = toDouble(CommonUtils.getO(map, "team_redeem"));

			maxRedeem = max(new Double[]{team_add, reinve_mon, team_redeem});
			setProgressView(pv_team_redeem, ContextCompat.getColor(this, R.color.gradual_change_blue), ContextCompat.getColor(this, R.color.gradual_change_light_blue), (int) team_add);
			setProgressView(pv_reinve_mon, ContextCompat.getColor(this, R.color.gradual_change_blue), ContextCompat.getColor(this, R.color.gradual_change_light_blue), (int) reinve_mon);
			setProgressView(pv_team_another, ContextCompat.getColor(this, R.color.gradual_change_yellow), ContextCompat.getColor(this, R.color.gradual_change_light_yellow), (int) team_redeem);

			tv_team_redeem.setText(CommonUtils.getO(map, "team_add_fmt"));
			tv_reinve_mon.setText(CommonUtils.getO(map, "reinve_mon_fmt"));
			tv_team_another.setText(CommonUtils.getO(map, "team_redeem_fmt"));

			rl_team_stock_deal.setVisibility(View.GONE);
			rl_team_his_highest_stock.setVisibility(View.GONE);

			tv_stock_deal_tab.setText("历史月存量峰值*");
			tv_his_highest_stock_tab.setText("非本季度历史月存量峰值*");
		}
	}

	/**
	 * 团队业绩
	 */
	private void setViewPerformance(Map<String, Object> map) {
		// Each figure becomes "0" when empty or "--", so parseDouble below gets a number; any
		// other non-numeric text makes parseDouble throw NumberFormatException.
		String team_increase_deal = CommonUtils.getO(map, "team_increase_deal");// 理财业绩
		if (TextUtils.isEmpty(team_increase_deal) || "--".equals(team_increase_deal)) {
			team_increase_deal = "0";
		}
		String team_sea_increase_deal = CommonUtils.getO(map, "team_sea_increase_deal");// 当月三方业绩
		if (TextUtils.isEmpty(team_sea_increase_deal) || "--".equals(team_sea_increase_deal)) {
			team_sea_increase_deal = "0";
		}
		String team_per_increase_deal = CommonUtils.getO(map, "team_per_increase_deal");// 人均业绩
		if (TextUtils.isEmpty(team_per_increase_deal) || "--".equals(team_per_increase_deal)) {
			team_per_increase_deal = "0";
		}

		String team_increase_deal_org = CommonUtils.getO(map, "team_increase_deal_org");// 理财业绩
		if (TextUtils.isEmpty(team_increase_deal_org) || "--".equals(team_increase_deal_org)) {
			team_increase_deal_org = "0";
		}
		String team_sea_increase_deal_org = CommonUtils.getO(map, "team_sea_increase_deal_org");// 当月三方业绩
		if (TextUtils.isEmpty(team_sea_increase_deal_org) || "--".equals(team_sea_increase_deal_org)) {
			team_sea_increase_deal_org = "0";
		}
		String team_per_increase_deal_org = CommonUtils.getO(map, "team_per_increase_deal_org");// 人均业绩
		if (TextUtils.isEmpty(team_per_increase_deal_org) || "--".equals(team_per_increase_deal_org)) {
			team_per_increase_deal_org = "0";
		}

		double team_increase_deal2 = Double.parseDouble(team_increase_deal);
		double team_sea_increase_deal2 = Double.parseDouble(team_sea_increase_deal);
		double team_per_increase_deal2 = Double.parseDouble(team_per_increase_deal);

		double team_increase_deal2_org = Double.parseDouble(team_increase_deal_org);
		double team_sea_increase_deal2_org = Double.parseDouble(team_sea_increase_deal_org);
		double team_per_increase_deal2_org = Double.parseDouble(team_per_increase_deal_org);

		// On the finance path the scale covers six values (plain and _org for each of three
		// metrics), so both sets of rows share one scale; otherwise only the three plain values
		// count.
		if ("1".equals(call_path) && "1".equals(base_rule_type)) {// 理财    从团队业绩入口
			maxPerformance(new Double[]{team_increase_deal2, team_increase_deal2_org,
					team_sea_increase_deal2, team_sea_increase_deal2_org,
					team_per_increase_deal2, team_per_increase_deal2_org});

			ll_3.setVisibility(View.VISIBLE);
			ll_team.setVisibility(View.VISIBLE);
		} else {

			maxPerformance(new Double[]{team_increase_deal2,
					team_sea_increase_deal2, team_per_increase_deal2});
			if ("0".equals(base_rule_type)) {// 0全就业    没有三方业绩
				ll_3.setVisibility(View.GONE);
				ll_team.setVisibility(View.VISIBLE);
			} else {

				ll_3.setVisibility(View.VISIBLE);
				ll_team.setVisibility(View.GONE);
			}
		}

		// left is the width of the negative side: 0 when no value is negative, else that side's
		// share of the chart plus a 50dp margin. For example, values {-20, 50, 10} give
		// maxPerformance 70 and left = maxPerformanceWidth * 20 / 70 + 50dp.
		int left = 0;
		if (minValue < 0) {
			left = (int) (maxPerformanceWidth * Math.abs(minValue) / maxPerformance) + DisplayUtils.dip2px(this, 50);
		}

		LinearLayout.LayoutParams leftapParams = (LinearLayout.LayoutParams) ll_left.getLayoutParams();
		leftapParams.width = left;
		leftapParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		ll_left.setLayoutParams(leftapParams);

		LinearLayout.LayoutParams rightapParams = (LinearLayout.LayoutParams) ll_right.getLayoutParams();
		// The right side takes the rest, so the two sides together always span maxWidth + 50dp.
		rightapParams.width = maxWidth + DisplayUtils.dip2px(this, 50) - left;
		rightapParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		ll_right.setLayoutParams(rightapParams);

		String team_increase_deal_fmt_org = CommonUtils.getO(map, "team_increase_deal_fmt_org");
		String team_sea_increase_deal_fmt_org = CommonUtils.getO(map, "team_sea_increase_deal_fmt_org");
		String team_per_increase_deal_fmt_org = CommonUtils.getO(map, "team_per_increase_deal_fmt_org");

		// Rows 2, 4 and 6 show the _org figures, and only on the finance path.
		if ("1".equals(call_path) && "1".equals(base_rule_type)) {// 理财 从团队业绩入口
			if (team_increase_deal2_org < 0) {
				setHistogramView(histogram_left2, ContextCompat.getColor(this, R.color.piechart_2), Math.abs(team_increase_deal2_org), View.FOCUS_LEFT);
				histogram_right2.setVisibility(View.GONE);
				tv_right2.setText("");
				tv_left2.setText("" + team_increase_deal_fmt_org);
			} else {
				setHistogramView(histogram_right2, ContextCompat.getColor(this, R.color.piechart_2), Math.abs(team_increase_deal2_org), View.FOCUS_RIGHT);
				histogram_left2.setVisibility(View.GONE);
				tv_left2.setText("");
				tv_right2.setText("" + team_increase_deal_fmt_org);
			}
			if (team_sea_increase_deal2_org < 0) {
				setHistogramView(histogram_left4, ContextCompat.getColor(this, R.color.piechart_2), Math.abs(team_sea_increase_deal2_org), View.FOCUS_LEFT);
				histogram_right4.setVisibility(View.GONE);
				tv_right4.setText("");
				tv_left4.setText("" + team_sea_increase_deal_fmt_org);
			} else {
				setHistogramView(histogram_right4, ContextCompat.getColor(this, R.color.piechart_2), Math.abs(team_sea_increase_deal2_org), View.FOCUS_RIGHT);
				histogram_left4.setVisibility(View.GONE);
				tv_left4.setText("");
				tv_right4.setText("" + team_sea_increase_deal_fmt_org);
			}
			if (team_per_increase_deal2_org < 0) {
				setHistogramView(histogram_left6, ContextCompat.getColor(this, R.color.piechart_2), Math.abs(team_per_increase_deal2_org), View.FOCUS_LEFT);
				histogram_right6.setVisibility(View.GONE);
				tv_right6.setText("");
				tv_left6.setText("" + team_per_increase_deal_fmt_org);
			} else {
				setHistogramView(histogram_right6, ContextCompat.getColor(this, R.color.piechart_2), Math.abs(team_per_increase_deal2_org), View.FOCUS_RIGHT);
				histogram_left6.setVisibility(View.GONE);
				tv_left6.setText("");
				tv_right6.setText("" + team_per_increase_deal_fmt_org);
			}

		} else {

			// Off the finance path the _org rows are hidden and their labels cleared, so no bars
			// from a team shown earlier remain.
			histogram_left2.setVisibility(View.GONE);
			histogram_left4.setVisibility(View.GONE);
			histogram_left6.setVisibility(View.GONE);
			histogram_right2.setVisibility(View.GONE);
			histogram_right4.setVisibility(View.GONE);
			histogram_right6.setVisibility(View.GONE);

			tv_left2.setText("");
			tv_left4.setText("");
			tv_left6.setText("");
			tv_right2.setText("");
			tv_right4.setText("");
			tv_right6.setText("");
		}
		// Rows 1, 3 and 5 are green, except for type "0", which uses the same color as the _org
		// rows.
		int Color = ContextCompat.getColor(this, R.color.half_pie_green);
		if ("0".equals(base_rule_type)) {// 全就业
			Color = ContextCompat.getColor(this, R.color.piechart_2);
		}

		String team_increase_deal_fmt = CommonUtils.getO(map, "team_increase_deal_fmt");
		String team_sea_increase_deal_fmt = CommonUtils.getO(map, "team_sea_increase_deal_fmt");
		String team_per_increase_deal_fmt = CommonUtils.getO(map, "team_per_increase_deal_fmt");

		// The sign picks the side, and the bar length comes from the absolute value.
		if (team_increase_deal2 < 0) {// 理财
			setHistogramView(histogram_left1, Color, Math.abs(team_increase_deal2), View.FOCUS_LEFT);
			tv_right1.setText("");
			histogram_right1.setVisibility(View.GONE);
			tv_left1.setText("" + team_increase_deal_fmt);
		} else {
			setHistogramView(histogram_right1, Color, Math.abs(team_increase_deal2), View.FOCUS_RIGHT);
			tv_left1.setText("");
			histogram_left1.setVisibility(View.GONE);
			tv_right1.setText("" + team_increase_deal_fmt);
		}
		if (team_sea_increase_deal2 < 0) {
			setHistogramView(histogram_left3, Color, Math.abs(team_sea_increase_deal2), View.FOCUS_LEFT);
			tv_right3.setText("");
			histogram_right3.setVisibility(View.GONE);
			tv_left3.setText("" + team_sea_increase_deal_fmt);
		} else {
			setHistogramView(histogram_right3, Color, Math.abs(team_sea_increase_deal2), View.FOCUS_RIGHT);
			histogram_left3.setVisibility(View.GONE);
			tv_left3.setText("");
			tv_right3.setText("" + team_sea_increase_deal_fmt);
		}
		if (team_per_increase_deal2 < 0) {
			setHistogramView(histogram_left5, Color, Math.abs(team_per_increase_deal2), View.FOCUS_LEFT);
			histogram_right5.setVisibility(View.GONE);
			tv_right5.setText("");
			tv_left5.setText("" + team_per_increase_deal_fmt);
		} else {
			setHistogramView(histogram_right5, Color, Math.abs(team_per_increase_deal2), View.FOCUS_RIGHT);
			histogram_left5.setVisibility(View.GONE);
			tv_left5.setText("");
			tv_right5.setText("" + team_per_increase_deal_fmt);
		}
	}

	/**
	 * 获取日期
	 */
	public void getDateHttp() {
		// The reply is forwarded without changing what, so the Handler can tell it from the 200
		// that getHttp sets.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCommDateRangeListMoa);
		params.put("isSucessClose", 1);
		asyncPostMsg(params, new HttpMsgCallbackImpl() {

			@Override
			public void onSuccess(Message msg) {
				handler.sendMessage(msg);
			}

		});
	}

	/**
	 * 请求网络接口
	 */
	public void getHttp() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetAchTeamSta);
		params.put("statics_month", dateCode);
		params.put("call_path", call_path);    // call_path   1 理财  2 人均
		params.put("isUserLongTime", "0");
		// Only call_path "2" narrows the request to the departments passed in the intent.
		if ("2".equals(call_path)) {
			params.put("dept_ids", dept_ids);
		}

		asyncPostMsg(params, new HttpMsgCallbackImpl() {

			@Override
			public void onSuccess(Message msg) {
				// Tagging the reply 200 sends it to the team-data branch of the Handler.
				msg.what = 200;
				handler.sendMessage(msg);
			}

		});
	}

	/**
	 * 当月加赎
	 */
	public void setProgressView(final ProgressView progressView, int startColor, int endColor, int value) {
		// The width is maxWidth * value / maxRedeem. If all three values are 0, this is 0/0, which
		// gives NaN, and (int) NaN is 0, so every bar has zero width.
		final int mProgress = (int) ((double) maxWidth * value / maxRedeem);
		progressView.setProgress(mProgress);
		progressView.setProgressStartColor(startColor);
		progressView.setProgressEndColor(endColor);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressView.getLayoutParams();
		layoutParams.width = mProgress;
		layoutParams.height = DisplayUtils.dip2px(this, 10);
		progressView.setLayoutParams(layoutParams);
	}

	/**
	 * 当月业绩
	 */
	public void setHistogramView(final HistogramView histogramView, int Color, double value, int direction) {
		// Made visible first because an earlier team may have hidden it. The width is
		// maxPerformanceWidth * value / maxPerformance, so a value of 50 on a scale of 70 fills
		// 5/7 of the span.
		histogramView.setVisibility(View.VISIBLE);
		final int mProgress = (int) (maxPerformanceWidth * value / maxPerformance);
		histogramView.setProgress(mProgress);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) histogramView.getLayoutParams();
		layoutParams.width = mProgress;
		layoutParams.height = DisplayUtils.dip2px(this, 10);
		histogramView.setLayoutParams(layoutParams);
		histogramView.setRateBackgroundColor(Color);
		histogramView.setDirection(direction);
		histogramView.setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * 数组最大值
	 */
	public double max(Double[] array) {
		// Sorts the caller's array in place by Double's natural order and returns the last
		// element.
		Arrays.sort(array);
		return array[array.length - 1];
	}

	/**
	 * 数组最小值
	 */
	public double min(Double[] array) {
		// Sorts in place and returns the first element; with the array already sorted by max, the
		// order does not change.
		Arrays.sort(array);
		return array[0];
	}

	private double toDouble(String value) {
		// Empty or "--" becomes 0; any other non-numeric text makes Double.valueOf throw
		// NumberFormatException.
		if (TextUtils.isEmpty(value) || "--".equals(value)) {
			return 0;
		}
		return Double.valueOf(value);
	}

	/**
	 * Set by maxPerformance; setViewPerformance reads minValue right after that call to size the
	 * negative side.
	 */
	private double minValue;
	private double maxValue;

	public double maxPerformance(Double[] array) {
		// When any value is negative, the scale runs from the minimum to the maximum, so {-20, 50}
		// gives 70. Otherwise it is the maximum and minValue is set to 0 so no left side is drawn,
		// so {10, 30} gives 30.
		maxValue = max(array);
		minValue = min(array);

		if (minValue < 0) {
			maxPerformance = Math.abs(maxValue) + Math.abs(minValue);
		} else {
			maxPerformance = Math.abs(maxValue);
			minValue = 0;
		}
		return maxPerformance;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_dept:// 团队
				// The wheel is offered only when there are at least two teams.
				if (list_team_string == null || list_team_string.size() <= 1) {
					return;
				}
				showBottomWheelDialog("团队", mCurrentPosition, list_team_string, new DialogCallback() {
					@Override
					public void onPosition(int position) {
						// A position of -1 from the dialog is treated as the first team.
						if (position == -1) {
							position = 0;
						}
						mCurrentPosition = position;
						setView(position);
					}
				});
				break;
			case R.id.tv_team_detail:// 团队成员
				// Opens the member screen for the team on screen, with the same month and
				// call_path and an info line made of the month label and the team name.
				Intent intent = new Intent(this, TeamAchievementInfoActivity.class);
				intent.putExtra("statics_month", dateCode);
				intent.putExtra("team_ids", CommonUtils.getO(list.get(mCurrentPosition), "dept_id"));
				intent.putExtra("call_path", call_path);
				intent.putExtra("info", dateStr + " " + CommonUtils.getO(list.get(mCurrentPosition), "dept_name"));
				startActivityForResult(intent, 100);
				break;
			case R.id.rl_left:
				// Stepping stops at either end, but the arrows are refreshed on every tap.
				if (mCurrentPosition > 0) {
					mCurrentPosition--;
					setView(mCurrentPosition);
				}
				setArrowState();
				break;
			case R.id.rl_right:
				if (mCurrentPosition < list.size() - 1) {
					mCurrentPosition++;
					setView(mCurrentPosition);
				}
				setArrowState();
				break;
			default:
				break;
		}
	}

	private void setArrowState() {
		// A single team is checked first because position 0 is then also the last position, and
		// both arrows must be gray.
		if (list_team_string.size() == 1) {
			iv_left.setImageResource(R.mipmap.icon_gray_arrow_left);
			iv_right.setImageResource(R.mipmap.icon_gray_arrow_right);
			return;
		}
		// The first and last positions gray out the arrow that cannot move; any middle position
		// shows both arrows blue.
		if (mCurrentPosition == 0) {
			iv_left.setImageResource(R.mipmap.icon_gray_arrow_left);
			iv_right.setImageResource(R.mipmap.icon_blue_arrow_right);
		} else if (mCurrentPosition == list.size() - 1) {
			iv_right.setImageResource(R.mipmap.icon_gray_arrow_right);
			iv_left.setImageResource(R.mipmap.icon_blue_arrow_left);
		} else {
			iv_left.setImageResource(R.mipmap.icon_blue_arrow_left);
			iv_right.setImageResource(R.mipmap.icon_blue_arrow_right);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:// 获取日期
					// Date reply: the calendar picks its current month code and label, which
					// become the request month before the team data is fetched.
					ll_customercalendar.setCalendarData((List<Map<String, Object>>) msg.obj);
					dateCode = ll_customercalendar.dateCode;
					dateStr = ll_customercalendar.clickStr;
					getHttp();

					break;
				case 200:// 获取网络数据
					list = (List<Map<String, Object>>) msg.obj;
					// Starts at the first team, then moves to the team whose name equals deptStr,
					// so changing months keeps the same team while it is still listed. With no
					// match the first team is shown, and with duplicate names the last match wins.
					mCurrentPosition = 0;
					if (list != null && list.size() > 0) {

						list_team_string.clear();
						for (int i = 0; i < list.size(); i++) {
							String value = CommonUtils.getO(list.get(i), "dept_name");
							list_team_string.add(value);
							if (value.equals(deptStr)) {
								mCurrentPosition = i;
							}
						}

						ll_no_data.setVisibility(View.GONE);
						ll_content.setVisibility(View.VISIBLE);
						// The team picker icon is hidden when there is nothing to choose between.
						if (list_team_string.size() == 1) {
							iv_state.setVisibility(View.GONE);
						} else {
							iv_state.setVisibility(View.VISIBLE);
						}
						setArrowState();
						setView(mCurrentPosition);

					} else {
						// A null or empty list shows the no-data view; list keeps that value and
						// mCurrentPosition stays 0.
						ll_no_data.setVisibility(View.VISIBLE);
						ll_content.setVisibility(View.GONE);
					}

					break;
				default:
					break;
			}
		}
	};

}
