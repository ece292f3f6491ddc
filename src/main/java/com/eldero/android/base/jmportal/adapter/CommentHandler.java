/*
 * Main-thread handler that toggles the comment area of one ViewPager page, found as the
 * LinearLayout whose view id is arg1. Code 444 hides comment_rel. Code 555 shows comment_rel and
 * writes obj's text into revelation_comment. Both codes store the found views in the owner's
 * textLayout and titleText fields, so those fields hold the last page touched.
 */
package com.eldero.android.base.jmportal.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;

class CommentHandler extends Handler {
	private final ViewPager pager;
	final RevelationPagerAdapter owner;

	CommentHandler(RevelationPagerAdapter owner, ViewPager pager) {
		this.owner = owner;
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 444) {
			owner.textLayout = (RelativeLayout) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.comment_rel);
			owner.textLayout.setVisibility(View.GONE);
		}
		// The two checks are separate ifs, not else-if, so a code other than 444 or 555 changes
		// nothing; 555 needs a non-null obj.
		if (msg.what == 555) {
			owner.textLayout = (RelativeLayout) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.comment_rel);
			owner.textLayout.setVisibility(View.VISIBLE);
			owner.titleText = (TextView) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.revelation_comment);
			owner.titleText.setText(msg.obj.toString());
		}
	}
}
