package com.eldero.android.base.jmportal.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.eldero.android.base.jmportal.activity.home.HomeDialogs;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GridPagerAdapter pagerAdapter;
	private final int page;
	
	
	GridItemLongClickListener(GridPagerAdapter pagerAdapter,int page) {
		this.pagerAdapter = pagerAdapter;
		this.page = page;
	}

	/**
	 * Uses the same index rule as clicks, page * 6 + position. The add tile gets no menu and the
	 * press is not consumed; a menu consumes it, so the release does not also open the tile.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 最后一页的“添加”图标不弹出菜单
		if ((pagerAdapter.pageCount - 1 == page)
				&& (page * 6 + position == pagerAdapter.entities.size())) {
			return false;
		} else {
			new HomeDialogs(pagerAdapter.activity).showItemMenu(page, page * 6 + position,
					pagerAdapter.entities, pagerAdapter.handler);
		}
		return true;
	}

}
