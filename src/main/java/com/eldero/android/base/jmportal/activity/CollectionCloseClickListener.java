/*
 * View click handler that finishes the Collection activity it was built with, without setting a
 * result.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class CollectionCloseClickListener implements View.OnClickListener{
	private final Collection activity;
	CollectionCloseClickListener(Collection activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
