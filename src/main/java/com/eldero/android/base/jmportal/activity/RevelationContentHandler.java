/*
 * Receives loaded article pages for RevelationContent on the UI thread, appends them to the
 * pager's entities and hides the loading spinner.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class RevelationContentHandler extends Handler {

	final RevelationContent owner;

	RevelationContentHandler(RevelationContent owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 456 carries a list in obj; any other code means nothing usable arrived.
		if (msg.what == 456) {
			owner.loadedEntities = (ArrayList) msg.obj;
			if (owner.loadedEntities != null && owner.loadedEntities.size() > 0) {
				for (int i = 0; i < owner.loadedEntities.size(); i++) {
					// One false flag per new entity keeps loadFlags index-aligned with entities,
					// which RevelationPageChangeListener reads by pager position.
					owner.loadFlags.add(false);
				}

				owner.entities.addAll(owner.loadedEntities);
			}
			if (owner.loadedEntities != null) {
				// An empty page sets firstPage false and a non-empty one sets it true; a null list
				// leaves it as it was.
				owner.firstPage = owner.loadedEntities.size() > 0;
			}
			owner.progressLayout.setVisibility(View.GONE);
			owner.progressBar.setVisibility(View.GONE);
		} else {
			owner.progressLayout.setVisibility(View.GONE);
			owner.progressBar.setVisibility(View.GONE);
			Toast.makeText(owner, "暂时没有数据", Toast.LENGTH_SHORT).show();
		}
	}

}
