/*
 * Marker callback that reports its stored site to StreetManager.onSiteSelected; the index is
 * ignored.
 */
package com.tencent.street.layer;

import com.tencent.street.StreetManager;
import com.tencent.street.model.Site;

final class PlaceClickListener implements MarkerLayer.Callback {

	PlaceClickListener(final MarkerLayer owner, final Site s) {
		this.site = s;
	}

	@Override
	public final void onSelect(int index) {

		StreetManager.getInstance().onSiteSelected(site);
	}

	private final Site site;

}
