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
  
  public Object getItem(int paramInt)
  {
    return this.resources.get(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ResourceEntity resourceEntity = (ResourceEntity)this.resources.get(position);
    convertView = LayoutInflater.from(activity).inflate(R.layout.scenemodel_item, null);
    
    ViewHolder localViewHolder = new ViewHolder();
    localViewHolder.imageView = ((ImageView)convertView.findViewById(R.id.scenemodel_item_img));
    localViewHolder.nameView = ((TextView)convertView.findViewById(R.id.scenemodel_name));
    convertView.setTag(localViewHolder);
    
    String name = resourceEntity.getVc_resname();
    String url = resourceEntity.getVc_resourcecatepic();
    localViewHolder.nameView.setText(name);
    
    if ((url != null)&&(!"".equals(url))){
    	ImageLoader.getInstance().displayImage(url, localViewHolder.imageView);
    }
    
    return convertView;
  }
  
  private class ViewHolder
  {
    ImageView imageView;
    TextView nameView;
  }
}
