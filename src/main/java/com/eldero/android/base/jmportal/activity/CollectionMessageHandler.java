/*
 * Runs UI updates for the Collection screen from two message codes. Code 123 shows or hides the
 * empty-list image and text, depending on whether collections is empty. Code 456 appends the next
 * page of saved entries from collectionService.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CollectionMessageHandler extends Handler{
	private final Collection activity;
	CollectionMessageHandler(Collection activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// DeleteCollectionClickListener sends this after removing an entry, so the placeholder
		// reappears once the last entry is gone.
		if (msg.what == 123) {
			if (activity.collections.size() > 0) {
				activity.backImage.setVisibility(View.GONE);
				activity.backText.setVisibility(View.GONE);
			} else {
				activity.backImage.setVisibility(View.VISIBLE);
				activity.backText.setVisibility(View.VISIBLE);
			}

		}else if (msg.what == 456) {

			// 456 loads page currentPage (20 items a page) and appends it to the list.
			activity.tempCollections = activity.collectionService.getCollections(0, activity.currentPage);

			if (activity.tempCollections.size() > 0) {
				activity.collections.addAll(activity.tempCollections);
				activity.collectionAdapter.notifyDataSetChanged();
				// A page whose size is a multiple of 20 may have more after it, so the footer is
				// shown for a further load. For example, 20 items shows the footer and 7 items
				// removes it.
				if(activity.tempCollections.size()%20==0){
					activity.footText.setVisibility(View.VISIBLE);
					activity.footProgress.setVisibility(View.GONE);
					activity.collectionList.addFooterView(activity.footView);
				}else{
					activity.collectionList.removeFooterView(activity.footView);
				}
			} else {
			// An empty page means there is nothing more to load, so the footer is removed.
			activity.collectionList.removeFooterView(activity.footView);
			}
		}
		super.handleMessage(msg);
	}

}
