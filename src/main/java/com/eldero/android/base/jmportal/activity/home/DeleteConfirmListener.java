/*
 * Positive-button handler of the delete confirmation from HomeDialogs.showDeleteDialog. It keeps
 * the entry, list, indexes and refresh handler captured when the dialog was built. On confirmation
 * it hands them, with the owning HomeDialogs' activity, to HomeViewHelper.deleteHomeEntry.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.content.DialogInterface;
import android.os.Handler;

import com.eldero.model.entity.HomeEntity;

import java.util.ArrayList;

class DeleteConfirmListener implements DialogInterface.OnClickListener{

	final HomeDialogs owner;

	private final HomeEntity homeEntity;
	private final int dataFrom;
	private final int position;
	private final ArrayList homeData;
	private final Handler handler;
	
	DeleteConfirmListener(HomeDialogs owner,HomeEntity homeEntity,
			int dataFrom,int position,ArrayList homeData,Handler handler){
		this.owner = owner;
		this.homeEntity = homeEntity;
	    this.dataFrom = dataFrom;
	    this.position = position;
	    this.homeData = homeData;
	    this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// The dialog closes first; deleteHomeEntry then removes the list entry at position and
		// posts the refresh message.
		dialog.dismiss();
		new HomeViewHelper().deleteHomeEntry(homeEntity,
				dataFrom, position, homeData, owner.activity, handler);
	}
	
}
