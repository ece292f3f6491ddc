/*
 * Binds a list of InfoEntity records to ListView rows in three layouts: a text-only row when the
 * record has no picture, a large picture row for position 0 when it has one, and a smaller picture
 * row for every other pictured record. getItemViewType picks the layout. getView then either
 * inflates that layout and stores a holder in the view tag, or reuses the recycled view's holder,
 * and fills titles, summaries, times and read colours. Picture rows go through loadImage, which
 * starts a background download into a per-article folder when the hash-named file is missing and
 * asks Universal Image Loader to display the URL, with a fade-in on success.
 */
package com.eldero.android.base.jmportal.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.eldero.appcore.AppConfig;
import com.eldero.appcore.CacheManager;
import com.eldero.appcore.CacheUtils;
import com.eldero.appcore.ImageCache;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.SplashService;
import com.eldero.model.entity.InfoEntity;
import com.eldero.platform.util.DateUtils;
import com.eldero.platform.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 本文件实现了信息列表的适配，类型分为3种，无图片类型、有图片、第一条。
 */
public class InfoListAdapter2 extends BaseAdapter {

	/**
	 * Used to inflate layouts, read colours and load the fade-in animation in the image listener.
	 */
	Context context;
	/**
	 * Held by reference, not copied: every count, item and bind call reads this list, so changes
	 * to it show up only after the caller notifies the adapter.
	 */
	private ArrayList<InfoEntity> entities;
	/**
	 * The three type values must stay 0, 1 and 2, because getView switches on those literals and
	 * getViewTypeCount reports 3.
	 */
	private int typeNoPic = 0;// 无图片类型的
	private int typeNormal = 1;// 有图片，但是不是第一条记录
	private int typeFirst = 2;// 第一条记录

	/**
	 * When equal to "100", rows without a picture use the title-only layout, whose holder gets no
	 * content or time view.
	 */
	private String listType;
	private CacheManager cacheManager;
	private ImageCache imageCache;
	/**
	 * Placeholder set on normal picture rows before the real image arrives.
	 */
	private Bitmap defaultBitmap;
	private DisplayImageOptions displayOptions;

