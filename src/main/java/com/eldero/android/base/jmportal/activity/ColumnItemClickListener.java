/*
 * Picks a column from the ColumnChange list. It records the index, shows the chosen name in the
 * title, and returns RESULT_OK with result "checkok" and the chosen HomeEntity before finishing.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.model.entity.HomeEntity;

class ColumnItemClickListener implements AdapterView.OnItemClickListener{
	
	private final ColumnChange activity;
	ColumnItemClickListener(ColumnChange activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		activity.selectedIndex=position;
		HomeEntity entity=activity.entities.get(position);
		Intent intent = new Intent();
		
		// When hasAllItem is set, row 0 stands for currentEntity, so that entity is returned
		// instead of entities.get(0). Every other row returns its own list entry.
		if(position == 0){
			if (activity.hasAllItem) {
				activity.titleView.setText(activity.currentEntity.getVc_name());
				intent.putExtra("result", "checkok");
				intent.putExtra("homeentity", activity.currentEntity);
			} else {
				activity.titleView.setText(entity.getVc_name());
				intent.putExtra("result", "checkok");
				intent.putExtra("homeentity", entity);
			}	
		}else{
			activity.titleView.setText(entity.getVc_name());
			intent.putExtra("result", "checkok");
			intent.putExtra("homeentity", entity);
		}
		
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
