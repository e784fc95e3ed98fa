/*
 * Displays the commission calculation formulas as fixed text in five TextViews, picking the
 * wording from string extras sent by PersonalCommissionActivity's onClick. base_rule_type chooses
 * between two sets of four formulas. from, team_comm_mon and is_manager together decide whether
 * the fifth row, the management-commission formula, is shown at all.
 */
package com.zx.imoa.Module.commission.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;

/**
 * 计算公式
 */
public class FormulaActivity extends BaseActivity {

    @BindView(id = R.id.tv_tab1)
    private TextView tv_tab1;
    @BindView(id = R.id.tv_tab2)
    private TextView tv_tab2;
    @BindView(id = R.id.tv_tab3)
    private TextView tv_tab3;
    @BindView(id = R.id.tv_tab4)
    private TextView tv_tab4;
    @BindView(id = R.id.tv_tab5)
    private TextView tv_tab5;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_formula;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("计算公式");

        // Every extra is read as a String, so a missing one is null; the checks below compare
        // through literal "0"/"1".equals and TextUtils.isEmpty, which both accept null.
        String base_rule_type = getIntent().getStringExtra("base_rule_type");
        String team_comm_mon = getIntent().getStringExtra("team_comm_mon");
        String from = getIntent().getStringExtra("from");
        String is_manager = getIntent().getStringExtra("is_manager");

        // Only the exact string "0" selects the old-product set; any other value, including a
        // missing extra, shows the harvest-award set.
        if ("0".equals(base_rule_type)) {
            tv_tab1.setText("老产品个人佣金 = S(或R) * C * HD / NM");
            tv_tab2.setText("新增奖 = S(或R) * C * HD / CY");
            tv_tab3.setText("存量奖 = S(或R) * C * HD / NM");
            tv_tab4.setText("税费 = P * F");
        } else {
            tv_tab1.setText("新增奖 = S(或R) * C * HD / CY");
            tv_tab2.setText("丰收奖 = S(或R) * C / 12 * HD / NM");
            tv_tab3.setText("存量奖 = S(或R) * C * HD / NM");
            tv_tab4.setText("税费 = P * F");
        }

        // For from "0" (own commission) a non-empty team_comm_mon alone shows the management row.
        if ("0".equals(from)) {
            if (TextUtils.isEmpty(team_comm_mon)) {
                tv_tab5.setVisibility(View.GONE);
            } else {
                tv_tab5.setVisibility(View.VISIBLE);
                tv_tab5.setText("管理佣金 = S(或R) * C * HD / NM");
            }
        } else {
            // For any other from value the row also needs is_manager "1"; this is the same rule
            // setData in PersonalCommissionActivity uses to add the management slice to its pie
            // chart.
            if (!TextUtils.isEmpty(team_comm_mon) && "1".equals(is_manager)) {
                tv_tab5.setVisibility(View.VISIBLE);
                tv_tab5.setText("管理佣金 = S(或R) * C * HD / NM");
            } else {
                tv_tab5.setVisibility(View.GONE);
            }
        }
    }
}
