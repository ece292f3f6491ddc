/*
 * Opens the font size dialog for the Content screen through SettingService. It hands over one
 * ContentFontSizeDialogListener, created with this listener, so the chosen size is applied to the
 * article pager.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;
import android.view.View;

import com.eldero.model.blf.SettingService;

//字体大小按钮
class ContentFontSizeClickListener implements View.OnClickListener {

    final Content content;
    DialogInterface.OnClickListener fontSizeListener;


    ContentFontSizeClickListener(Content content) {
        this.content = content;
        fontSizeListener = new ContentFontSizeDialogListener(this);
    }

    @Override
    public void onClick(View view) {
        SettingService settingService = new SettingService();
        settingService.showFontSizeDialog(content, fontSizeListener);
    }

}
