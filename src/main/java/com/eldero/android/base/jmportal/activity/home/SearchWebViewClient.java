/*
 * Intercepts each link clicked in a search WebView and routes it by prefix or suffix, checked in a
 * fixed order. Video files go to a player via ACTION_VIEW, tel links go to the dialer, and three
 * poiLocation schemes go to map screens. Anything else goes to ACTION_VIEW. Returning true in all
 * cases keeps the WebView from loading any clicked URL itself.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.NewMarkPoiActivity;
import com.eldero.android.base.jmportal.activity.StreetView;
import com.eldero.appcore.AppConfig;

/**
 * 按链接类型处理网页中点击的链接
 */
public class SearchWebViewClient extends WebViewClient {
	private Activity activity;

	public SearchWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent();
		if(url.endsWith(".mp3")){
			
		}else if (url.endsWith(".mp4")) {
			intent.setAction(android.content.Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setDataAndType(uri, "video/mp4");
			try {
				activity.startActivity(intent);
			} catch (android.content.ActivityNotFoundException e) {
				// No app on the device plays this video type; the link is ignored.
			}

		}else if (url.startsWith("tel")) {
			intent.setAction(android.content.Intent.ACTION_DIAL);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);

		}
		else if (url.startsWith("poiLocation1:")||url.startsWith("poilocation1:")) {
			String str = url.toString();
			String[] array = str.split(",");
			String[] array1 = array[0].toString().split("[(]");
			double latitude = Double.valueOf(array1[1].toString());
			double longitude = Double.valueOf(array[1].toString().substring(0,
					array[1].toString().length() - 1));

			// The marker URL goes through AppConfig.serverUrl and carries the parsed coordinates
			// in latitude,longitude order.
			String askUrl = AppConfig.serverUrl("http://api.map.baidu.com/marker?")
					+ "location="
					+ latitude
					+ ","
					+ longitude
					+ "&title=\u76ee\u7684\u5730"
					+ "&content="
					+ "&output=html&src=yourComponyName|yourAppName";

			intent.putExtra("askUrl", askUrl);
			intent.setClass(activity, NewMarkPoiActivity.class);
			activity.startActivity(intent);

		} else if (url.startsWith("poiLocation2:")||url.startsWith("poilocation2:")) {
			String str = url.toString();
			String[] array = str.split(",");
			String[] array1 = array[0].toString().split("[(]");
			double longitude = Double.valueOf(array[1].toString().substring(0,
					array[1].toString().length() - 1));
			double latitude = Double.valueOf(array1[1].toString());
			String askUrl = AppConfig.serverUrl("http://api.map.baidu.com/direction?") + "origin="
					+ "latlng:" + LocationHelper.latitude + ","
					+ LocationHelper.longitude + "|name:\u51fa\u53d1\u5730"
					+ "&destination=" + "latlng:" + latitude + ","
					+ longitude + "|name:\u76ee\u7684\u5730" + "&mode=driving" + "&region="
					+ LocationHelper.city + "&output=html&src=yourCompanyName|yourAppName";
			intent.putExtra("askUrl", askUrl);
			intent.setClass(activity, NewMarkPoiActivity.class);
			activity.startActivity(intent);
		} else if (url.startsWith("poiLocation3:")||url.startsWith("poilocation3:")) {
			String str = url.toString();
			String[] array = str.split(",");
			String[] array1 = array[0].toString().split("[(]");
			double latitude = Double.valueOf(array1[1].toString());
			double longitude = Double.valueOf(array[1].toString().substring(0,
					array[1].toString().length() - 1));

			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.setClass(activity, StreetView.class);
			activity.startActivity(intent);

		}
		else if(url.endsWith(".amr")){
			
		
		}
		else if(url.endsWith(".3gp")){
			intent.setAction(android.content.Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setDataAndType(uri, "video/3gpp");
			try {
				activity.startActivity(intent);
			} catch (android.content.ActivityNotFoundException e) {
				// No app on the device plays this video type; the link is ignored.
			}
		
		}
		else {
			// Anything unmatched, including http links, is handed to the system with ACTION_VIEW;
			// any exception from parsing or starting the activity shows a short error toast.
			try {
				intent.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				activity.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(activity, "\u5bf9\u4e0d\u8d77\uff0c\u94fe\u63a5\u5730\u5740\u6709\u8bef", Toast.LENGTH_SHORT)
						.show();
			}

		}

		return true;
	}

}
