/*
 * Click listener that opens PicBrowseActivity for one pager item. It reads the entity at the
 * stored position from the owner's entities list and starts the activity from owner.activity. The
 * intent carries a one-element "pics" list with the picture path, plus "title" and "subContent"
 * extras taken from the entity's title and content.
 */
package com.eldero.android.base.jmportal.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.eldero.model.entity.RevelationListEntity;
import com.eldero.platform.component.activity.PicBrowseActivity;

import java.util.ArrayList;

class PicClickListener implements OnClickListener {
	private final int position;
	final RevelationPagerAdapter owner;

	PicClickListener(RevelationPagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent imgIntent = new Intent(owner.activity,
				PicBrowseActivity.class);
		// putStringArrayListExtra takes an ArrayList, so even one picture is sent as a list.
		ArrayList<String> pics = new ArrayList<String>();
		pics.add(owner.entities.get(position).getPicpath());
		imgIntent.putStringArrayListExtra("pics", pics);
		imgIntent.putExtra("title", owner.entities.get(position).getTitle());
		imgIntent.putExtra("subContent", owner.entities.get(position)
				.getContent());

		owner.activity.startActivity(imgIntent);
	}

}
