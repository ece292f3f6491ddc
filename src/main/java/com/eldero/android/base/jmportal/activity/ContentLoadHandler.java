/*
 * On message 123, loads saved entries from service up to totalCount, appends them to the pager and
 * hides the progress views.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ContentLoadHandler extends Handler {
	
	private final CollectionContent activity;

	ContentLoadHandler(CollectionContent activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 123) {
			
			activity.filteredEntities = activity.service.getCollections(0, activity.totalCount);
			if (activity.filteredEntities.size() > 0) {
				// One false is added to checkedList per new entry, keeping it index-aligned with
				// entities so the page listener can read it by position.
				for (int i = 0; i < activity.filteredEntities.size(); i++) {
					activity.checkedList.add(false);
				}

				activity.entities.addAll(activity.filteredEntities);
				activity.pagerAdapter.notifyDataSetChanged();
				// itemCount marks the last page, on which the page listener calls loadMore.
				activity.itemCount = activity.entities.size();
				activity.pageIndex = activity.filteredEntities.size();
				if(activity.pageIndex == 0){
					activity.flag = false;
				}else{
					activity.flag = true;
				}
			}
			activity.progressLayout.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.GONE);
			
			// firstLoad is set even when nothing was loaded, which allows the page listener to
			// call loadMore.
			activity.firstLoad=true;
		}
		super.handleMessage(msg);
	}

}
