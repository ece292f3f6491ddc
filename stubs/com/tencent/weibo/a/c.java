package com.tencent.weibo.a;

import com.eldero.appcore.AppConfig;
import com.tencent.weibo.e.b_2;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 腾讯微博 SDK 混淆名 a.c 的替身：通用接口调用。把 data 连同 format、clientip 和账号的 oauth_token
 * POST 给 open.t.qq.com/api/ 下的 api（主机经 AppConfig.serverUrl，本机上是替身服务器），返回回答；连不上时返回 null。
 */
public class c {

	public c(String version) {
	}

	/** 调用接口 api；format 如 "json"，ip 是客户端地址，data 是参数 */
	public String a(b_2 oauth, String format, String api, String ip, String data) {
		try {
			HttpPost post = new HttpPost(AppConfig.serverUrl("https://open.t.qq.com/api/" + api));
			post.setEntity(new StringEntity(data + "&format=" + format + "&clientip=" + ip + "&oauth_token="
					+ oauth.e(), ContentType.APPLICATION_FORM_URLENCODED));
			return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
