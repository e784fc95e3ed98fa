/*
 * Shows either the privacy policy or the service agreement in a WebView, chosen by the url extra,
 * with the page addressed as the server base plus an api_num query parameter.
 */
package com.zx.imoa.Module.personalcenter.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.zx.imoa.HttpConnect.Config.BasicConfig;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {

	@BindView(id = R.id.wv_privacy)
	private WebView wv_privacy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String type = getIntent().getStringExtra("url");

		// The extra is a type code rather than an address: "1" and "2" pick the page and title,
		// while any other value or a missing extra leaves the title unset and the WebView blank.
		if ("1".equals(type)) {
			setTitle("隐私政策");
			wv_privacy.loadUrl(BasicConfig.SERVER_NAME + "?api_num=" + HttpInterface.IMOA.IMOA_OUT_IMOA_PrivacyPolicy);
		} else if ("2".equals(type)) {
			setTitle("服务协议");
			wv_privacy.loadUrl(BasicConfig.SERVER_NAME + "?api_num=" + HttpInterface.IMOA.IMOA_OUT_IMOA_ServiceAgreement);
		}

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_privacy;
	}

}
