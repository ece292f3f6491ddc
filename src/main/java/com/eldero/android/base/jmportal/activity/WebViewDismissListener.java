/*
 * Cancels the host's pendingResult whenever the dialog is dismissed, whatever the reason.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;

class WebViewDismissListener implements DialogInterface.OnDismissListener {

    final WebViewHuDong dialogHost;

    WebViewDismissListener(WebViewHuDong dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogHost.pendingResult.cancel();
    }
}
