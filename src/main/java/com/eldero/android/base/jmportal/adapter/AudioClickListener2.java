/*
 * Click listener for one pager item's audio icon. On each click it takes the audio path of the
 * entity at the stored position in the owner's entities list. It passes that path and the item's
 * audio image view to the AudioPlayer.
 */
package com.eldero.android.base.jmportal.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldero.android.base.jmportal.activity.home.AudioPlayer;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.RevelationListEntity;

class AudioClickListener2 implements OnClickListener {
	private final AudioPlayer player;
	private final int position;
	private final View itemView;
	final RevelationPagerAdapter owner;

	AudioClickListener2(RevelationPagerAdapter owner, AudioPlayer player,
			int position, View itemView) {
		this.owner = owner;
		this.player = player;
		this.position = position;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		// Like the audio_alone variant, this finds the item's LinearLayout by using the position
		// as its view id, then looks for the audio view inside it.
		player.play(
				owner.entities.get(position).getAudiopath(),
				(ImageView) ((LinearLayout) itemView.findViewById(position)).findViewById(
						R.id.audio));
	}

}
