/*
 * Shows a list of column names taken from HomeEntity items, one plain text row per item. The
 * constructor reads three settings once from the Bundle it is given. getView then colours at most
 * one row blue, chosen by those settings. Each call inflates a fresh row, so rows that are not
 * highlighted keep the text colour from the layout.
 */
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
    // When backflag is true, getView calls equals on the backname and homeinfoname values, so both
    // keys must be present in that case.
    this.backFlag = this.args.getBoolean("backflag");
    this.backName = this.args.getString("backname");
    this.homeInfoName = this.args.getString("homeinfoname");
  }
  
  public int getCount()
  {
    return this.entities.size();
  }
  
  public Object getItem(int position)
  {
    return this.entities.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // The recycled convertView is replaced on every call, so the ViewHolder stored as the tag is
    // never read back and no colour is carried over from an earlier row.
    convertView = LayoutInflater.from(activity).inflate(R.layout.columnchange_item, null);
    ViewHolder viewHolder = new ViewHolder();
    viewHolder.nameView = ((TextView)convertView.findViewById(R.id.columechange_name));
    convertView.setTag(viewHolder);
    HomeEntity homeEntity = this.entities.get(position);
    viewHolder.nameView.setText(homeEntity.getVc_name());
    viewHolder.nameView.setTextSize(16.0F);
    // With backFlag set, the row named backName turns blue unless backName equals homeInfoName, in
    // which case the row whose name matches R.string.all turns blue. For example, backName "News"
    // and homeInfoName "Home" highlight the "News" row. Without backFlag, only position 0 is
    // highlighted.
    if (this.backFlag)
    {
      if ((homeEntity.getVc_name().equals(this.backName)) && (!this.homeInfoName.equals(this.backName))) {
        viewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.blue));
      } else if (this.backName.equals(this.homeInfoName)) {
        if (homeEntity.getVc_name().equals(this.activity.getString(R.string.all))) {
          viewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.blue));
        }
      }
    }
    else if (position == 0) {
      viewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.blue));
    }
    return convertView;
  }
  
  private class ViewHolder
  {
    TextView nameView;
    
    private ViewHolder() {}
  }
}
