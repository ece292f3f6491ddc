package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;
import android.view.View;

import com.eldero.model.blf.SettingService;

/**
 * Shows SettingService's font-size dialog for the content screen. The
 * MainsearchContentFontChangeListener it uses is created once in the constructor and reused for
 * every dialog.
 */
class MainsearchContentFontClickListener implements View.OnClickListener {
    final MainsearchContent content;
    DialogInterface.OnClickListener fontListener;

    MainsearchContentFontClickListener(MainsearchContent content) {
        this.content = content;
        fontListener = new MainsearchContentFontChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        SettingService ss = new SettingService();
        ss.showFontSizeDialog(content, fontListener);
    }
}
