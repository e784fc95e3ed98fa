package com.zx.imoa.Module.AboutUs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zx.imoa.Module.personalcenter.activity.PrivacyActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.DeviceInfoHelper;

public class AboutUs extends BaseActivity {

	@BindView(id = R.id.tv_app_name)
	private TextView tv_app_name;
	@BindView(id = R.id.tv_chinese_copyright)
	private TextView tv_chinese_copyright;
	@BindView(id = R.id.tv_english_copyright)
	private TextView tv_english_copyright;
	@BindView(id = R.id.tv_privacy_policy1)
	private TextView tv_privacy_policy;
	@BindView(id = R.id.tv_service_agreement1)
	private TextView tv_service_agreement;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("关于我们");
		// The version text is a literal appended after four spaces, so it does not follow the
		// installed package's version.
		tv_app_name.setText(DeviceInfoHelper.getAppName(this)+"    2.0.14");
		tv_chinese_copyright.setText("示例软件股份公司  版权所有");
		tv_english_copyright.setText("Copyright©Example Corp. All Rights Reserved");

		tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(AboutUs.this, PrivacyActivity.class);
				// This extra is the only thing that tells PrivacyActivity which link was tapped;
				// the agreement link below passes "2".
				intent.putExtra("url","1");
				startActivity(intent);
			}
		});
		tv_service_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(AboutUs.this, PrivacyActivity.class);
				intent.putExtra("url","2");
				startActivity(intent);
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_about_us;
	}

}
