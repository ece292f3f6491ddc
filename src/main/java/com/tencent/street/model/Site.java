package com.tencent.street.model;

/**
 * A place linked to some viewpoint; roadId points to the road it is on.
 */
public class Site extends GeoPoint2 {

	public String roadId;
}
