/*
 * Runs on the Timer's own thread, so it only posts messages: what 2 while the player is playing,
 * otherwise what 1, for FrameHandler to apply.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask{
	final AudioPlayer _this;
	@Override
	public void run() {
		if(_this.mediaPlayer!=null){
			if (_this.mediaPlayer.isPlaying()) {
				Message message = new Message();
				message.what = 2;
				_this.frameHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 1;
				_this.frameHandler.sendMessage(message);
			}
		}
	}

	ProgressTimerTask(final AudioPlayer _this) {
		this._this = _this;
	}
}
