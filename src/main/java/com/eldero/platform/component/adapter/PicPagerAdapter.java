/*
 * Supplies one PicFragment per picture path to the browser's ViewPager. As a
 * FragmentStatePagerAdapter, it builds pages on demand through getItem. It lets the fragment
 * manager save and drop pages far from the current one, so a page may later be rebuilt from its
 * arguments.
 */
package com.eldero.platform.component.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.eldero.platform.component.fragment.PicFragment;

import java.util.ArrayList;

/**
 * 
 * @ClassName: PicPagerAdapter
 * @Description: 图片的适配器
 * @FileName: PicPagerAdapter.java
 * @Packag com.eldero.platform.component.adapter
 * 
 */
public class PicPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * The caller's list itself is stored and its size is the page count, so any change to the list
	 * needs notifyDataSetChanged on this adapter.
	 */
	private ArrayList<String> paths;

	/**
	 * 
	 * @Title: PicPagerAdapter
	 * @param fragmentManager
	 * @param paths
	 *                图片路径
	 */
	public PicPagerAdapter(FragmentManager fragmentManager, ArrayList<String> paths) {
		super(fragmentManager);
		this.paths = paths;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return paths.size();
	}

	/*
	 * 创建对应位置的图片页面
	 */
	@Override
	public Fragment getItem(int i) {
		// Position i maps to paths.get(i), which goes into the new fragment's arguments.
		return PicFragment.newInstance(paths.get(i));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.FragmentStatePagerAdapter#setPrimaryItem(android.view.ViewGroup,
	 * int, java.lang.Object)
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Only delegates to the base class.
		super.setPrimaryItem(container, position, object);

	}
}
