/*
 * Applies AudioPlayer tick messages to its playIcon: what 1 shows the idle icon, and any other
 * value shows the next animation frame.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.os.Handler;
import android.os.Message;

import com.eldero.jnszf.jmportal.activity.R;

class FrameHandler extends Handler {
	final AudioPlayer _this;

	public void handleMessage(Message msg) {
		//此处可以更新UI
			if(msg.what == 1){
				_this.playIcon.setBackgroundResource(R.drawable.play_audio);
			}else{
				// Wraps before reading, so when the index reaches 4 it resets to 0 and play001 is
				// shown.
				if(_this.frameIndex == _this.frameIcons.length){
					_this.frameIndex = 0;
				}
				_this.playIcon.setBackgroundResource(_this.frameIcons[_this.frameIndex]);
				_this.frameIndex ++;
			}
	}

	FrameHandler(final AudioPlayer _this) {
		this._this = _this;
	}
}
