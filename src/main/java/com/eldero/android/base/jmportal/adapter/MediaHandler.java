/*
 * Main-thread handler that switches one ViewPager page between a picture layout and an audio-alone
 * layout, each with or without summary text. The page is named by arg1, which serves both as the
 * view id of the page's LinearLayout and as the index into the owner's entities list. Every branch
 * first stores four looked-up views in the owner's videoIcon, picLayout, videoLayout and
 * summaryText fields, then sets their visibility. Codes 123 and 456 also load the entity's picture
 * through ImageLoader, with a listener that fits it to the screen width.
 */
package com.eldero.android.base.jmportal.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.RevelationListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

class MediaHandler extends Handler {
	final RevelationPagerAdapter owner;
	private final ViewPager pager;

	MediaHandler(RevelationPagerAdapter owner, ViewPager pager) {
		this.owner = owner;
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		// The base Handler implementation does nothing, so this call adds no behaviour.
		super.handleMessage(msg);
		// Code 123 shows img_and_audio with the summary hidden; obj is not read here, so it may be
		// null.
		if (msg.what == 123) {
			owner.videoIcon = (ImageView) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.audio_alone);
			owner.picLayout = (RelativeLayout) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.audio_alone_rel);
			owner.videoLayout = (RelativeLayout) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.img_and_audio);
			owner.summaryText = (TextView) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.content_text);
			owner.picLayout.setVisibility(View.GONE);
			owner.videoLayout.setVisibility(View.VISIBLE);
			owner.summaryText.setVisibility(View.GONE);
			// Writes the picture path to standard output, which Android sends to the log; it does
			// not affect the page.
			System.out.println(owner.entities.get(msg.arg1)
					.getPicpath());
			
			// The picture goes into the page's image view. AudioPicScaleListener reads the owner's
			// screenWidth through this handler to resize that view after loading.
			ImageLoader.getInstance().displayImage(
					owner.entities.get(msg.arg1)
							.getPicpath(),
					(ImageView) ((LinearLayout) pager.findViewById(msg.arg1)).findViewById(
							R.id.image), new AudioPicScaleListener(this));
		}
		// Code 456 uses the same picture layout but shows the summary text from obj, which must be
		// non-null, and resizes the picture with TextPicScaleListener.
		if (msg.what == 456) {
			owner.videoIcon = (ImageView) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.audio_alone);
			owner.picLayout = (RelativeLayout) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.audio_alone_rel);
			owner.videoLayout = (RelativeLayout) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.img_and_audio);
			owner.summaryText = (TextView) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.content_text);
			owner.picLayout.setVisibility(View.GONE);
			owner.videoLayout.setVisibility(View.VISIBLE);
			owner.summaryText.setVisibility(View.VISIBLE);
			owner.summaryText.setText(msg.obj.toString());
			ImageLoader.getInstance().displayImage(
					owner.entities.get(msg.arg1)
							.getPicpath(),
					(ImageView) ((LinearLayout) pager.findViewById(msg.arg1)).findViewById(
							R.id.image), new TextPicScaleListener(this));
		}
		// Code 222 shows audio_alone_rel and hides both img_and_audio and the summary; no picture
		// is loaded.
		if (msg.what == 222) {
			owner.videoIcon = (ImageView) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.audio_alone);
			owner.picLayout = (RelativeLayout) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.audio_alone_rel);
			owner.videoLayout = (RelativeLayout) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.img_and_audio);
			owner.summaryText = (TextView) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.content_text);
			owner.picLayout.setVisibility(View.VISIBLE);
			owner.videoLayout.setVisibility(View.GONE);
			owner.summaryText.setVisibility(View.GONE);
		}
		// Code 333 matches 222 but also shows the summary, filled from obj. The blocks are
		// independent ifs, so a code matching none leaves the page as it was.
		if (msg.what == 333) {
			owner.videoIcon = (ImageView) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.audio_alone);
			owner.picLayout = (RelativeLayout) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.audio_alone_rel);
			owner.videoLayout = (RelativeLayout) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.img_and_audio);
			owner.summaryText = (TextView) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.content_text);
			owner.picLayout.setVisibility(View.VISIBLE);
			owner.videoLayout.setVisibility(View.GONE);
			owner.summaryText.setVisibility(View.VISIBLE);

			owner.summaryText.setText(msg.obj.toString());
		}

	}
}
