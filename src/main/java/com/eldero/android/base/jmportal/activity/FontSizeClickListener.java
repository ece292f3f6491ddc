/*
 * Shows SettingService's font size dialog over LBSContent; the choice goes to a
 * FontSizeChooserListener built once in the constructor, with this listener as its owner.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;
import android.view.View;

import com.eldero.model.blf.SettingService;

class FontSizeClickListener implements View.OnClickListener {

    final LBSContent content;
    DialogInterface.OnClickListener fontSizeListener;

    FontSizeClickListener(LBSContent content) {
        this.content = content;
        fontSizeListener = new FontSizeChooserListener(FontSizeClickListener.this);
    }

    @Override
    public void onClick(View v) {
        SettingService settingService = new SettingService();
        settingService.showFontSizeDialog(this.content, this.fontSizeListener);
    }

}
