/*
 * Mutable pair of a Bitmap and a string tag, set together through setBitmapAndTag.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.graphics.Bitmap;

public class BitmapEntry {

	public Bitmap bitmap;
	public String tag;
	
	public void setBitmapAndTag(Bitmap bitmap,String tag){
		this.bitmap = bitmap;
		this.tag = tag;
	}
}
