package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * ShareSDK 平台类的替身（登录/分享服务不重建，没有网络）。
 * 每个平台名一个实例，授权信息只存在内存里的 db 中。
 * authorize() 在 db 里存一个替身 token（tokenSecret 为空、有效期 0），再在主线程上回报 onComplete；
 * 它不授予别处检查的任何东西。
 */
public abstract class AbstractWeibo {
	/** authorize 回报给监听器的动作号 */
	private static final int ACTION_AUTHORIZING = 1;

	private static final HashMap<String, AbstractWeibo> weibos = new HashMap<String, AbstractWeibo>();

	private final String name;
	private final Db db = new Db();
	private WeiboActionListener listener;

	AbstractWeibo(String name) {
		this.name = name;
	}

	/** 初始化：替身里没有要连的服务 */
	public static void initSDK(Context context) {
	}

	/** 按平台名取平台，如 "SinaWeibo"、"TencentWeibo"、"Renren" */
	public static synchronized AbstractWeibo getWeibo(Context context, String name) {
		AbstractWeibo weibo = weibos.get(name);
		if (weibo == null) {
			weibo = new AbstractWeibo(name) {
			};
			weibos.put(name, weibo);
		}
		return weibo;
	}

	public String getName() {
		return name;
	}

	public Db getDb() {
		return db;
	}

	public void setWeiboActionListener(WeiboActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 授权：替身没有授权页，当即在 db 里存替身 token（调用处随后重画列表）；
	 * 稍后在主线程上回报 onComplete（调用处在 authorize 之后才设监听器）
	 */
	public void authorize() {
		// ShareSDK opens the platform's login page or app; this stub shows no login and stores a
		// made-up token at once, then posts onComplete.
		db.token = "standin-" + name;
		db.expiresIn = 0L;
		db.tokenSecret = "";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(AbstractWeibo.this, ACTION_AUTHORIZING,
							new HashMap<String, Object>());
				}
			}
		});
	}

	/** 取消授权：清空 db */
	public void removeAccount() {
		db.token = "";
		db.expiresIn = 0L;
		db.tokenSecret = "";
	}

	/** 平台的授权信息；未授权时 token 为 "" */
	public static class Db {
		String token = "";
		long expiresIn;
		String tokenSecret = "";

		public String getToken() {
			return token;
		}

		public long getExpiresIn() {
			return expiresIn;
		}

		public String getTokenSecret() {
			return tokenSecret;
		}
	}
}
