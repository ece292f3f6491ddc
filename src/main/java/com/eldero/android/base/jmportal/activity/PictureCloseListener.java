/*
 * Closes the PictureModel activity by calling finish when the attached view is clicked.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class PictureCloseListener implements View.OnClickListener {
	final PictureModel model;
	
	PictureCloseListener(final PictureModel model) {
		this.model = model;
	}

	@Override
	public void onClick(View arg0) {
		model.finish();
	}

}
