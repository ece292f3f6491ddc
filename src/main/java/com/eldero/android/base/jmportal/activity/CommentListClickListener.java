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
		Intent intent2 = new Intent();

		// Uses the article on the current pager page; its id is sent as "comment_id".
		intent2.putExtra("comment_id", activity.entities.get(
				activity.viewPager.getCurrentItem()).getI_id());
		intent2.setClass(activity, CommentList.class);
		activity.startActivity(intent2);

	}

}
