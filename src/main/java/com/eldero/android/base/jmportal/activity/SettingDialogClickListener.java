/*
 * Passes the clicked button index unchanged to the Setting screen's applyFontSize.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;

class SettingDialogClickListener implements DialogInterface.OnClickListener {

    final Setting setting;

    SettingDialogClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        this.setting.applyFontSize(whichButton);
    }
}
