/*
 * Keeps link navigation inside the web view: every requested URL is loaded into the same view, and
 * returning true stops the default handling.
 */
package com.eldero.android.base.jmportal.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewMarkPoiWebViewClient extends WebViewClient {
    final NewMarkPoiActivity activity;

    NewMarkPoiWebViewClient(final NewMarkPoiActivity poiActivity) {
        activity = poiActivity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
