/*
 * Checks the site for a newer app version and, if the user accepts, downloads and opens the
 * installer. startDownload fetches the update JSON on a background thread. onReply then compares
 * it with this package's versionName on the main thread and shows either a confirm dialog or, for
 * the "about" tag only, a toast. Accepting starts ApkDownloadTask with the application context, so
 * the task holds no activity reference. The task streams to update.apk, shows progress in a
 * notification, then launches the package installer.
 */
package com.eldero.appcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.eldero.platform.android.R;
import com.eldero.platform.util.HttpUtil;
import com.eldero.webapi.ApiUrls;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：取 obt_site_update.jsp 的 {"version":"3.7.8","url":"安装包地址"}，
 * 与本应用的 versionName 比较。"home" 为启动时的静默检查，"about" 为关于页的手动检查。
 */
public class UpdateChecker {
	private static final int NOTIFY_ID = 1;
	private final Activity activity;

	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	public void startDownload(final String tag) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// checkValid turns a null response into "outime". That text fails JSON parsing in
				// onReply and counts as a failed check.
				return CacheUtils.checkValid(HttpUtil.httpGet(ApiUrls.getInstance().getSiteUpdateUrl()));
			}

			@Override
			protected void onPostExecute(String json) {
				onReply(tag, json);
			}
		}.execute();
	}

	void onReply(String tag, String json) {
		String version = null;
		String url = null;
		try {
			JSONObject jo = new JSONObject(json);
			// optString with a null fallback leaves the field null when the key is absent, and a
			// null field is treated as failure below.
			version = jo.optString("version", null);
			url = jo.optString("url", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean about = "about".equals(tag);
		if (version == null || url == null) {
			if (about) {
				Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
			}
		} else if (compareVersion(version, currentVersion()) > 0) {
			offerUpdate(url);
		} else if (about) {
			Toast.makeText(activity, R.string.already_newest, Toast.LENGTH_SHORT).show();
		}
	}

	private String currentVersion() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// If package info cannot be read, the current version is taken as "0", so any remote
			// version with a positive part looks newer.
			return "0";
		}
	}

	/**
	 * 按点分隔的数字逐段比较，如 3.7.10 > 3.7.8。
	 */
	static int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		// Missing parts count as 0, so 3.7 equals 3.7.0. For 3.7.10 against 3.7.8, the third parts
		// compare 10 > 8 and the method returns 1.
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? parse(pa[i]) : 0;
			int y = i < pb.length ? parse(pb[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			// A non-numeric part such as "8beta" parses as 0.
			return 0;
		}
	}

	private void offerUpdate(final String url) {
		// The reply arrives asynchronously, so the dialog is skipped if the activity is already
		// finishing.
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(R.string.version_update_hint)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// serverUrl replaces the download url's host when the jmportal.server
						// property is set.
						new ApkDownloadTask(activity.getApplicationContext(),
								AppConfig.serverUrl(url)).execute();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * 下载安装包，通知栏显示进度，完成后打开安装界面。
	 */
	static class ApkDownloadTask extends AsyncTask<Void, Integer, File> {
		private final Context context;
		private final String url;
		private final NotificationManager manager;
		private Notification notification;

		ApkDownloadTask(Context context, String url) {
			this.context = context;
			this.url = url;
			this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		@Override
		protected void onPreExecute() {
			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.icon)
					.setOngoing(true)
					.setContent(new RemoteViews(context.getPackageName(), R.layout.update_notification))
					.build();
			// Posts the notification at 0% before any bytes arrive.
			onProgressUpdate(0);
		}

		@Override
		protected File doInBackground(Void... params) {
			File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			if (dir == null) {
				dir = context.getFilesDir();
			}
			dir.mkdirs();
			// The fixed file name means each download overwrites the previous update.apk.
			File apk = new File(dir, "update.apk");
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
				con.setConnectTimeout(AppConfig.connectTimeout);
				// getContentLength is -1 when the server sends no length, and then no progress is
				// published.
				int total = con.getContentLength();
				InputStream in = con.getInputStream();
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int done = 0, shown = 0, n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						// Progress is published only after it moves at least 5 points. With total
						// 1,000,000 and shown 0, the first update comes at 50,000 bytes. The long
						// multiply keeps done * 100 from overflowing int.
						if (total > 0 && done * 100L / total >= shown + 5) {
							shown = (int) (done * 100L / total);
							publishProgress(shown);
						}
					}
				} finally {
					// Streams and the connection are closed even when reading throws. The
					// exception then reaches the outer catch and the task returns null.
					if (out != null) {
						out.close();
					}
					in.close();
					con.disconnect();
				}
				return apk;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Updates the RemoteViews built in onPreExecute and re-posts it under NOTIFY_ID,
			// replacing the previous progress notification.
			RemoteViews views = notification.contentView;
			views.setImageViewResource(R.id.notify_image, R.drawable.icon);
			views.setProgressBar(R.id.notify_pb, 100, values[0], false);
			views.setTextViewText(R.id.notify_tv, values[0] + "%");
			manager.notify(NOTIFY_ID, notification);
		}

		@Override
		protected void onPostExecute(File apk) {
			// The progress notification is removed whether or not the download succeeded.
			manager.cancel(NOTIFY_ID);
			if (apk == null) {
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK is required because the intent is started from an application context, not
			// an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
