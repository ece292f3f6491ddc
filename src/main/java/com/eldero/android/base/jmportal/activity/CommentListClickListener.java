/*
 * Opens CommentList for the article on the current pager page, passing that entity's id as
 * comment_id. It is started without waiting for a result.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

class CommentListClickListener implements View.OnClickListener{
	private final CollectionContent activity;
	CommentListClickListener(CollectionContent activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		intent.putExtra("comment_id", activity.entities.get(
				activity.viewPager.getCurrentItem()).getI_id());
		intent.setClass(activity, CommentList.class);
		activity.startActivity(intent);

	}

}
