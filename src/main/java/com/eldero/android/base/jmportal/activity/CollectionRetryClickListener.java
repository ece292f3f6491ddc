/*
 * Footer click that swaps the footer text for the progress bar and asks Collection to load the
 * next page; the 456 handler then restores or removes the footer.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class CollectionRetryClickListener implements View.OnClickListener{
	private final Collection activity;
	CollectionRetryClickListener(Collection activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.footText.setVisibility(View.GONE);
		activity.footProgress.setVisibility(View.VISIBLE);
		activity.loadNextPage();
	}

}