	public InfoListAdapter2(Context context, ArrayList<InfoEntity> entities,
			String listType) {
		this.context = context;
		this.entities = entities;
		this.listType = listType;
		imageCache = ImageCache.getInstance();
		cacheManager = CacheManager.getInstance();
		Resources res = context.getResources();
		defaultBitmap = BitmapFactory.decodeResource(res,
				R.drawable.pertool_default);
		// Caches loaded images in memory and on disk and draws them with corners rounded to a
		// radius of 5.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();// 配置图片加载及显示选项
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only position 0 can be the large first row, and only if it has a picture. Position 0 with a
	 * URL gives 2, position 0 with a null or empty URL gives 0, and position 5 with a URL gives 1.
	 */
	@Override
	public int getItemViewType(int position) {
		String imgPath = entities.get(position).getVc_infopic();
		if (imgPath == null || "".equals(imgPath)) {
			return typeNoPic;
		}

		if (position == 0) {
			return typeFirst;
		}
		return typeNormal;
	}

	/**
	 * Must match the number of distinct values getItemViewType returns, so the ListView keeps
	 * separate recycle pools and a convertView always comes from the same layout type.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = null;
		NormalViewHolder normalHolder = null;
		FirstViewHolder firstHolder = null;
		TextViewHolder textViewHolder = null;
		int type = getItemViewType(position);// 当前记录的类型
		// For a new row, inflate the layout for the type, look up its child views once and keep
		// them in a holder on the view's tag.
		if (convertView == null) {
			switch (type) {
			case 0: // --------没有图片的新闻条目
				// The title-only layout leaves contentView and timeView null in the holder; the
				// bind step below touches them only in the matching branch.
				if ("100".equals(listType)) {// -----只有标题的条目
					contentView = LayoutInflater.from(context).inflate(
							R.layout.infolist_item_onlytitle, null);
					textViewHolder = new TextViewHolder();
					textViewHolder.titleView = (TextView) contentView
							.findViewById(R.id.infolist_item_onlytitle_title);
				} else { // --------------------------------------其他栏目
					contentView = LayoutInflater.from(context).inflate(
							R.layout.infolist_item_nopic, null);
					textViewHolder = new TextViewHolder();
					textViewHolder.titleView = (TextView) contentView
							.findViewById(R.id.infolist_item_title);
					textViewHolder.contentView = (TextView) contentView
							.findViewById(R.id.infolist_item_content);
					textViewHolder.timeView = (TextView) contentView
							.findViewById(R.id.infolist_item_time);
				}
				contentView.setTag(textViewHolder);
				break;
			case 1:
				contentView = LayoutInflater.from(context).inflate(
						R.layout.infolist_item, null);
				normalHolder = new NormalViewHolder();
				normalHolder.titleView = (TextView) contentView
						.findViewById(R.id.infolist_item_title);
				normalHolder.contentView = (TextView) contentView
						.findViewById(R.id.infolist_item_content);
				normalHolder.timeView = (TextView) contentView
						.findViewById(R.id.infolist_item_time);
				normalHolder.imageView = (ImageView) contentView
						.findViewById(R.id.infolist_item_image);
				contentView.setTag(normalHolder);
				break;
			case 2:
				firstHolder = new FirstViewHolder();
				contentView = LayoutInflater.from(context).inflate(
						R.layout.infolist_item_first, null);
				firstHolder.imageView = (ImageView) contentView
						.findViewById(R.id.infolist_item_first_img);
				firstHolder.titleView = (TextView) contentView
						.findViewById(R.id.infolist_item_first_text);
				contentView.setTag(firstHolder);
				break;
			}
		} else {
			// A recycled view always has the same type as this position, so its tag can be cast
			// straight to the matching holder.
			contentView = convertView;
			switch (type) {
			case 0:
				textViewHolder = (TextViewHolder) contentView.getTag();
				break;
			
			case 1:
				normalHolder = (NormalViewHolder) contentView.getTag();
				break;
				
			case 2:
				firstHolder = (FirstViewHolder) contentView.getTag();
				break;
			}
		}

		InfoEntity entity = entities.get(position);
		String title = entity.getVc_infotitle();
		String url = entity.getVc_infopic();
		String text = entity.getVc_infosubtext();
		// The time value's string form must parse as a long; otherwise Long.parseLong throws
		// NumberFormatException before anything is bound.
		String time = entity.getVc_infotime().toString();
		boolean isRead = entity.isB_isRead();
		Long timeL = Long.parseLong(time);
		// Per-article image folder: for example, resource id 12 and article id 345 give articleDir
		// + "/res12/info345".
		String articlepath = AppConfig.articleDir + "/res" + entity.getI_inforesourceid()
				+ "/info" + entity.getI_id();
		int widthPixels = SplashService.windowWidth;// 获取绘画区域宽度

		switch (type) {

		case 0:
			if ("100".equals(listType)) {
				textViewHolder.titleView.setText(title);
				textViewHolder.titleView.setTextSize(17);// 设置字体大小
				// Wider screens get a larger bold title. At width 720 the size goes from 17 to 19;
				// at 480 or less it stays 17 and regular.
				if (widthPixels > 480) {
					textViewHolder.titleView.setTextSize(19);// 设置字体大小
					textViewHolder.titleView.getPaint().setFakeBoldText(true);
					// 从setText()后面加上这句话就能让字体加粗
				}
			} else {
				textViewHolder.titleView.setText(title);
				textViewHolder.titleView.setTextSize(17);// 设置字体大小
				if (widthPixels > 480) {
					textViewHolder.titleView.setTextSize(19);// 设置字体大小
					textViewHolder.titleView.getPaint().setFakeBoldText(true);
					// 从setText()后面加上这句话就能让字体加粗
				}

				// The subtext must be non-null here, since trim is called on it.
				textViewHolder.contentView.setText(text.trim());
				textViewHolder.contentView.setTextSize(15);// 设置字体大小
				textViewHolder.timeView.setText(DateUtils.formatTime(timeL));
			}

			// Read rows take the time colour and unread rows the unread title colour. Both cases
			// set a colour on every bind, so a recycled row never keeps the previous one.
			if (isRead) {
				textViewHolder.titleView.setTextColor(context.getResources()
						.getColor(R.color.infolist_time)); // 已读
			} else {
				textViewHolder.titleView.setTextColor(context.getResources()
						.getColor(R.color.infolist_title_unread)); // 未读
			}
			break;

		//----------------------------------有图片的项，但是不是第一条的项，一般-----------------------
		case 1:
			normalHolder.titleView.setText(title);
			normalHolder.titleView.setTextSize(17);// 设置字体大小
			if (widthPixels > 480) {
				normalHolder.titleView.setTextSize(19);// 设置字体大小
				normalHolder.titleView.getPaint().setFakeBoldText(true);
				// 从setText()后面加上这句话就能让字体加粗
			}
			normalHolder.contentView.setText(text);
			normalHolder.contentView.setTextSize(15);// 设置字体大小
			normalHolder.timeView.setText(DateUtils.formatTime(timeL));
			if (isRead) {
				normalHolder.titleView.setTextColor(context.getResources()
						.getColor(R.color.infolist_time)); // 已读
			} else {
				normalHolder.titleView.setTextColor(context.getResources()
						.getColor(R.color.infolist_title_unread)); // 未读
			}

			// Reset to the placeholder first so a recycled row does not show the previous
			// article's image while the new one loads.
			normalHolder.imageView.setImageBitmap(defaultBitmap);
			loadImage(articlepath, normalHolder.imageView, url);
			break;
			
		//----------------------------------第一条有图片的项-----------------------------------	
		case 2:
			
			firstHolder.titleView.setText(title);
			// The first row uses its own drawable as placeholder rather than defaultBitmap.
			firstHolder.imageView.setImageResource(R.drawable.info_list_first);
			loadImage(articlepath, firstHolder.imageView, url);
			break;
		}
		return contentView;
	}

	/**
	 * 加载图片
	 * 
	 * @param path
	 *            //图片保存目录
	 * @param imageView
	 * @param url
	 *            //图片完整url
	 */
	private void loadImage(final String path, ImageView imageView, String url) {
		// The cache file name is the MD5 of the URL plus .jpg inside the article folder, so the
		// same URL always maps to the same file.
		File file = new File(path, CacheUtils.md5(url) + ".jpg");// 判断图片文件是否存在
		if (!file.exists()) {
			// Downloading runs on its own thread so the UI thread is not blocked; each bind that
			// finds no file starts a new thread.
			new ImageDownloadThread(url, path).start();// 从url获取图片，存放到一个文件中去
		}

		// Display does not wait for or read the downloaded file; Universal Image Loader fetches
		// the URL itself, using the caches set in displayOptions.
		ImageLoader.getInstance().displayImage(url, imageView, displayOptions, new ImageLoadListener());
	}
	
	// 子线程下载
	private class ImageDownloadThread extends Thread {
		private final String url;
		private final String savePath;

		ImageDownloadThread(String url, String savePath) {
			super();
			this.url = url;
			this.savePath = savePath;
		}

		@Override
		public void run() {
			// Writes the image under savePath with the same MD5-based name that loadImage checks
			// for.
			FileUtil.downloadFile(url, savePath, CacheUtils.md5(url) + ".jpg");
		}
	}

	// 图片加载监听器
	private class ImageLoadListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// The fade-in runs only when a bitmap was actually produced, so a failed load leaves
			// the placeholder without animation.
			if (loadedImage != null) {
				view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pic_in));
			}
		}
	}

	/**
	 * Holders keep the child views found at inflate time, so rebinding a recycled row skips
	 * findViewById.
	 */
	private static class TextViewHolder {
		private TextView titleView;
		private TextView contentView;
		private TextView timeView;
	}

	private static class NormalViewHolder {
		private ImageView imageView;
		private TextView titleView;
		private TextView contentView;
		private TextView timeView;
	}

	private static class FirstViewHolder {
		private ImageView imageView;
		private TextView titleView;
	}
}
