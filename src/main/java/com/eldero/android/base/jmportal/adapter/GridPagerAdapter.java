/*
 * Splits the home tiles into pages of six and shows each page as a GridView in a ViewPager. The
 * constructor builds every page list up front and appends one blank HomeEntity at index
 * entities.size() as the add tile. Each instantiated grid gets a HomeGridAdapter for its page,
 * plus click and long-click listeners that read entities, pageCount, activity and handler from
 * this adapter.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.HomeEntity;

import java.util.ArrayList;

public class GridPagerAdapter extends PagerAdapter {

	 ArrayList<HomeEntity> entities;
	 private ArrayList<ArrayList<HomeEntity>> pages;
	 Activity activity;
	 /**
	  * Given by the caller and not checked against the list size. For 8 entities it must be at
	  * least 2 for the add tile to appear, and a third page would be empty.
	  */
	 int pageCount;
	 Handler handler;
	 
	 private ArrayList<String> extraStrings;
	 private ArrayList<HomeEntity> currentPage;
	
	public GridPagerAdapter(ArrayList<HomeEntity> entities,Activity activity,
			int pageCount,ArrayList<String> extraStrings,Handler handler) {
		this.entities = entities;
		this.pages = new ArrayList<ArrayList<HomeEntity>>();
		this.activity = activity;
		this.extraStrings = extraStrings;
		this.handler = handler;
		this.pageCount = pageCount;
		// 加载每页的信息
		for (int i = 0; i < this.pageCount; i++) {
			currentPage = new ArrayList<HomeEntity>();
			for (int j = 0; j < 6; j++) {
				// Trace for 8 entities: page 1 takes indexes 6 and 7, adds the blank tile at 8,
				// then stops at 9, so it holds 3 items.
				if (i * 6 + j > this.entities.size()) {
					break;
				}
				if (i * 6 + j == this.entities.size()) {
					currentPage.add(new HomeEntity());
				} else {
					currentPage.add(this.entities.get(i * 6 + j));
				}
			}
			pages.add(currentPage);
			Log.i("fpp123", pages.toString());
		}
	}
	
	@Override
	public int getCount() {

		return pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the GridView itself as the page key, so an identity comparison
		// is enough.
		return view == object;
	}
	

    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	GridView gridView = (GridView) LayoutInflater.from(activity).inflate(R.layout.home_gridview,null);
        // A fully transparent selector, so tapped tiles show no highlight.
        gridView.setSelector( new ColorDrawable(0));
        // The full list goes along with the page so that HomeGridAdapter can show nothing when
        // there are no entities at all.
        gridView.setAdapter(new HomeGridAdapter(activity, pages.get(position),entities,extraStrings));
        // 将滚动选中的gridview对象添加到界面中
        ((ViewPager)container).addView(gridView);
        gridView.setOnItemClickListener(new GridItemClickListener(this,position));
        gridView.setOnItemLongClickListener(new GridItemLongClickListener(this,position));
        return gridView;        
    }
    
    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager)container).removeView((View)view);
    }
    
    @Override
    public void setPrimaryItem(View container, int position, Object object) {
    }
}
