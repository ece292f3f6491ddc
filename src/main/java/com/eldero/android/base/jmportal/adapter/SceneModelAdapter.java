/*
 * Builds rows for ResourceEntity items, each showing a name and a category image loaded through
 * the Universal Image Loader singleton. getView inflates a fresh layout on every call, looks up
 * its two child views, and fills them from the item at that position.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.appcore.ImageCache;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.ResourceEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SceneModelAdapter extends BaseAdapter
{
  private ImageCache appConfig;
  private final Activity activity;
  private ArrayList<ResourceEntity> resources;
  
  public SceneModelAdapter(Activity activity, ArrayList<ResourceEntity> resources)
  {
	    this.activity = activity;
	    this.resources = resources;
	    this.appConfig = ImageCache.getInstance();
  }
  
  public int getCount()
  {
    return this.resources.size();
  }
  
  public Object getItem(int position)
  {
    return this.resources.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ResourceEntity resourceEntity = this.resources.get(position);
    // The recycled convertView is replaced on every call, so the tagged ViewHolder is never read
    // back and no image from another row can show through.
    convertView = LayoutInflater.from(activity).inflate(R.layout.scenemodel_item, null);
    
    ViewHolder viewHolder = new ViewHolder();
    viewHolder.imageView = ((ImageView)convertView.findViewById(R.id.scenemodel_item_img));
    viewHolder.nameView = ((TextView)convertView.findViewById(R.id.scenemodel_name));
    convertView.setTag(viewHolder);
    
    String name = resourceEntity.getVc_resname();
    String url = resourceEntity.getVc_resourcecatepic();
    viewHolder.nameView.setText(name);
    
    // With a null or empty URL the image view keeps what the freshly inflated layout defines.
    if ((url != null)&&(!"".equals(url))){
    	ImageLoader.getInstance().displayImage(url, viewHolder.imageView);
    }
    
    return convertView;
  }
  
  private class ViewHolder
  {
    ImageView imageView;
    TextView nameView;
  }
}
