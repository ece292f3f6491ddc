package com.tencent.street;

import android.view.View;

/**
 * The host's street view callback (called by b_2).
 */
public interface a_2 {

	/** Clickable marker layer the host overlays on the street view; null when there is none */
	com.tencent.street.c.a_2 a();

	/** Network or loading failure */
	void b();

	/** Faulty place data */
	void c();

	/** Street view shown */
	void d();

	/** No street view near this position */
	void e();

	/** The street view GL view is built; the host adds it to its layout */
	void onViewReturn(View view);
}
