/*
 * Sends a single GET request to the count URL on a background thread. The response is not used.
 */
package com.eldero.android.base.jmportal.activity;

import com.eldero.webapi.ApiUrls;
import com.eldero.platform.util.HttpUtil;

class SplashPrefetchThread extends Thread {

    final Splash splash;

    SplashPrefetchThread(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        String url = ApiUrls.getInstance().getCountNumUrl();
        HttpUtil.httpGet(url);
    }
}
