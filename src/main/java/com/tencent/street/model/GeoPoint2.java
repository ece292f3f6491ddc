package com.tencent.street.model;

/**
 * A panorama point on a road. x/y are in the same unit as latitude/longitude (degrees) and match PlaceInfo.centerX/centerY.
 */
public class GeoPoint2 {

	/** Panorama ID of this point */
	public String panoramaId;

	public double x, y;

	public double latitude, longitude;

	/** Up to which tile layer is shown after walking to this point */
	public int mode;
}
