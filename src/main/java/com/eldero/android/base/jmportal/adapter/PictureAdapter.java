/*
 * Shows one ImageView per InfoEntity in a ViewPager. Each view starts with a placeholder drawable,
 * which is replaced by the entity's picture through ImageLoader, with files cached under the
 * article's directory. Views are created for each page and removed in destroyItem.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.appcore.AppConfig;
import com.eldero.appcore.CacheUtils;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.InfoEntity;
import com.eldero.platform.util.ImageLoader;

import java.util.ArrayList;

/**
 * 图片模块的ViewPagerAdapter，每页一张图片（优先大图）
 */
public class PictureAdapter extends PagerAdapter {
	private Activity activity;
	private ArrayList<InfoEntity> infoList;
	private ImageLoader imageLoader = new ImageLoader();

	public PictureAdapter(Activity activity, ArrayList<InfoEntity> infoList) {
		this.activity = activity;
		this.infoList = infoList;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(R.drawable.pertool_default);
		InfoEntity entity = infoList.get(position);
		// The big picture is preferred, and a null or empty big-picture address falls back to the
		// normal picture. When both are empty, only the placeholder shows.
		String url = TextUtils.isEmpty(entity.getVc_infobigpic()) ? entity.getVc_infopic() : entity.getVc_infobigpic();
		if (!TextUtils.isEmpty(url)) {
			// 图片缓存在文章目录下，文件名为地址的md5
			Bitmap bitmap = imageLoader.loadBitmap(url, AppConfig.articleDir + "/res" + entity.getI_inforesourceid()
					+ "/info" + entity.getI_id(), CacheUtils.md5(url) + ".jpg", new ImageLoader.BitmapCallback() {
				@Override
				public void onBitmapLoaded(Bitmap loaded) {
					// The callback may arrive after loadBitmap has returned. A null result keeps
					// the placeholder.
					if (loaded != null) {
						imageView.setImageBitmap(loaded);
					}
				}
			});
			// A non-null return is shown at once, without waiting for the callback.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
		((ViewPager) container).addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
