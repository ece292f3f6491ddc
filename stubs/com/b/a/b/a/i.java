package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 混淆名 com.b.a.b.a.i 的替身：universal-image-loader 1.9.5 的 QueueProcessingType，
 * 只有用到的 FIFO，值就是真类的常量。
 */
public final class i {
	public static final QueueProcessingType FIFO = QueueProcessingType.FIFO;

	private i() {
	}
}
