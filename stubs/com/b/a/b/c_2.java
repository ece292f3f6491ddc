package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * 混淆名 com.b.a.b.c_2 的替身：universal-image-loader 1.9.5 的 DisplayImageOptions，
 * c_2.a_2 是它的 Builder。只包一层，实际选项是 options。
 */
public class c_2 {
	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	public static class a_2 {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** cacheInMemory(boolean) */
		public a_2 a(boolean cacheInMemory) {
			builder.cacheInMemory(cacheInMemory);
			return this;
		}

		/** cacheOnDisk(boolean) */
		public a_2 b(boolean cacheOnDisk) {
			builder.cacheOnDisk(cacheOnDisk);
			return this;
		}

		/** displayer(BitmapDisplayer) */
		public a_2 a(BitmapDisplayer displayer) {
			builder.displayer(displayer);
			return this;
		}

		/** build() */
		public c_2 a() {
			return new c_2(builder.build());
		}
	}
}
