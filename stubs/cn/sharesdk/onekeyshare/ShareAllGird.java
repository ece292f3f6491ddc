package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * ShareSDK 一键分享九宫格的替身（分享服务不重建，没有网络）。
 * show(Intent) 把最后一次分享的 extras 记在 lastShare 里（供测试和启动命令读取），
 * 再用 Toast 显示将要分享的标题和文字。
 */
public class ShareAllGird {
	/** 最后一次 show 的 extras；null 表示还没有分享过 */
	public static volatile Bundle lastShare;

	private final Context context;

	public ShareAllGird(Context context) {
		this.context = context;
	}

	public ShareAllGird(Context context, String title) {
		this(context);
	}

	public void show(Intent intent) {
		Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		lastShare = extras;
		String title = extras.getString("title");
		String text = extras.getString("text");
		StringBuilder sb = new StringBuilder("分享");
		if (title != null) {
			sb.append("：").append(title);
		}
		if (text != null) {
			sb.append('\n').append(text);
		}
		// ShareSDK shows a grid of share platforms here; this only shows a Toast and shares
		// nothing.
		Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();
	}
}
