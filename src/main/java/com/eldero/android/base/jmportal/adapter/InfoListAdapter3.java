/*
 * Binds InfoEntity records to ListView rows in one of two modes chosen by the type string. In
 * "weibo" or "weiboChannel" mode every row uses one post layout with text, time, source name, an
 * optional picture and a head image shared by all rows. Otherwise rows follow the no-picture,
 * first-picture and normal-picture layouts picked by getItemViewType. refreshHead reloads the head
 * image at construction and on each data notification, downloading it when no cached file decodes;
 * the download callback stores the bitmap and invalidates the list. Picture rows go through
 * loadImage, which downloads missing hash-named files and displays through Universal Image Loader.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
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
import com.eldero.appcore.CacheUtils;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.SplashService;
import com.eldero.model.entity.InfoEntity;
import com.eldero.platform.util.DateUtils;
import com.eldero.platform.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 本文件实现了信息列表的适配。
 * 		1.微博文章条目使用自己定制的条目；
 * 		2.根据type值来判断是哪种类型，在构造方法中刷新微博头像，在getView方法中判断是哪种类型条目视图，构建并填充微博视图；
 */
public class InfoListAdapter3 extends BaseAdapter {

	/**
	 * Used for inflating, reading resources and loading the fade-in animation.
	 */
	Activity activity;
	private ArrayList<InfoEntity> entities;
	private int typeNoPic = 0;// 无图片类型的
	private int typeNormal = 1;// 有图片，但是不是第一条记录
	private int typeFirst = 2;// 第一条记录

	/**
	 * Must be non-null, because the constructor, both notify overrides and getView call equals on
	 * it. getView also declares a local type holding the view type, so it reaches this field
	 * through this.type.
	 */
	private String type;//用来存放文章类型
	/**
	 * Read only in the post branch of getView, where it chooses between two time-formatting calls.
	 */
	private int mode;
	/**
	 * Head image drawn on every post row; it is replaced by refreshHead or by the download
	 * callback.
	 */
	Bitmap headBitmap;
	/**
	 * Shared by all instances and created when the class loads.
	 */
	public static com.eldero.platform.util.ImageLoader imageLoader=new com.eldero.platform.util.ImageLoader();
	private String listType;
	private Bitmap defaultBitmap;
	private DisplayImageOptions displayOptions;

