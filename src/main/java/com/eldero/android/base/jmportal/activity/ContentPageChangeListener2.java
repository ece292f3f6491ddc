/*
 * Tracks the CollectionContent pager. On each page selected, it updates shareTitle, sets the
 * progress views from checkedList and sets the collect icon from the saved state. Once firstLoad
 * is set, it calls loadMore on the last loaded page. It also keeps a scroll offset for each
 * gesture, so that when scrolling stops without movement on page 0, a toast says this is the first
 * page or the only article.
 */
package com.eldero.android.base.jmportal.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;

/**
 * 页面滑动事件
 */
class ContentPageChangeListener2 implements ViewPager.OnPageChangeListener {
	final CollectionContent content;
	int  maxOffset =0;
	ContentPageChangeListener2(CollectionContent content){
		this.content=content;
		maxOffset=0;
	}
	
	@Override
	public void onPageSelected(int position) {
		content.shareTitle = content.entities.get(position).getVc_infotitle();
		// Pages not yet marked true in checkedList show the progress views, and marked pages hide
		// them.
		if(!content.checkedList.get(position)){
			content.progressLayout.setVisibility(View.VISIBLE);
			content.progressBar.setVisibility(View.VISIBLE);
		}
		
		if(content.checkedList.get(position)){
			content.progressLayout.setVisibility(View.INVISIBLE);
			content.progressBar.setVisibility(View.INVISIBLE);
		}
		
		
		if(content.firstLoad){
			if(position == content.itemCount-1){
				content.progressLayout.setVisibility(View.VISIBLE);
				content.progressBar.setVisibility(View.VISIBLE);
				content.loadMore();
			}
		}
		if (content.collectionData.isExist(String.valueOf(content.entities.get(position).
				getI_id()))) {
			content.collectButton.setImageResource(R.drawable.article_collect_press);
		}else{
			content.collectButton.setImageResource(R.drawable.article_collect);
		}
	}

	@Override
	public void onPageScrolled(int pos, float offset, int offsetPixels) {
		// maxOffset takes offsetPixels until a nonzero value arrives, then holds it until the idle
		// state resets it to 0.
		if (maxOffset ==0)
		maxOffset = Math.max(maxOffset, offsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			//只有是第一个的时候才有可能为0.。。
			if (maxOffset ==0 && content.viewPager.getCurrentItem()==0) {
				// getChildCount counts the pager's attached page views, so a single child is taken
				// to mean a single article.
				if(content.viewPager.getChildCount()!=1)
					Toast.makeText(content, "第一页", Toast.LENGTH_SHORT).show();
				else{
					Toast.makeText(content, "只有一篇文章", Toast.LENGTH_SHORT).show();
				}
					
			}
			maxOffset =0;
		}
	}

}
