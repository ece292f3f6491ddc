/*
 * Handles a tap on a resource row. If the row's resource type is not "1" and getHanSonCate is "1",
 * a listing filtered by that resource's id is requested, and the current rows are saved on the
 * history stack.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.model.entity.HomeEntity;
import com.eldero.model.entity.SubEntity;

import java.util.ArrayList;

class ResourceSubItemClickListener implements AdapterView.OnItemClickListener {
    final ResourceSub sub;

    ResourceSubItemClickListener(ResourceSub sub) {
        this.sub = sub;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int adId,
                            long id) {
        Intent intent = new Intent();
        // Taps at or beyond subEntities.size(), such as on a footer row, are ignored.
        if (sub.subEntities.size() != adId && sub.subEntities.size() > adId) {

            final SubEntity entity = sub.subEntities.get(adId);
            sub.keyword = entity.getHanSonCate();
            final HomeEntity entity1 = new HomeEntity();
            entity1.setI_id(entity.getResourceId());
            // A non-numeric resource type throws NumberFormatException here and ends the tap
            // handling.
            entity1.setRestype(Integer.parseInt(entity.getResourceType()));
            entity1.setVc_resids(entity.getResourceType());
            entity1.setVc_flag("r");
            entity1.setVc_name(entity.getResourceName());

            if (!"1".equals(entity.getResourceType()) && "1".equals(entity.getHanSonCate())) {
                sub.sortId = entity.getResourceId();
                sub.subService.new ShowResSub(String.valueOf(sub.sourceType), sub.pageIndex, "", sub.pageSize, "changSiteId", String.valueOf(sub.sortId), sub.channelType).execute();
                // A copy is pushed, so later changes to subEntities do not alter the saved rows.
                sub.history.add(new ArrayList<>(sub.subEntities));
            }
        }
    }
}
