package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.HomeEntity;

import java.util.ArrayList;

public class ColumnAdapter extends BaseAdapter
{
  private boolean backFlag;
  private String backName;
  private Activity activity;
  private Bundle args;
  private ArrayList<HomeEntity> entities;
  private String homeInfoName;
  
  public ColumnAdapter(ArrayList<HomeEntity> entities, Activity activity, Bundle args)
  {
    this.entities = entities;
    this.activity = activity;
    this.args = args;
    this.backFlag = this.args.getBoolean("backflag");
    this.backName = this.args.getString("backname");
    this.homeInfoName = this.args.getString("homeinfoname");
  }
  
  public int getCount()
  {
    return this.entities.size();
  }
  
  public Object getItem(int paramInt)
  {
    return this.entities.get(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    convertView = LayoutInflater.from(activity).inflate(R.layout.columnchange_item, null);
    ViewHolder localViewHolder = new ViewHolder();
    localViewHolder.nameView = ((TextView)convertView.findViewById(R.id.columechange_name));
    convertView.setTag(localViewHolder);
    HomeEntity localHomeEntity = (HomeEntity)this.entities.get(position);
    localViewHolder.nameView.setText(localHomeEntity.getVc_name());
    localViewHolder.nameView.setTextSize(16.0F);
    if (this.backFlag)
    {
      if ((localHomeEntity.getVc_name().equals(this.backName)) && (!this.homeInfoName.equals(this.backName))) {
        localViewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.blue));
      } else if (this.backName.equals(this.homeInfoName)) {
        if (localHomeEntity.getVc_name().equals(this.activity.getString(R.string.all))) {
          localViewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.blue));
        }
      }
    }
    else if (position == 0) {
      localViewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.blue));
    }
    return convertView;
  }
  
  private class ViewHolder
  {
    TextView nameView;
    
    private ViewHolder() {}
  }
}
