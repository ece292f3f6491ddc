/*
 * Marker callback that moves backward along a road. onSelect asks the road for the point before
 * the stored panorama key and reports it to StreetManager.onLocationFound.
 */
package com.tencent.street.layer;

import com.tencent.street.StreetManager;
import com.tencent.street.model.GeoPoint2;
import com.tencent.street.model.Road;

final class PrevClickListener implements MarkerLayer.Callback {

	PrevClickListener(final MarkerLayer owner, final Road place,
			final String key) {
		this.place = place;
		this.key = key;
	}

	@Override
	public final void onSelect(int index) {

		GeoPoint2 pt = place.prevOf(key, index);
		StreetManager.getInstance().onLocationFound(pt);
	}

	private final Road place;

	private final String key;

}
