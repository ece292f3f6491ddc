/*
 * Closes the Opinion feedback activity by calling finish when the attached view is clicked.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class OpinionCloseListener implements View.OnClickListener {
	final Opinion opinion;

	OpinionCloseListener(final Opinion opinion) {
		this.opinion = opinion;
	}

	@Override
	public void onClick(View arg0) {
		opinion.finish();
	}

}
