/*
 * Dialog button handler that finishes the Collection activity whichever button was pressed,
 * without reading the which argument.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;

class CollectionCancelClickListener implements DialogInterface.OnClickListener{
	private final Collection activity;
	CollectionCancelClickListener(Collection activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();

	}

}
