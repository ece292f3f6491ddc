package com.eldero.platform.util;

import android.os.Bundle;

/**
 * 异步请求的回调，返回的文本在 Bundle 的 "json_data" 中。
 */
public interface HttpCallback {
	public void onSuccess(Bundle data, int requestCode);

	public void onFail(Bundle data, int requestCode);
}
