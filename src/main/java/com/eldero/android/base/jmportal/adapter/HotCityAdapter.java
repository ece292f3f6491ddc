/*
 * Shows a grid of city names and marks with an icon the one equal to WeatherActivity.cityName.
 * Rows are recycled, but both views are looked up again on every call.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.jmportal.activity.WeatherActivity;
import com.eldero.jnszf.jmportal.activity.R;

import java.util.ArrayList;

public class HotCityAdapter extends BaseAdapter {
	private ArrayList<String> cityNames;
	private Activity activity;
	
	public HotCityAdapter(Activity activity,ArrayList<String> cityNames) {
		this.activity = activity;
		this.cityNames = cityNames;
	}
	
	@Override
	public int getCount() {
		return cityNames.size();
	}

	@Override
	public Object getItem(int position) {
		return cityNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.hot_city_griditem, null);
		}
		TextView topNameView = (TextView) convertView.findViewById(R.id.hot_city_name);
		ImageView topIconView = (ImageView) convertView.findViewById(R.id.hot_city_img);
		
		topNameView.setText(""+cityNames.get(position));
		// The static city name is read each time a cell is bound. INVISIBLE, unlike GONE, keeps
		// the icon's space, so marked and unmarked cells keep the same layout.
		if(cityNames.get(position).equals(WeatherActivity.cityName)) {
			topIconView.setVisibility(View.VISIBLE);
		}else {
			topIconView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

}
