package com.b.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 混淆名 com.b.a.b.c.c 的替身：universal-image-loader 1.9.5 的 RoundedBitmapDisplayer(圆角半径)。
 */
public class c extends RoundedBitmapDisplayer {

	public c(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
