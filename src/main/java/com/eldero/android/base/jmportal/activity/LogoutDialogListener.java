/*
 * Confirms logout from a dialog. It sets the global AppState.loggedOut flag, has UserService log
 * the user out using the host's activity, and finishes that activity. The button index j is not
 * read.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;

import com.eldero.appcore.AppState;
import com.eldero.model.blf.UserService;

//退出确认对话框事件监听器
class LogoutDialogListener implements DialogInterface.OnClickListener {


    final ResponseListener host;

    LogoutDialogListener(ResponseListener responselistener) {
        this.host = responselistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int j) {
        AppState.loggedOut = true;
        UserService us = new UserService(host.activity);
        us.loginOut();
        host.activity.finish();
    }
}
