package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 混淆名 com.b.a.b.e_2 的替身：universal-image-loader 1.9.5 的 ImageLoaderConfiguration，
 * e_2.a_2 是它的 Builder。只包一层，实际配置是 config。
 */
public class e_2 {
	final ImageLoaderConfiguration config;

	e_2(ImageLoaderConfiguration config) {
		this.config = config;
	}

	public static class a_2 {
		private final ImageLoaderConfiguration.Builder builder;

		public a_2(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** threadPoolSize(int) */
		public a_2 a(int threadPoolSize) {
			builder.threadPoolSize(threadPoolSize);
			return this;
		}

		/** denyCacheImageMultipleSizesInMemory() */
		public a_2 a() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		/** diskCacheFileNameGenerator(FileNameGenerator) */
		public a_2 a(FileNameGenerator generator) {
			builder.diskCacheFileNameGenerator(generator);
			return this;
		}

		/** tasksProcessingOrder(QueueProcessingType) */
		public a_2 a(QueueProcessingType type) {
			builder.tasksProcessingOrder(type);
			return this;
		}

		/** diskCacheSize(int) */
		public a_2 b(int maxCacheSize) {
			builder.diskCacheSize(maxCacheSize);
			return this;
		}

		/** writeDebugLogs() */
		public a_2 b() {
			builder.writeDebugLogs();
			return this;
		}

		/** build() */
		public e_2 c() {
			return new e_2(builder.build());
		}
	}
}
