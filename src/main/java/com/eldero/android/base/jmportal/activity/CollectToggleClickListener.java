/*
 * Toggles whether the article on the current CollectionContent page is saved. The current
 * viewPager index selects the entity, whose id as a string is checked with isExist. A saved entry
 * is deleted; an unsaved one is copied into a new InfoEntity and inserted. Either way the button
 * icon is updated and a toast is shown.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.CollectionEntity;
import com.eldero.model.entity.InfoEntity;

class CollectToggleClickListener implements View.OnClickListener{
	private final CollectionContent activity;
	CollectToggleClickListener(CollectionContent activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// The pager index is used directly as an index into entities, so the list and the pager
		// pages must stay in step.
		if (activity.collectionData.isExist(String.valueOf(activity.entities.get(
		activity.viewPager.getCurrentItem()).getI_id()))) {
			activity.service.delCollection(String.valueOf(activity.entities.get(
			activity.viewPager.getCurrentItem()).getI_id()));
			activity.collectButton.setImageResource(R.drawable.article_collect);
			Toast.makeText(activity, "删除收藏成功", Toast.LENGTH_SHORT).show();
		}else{
			CollectionEntity collectionEntity=new CollectionEntity();
			collectionEntity=activity.entities.get(activity.viewPager.getCurrentItem());
			// insertCollection takes an InfoEntity, so each field of the collection entry is
			// copied across, with the numeric id converted to a string.
			InfoEntity entity = new InfoEntity();
			entity.setI_id(String.valueOf(collectionEntity.getI_id()));
			entity.setI_inforesourceid(collectionEntity.getI_inforesourceid());
			entity.setVc_infotitle(collectionEntity.getVc_infotitle());
			entity.setVc_infofrom(collectionEntity.getVc_infofrom());
			entity.setVc_infopic(collectionEntity.getVc_infopic());
			entity.setVc_infostatus(collectionEntity.getVc_infostatus());
			entity.setVc_infosubtext(collectionEntity.getVc_infosubtext());
			entity.setVc_infotime(collectionEntity.getVc_infotime());
			entity.setVc_infotitleurl(collectionEntity.getVc_infotitleurl());
			entity.setVc_infobigpic(collectionEntity.getVc_infobigpic());
			entity.setVc_weibofrom(collectionEntity.getVc_weibofrom());
			entity.setVc_infocontenttext(collectionEntity.getVc_infocontenttext());
			entity.setVc_poiLocation(collectionEntity.getVc_poiLocation());
			entity.setPoiType(collectionEntity.getPoiType());
			entity.setAddress(collectionEntity.getAddress());
			entity.setType(collectionEntity.getType());
			
			activity.service.insertCollection(entity);
			// The pressed icon marks a saved article, the same icon the page-change listener shows
			// when isExist is true.
			activity.collectButton.setImageResource(R.drawable.article_collect_press);
			Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
		}
		
	}

}
