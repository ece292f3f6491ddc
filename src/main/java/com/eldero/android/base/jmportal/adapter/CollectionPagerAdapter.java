/*
 * Pages through saved favourites using ContentPagerAdapter's WebView loading. Instead of one from
 * value for all pages, it picks the content source for each entry from that entry's own stored
 * fields.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldero.android.base.jmportal.activity.home.PicBrowseLauncher;
import com.eldero.model.entity.CollectionEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏内容的ViewPagerAdapter：收藏条目保存了文章的副本，正文按保存的类型取得
 */
public class CollectionPagerAdapter extends ContentPagerAdapter<CollectionEntity> {

	public CollectionPagerAdapter(ArrayList<CollectionEntity> entities, ViewPager viewPager, Activity activity,
			PicBrowseLauncher jsInterface, HashMap<String, View> views,
			ArrayList<Boolean> loadedFlags, Bundle bundle) {
		super(entities, viewPager, activity, jsInterface, views, loadedFlags, bundle);
	}

	/**
	 * type为"1"的是推送消息，状态为"weibo"的是微博，其他为新闻
	 */
	@Override
	String getFrom(CollectionEntity entity) {
		// The type is checked first, so an entry with type "1" counts as pushed content even when
		// its status is "weibo". Returning "other" sends the base class down its news-content
		// path.
		if ("1".equals(entity.getType())) {
			return "infoPushContent";
		} else if ("weibo".equals(entity.getVc_infostatus())) {
			return "weibo";
		}
		return "other";
	}
}
