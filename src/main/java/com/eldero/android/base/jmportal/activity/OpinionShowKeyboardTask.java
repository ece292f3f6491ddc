/*
 * When run, toggles the soft keyboard through the input method service for the Opinion screen,
 * showing it if it is hidden and hiding it if it is shown.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class OpinionShowKeyboardTask extends TimerTask {
	final Opinion opinion;

	OpinionShowKeyboardTask(final Opinion opinion) {
		this.opinion = opinion;
	}

	@Override
	public void run() {
		// 打开键盘
		InputMethodManager im = (InputMethodManager) opinion.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
