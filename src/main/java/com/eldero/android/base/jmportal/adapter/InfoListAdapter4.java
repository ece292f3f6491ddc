/*
 * Feeds InfoEntity rows to a list using two layouts, chosen by whether vc_infopic is empty.
 * getView reuses convertView through a holder per layout and fills the title, summary, read colour
 * and POI icon. For entries with a location it also shows the distance from LocationHelper's
 * position. Picture rows first show a default bitmap. loadImage then starts a PicDownloadThread2
 * if the file is missing under the article directory, and asks ImageLoader to display the URL with
 * an ImageLoadListener.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.eldero.android.base.jmportal.activity.home.LocationHelper;
import com.eldero.appcore.AppConfig;
import com.eldero.appcore.CacheUtils;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.SplashService;
import com.eldero.model.entity.InfoEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 信息列表的适配器
 * @see android.widget.Adapter
 */
public class InfoListAdapter4 extends BaseAdapter {
	
	/**
	 * Package-private so ImageLoadListener can load the animation from it.
	 */
	Activity activity;
	private ArrayList<InfoEntity> infos;
	/**
	 * These values must match the cases 0 and 1 in getView and stay below getViewTypeCount.
	 */
	private int typeNoPic = 0;//没有图片的布局类型
	private int typePic = 1;//有图片的布局类型
	/**
	 * Caches in memory and on disk and rounds corners with radius 5.
	 */
	private DisplayImageOptions displayOptions;
	private Bitmap defaultBitmap;
	
