/*
 * Renders one page of home tiles, choosing one of three layouts for each tile. A tile with vc_pic
 * set is a picture tile, a tile whose pic, info and name are all empty is the add tile (the blank
 * entity a pager page appends), and any other tile is a text tile. Each new row is inflated, sized
 * from the saved home_width and home_height preferences, and given a holder in its tag. Recycled
 * rows reuse that holder, which works because each of the three reported types keeps its own
 * recycle pool. Pictures load through the universal image loader with memory and disk caching.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.appcore.ImageCache;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.HomeEntity;
import com.eldero.platform.util.PlatformHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class HomeGridAdapter extends BaseAdapter {
	
	private ArrayList<HomeEntity> entities ;
	
	private Activity activity;
	private DisplayImageOptions displayOptions ;
	private ImageCache imageLoader;

	private ArrayList<String> extraStrings;
	public static PlatformHelper platformHelper = new PlatformHelper();

	private SharedPreferences prefs;
	/**
	 * The page size, or 0 when the full list is empty. In that case the page holds only the blank
	 * add entity, yet nothing is shown.
	 */
	private int count;
	
	/**
	 * These values must match the case labels 0, 1 and 2 in getView.
	 */
	private int TYPE_TEXT = 0;
	private int TYPE_PIC = 1;
	private int TYPE_ADD = 2;
	
	public HomeGridAdapter(Activity activity , ArrayList<HomeEntity> entities,ArrayList<HomeEntity> es,ArrayList<String> extraStrings){
		prefs = activity.getSharedPreferences("jmportal_setting", Context.MODE_PRIVATE);	
		this.entities = entities;
		this.activity = activity;
		this.extraStrings = extraStrings;
		imageLoader = ImageCache.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(0)).build();
		// es is the complete tile list rather than this page; only whether it is empty is used.
		if(!(es.size() == 0)){
			count = entities.size();
		}else{
			count = 0;
		}
	}
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		HomeEntity entity =  entities.get(position);
		String vc_url = entity.getVc_pic();
		String vc_name = entity.getVc_name();
		String vc_item = entity.getVc_info();
		// The checks run in order, so a tile with a picture is a picture tile even if it also has
		// a name and info. A tile with only info text is a text tile.
		if(!TextUtils.isEmpty(vc_url)){
			return TYPE_PIC;
		}else if(TextUtils.isEmpty(vc_url) && TextUtils.isEmpty(vc_item) && TextUtils.isEmpty(vc_name)){
			return TYPE_ADD;
		}else{
			return TYPE_TEXT;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The type is worked out again from the entity, and convertView comes from the same type's
		// pool, so the tag cast below matches the layout.
		int type = getItemViewType(position);
		TextHolder textHolder = null ;
		PicHolder picHolder = null ;
		AddHolder addHolder = null;
		if(convertView == null){
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(activity).inflate(R.layout.home_gridview_item_nopic, null);
				// Both dimensions are in pixels, read from the jmportal_setting preferences, and
				// fall back to 217 each.
				convertView.setLayoutParams(new AbsListView.LayoutParams(prefs.getInt("home_width", 217), prefs.getInt("home_height", 217)));
				textHolder = new TextHolder();
				textHolder.picView = (ImageView) convertView.findViewById(R.id.respic);
				textHolder.infoView = (TextView) convertView.findViewById(R.id.restitle);
				textHolder.nameView = (TextView) convertView.findViewById(R.id.resname);
				textHolder.newView = (ImageView) convertView.findViewById(R.id.havenew_pic);
				textHolder.tryView = (ImageView) convertView.findViewById(R.id.try_pic);
				convertView.setTag(textHolder);
				break;
			case 1:
				convertView = LayoutInflater.from(activity).inflate(R.layout.home_gridview_item, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(prefs.getInt("home_width", 217), prefs.getInt("home_height", 217)));
				picHolder = new PicHolder();
				picHolder.picView = (ImageView) convertView.findViewById(R.id.respic);
				picHolder.titleView = (TextView) convertView.findViewById(R.id.restitle);
				picHolder.nameView = (TextView) convertView.findViewById(R.id.resname);
				picHolder.newView = (ImageView) convertView.findViewById(R.id.havenew_pic);
				picHolder.tryView = (ImageView) convertView.findViewById(R.id.try_pic);
				convertView.setTag(picHolder);
				break;
			case 2:
				convertView = LayoutInflater.from(activity).inflate(R.layout.home_gridview_item_add, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(prefs.getInt("home_width", 217), prefs.getInt("home_height", 217)));
				addHolder = new AddHolder();
				addHolder.picView = (ImageView) convertView.findViewById(R.id.respic);
				convertView.setTag(addHolder);
				break;
			}
		}else{
			switch(type){
			case 0:
				textHolder = (TextHolder) convertView.getTag();
				break;
			case 1:
				picHolder = (PicHolder) convertView.getTag();
				break;
			case 2:
				addHolder = (AddHolder) convertView.getTag();
				break;
			}	
		}
		// 获取相应的homeEntity对象
		HomeEntity homeEntity = entities.get(position);
		switch (type){
		case 0:
			// Text tiles always show the default image, since their vc_pic is empty.
			textHolder.picView.setImageResource(R.drawable.homedefault);
			if(homeEntity.getVc_name() != null && homeEntity.getVc_name() != ""){
				textHolder.nameView.setText(homeEntity.getVc_name());
				// Text size 13, in scaled pixels, the default unit of TextView.setTextSize.
				textHolder.nameView.setTextSize(13);
			}else{
				textHolder.nameView.setText("");
			}
			// The new badge shows only for the string "1", which the click listener resets to "0";
			// the trial badge shows only for "try".
			if("1".equals(homeEntity.getHaveNew())){
				textHolder.newView.setVisibility(View.VISIBLE);
			}else{
				textHolder.newView.setVisibility(View.GONE);
			}
			if("try".equals(homeEntity.getIsTry())){
				textHolder.tryView.setVisibility(View.VISIBLE);
			}else{
				textHolder.tryView.setVisibility(View.GONE);
			}
			textHolder.infoView.setText(homeEntity.getVc_info());
			break;
		case 1:
			if (!TextUtils.isEmpty(homeEntity.getVc_name())) {
				picHolder.nameView.setText(homeEntity.getVc_name());
				picHolder.nameView.setTextSize(13);
			} else {
				picHolder.nameView.setText("");
			}
			if(!TextUtils.isEmpty(homeEntity.getVc_pic())){
				// Loads the image asynchronously into the view with the constructor's options; a
				// corner radius of 0 keeps the corners square.
				ImageLoader.getInstance().displayImage(homeEntity.getVc_pic(), picHolder.picView, displayOptions);
			}else{
				picHolder.picView.setImageResource(R.drawable.homedefault);
			}
			if ("1".equals(homeEntity.getHaveNew())) {
				picHolder.newView.setVisibility(View.VISIBLE);
			} else {
				picHolder.newView.setVisibility(View.GONE);
			}
			if ("try".equals(homeEntity.getIsTry())) {
				picHolder.tryView.setVisibility(View.VISIBLE);
			} else {
				picHolder.tryView.setVisibility(View.GONE);
			}
			break;
		case 2:
			// The add tile carries no data and only gets the add drawable as its background.
			addHolder.picView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.style_addres));
			break;
		}	
		return convertView;
	}
	
	/**
	 * Views of one picture tile, kept in its row's tag.
	 */
	public class PicHolder{
		ImageView picView;
		ImageView newView;
		ImageView tryView;
		TextView titleView;
		TextView nameView;
	}
	
	public class TextHolder {
		ImageView picView;
		ImageView newView;
		ImageView tryView;
		TextView nameView;
		TextView infoView;
	}
	
	public class AddHolder {
		ImageView picView;
	}
	
}
