/*
 * Plays an audio address through one shared MediaPlayer and animates a given ImageView while it
 * plays. play starts a Timer whose ProgressTimerTask ticks every 500 ms and posts to FrameHandler.
 * FrameHandler steps through frameIcons while the player is playing and shows the idle icon
 * otherwise. onCompletion cancels the timer and shows the idle icon. showDuration reuses the same
 * player, so calling it resets whatever is playing.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener {

	private Timer timer;
	/**
	 * Read and advanced by FrameHandler. frameIndex is not reset between plays, so a new clip
	 * resumes the cycle where the last one stopped.
	 */
	int[] frameIcons = new int[]{R.drawable.play001,R.drawable.play002,R.drawable.play003,R.drawable.play004};
	int frameIndex = 0;
	ImageView playIcon;
	
	TimerTask progressTask = new ProgressTimerTask(this);
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the AudioPlayer, and icon changes run on that thread.
	 */
	Handler frameHandler = new FrameHandler(this);
	
	public MediaPlayer mediaPlayer = new MediaPlayer();

	public AudioPlayer(SeekBar skbProgress) {
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);		
		mediaPlayer.setOnCompletionListener(this);
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		if (timer != null) {
			timer.cancel();
			// The cancelled task sends no more ticks, so the idle icon is shown here.
			frameHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
	}

	public void play(String url,ImageView imageView) {
		playIcon = imageView;
		try {
			if (timer != null) {
				timer.cancel();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			// prepare blocks until the source is ready, so a network address holds up the calling
			// thread.
			mediaPlayer.prepare();
			mediaPlayer.start();
			// A fresh task is needed each time because a TimerTask cannot be scheduled twice.
			timer = new Timer();
			progressTask = new ProgressTimerTask(this);
			timer.schedule(progressTask, 0, 500);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public void showDuration(String url,TextView textView) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			// getDuration is in milliseconds and integer division truncates, so 61,900 ms shows as
			// 61″.
			int audioLength = mediaPlayer.getDuration() / 1000;
			textView.setText(audioLength + "″");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
