/*
 * Opens a street view for a latitude and longitude taken from the intent, acting as the callback
 * for com.tencent.street.a_2. onCreate converts the coordinates to a micro-degree GeoPoint and
 * passes this activity as both context and callback. Of the callbacks, d and onViewReturn post
 * StreetViewShowRunnable and StreetViewAddRunnable with runOnUiThread, a returns
 * streetViewController, and b, c and e do nothing. onDestroy calls the library's e().
 */
package com.eldero.android.base.jmportal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.android.base.jmportal.activity.home.BitmapFlipper;
import com.eldero.jnszf.jmportal.activity.R;
import com.tencent.street.map.basemap.GeoPoint;

public class StreetView extends Activity implements com.tencent.street.a_2{

	ImageView streetImage;

	BitmapFlipper streetViewController;
	ViewGroup rootLayout;
	View streetView;
	
	private Handler streetHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.streetview);
		rootLayout = (RelativeLayout) findViewById(R.id.layout);
		streetImage = (ImageView) findViewById(R.id.image);
		// StreetViewImageHandler is built with this activity.
		streetHandler = new StreetViewImageHandler(this);
		
		Intent intent = getIntent();
		
		// These defaults are used when an extra is missing.
		double latitude = intent.getDoubleExtra("latitude", 39.984622);  
		double longitude = intent.getDoubleExtra("longitude", 116.307766);  
		
		System.out.println("latitude======>" + latitude + ";longitude========>" + longitude);
			
		// Degrees are scaled by one million and truncated to int. A latitude of 36.5 becomes
		// 36500000.
		GeoPoint geoPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		
		com.tencent.street.b_2.a().a(this, geoPoint, 100, this, -170f, 0f, "YOUR_STREET_VIEW_KEY");
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		com.tencent.street.b_2.a().e();
	}

	@Override
	public com.tencent.street.c.a_2 a()
	{
		return streetViewController;
	}

	@Override
	public void b()
	{
		return;
	}

	@Override
	public void c()
	{
		return;
	}

	@Override
	public void d()
	{
		// The runnable goes through runOnUiThread, so its view work happens on the UI thread
		// whichever thread invokes d.
		runOnUiThread(new StreetViewShowRunnable(this));
		return;
	}


	@Override
	public void onViewReturn(View view)
	{
		// The returned view is added on the UI thread through StreetViewAddRunnable.
		runOnUiThread(new StreetViewAddRunnable(this, view));
	}

	@Override
	public void e(){}
}
