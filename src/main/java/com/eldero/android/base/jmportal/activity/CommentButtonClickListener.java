/*
 * Opens comments for the current article and passes its title as infotitle. When
 * ContentService.commentNum is "0" it opens ContentCommentary, otherwise ContentCommentList,
 * started for a result with request code 0.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

import com.eldero.model.blf.ContentService;

class CommentButtonClickListener implements View.OnClickListener{
	private final CollectionContent activity;
	CommentButtonClickListener(CollectionContent activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("infotitle", activity.entities.get(
				activity.viewPager.getCurrentItem()).getVc_infotitle());
		if ("0".equals(ContentService.commentNum)) {
			intent.setClass(activity, ContentCommentary.class);
		} else {
			intent.setClass(activity, ContentCommentList.class);
		}
		activity.startActivityForResult(intent, 0);
	

	}

}
