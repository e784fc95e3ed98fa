/*
 * Makes the WebView hand every link to the app by returning true, so the WebView never navigates
 * on its own.
 */
package com.zx.imoa.Module.messagecenter.client;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient{

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}
