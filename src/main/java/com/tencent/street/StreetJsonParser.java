/*
 * Parses a GBK-encoded JSON detail response into a PlaceInfo. The whole stream is read, the
 * "detail" object is taken, its "basic" object fills the PlaceInfo through JsonBeanMapper, and
 * then "pois", "roads" and "vpoints" are appended to sites, roads and areas in that order. A null
 * stream and any JSON error both yield null, while a read failure yields an empty PlaceInfo.
 */
package com.tencent.street;

import com.tencent.street.model.GeoPoint2;
import com.tencent.street.model.Hotspot;
import com.tencent.street.model.Link;
import com.tencent.street.model.PlaceInfo;
import com.tencent.street.model.Road;
import com.tencent.street.model.VPoint;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析详情数据
 *
 */
public final class StreetJsonParser 
{
	/**
	 * 解析输入流
	 * @param in -输入流
	 * @return 详情数据
	 */
	public static PlaceInfo parse(InputStream in) 
	{
		return parseStream(in);
	}
	  
	private static PlaceInfo parseStream(InputStream in)
	{
		PlaceInfo detail = new PlaceInfo();
		String body;
		if (null == in) 
		{
			body = null;
		}
		else 
		{
			try 
			{
				byte[] b = StreamUtils.readAll(in);
				// The body is decoded as GBK, not UTF-8.
				body = new String(b, "gbk");
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				// A read failure returns the empty object, not null, so callers see two different
				// failure results.
				return detail;
			}
		}
		
		if (null == body) 
		{
			return null;
		}
		
		try
		{
			JSONObject response = new JSONObject(body);

			// Missing "detail" or "basic" throws JSONException, so the whole parse returns null
			// and any partly filled object is discarded.
			JSONObject data = response.getJSONObject("detail");

			JSONObject basic = data.getJSONObject("basic");
		    JsonBeanMapper.fill(basic, detail);
		    parsePois(data, detail);
		    parseRoads(data, detail);
		    parseVPoints(data, detail);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		return detail;
	}
	
	/**
	 * 解析兴趣点数据
	 * @param jo -json格式数据
	 * @param detail -详情数据
	 * @throws JSONException
	 */
	private static void parsePois(JSONObject jo,PlaceInfo detail) throws JSONException 
	{
		// The array is optional; when the key is absent, sites is left unchanged.
		if (!jo.has("pois")) 
		{
			return;
		}
		JSONArray pois = jo.getJSONArray("pois");
		int length = pois.length();
		  for(int i = 0; i < length; i++)
		  {
		      detail.sites.add((Hotspot)JsonBeanMapper.map(pois.getJSONObject(i),Hotspot.class));
		  }
	}
	  
	/**
	 * 解析道路数据
	 * @param jo -json格式数据
	 * @param detail -详情数据
	 * @throws JSONException
	 */
	private static void parseRoads(JSONObject jo,PlaceInfo detail) throws JSONException 
	{
		  
	    if(!jo.has("roads"))return;
	    JSONArray roads = jo.getJSONArray("roads");
	    int count = roads.length();
	    for(int i = 0; i < count; i++)
	    {
	      JSONObject r = roads.getJSONObject(i);
	      Road road = (Road)JsonBeanMapper.map(r, Road.class);
	      detail.roads.add(road);
	    
	      // Inside a road the "points" array is required; one road without it makes the whole
	      // parse return null.
	      JSONArray points = r.getJSONArray("points");
	      int _count = points.length();
	      for(int j = 0; j < _count; j++)
	      {
	        GeoPoint2 gp = (GeoPoint2)JsonBeanMapper.map(points.getJSONObject(j), GeoPoint2.class);
	        road.points.add(gp);
	      }
	    }
	    
	}
	  
	/**
	 * 解析视点信息
	 * @param jo -json格式数据
	 * @param detail -详情数据
	 * @throws JSONException
	 */
	private static void parseVPoints(JSONObject jo,PlaceInfo detail) throws JSONException 
	{
		if(!jo.has("vpoints"))
			return;
		JSONArray vpoints = jo.getJSONArray("vpoints");
		int count = vpoints.length();
	    for(int i = 0; i < count; i++) 
	    {
	      JSONObject o = vpoints.getJSONObject(i);
	      VPoint vp = (VPoint)JsonBeanMapper.map(o, VPoint.class);
	      detail.areas.add(vp);
	      
	      // Each viewpoint must carry a "link" array, each element of which maps to a Link in that
	      // viewpoint's points.
	      JSONArray link = o.getJSONArray("link");
	      int _count = link.length();
	      for(int j = 0; j < _count; j++) 
	      {
	        Link l = (Link)JsonBeanMapper.map(link.getJSONObject(j), Link.class);
	        vp.points.add(l);
	      }
	    }
	}
}
