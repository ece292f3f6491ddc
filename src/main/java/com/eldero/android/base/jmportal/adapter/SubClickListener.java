/*
 * Toggles a resource's subscription when its icon is tapped: a subscribed entity is removed
 * through the adapter's HomeService, and an unsubscribed one starts a ResSub task on the adapter's
 * ResSubService. In both cases the entity flag and the icon change at once.
 */
package com.eldero.android.base.jmportal.adapter;

import android.view.View;
import android.widget.Toast;

import com.eldero.appcore.AppState;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.SubEntity;

class SubClickListener implements View.OnClickListener {
    final SubListAdapter owner;
    private final SubEntity entity;
    private final SubListAdapter.ViewHolder holder;

    SubClickListener(SubListAdapter adapter, SubEntity entity, SubListAdapter.ViewHolder holder) {
        owner = adapter;
        this.entity = entity;
        this.holder = holder;
    }

    public void onClick(View view)
	{
		if(entity.isSub){
            owner.homeService.delRes(String.valueOf(entity.getResourceId()));
            entity.setSub(false);
			holder.subIcon.setImageResource(R.drawable.resourcesub);
            Toast.makeText(owner.activity, "退订成功", Toast.LENGTH_SHORT).show();
		}else{
            // The flag and icon change right away, without waiting for the task to finish.
            owner.resSubService.new ResSub(owner.subType, entity).execute(new String[0]);
            entity.setSub(true);
			holder.subIcon.setImageResource(R.drawable.resourceunsub);
		}
        AppState.homeLoaded = false;// 首页回来时从本地重新加载
	}
}
