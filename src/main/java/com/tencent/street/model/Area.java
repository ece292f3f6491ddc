package com.tencent.street.model;

import java.util.ArrayList;

/**
 * A viewpoint (areaId is its panorama ID) and the places linked to it.
 */
public class Area {

	public String areaId;

	public ArrayList<Site> points = new ArrayList<Site>();
}
