package com.tencent.street.model;

import java.util.ArrayList;

/**
 * 一个视点(areaId 为其全景ID)及与它相连的地点。
 */
public class Area {

	public String areaId;

	public ArrayList<Site> points = new ArrayList<Site>();
}
