/*
 * Confirms the column choice on ColumnChange by returning RESULT_OK with result "checkok" and a
 * HomeEntity, then finishing.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldero.model.entity.HomeEntity;

class ColumnConfirmClickListener implements View.OnClickListener{
	
	private final ColumnChange activity;
	ColumnConfirmClickListener(ColumnChange activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View view) {
		HomeEntity entity = null;
		// With no row tapped (selectedIndex -1), the entity is backEntity if isBack is set, else
		// entities.get(0) or currentEntity depending on hasAllItem. Any other index sends null.
		if (activity.selectedIndex == -1 ) {
			if (activity.isBack) {
				entity = activity.backEntity;
			} else {
				if(activity.hasAllItem==false){
					entity = activity.entities.get(0);
				}else{
					entity=activity.currentEntity;
				}
			}
		} 
		Intent intent = new Intent();
		intent.putExtra("result", "checkok");
		intent.putExtra("homeentity", entity);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
