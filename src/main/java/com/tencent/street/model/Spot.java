package com.tencent.street.model;

/**
 * Fields shared by places: PlaceInfo (current panorama) and Hotspot (point of interest) both use them; JsonBeanMapper fills them by field name.
 */
public class Spot {

	/** Angle of the panorama's front from north (degrees) */
	public float heading;

	public String title;

	public String district;

	/** Latitude, longitude (degrees) */
	public double latitude, longitude;
}
