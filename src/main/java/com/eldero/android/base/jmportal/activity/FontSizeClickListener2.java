/*
 * Opens SettingService's font size dialog over CollectionContent. The choice is handled by a
 * FontSizeSelectListener, created once in the constructor, which reaches content through this
 * holder.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;
import android.view.View;

import com.eldero.model.blf.SettingService;

class FontSizeClickListener2 implements View.OnClickListener{
	final CollectionContent content;
	DialogInterface.OnClickListener listener;
	FontSizeClickListener2(CollectionContent content){
		this.content=content;
		listener=new FontSizeSelectListener(this);
	}
	@Override
	public void onClick(View v) {
		SettingService settingService=new SettingService();
		
		settingService.showFontSizeDialog(content, listener);
	}

}
