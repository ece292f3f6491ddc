/*
 * Applies the rename typed into the dialog from HomeItemMenuListener. A non-empty name is set on
 * the entity and saved through HomeService.changeChannalName, using the activity reached as
 * owner.owner.activity. Then what=123 is sent to the handler to refresh the home page.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.eldero.model.blf.HomeService;
import com.eldero.model.entity.HomeEntity;

class RenameConfirmListener implements DialogInterface.OnClickListener{
    
	final HomeItemMenuListener owner;
	
	private final EditText nameEdit;
	private final HomeEntity homeEntity;
	private final Handler handler;
	
	RenameConfirmListener(HomeItemMenuListener owner,EditText nameEdit,
			HomeEntity homeEntity,Handler handler){
		
		this.owner = owner;
		this.nameEdit = nameEdit;
		this.homeEntity = homeEntity;
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String newName = nameEdit.getText().toString();
		// An empty field changes nothing and sends no message.
		if (!"".equals(newName) && newName != null) {
			homeEntity.setVc_name(newName);
			new HomeService().changeChannalName(owner.owner.activity, homeEntity);
			// 通知刷新首页
			Message msg = new Message();
			msg.what = 123;
			handler.sendMessage(msg);
		}
	}
	
}
