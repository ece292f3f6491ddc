/*
 * Tracks paging in RevelationContent's ViewPager. It records the current position, shows the
 * spinner for pages whose loadFlags entry is false, and starts loading more when the last entity
 * is reached. It also shows a toast when the user swipes back past the first page.
 */
package com.eldero.android.base.jmportal.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

class RevelationPageChangeListener implements ViewPager.OnPageChangeListener {

	final RevelationContent content;
	/**
	 * Largest pixel offset seen during the current scroll; a value of 0 at idle means the pager
	 * did not move.
	 */
	int scrollEdge = 0;

	RevelationPageChangeListener(RevelationContent content) {
		this.content = content;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// A drag that ends on page 0 with no offset means a swipe toward a page before the
			// first; a pager with one child gets the single-article toast instead.
			if (scrollEdge == 0 && content.pager.getCurrentItem() == 0) {
				if (content.pager.getChildCount() != 1) {
					Toast.makeText(content, "第一页", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(content, "只有一篇文章", Toast.LENGTH_SHORT).show();
				}
			}
			scrollEdge = 0;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (scrollEdge == 0) {
			// Once non-zero, the value stays fixed until idle, since only a zero value is updated.
			scrollEdge = Math.max(scrollEdge, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		content.position = position;
		// loadFlags must hold an entry for every position, which RevelationContentHandler keeps by
		// adding one flag per entity.
		if (!content.loadFlags.get(position)) {
			content.progressLayout.setVisibility(View.VISIBLE);
			content.progressBar.setVisibility(View.VISIBLE);
		}
		if (content.loadFlags.get(position)) {
			content.progressLayout.setVisibility(View.INVISIBLE);
			content.progressBar.setVisibility(View.INVISIBLE);
		}
		// 加载下一页
		if (position == content.entities.size() - 1) {
			content.progressLayout.setVisibility(View.VISIBLE);
			content.progressBar.setVisibility(View.VISIBLE);
			content.loadMore();
		}
	}

}
