/*
 * Confirms the home reset from HomeDialogs.showRecoverDialog. It raises the AppState resetColumns
 * and needRefresh flags, starts SettingService's ClearMainCache task and switches the parent tab
 * host to tab 0. The activity must be embedded in a HometabActivity for the cast to succeed.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.content.DialogInterface;

import com.eldero.android.base.jmportal.activity.HometabActivity;
import com.eldero.model.blf.SettingService;
import com.eldero.appcore.AppState;

class RecoverHomeListener implements DialogInterface.OnClickListener {

	final HomeDialogs owner;

	RecoverHomeListener(HomeDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		AppState.resetColumns=true;
		AppState.needRefresh=true;
		SettingService s=new SettingService();
		s.new ClearMainCache().execute();
		((HometabActivity)owner.activity.getParent()).getTabHost().setCurrentTab(0);

	}

}
