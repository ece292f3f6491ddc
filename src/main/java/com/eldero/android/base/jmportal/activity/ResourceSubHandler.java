/*
 * Applies resource-search results to ResourceSub. Both handled codes read the shared
 * ResSubService.al_sub list and hide the progress bar. Code 123 either appends a page or replaces
 * the list after a search; code 456 replaces the list only when results exist.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.model.blf.ResSubService;
import com.eldero.model.dataparser.ParserResSub;

class ResourceSubHandler extends Handler {
	final ResourceSub sub;

	ResourceSubHandler(ResourceSub sub) {
		this.sub = sub;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 123) {
			sub.progressBar.setVisibility(View.GONE);
			sub.subList = ResSubService.al_sub;
			// A true firstLoad means paging, where a non-empty page is appended; false means a
			// search started by ResourceSubSearchWatcher, whose result replaces the list even when
			// it is empty.
			if (sub.subList.size() > 0 && sub.firstLoad) {
				sub.subEntities.addAll(sub.subList);
				sub.refreshAdapter();
				// A havemore of "1" turns the footer into a clickable load-more row; any other
				// value removes the footer.
				if (ParserResSub.havemore.equals("1")) {
					sub.footView.setClickable(true);
					sub.footText.setVisibility(View.VISIBLE);
					sub.footProgress.setVisibility(View.GONE);
					sub.footView.setVisibility(View.VISIBLE);
				} else {
					sub.resourceList.removeFooterView(sub.footView);
				}
			} else if (!sub.firstLoad) {
				sub.subEntities.clear();
				sub.subEntities.addAll(sub.subList);
				sub.refreshAdapter();
				if (ParserResSub.havemore.equals("1")) {
					sub.footView.setClickable(true);
					sub.footText.setVisibility(View.VISIBLE);
					sub.footProgress.setVisibility(View.GONE);
					sub.footView.setVisibility(View.VISIBLE);
				} else {
					sub.resourceList.removeFooterView(sub.footView);
				}
				if (sub.subList.size() == 0) {
					sub.footView.setVisibility(View.GONE);
					Toast.makeText(sub, "搜索结果为空", Toast.LENGTH_SHORT).show();
				}
			} else {
				sub.resourceList.removeFooterView(sub.footView);
			}
			// Setting firstLoad back to true lets ResourceSubSearchWatcher react to the next edit.
			sub.firstLoad = true;
		}
		if (msg.what == 456) {
			sub.progressBar.setVisibility(View.GONE);
			sub.subList = ResSubService.al_sub;
			// An empty result here leaves the current list and footer untouched.
			if (sub.subList.size() > 0 && sub.firstLoad) {
				sub.subEntities.clear();
				sub.subEntities.addAll(sub.subList);
				sub.refreshAdapter();
				if (ParserResSub.havemore.equals("1")) {
					sub.footView.setVisibility(View.VISIBLE);
					sub.footView.setClickable(true);
					sub.footText.setVisibility(View.VISIBLE);
					sub.footProgress.setVisibility(View.GONE);
				} else {
					sub.resourceList.removeFooterView(sub.footView);
				}
			}
		}
		super.handleMessage(msg);
	}
}
