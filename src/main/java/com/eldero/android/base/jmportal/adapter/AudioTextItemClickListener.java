/*
 * Click listener for the audio button on an audio-with-text row in RevelationAdapter. The row's
 * player, path and icon are captured at bind time, and each click passes the path and icon to
 * AudioPlayer.play.
 */
package com.eldero.android.base.jmportal.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.eldero.android.base.jmportal.activity.home.AudioPlayer;

class AudioTextItemClickListener implements OnClickListener {
	private final AudioPlayer player;
	private final String audioPath;
	private final ImageView audioView;
	final RevelationAdapter owner;

	AudioTextItemClickListener(RevelationAdapter owner, AudioPlayer player,
			String audioPath, ImageView audioView) {
		this.owner = owner;
		this.player = player;
		this.audioPath = audioPath;
		this.audioView = audioView;
	}

	@Override
	public void onClick(View v) {
		player.play(audioPath, audioView);
	}

}
