package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * ShareSDK 授权/分享回调接口的替身，方法取自调用处（ManagerBindWeiboListener）。
 */
public interface WeiboActionListener {

	void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> res);

	void onError(AbstractWeibo weibo, int action, Throwable t);

	void onCancel(AbstractWeibo weibo, int action);
}