	public InfoListAdapter3(ArrayList<InfoEntity> entities,
			Activity activity,String type,int mode,String listType) {
		this.entities = entities;
		this.activity = activity;
		this.type=type;
		this.mode=mode;
		this.listType = listType;
		// Placeholder for post pictures, normal picture rows and the head image.
		defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.pertool_default);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();// 配置图片加载及显示选项
		// Only post modes show a head image, so it is loaded here for the initial data.
		if(this.type.equals("weibo")||this.type.equals("weiboChannel")){
			refreshHead();
		}
	}

	/**
	 * Reloads the head after observers are notified, so a changed first record can bring a
	 * different head image.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(this.type.equals("weibo")||this.type.equals("weiboChannel")){
			refreshHead();
		}
	}

	/**
	 * Reruns refreshHead after observers are notified; the head download callback also comes
	 * through here.
	 */
	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
		if(this.type.equals("weibo")||this.type.equals("weiboChannel")){
			refreshHead();
		}
	}

	/** 更新缓存图片**/
		private void refreshHead(){
		// Only the first record's head URL is used; an empty list or an empty URL falls back to
		// defaultBitmap.
		if (entities.size()>0 && !TextUtils.isEmpty(entities.get(0).getHeadUrl())){
			// The cache file is named by the head URL's hashCode: a hash of 12345 gives articleDir
			// + "/res12345", and a negative hash gives a name such as res-12345.
			String cachHeadPath = AppConfig.articleDir
					+ "/res" + entities.get(0).headUrl.hashCode();
			// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
			// and that null triggers the download.
			headBitmap= BitmapFactory.decodeFile(cachHeadPath);
			if (headBitmap==null){
				headBitmap= defaultBitmap;
				// The default shows until the download callback replaces it.
				downloadHead(entities.get(0).getHeadUrl(),cachHeadPath);
			}
		}else {
			headBitmap=defaultBitmap;
		}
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
	 * Position 0 with a picture gives 2, any row without a picture gives 0, and other pictured
	 * rows give 1. Post mode builds every row with the same layout whatever this returns.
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
		WeiboViewHolder weiboHolder=null;
		int type = getItemViewType(position);// 当前记录的类型

		// Post mode uses one layout for every row, so any recycled view's tag is a
		// WeiboViewHolder.
		if (this.type.equals("weibo")||this.type.equals("weiboChannel")){

				if (convertView == null) {
					contentView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_weibo_item, null);
					weiboHolder = new WeiboViewHolder();
					weiboHolder.contentView = (TextView) contentView
							.findViewById(R.id.infolist_item_content);
					weiboHolder.timeView = (TextView) contentView
							.findViewById(R.id.infolist_item_time);
					weiboHolder.imageView = (ImageView) contentView
							.findViewById(R.id.infolist_item_image);
					weiboHolder.headView = (ImageView) contentView
							.findViewById(R.id.head_img);
					weiboHolder.nameView = (TextView) contentView
							.findViewById(R.id.weibo_name);

					contentView.setTag(weiboHolder);
				}
				else {
					contentView = convertView;
					weiboHolder = (WeiboViewHolder) convertView.getTag();
				}
				InfoEntity entity=entities.get(position);
				String imgUrl=entity.getVc_infopic();
				String content=entity.getVc_infocontenttext();
				// Rows show the full content text and fall back to the subtext when it is null or
				// empty.
				if (TextUtils.isEmpty(content)){
					content=entity.getVc_infosubtext();
				}
				// Every post row shows the same head bitmap, the one loaded for the first record.
				weiboHolder.headView.setImageBitmap(headBitmap);
				String time="";
				// The stored time must parse as a long, or Long.parseLong throws.
				if(mode==1){
					time= DateUtils.formatTime(Long.parseLong(entity.getVc_infotime().toString()));
				}else {
					time=DateUtils.formatTime(Long.parseLong(entity.getVc_infotime().toString()));
				}
				// Per-article picture folder: for example, resource 7 and article 90 give
				// articleDir + "/res7/info90".
				String cachImgPath = AppConfig.articleDir
						+ "/res" + entity.getI_inforesourceid()+ "/info" + entity.getI_id();

				weiboHolder.contentView.setText(content);
				weiboHolder.timeView.setText(time);
				weiboHolder.nameView.setText(entity.getVc_infofrom());
			// Visibility is set both ways because an earlier record may have hidden or shown the
			// picture in a recycled row.
			if (TextUtils.isEmpty(imgUrl)){
				weiboHolder.imageView.setVisibility(View.GONE);
			}else {
				weiboHolder.imageView.setVisibility(View.VISIBLE);
				weiboHolder.imageView.setImageBitmap(defaultBitmap);
				loadImage(cachImgPath,weiboHolder.imageView,imgUrl);
			}
		}else {
		// Three-layout mode uses the same inflate-or-reuse scheme, but with a holder per view
		// type.
		if (convertView == null) {
			switch (type) {
			case 0: // --------没有图片的新闻条目
				// The title-only layout fills only titleView; contentView and timeView stay null
				// and are touched only in the matching bind branch.
				if ("100".equals(listType)) {// -----只有标题的条目
					contentView = LayoutInflater.from(activity).inflate(
							R.layout.infolist_item_onlytitle, null);
					textViewHolder = new TextViewHolder();
					textViewHolder.titleView = (TextView) contentView
							.findViewById(R.id.infolist_item_onlytitle_title);
				} else { // --------------------------------------其他栏目
					contentView = LayoutInflater.from(activity).inflate(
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
				contentView = LayoutInflater.from(activity).inflate(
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
				contentView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_first, null);
				firstHolder.imageView = (ImageView) contentView
						.findViewById(R.id.infolist_item_first_img);
				firstHolder.titleView = (TextView) contentView
						.findViewById(R.id.infolist_item_first_text);
				contentView.setTag(firstHolder);
				break;
			}
		} else {
			// Recycled views share this position's view type, so the tag cast matches.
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
		String time = entity.getVc_infotime().toString();
		boolean isRead = entity.isB_isRead();
		// Throws NumberFormatException if the time string is not a long.
		Long timeL = Long.parseLong(time);
		String articlepath = AppConfig.articleDir + "/res" + entity.getI_inforesourceid()
				+ "/info" + entity.getI_id();
		int widthPixels = SplashService.windowWidth;// 获取绘画区域宽度

		switch (type) {

		case 0:
			if ("100".equals(listType)) {
				textViewHolder.titleView.setText(title);
				textViewHolder.titleView.setTextSize(17);// 设置字体大小
				// Above a width of 480 the title grows from 17 to 19 and is drawn bold; at 480 or
				// less it stays 17.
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

				textViewHolder.contentView.setText(text);
				textViewHolder.timeView.setText(DateUtils.formatTime(timeL));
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
			// Title-only lists set just the trimmed summary here, while other lists also set its
			// size and the formatted time. The subtext must be non-null for trim.
			if ("100".equals(listType)) {
				normalHolder.contentView.setText(text.trim());
			} else {
				normalHolder.contentView.setText(text.trim());
				normalHolder.contentView.setTextSize(15);// 设置字体大小
				normalHolder.timeView.setText(DateUtils.formatTime(timeL));
			}
			ImageView picNormal = normalHolder.imageView;
			if (isRead) {
				normalHolder.titleView.setTextColor(activity.getResources()
						.getColor(R.color.infolist_time)); // 已读
			} else {
				normalHolder.titleView.setTextColor(activity.getResources()
						.getColor(R.color.infolist_title_unread)); // 未读
			}
			// The placeholder goes in first so a recycled row does not keep the previous picture
			// while loading.
			picNormal.setImageBitmap(defaultBitmap);
			loadImage(articlepath,picNormal,url);
			break;
			
		//----------------------------------第一条有图片的项-----------------------------------	
		case 2:
			
			firstHolder.titleView.setText(title);
			// The first row swaps the suffix android.jpg for source.jpg, so ".../a_android.jpg"
			// becomes ".../a_source.jpg", and a URL without it is unchanged. The swapped URL is
			// also what names the cache file.
			String pictureUrl = url.replace("android.jpg", "source.jpg");
			ImageView picFirst=firstHolder.imageView;
			picFirst.setImageResource(R.drawable.info_list_first);
			loadImage(articlepath,picFirst,pictureUrl);
			break;
		}
	}
		// In post mode contentView was set in that branch; in the other mode it was set by the
		// switch on the view type.
		return contentView;
	}

	/**
	 * Holds the post layout's views, found once at inflate time.
	 */
	private static class WeiboViewHolder {
		private TextView contentView;
		private TextView timeView;
		private ImageView imageView;
		private ImageView headView;
		private TextView nameView;

	}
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

	/**
	 * 加载图片
	 */
	private void loadImage(final String path,ImageView iv,final String url) {
		
			// 判断图片文件是否存在
			File file = new File(path, CacheUtils.md5(url) + ".jpg");
			// The cache file name is the MD5 of the URL plus .jpg, so one URL maps to one file in
			// the article folder; each bind that finds no file starts a download thread.
			if (!file.exists()) {
				new WeiboImageDownloadThread(url, path).start();
			}
			// Display starts right away from the URL through Universal Image Loader's own caches,
			// without waiting for the download thread.
			ImageLoader.getInstance().displayImage(url, iv, displayOptions,
					new ImageLoadListener2());
	}

	// 子线程下载
	private class WeiboImageDownloadThread extends Thread {
		private final String url;
		private final String savePath;

		WeiboImageDownloadThread(String url, String savePath) {
			super();
			this.url = url;
			this.savePath = savePath;
		}

		@Override
		public void run() {
			// Saves under the same MD5-based name that loadImage checks.
			FileUtil.downloadFile(url, savePath, CacheUtils.md5(url) + ".jpg");
		}
	}

	// 图片加载监听器
	private class ImageLoadListener2 extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			// The fade-in plays only when a bitmap arrived.
			if (loadedImage != null) {
				view.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.pic_in));
			}
		}
	}

	/**
	 * 本地无缓存头像时下载
	 */
	private void downloadHead(String url,final String path){
		// A fresh ImageLoader is created on each call instead of using the static imageLoader
		// field.
		com.eldero.platform.util.ImageLoader imageLoader = new com.eldero.platform.util.ImageLoader();
		// Passes the same path that refreshHead decodes from.
		imageLoader.load(url, path, new com.eldero.platform.util.ImageLoader.BitmapCallback() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				// A null bitmap leaves the default head in place.
				if(bitmap!=null){
					headBitmap=bitmap;
					// Invalidating makes the list redraw with the new head. The overridden
					// notifyDataSetInvalidated also reruns refreshHead, which rereads the cache
					// file and sets headBitmap again from what it finds there.
					notifyDataSetInvalidated();
				}
			}
		});
	}
}
