/*
 * Loads the agreement page from the "protocol_url" extra in a WebView with JavaScript on and
 * exposes a bridge named "myObj". When the page calls callAndroid, the screen returns result 1 if
 * it passed "OK" or result 2 for any other value, then closes.
 */
package com.zx.imoa.Module.assignee.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;

public class TripartiteAgreementActivity extends BaseActivity {

    @BindView(id = R.id.ata_webview)
    private WebView mWebView;

    private String protocol_url = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tripartite_agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("电子协议签约");

        protocol_url = getIntent().getStringExtra("protocol_url");

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page reaches this object in JavaScript as myObj; only methods annotated with
        // @JavascriptInterface are visible to it.
        mWebView.addJavascriptInterface(new Contact() {

            @JavascriptInterface
            @Override
            public void callAndroid(String json) {

                Log.i("web_msg", json);

                // Only the exact string "OK" counts as success. Any other value, including null,
                // gives result 2.
                if ("OK".equals(json)) {
                    setResult(1);
                } else {
                    setResult(2);
                }

                finish();
            }
        }, "myObj");

        mWebView.loadUrl(protocol_url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bridge contract; the annotation also has to be on the implementing method, as it is above.
     */
    interface Contact {
        @JavascriptInterface
        void callAndroid(String json);
    }
}
