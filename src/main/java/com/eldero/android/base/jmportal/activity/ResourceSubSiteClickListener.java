/*
 * Switches the resource listing to the tapped site. The position is stored as selectedSort and the
 * site adapter is redrawn. The site's id is then stored in pageSize and passed with the
 * "changSiteId" flag, an empty keyword and an empty sort id.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;
import android.widget.AdapterView;

import com.eldero.model.entity.SiteEntity;

class ResourceSubSiteClickListener implements AdapterView.OnItemClickListener {
    final ResourceSub sub;

    ResourceSubSiteClickListener(ResourceSub sub) {
        this.sub = sub;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int postion, long id) {
        sub.selectedSort = postion;
        sub.siteAdapter.notifyDataSetChanged();
        sub.pageSize = sub.siteEntities.get(postion).getSiteId();
        sub.subService.new ShowResSub(String.valueOf(sub.sourceType), sub.pageIndex, "", sub.pageSize, "changSiteId", "", sub.channelType).execute();

    }
}
