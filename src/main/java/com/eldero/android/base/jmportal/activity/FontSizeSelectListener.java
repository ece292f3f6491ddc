package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter;

class FontSizeSelectListener implements DialogInterface.OnClickListener{
	final FontSizeClickListener2 listenerHolder;
	FontSizeSelectListener(FontSizeClickListener2 listenerHolder){
		this.listenerHolder=listenerHolder;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences sharedPreferences=listenerHolder.content.getSharedPreferences("weimenhu", Context.MODE_PRIVATE);
		// A stored "font_pos" takes precedence. The tapped index `which` is used only when nothing
		// is stored.
		int position=sharedPreferences.getInt("font_pos", which);
		// Positions 0–3 map to 22, 19, 17 and 15px. Any other value leaves ContentPagerAdapter.fontSize
		// unchanged.
		switch (position) {
		case 0:
			ContentPagerAdapter.fontSize="22px";
			break;
		case 1:
			ContentPagerAdapter.fontSize="19px";
			break;
		case 2:
			ContentPagerAdapter.fontSize="17px";
			break;
		case 3:
			ContentPagerAdapter.fontSize="15px";
			break;
		default:
			break;
		}
		// Resetting the adapter rebuilds the pages with the new size, which resets the current
		// page. It is then set back to the page being read.
		int currentItem = listenerHolder.content.viewPager.getCurrentItem();
		listenerHolder.content.viewPager.setAdapter(listenerHolder.content.pagerAdapter);
	
		listenerHolder.content.viewPager.setCurrentItem(currentItem);
		
	}
	
}
