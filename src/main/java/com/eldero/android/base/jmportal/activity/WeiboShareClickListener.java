/*
 * Share button of Infolist: reloads weiboName from the "Weimenhui" preferences, empty if unset,
 * then shares through the platform chosen by weiboType.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class WeiboShareClickListener implements View.OnClickListener {

    final Infolist infolist;

    WeiboShareClickListener(Infolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences weiboNamePreferences = this.infolist.getSharedPreferences(
                "Weimenhui", Context.MODE_PRIVATE);
        this.infolist.weiboName = weiboNamePreferences.getString("weiboname", "");
        // weiboType 1 picks SinaWeibo and 2 picks TencentWeibo; any other value only refreshes
        // weiboName.
        if (this.infolist.weiboType == 1) {
            this.infolist.shareInfo(false, "SinaWeibo");
        }

        if (this.infolist.weiboType == 2) {
            this.infolist.shareInfo(false, "TencentWeibo");
        }
    }

}
