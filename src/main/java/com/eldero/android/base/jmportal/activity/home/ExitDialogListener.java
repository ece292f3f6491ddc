/*
 * Confirms the exit dialog built by HomeDialogs.showExitDialog: it clears the Splash.appStarted
 * flag and then finishes the activity that HomeDialogs was created for.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.content.DialogInterface;

import com.eldero.android.base.jmportal.activity.Splash;

class ExitDialogListener implements android.content.DialogInterface.OnClickListener {

	final HomeDialogs owner;

	ExitDialogListener(HomeDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		Splash.appStarted = false;

		owner.activity.finish();

	}

}
