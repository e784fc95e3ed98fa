/*
 * Shows the activity_hold_all screen titled from the menuname intent extra, and opens
 * CalculatorActivity when the aha_ll_calcuator layout is tapped.
 */
package com.zx.imoa.Module.HoldAll.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zx.imoa.Module.HoldAll.Calculator.activity.CalculatorActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 控房宝Activity
 */
public class HoldAllActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("menuname");//标题
		setTitle(title);
		init();
	}
	
	@BindView(id = R.id.aha_ll_calcuator)
	private LinearLayout aha_ll_calcuator;//贷款计算器
	
	private void init() {
		// Within this class only this layout is given the activity as its click listener, so it is
		// the only view that reaches onClick.
		aha_ll_calcuator.setOnClickListener(HoldAllActivity.this);
		
		Map<String, Object> map = new HashMap<String, Object>();
		
	}

	
	@Override
	public void onClick(View v) {
		// The intent gets a target class only when the id matches; the single registered view
		// always matches it.
		Intent intent = new Intent();
		if(v.getId() == R.id.aha_ll_calcuator){
			intent.setClass(this, CalculatorActivity.class);
		}
		startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_hold_all;
	}

}
