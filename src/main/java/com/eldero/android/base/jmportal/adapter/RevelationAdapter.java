/*
 * List adapter that renders RevelationListEntity items in four row layouts. getItemViewType picks
 * the layout from which audio, picture, video and content fields are non-empty. getView inflates
 * that layout or reuses a recycled row, caches its child views in a per-type holder kept as the
 * view tag, then fills them from the entity. Rows with audio get a new AudioPlayer that is given
 * the time view and later plays on click. Pictures go through loadImage, which also starts a
 * background download into a per-entity directory when the cached file is absent.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.jmportal.activity.RevelationInfolist;
import com.eldero.android.base.jmportal.activity.home.AudioPlayer;
import com.eldero.appcore.AppConfig;
import com.eldero.appcore.CacheUtils;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.RevelationListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class RevelationAdapter extends BaseAdapter{
	/**
	 * Used to inflate rows and to decode the placeholder bitmap.
	 */
	Activity activity;
	/**
	 * Kept by reference, not copied, so getCount and getView read the caller's list directly.
	 */
	private ArrayList<RevelationListEntity> entities;
	/**
	 * Built once in the constructor with memory and disk caching and a zero-radius
	 * RoundedBitmapDisplayer.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * Decoded once and shared by every type-0 row as the picture placeholder.
	 */
	private Bitmap defaultBitmap;
	/**
	 * The four type ids are 0 to 3. getViewTypeCount returns 4 and getView's switch cases repeat
	 * these numbers literally, so all three must change together.
	 */
	private int textType = 0;
	private int audioTextType = 1;
	private int videoType = 2;
	private int audioType = 3;
	public RevelationAdapter(Activity activity , ArrayList<RevelationListEntity> entities) {
		this.activity = activity;
		this.entities = entities;
		defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pertool_default);
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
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
		// The id is the position, so an item's id shifts when earlier items are added or removed.
		return position;
	}

	// Audio without a picture gets an audio layout; otherwise video or text layout
	@Override
	public int getItemViewType(int position) {
		// Every branch below assigns a type, so -1 is never returned.
		int id = -1;
		RevelationListEntity infor = entities.get(position);
		// && binds tighter than ||, so the audio types (1 and 3) are chosen only when audio is
		// non-empty and the picture is null or empty. Example: audio "a.mp3", picture "p.jpg" and
		// no video gives type 0, and getView then shows both the picture and the audio button.
		if(infor.getAudiopath()==null||"".equals(infor.getAudiopath())||infor.getPicpath()!=null&&!"".equals(infor.getPicpath())){
			// In this branch a non-empty video path gives type 2; without one the row is type 0,
			// even if content is also empty.
			if(infor.getVideopath()!=null&&!"".equals(infor.getVideopath())){
				id = videoType;
			}else{
				id = textType;
			}
		}else{
			// Non-empty content makes audio-with-text (1); otherwise the row is audio only (3).
			if(infor.getContent()!=null&&!"".equals(infor.getContent())){
				id = audioTextType;
			}else{
				id = audioType;
			}
		}
		return id;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView requires every value returned by getItemViewType to be below this count.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder matching type is assigned; the bind switch below reads only that one.
		ItemHolder itemHolder = null;
		AudioTextHolder audioTextHolder = null;
		VideoHolder videoHolder = null;
		AudioOnlyHolder audioOnlyHolder = null;
		int type = getItemViewType(position);
		// ListView only passes back a recycled row of the same view type, so the tag cast in the
		// else branch matches the holder created here.
		if(convertView==null){
			switch (type) {
			case 0:
				// With a null parent, the inflater does not apply the root's layout params from
				// the XML.
				convertView = LayoutInflater.from(activity).inflate(R.layout.revelation_infolist_item, null);
				itemHolder = new ItemHolder();
				itemHolder.contentView = (TextView) convertView.findViewById(R.id.item_content);
				itemHolder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
				itemHolder.audioView = (ImageView) convertView.findViewById(R.id.item_audio);
				itemHolder.topLayout = (RelativeLayout) convertView.findViewById(R.id.item_top);
				itemHolder.timeView = (TextView) convertView.findViewById(R.id.item_time);
				itemHolder.checkView = (TextView) convertView.findViewById(R.id.item_ischeck);
				itemHolder.audioTimeView = (TextView) convertView.findViewById(R.id.audio_time);
				itemHolder.locationView = (TextView) convertView.findViewById(R.id.item_location);
				convertView.setTag(itemHolder);
				break;
			case 1:
				convertView = LayoutInflater.from(activity).inflate(R.layout.revelation_item_audio, null);
				audioTextHolder = new AudioTextHolder();
				audioTextHolder.contentView = (TextView) convertView.findViewById(R.id.item_content);
				audioTextHolder.audioView = (ImageView) convertView.findViewById(R.id.item_audio);
				audioTextHolder.timeView = (TextView) convertView.findViewById(R.id.item_time);
				audioTextHolder.checkView = (TextView) convertView.findViewById(R.id.item_ischeck);
				audioTextHolder.audioTimeView=(TextView) convertView.findViewById(R.id.audio_time);
				audioTextHolder.locationView=(TextView) convertView.findViewById(R.id.item_location);
				convertView.setTag(audioTextHolder);
				break;
			case 2:
				convertView = LayoutInflater.from(activity).inflate(R.layout.revelation_item_video, null);
				videoHolder = new VideoHolder();
				videoHolder.contentView = (TextView) convertView.findViewById(R.id.item_content);
				videoHolder.imageView = (ImageView) convertView.findViewById(R.id.item_img);							
				videoHolder.timeView = (TextView) convertView.findViewById(R.id.item_time);
				videoHolder.checkView = (TextView) convertView.findViewById(R.id.item_ischeck);
				videoHolder.locationView=(TextView) convertView.findViewById(R.id.item_location);
				convertView.setTag(videoHolder);
				break;
			case 3:
				convertView=LayoutInflater.from(activity).inflate(R.layout.revelation_item_audio1, null);
				audioOnlyHolder = new AudioOnlyHolder();
				audioOnlyHolder.audioView = (ImageView) convertView.findViewById(R.id.item_audio);
				audioOnlyHolder.timeView = (TextView) convertView.findViewById(R.id.item_time);
				audioOnlyHolder.checkView = (TextView) convertView.findViewById(R.id.item_ischeck);
				audioOnlyHolder.audioTimeView=(TextView) convertView.findViewById(R.id.audio_time);
				audioOnlyHolder.locationView=(TextView) convertView.findViewById(R.id.item_location);
				convertView.setTag(audioOnlyHolder);
				break;
			}
		}else{
			switch (type) {
			case 0:
				itemHolder = (ItemHolder) convertView.getTag();
				break;
			case 1:
				audioTextHolder = (AudioTextHolder) convertView.getTag();
				break;
			case 2:
				videoHolder = (VideoHolder) convertView.getTag();
				break;
			case 3:
				audioOnlyHolder = (AudioOnlyHolder) convertView.getTag();
				break;
			}
		}
		RevelationListEntity infor = entities.get(position);
		// For entity id 42 this is articleDir + "/res42/info42", the folder loadImage checks and
		// downloads into.
		String savePath = AppConfig.articleDir + "/res" + infor.getId() + "/info" + infor.getId();
		switch (type) {
		case 0:
			// Type 0 can hold any mix of content, picture and audio, so each part is set visible
			// or GONE explicitly; otherwise a recycled row could keep the previous item's part.
			if(infor.getContent()!=null&&!"".equals(infor.getContent())){
				itemHolder.contentView.setVisibility(View.VISIBLE);
				itemHolder.contentView.setText(infor.getContent());
			}else{
				itemHolder.contentView.setVisibility(View.GONE);
			}
			
			itemHolder.timeView.setText(infor.getCreatetime());
			if(infor.getPicpath()!=null&&!"".equals(infor.getPicpath())){
				itemHolder.topLayout.setVisibility(View.VISIBLE);
				// The placeholder goes in first so a recycled row does not show the previous
				// item's picture while the new one loads.
				itemHolder.imageView.setImageBitmap(defaultBitmap);
				this.loadImage(savePath, itemHolder.imageView, infor.getPicpath());
			}else{
				itemHolder.topLayout.setVisibility(View.GONE);
			}
			if(infor.getAudiopath()!=null&&!"".equals(infor.getAudiopath())){
				itemHolder.audioView.setVisibility(View.VISIBLE);
				itemHolder.audioView.setBackgroundResource(R.drawable.play_audio);
				itemHolder.audioTimeView.setVisibility(View.VISIBLE);
				String path=infor.getAudiopath();
				// A new player is made on each bind with a null argument. It is given the path and
				// time view, and the same instance goes to the click listener.
				AudioPlayer player = new AudioPlayer(null);
				player.showDuration(path, itemHolder.audioTimeView);
				ImageView entity=itemHolder.audioView;
				// Replacing the listener on every bind keeps a recycled button tied to the current
				// row's audio.
				itemHolder.audioView.setOnClickListener(new AudioItemClickListener(this, player, path, entity));
			}else{
				itemHolder.audioView.setVisibility(View.GONE);
				itemHolder.audioTimeView.setVisibility(View.GONE);
			}
			// The audit label is set only when showingMine is true. "1" gives the reviewed label;
			// anything else, null included, gives the unreviewed one.
			if(RevelationInfolist.showingMine){
				if("1".equals(infor.getAudit())){
					itemHolder.checkView.setText("已审核");
				}else{
					itemHolder.checkView.setText("未审核");
				}
			}
			// The address line shows only when it is non-empty; otherwise it is hidden, so a
			// recycled row does not show a stale address.
			if(infor.getAddress()!=null&&!"".equals(infor.getAddress())){
				itemHolder.locationView.setVisibility(View.VISIBLE);
				itemHolder.locationView.setText(infor.getAddress());
			}else{
				itemHolder.locationView.setVisibility(View.GONE);
			}
			break;
		case 1:
			// By getItemViewType's rules, type 1 always has non-empty audio and content, so these
			// views need no visibility checks.
			audioTextHolder.contentView.setText(infor.getContent());
			audioTextHolder.timeView.setText(infor.getCreatetime());
			audioTextHolder.audioView.setBackgroundResource(R.drawable.play_audio);
			String path=infor.getAudiopath();
			AudioPlayer player = new AudioPlayer(null);
			player.showDuration(path, audioTextHolder.audioTimeView);
			ImageView entity=audioTextHolder.audioView;
			audioTextHolder.audioView.setOnClickListener(new AudioTextItemClickListener(this, player, path, entity));
			if(RevelationInfolist.showingMine){
				if("1".equals(infor.getAudit())){
					audioTextHolder.checkView.setText("已审核");
				}else{
					audioTextHolder.checkView.setText("未审核");
				}
			}
			if(infor.getAddress()!=null&&!"".equals(infor.getAddress())){ 
				audioTextHolder.locationView.setVisibility(View.VISIBLE);
				audioTextHolder.locationView.setText(infor.getAddress());
			}else{
				audioTextHolder.locationView.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(infor.getContent()!=null&&!"".equals(infor.getContent())){
				videoHolder.contentView.setVisibility(View.VISIBLE);
				videoHolder.contentView.setText(infor.getContent());
			}else{
				videoHolder.contentView.setVisibility(View.GONE);
			}
			videoHolder.timeView.setText(infor.getCreatetime());
			// Video rows show a fixed drawable, and no click listener is attached here.
			videoHolder.imageView.setImageResource(R.drawable.revelation_video_image);
			if(RevelationInfolist.showingMine){
				if("1".equals(infor.getAudit())){
					videoHolder.checkView.setText("已审核");
				}else{
					videoHolder.checkView.setText("未审核");
				}
			}
			if(infor.getAddress()!=null&&!"".equals(infor.getAddress())){
				videoHolder.locationView.setVisibility(View.VISIBLE);
				videoHolder.locationView.setText(infor.getAddress());
			}else{
				videoHolder.locationView.setVisibility(View.GONE);
			}
			break;
		case 3:
			// Type 3 has audio but no content and no picture, so its layout has no content or
			// image view.
			audioOnlyHolder.timeView.setText(infor.getCreatetime());
			audioOnlyHolder.audioView.setBackgroundResource(R.drawable.play_audio);
			// These need new names because case 1's path, player and entity stay in scope for the
			// whole switch block.
			String apath=infor.getAudiopath();
			AudioPlayer aplayer = new AudioPlayer(null);
			aplayer.showDuration(apath, audioOnlyHolder.audioTimeView);
			ImageView aentity=audioOnlyHolder.audioView;
			audioOnlyHolder.audioView.setOnClickListener(new AudioOnlyItemClickListener(this, aplayer, apath, aentity));
			if(RevelationInfolist.showingMine){
				if("1".equals(infor.getAudit())){
					audioOnlyHolder.checkView.setText("已审核");
				}else{
					audioOnlyHolder.checkView.setText("未审核");
				}
			}
			if(infor.getAddress()!=null&&!"".equals(infor.getAddress())){
				audioOnlyHolder.locationView.setVisibility(View.VISIBLE);
				audioOnlyHolder.locationView.setText(infor.getAddress());
			}else{
				audioOnlyHolder.locationView.setVisibility(View.GONE);
			}
			break;
		}
		return convertView;
	}
	// Downloads the picture into the local cache if missing, then displays it
	private void loadImage(String savePath, ImageView imageView, final String picUrl) {
		// The file name matches PicDownloadThread's (md5 of the URL plus .jpg), so finished
		// downloads pass this check.
		File picFile = new File(savePath,CacheUtils.md5(picUrl) + ".jpg");
		if (!picFile.exists()) {
			// A new thread starts on every bind while the file is still absent.
			new PicDownloadThread(this,picUrl,savePath).start();
		}
		// Display does not wait for the download. ImageLoader fetches picUrl itself using
		// displayOptions' caches, and ImageFadeInListener receives the load callbacks.
		ImageLoader.getInstance().displayImage(picUrl, imageView, displayOptions,new ImageFadeInListener(this));
	}
	/**
	 * Type-0 views, found once per inflated row and kept in its tag.
	 */
	private class ItemHolder{
		private TextView contentView;
		private TextView timeView;
		private ImageView imageView;
		private ImageView audioView;
		private RelativeLayout topLayout;
		private TextView checkView;
		private TextView audioTimeView;
		private TextView locationView;
	}
	
	/**
	 * Type-1 views: no image or top layout.
	 */
	private class AudioTextHolder{
		private TextView contentView;
		private TextView timeView;
		private ImageView audioView;
		private TextView checkView;
		private TextView audioTimeView;
		private TextView locationView;
	}
	
	/**
	 * Type-2 views: no audio or audio-time views.
	 */
	private class VideoHolder{
		private TextView contentView;
		private TextView timeView;
		private ImageView imageView;
		private TextView checkView;
		private TextView locationView;
	} 
	/**
	 * Type-3 views: no content view.
	 */
	private class AudioOnlyHolder{
		private TextView timeView;
		private ImageView audioView;
		private TextView checkView;
		private TextView audioTimeView;
		private TextView locationView;
	}
}
