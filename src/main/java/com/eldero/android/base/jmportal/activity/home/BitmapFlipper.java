/*
 * Copies the bitmap at list index 1 into the entry at the given position, tagged with the copy's
 * toString, then calls a(int) with that position.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapFlipper extends com.tencent.street.c.a_2 {

	private ArrayList<BitmapEntry> images;

	@Override
	public void a(int postion, float x, float y) {
		Bitmap bm = Bitmap.createBitmap(images.get(1).bitmap);
		images.get(postion).setBitmapAndTag(bm,bm.toString());
		a(postion);
	}

}
