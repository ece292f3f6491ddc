package com.eldero.android.base.jmportal.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.eldero.appcore.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * Counts down the characters left in the Revelation text box after each edit, against a limit of
 * 140 measured as half the byte length.
 */
class RevelationTextCounter implements TextWatcher {

	final Revelation owner;

	RevelationTextCounter(Revelation owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String content = s.toString();
		int allLen = 0;
		try {
			// If the encoding is unsupported, the length stays 0 and the full 140 is shown.
			allLen = StringUtils.getByteLength(content);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Integer division: a byte length of 100 gives 50 and shows 90, and 281 gives 140 and
		// shows 0; anything longer goes to the else branch, which also shows 0.
		int left = (allLen / 2);
		if (left <= 140) {
			owner.textNum.setTextColor(Color.GRAY);
			owner.textNum.setText(String.valueOf(140 - left));
		} else {
			owner.textNum.setText("0");
		}
	}

}