	public InfoListAdapter4(ArrayList<InfoEntity> infos,Activity activity){
		this.infos = infos;
		this.activity = activity;
		// Decoded once and shared by every picture row as a placeholder.
		this.defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pertool_default);
		displayOptions = new DisplayImageOptions.Builder()//加载图片时的配置项
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
	}
	
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//根据每条信息infoentitiy有没有图片，返回的是标志位
	@Override
	public int getItemViewType(int position) {
		String picUrl = infos.get(position).getVc_infopic();
		// A null or empty picture URL selects the no-picture layout.
		if(picUrl == null || "".equals(picUrl)) {//没有图片
			return typeNoPic;
		}else {//有图片
			return typePic;
		}
	}

	//布局类型总数（没有图片类型,有图片类型共两种）
	@Override
	public int getViewTypeCount() {
		// The list recycles views per type, so a reused convertView always carries the holder
		// class of its own layout.
		return 2;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderNoPic holderNoPic = null;
		ViewHolderPic holderPic = null;
		int type = getItemViewType(position);
		// New rows inflate the layout for their type and keep the looked-up child views in the
		// tag.
		if(convertView == null) {	
			switch (type) {//根据每条记录的图片有无而显示不同的布局
			case 0://没有图片
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, null);
				holderNoPic = new ViewHolderNoPic();
				holderNoPic.titleView = (TextView) convertView.findViewById(R.id.infolist_item_title);
				holderNoPic.contentView = (TextView) convertView.findViewById(R.id.infolist_item_content);
				holderNoPic.timeView = (TextView) convertView.findViewById(R.id.infolist_item_time);
				holderNoPic.markView = (ImageView) convertView.findViewById(R.id.marka);
				convertView.setTag(holderNoPic);
				break;
			case 1://有图片
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item, null);
				holderPic = new ViewHolderPic();
				holderPic.titleView = (TextView) convertView.findViewById(R.id.infolist_item_title);
				holderPic.contentView = (TextView) convertView.findViewById(R.id.infolist_item_content);
				holderPic.picView = (ImageView) convertView.findViewById(R.id.infolist_item_image);
				holderPic.timeView = (TextView) convertView.findViewById(R.id.infolist_item_time);
				holderPic.markView = (ImageView) convertView.findViewById(R.id.marka);
				convertView.setTag(holderPic);
				break;
			}

		}else {
			// On reuse, only the holder matching the type is filled; the other stays null.
			switch (type) {
			case 0://没有图片
				holderNoPic = (ViewHolderNoPic) convertView.getTag();
				break;
			case 1://有图片
				holderPic = (ViewHolderPic) convertView.getTag();
				break;
			}

		}
		
		//每条信息的数据实体类
		InfoEntity entity = infos.get(position);
		
		String title = entity.getVc_infotitle();
		String picPath = entity.getVc_infopic();
		String content = entity.getVc_infosubtext();
		boolean isRead = entity.isB_isRead();
		String infoId = String.valueOf(entity.getI_id());
		String resourceId = String.valueOf(entity.getI_inforesourceid());
		// Same directory layout as the article cache, and used as the image download target.
		String imgDir = AppConfig.articleDir + "/res" + resourceId + "/info" + infoId;
		// Screens wider than 480 get 19sp bold titles instead of 17sp.
		int widthNow = SplashService.windowWidth;
		String poiLocation = entity.getVc_poiLocation();
		int poiType = entity.getPoiType();//类型
		double la = 0; 
		double ln = 0;
		if(poiLocation != null && !"".equals(poiLocation)){
			String[] loc = poiLocation.split(",");
			la = Double.valueOf(loc[0]);//位置的纬度 
			ln = Double.valueOf(loc[1]);//位置的经度
		}
		
		
		//根据布局的不同要区分处理
		switch (type){
			case 0://没有图片的布局
				holderNoPic.titleView.setText(title);
				holderNoPic.titleView.setTextSize(17);
				if(widthNow > 480){
					holderNoPic.titleView.setTextSize(19);
					holderNoPic.titleView.getPaint().setFakeBoldText(true);//字体加粗
				}
				// The subtext must be non-null, since it is trimmed.
				holderNoPic.contentView.setText(content.trim());
				holderNoPic.contentView.setTextSize(15);
				// Cleared first so a recycled row does not keep the previous entry's distance.
				holderNoPic.timeView.setText("");
				if(isRead) {//根据是否已读，改变颜色
					holderNoPic.titleView.setTextColor(activity.getResources().getColor(R.color.infolist_time));
				}else {
					holderNoPic.titleView.setTextColor(activity.getResources().getColor(R.color.infolist_title_unread));
				}
				//有poi位置时显示距离
				if(poiLocation != null && !"".equals(poiLocation)){
					//计算两点之间的距离，单位为m
					double distance = DistanceUtil.getDistance
						(new GeoPoint((int)(LocationHelper.latitude * 1E6), (int)(LocationHelper.longitude * 1E6)),
								new GeoPoint((int)(la * 1E6), (int)(ln * 1E6)));
					// The distance is in metres between microdegree GeoPoints: 850.7 shows "850m",
					// and 2345 shows "2.3km" through the "#.0" pattern.
					String displayResult = "";//显示在控件上的距离单位
					if (distance < 1000) {
						displayResult = ((int) distance) + "m";
					} else {
						DecimalFormat f = new DecimalFormat("#.0"); //将double保留位小数
						displayResult = f.format(distance / 1000) + "km";
					}
					holderNoPic.timeView.setText(displayResult);
				}
				
				//标识
				holderNoPic.markView.setVisibility(View.VISIBLE);
				if(poiType == 1){
					holderNoPic.markView.setBackgroundResource(R.drawable.icon_location);
				}else if(poiType == 2){
					holderNoPic.markView.setBackgroundResource(R.drawable.icon_navigation);
				}else if(poiType == 3){//街景
					holderNoPic.markView.setBackgroundResource(R.drawable.icon_streetscape);
				}
				break;
			case 1://有图片的布局
				// Same steps as the no-picture branch, plus the thumbnail.
				holderPic.titleView.setText(title);
				holderPic.titleView.setTextSize(17);
				if(widthNow > 480){
					holderPic.titleView.setTextSize(19);
					holderPic.titleView.getPaint().setFakeBoldText(true);//字体加粗
				}
				holderPic.contentView.setText(content.trim());
				holderPic.contentView.setTextSize(15);
				
				ImageView pic = holderPic.picView;
				holderPic.timeView.setText("");
				if(isRead) {//根据是否已读，改变颜色
					holderPic.titleView.setTextColor(activity.getResources().getColor(R.color.infolist_time));
				}else {
					holderPic.titleView.setTextColor(activity.getResources().getColor(R.color.infolist_title_unread));
				}
				//有poi位置时显示距离
				if(poiLocation != null && !"".equals(poiLocation)){
					//计算两点之间的距离，单位为m
					double distance = DistanceUtil.getDistance
						(new GeoPoint((int)(LocationHelper.latitude * 1E6), (int)(LocationHelper.longitude * 1E6)),
								new GeoPoint((int)(la * 1E6), (int)(ln * 1E6)));
					String displayResult = "";
					if (distance < 1000) {
						displayResult = ((int) distance) + "m";
					} else {
						DecimalFormat f = new DecimalFormat("#.0"); // 将double保留位小数
						displayResult = f.format(distance / 1000) + "km";
					}
					holderPic.timeView.setText(displayResult);
				}				
				
				holderPic.markView.setVisibility(View.VISIBLE);
				if(poiType == 1){
					holderPic.markView.setBackgroundResource(R.drawable.icon_location);
				}else if(poiType == 2){
					holderPic.markView.setBackgroundResource(R.drawable.icon_navigation);
				}else if(poiType == 3){//街景
					holderPic.markView.setBackgroundResource(R.drawable.icon_streetscape);
				}
				// The placeholder is set first so a recycled view does not show the previous row's
				// picture while loading.
				pic.setImageBitmap(defaultBitmap);
				//加载图片
				loadImage(imgDir, pic, picPath);
				break;
		}

		return convertView;
	}
	
	private class ViewHolderNoPic {
		private TextView titleView;
		private TextView contentView;
		private TextView timeView;
		private ImageView markView;//poi标识
	}
	
	private class ViewHolderPic {
		private TextView titleView;
		private TextView contentView;
		private ImageView picView;
		private TextView timeView;
		private ImageView markView;
	}

	/**
	 * 加载图片，本地不存在时另起线程下载
	 * @param loc 图片加载到的目录
	 * @param image 显示图片的控
	 * @param url 图片的网络地址
	 */
	private void loadImage (String loc, ImageView image, String url){
		// The local file name is md5(url) plus ".jpg" inside loc.
		File bitmap = new File(loc,CacheUtils.md5(url)+".jpg");
		if(!bitmap.exists()){
			// The download runs alongside ImageLoader's own fetch; the thread only writes the file
			// to disk.
			new PicDownloadThread2(this, url, loc).start();
		}
		ImageLoader.getInstance().displayImage(url, image,displayOptions,new ImageLoadListener(this));
	}

}
