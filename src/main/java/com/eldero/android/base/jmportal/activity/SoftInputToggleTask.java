/*
 * Timer task that toggles the soft keyboard for the Revelation screen through the
 * InputMethodManager fetched from the activity.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class SoftInputToggleTask extends TimerTask {

	final Revelation owner;

	SoftInputToggleTask(Revelation owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS asks the system to keep a keyboard the user opened explicitly.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
