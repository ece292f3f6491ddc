/*
 * Keeps the viewer title in step with paging. When a page is selected, the title shows the
 * vc_infotitle of the infoList entry at the same index, so pages and list entries must be in the
 * same order.
 */
package com.eldero.android.base.jmportal.activity;

import android.support.v4.view.ViewPager;

import com.eldero.model.entity.InfoEntity;

class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
	final PictureModel model;

	PicturePageChangeListener(PictureModel model) {
		this.model = model;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		model.titleView.setText(model.infoList.get(arg0).vc_infotitle);
	}

}
