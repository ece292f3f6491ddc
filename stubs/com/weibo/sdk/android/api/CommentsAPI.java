package com.weibo.sdk.android.api;

import com.eldero.appcore.AppConfig;
import com.weibo.sdk.android.h;
import com.weibo.sdk.android.net.e;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 新浪微博 SDK 评论接口的替身：像 SDK 一样在后台线程上把评论 POST 给 comments/create.json
 * （主机经 AppConfig.serverUrl，本机上是替身服务器），200 时把回答交给 listener.a(String)，否则交给 listener.a(h)。
 */
public class CommentsAPI {
	private final String accessToken;

	public CommentsAPI(String accessToken) {
		this.accessToken = accessToken;
	}

	/** 评论微博 id；commentOri 为真时同时评论原微博 */
	public void create(final String comment, final long id, final boolean commentOri, final e listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpPost post = new HttpPost(AppConfig.serverUrl("https://api.weibo.com/2/comments/create.json"));
					post.setEntity(new StringEntity("access_token=" + URLEncoder.encode(accessToken, "UTF-8")
							+ "&comment=" + URLEncoder.encode(comment, "UTF-8") + "&id=" + id
							+ "&comment_ori=" + (commentOri ? 1 : 0), ContentType.APPLICATION_FORM_URLENCODED));
					HttpResponse response = new DefaultHttpClient().execute(post);
					String answer = EntityUtils.toString(response.getEntity(), "UTF-8");
					if (response.getStatusLine().getStatusCode() == 200) {
						listener.a(answer);
					} else {
						listener.a(new h(answer));
					}
				} catch (Exception ex) {
					listener.a(new h(String.valueOf(ex)));
				}
			}
		}.start();
	}
}
