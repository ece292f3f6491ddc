/*
 * Opens PicBrowseActivity on the pictures of the article shown in the current ViewPager page.
 * isImg receives a tapped element's type and address; for a picture it runs geturls() in the
 * current WebView and stores the address. getUrl, which takes a semicolon-joined list of
 * addresses, must run after that: it finds the tapped address, reads title, summary and link from
 * the current list entry, and starts the activity. Callfunction sends tap coordinates to the
 * page's fun(). pageType, fixed at construction, picks which adapter class every method casts to
 * and how its WebView is found.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter;
import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter2;
import com.eldero.android.base.jmportal.adapter.CollectionPagerAdapter;
import com.eldero.android.base.jmportal.adapter.RevelationPagerAdapter;
import com.eldero.android.base.jmportal.adapter.SearchPagerAdapter;
import com.eldero.android.base.jmportal.adapter.WebPagerAdapter;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.CollectionEntity;
import com.eldero.model.entity.InfoEntity;
import com.eldero.model.entity.RevelationListEntity;
import com.eldero.model.entity.SearchEntity;
import com.eldero.platform.component.activity.PicBrowseActivity;
import com.eldero.webapi.ApiUrls;

import java.util.ArrayList;

/**
 * 启动图片浏览
 * 
 * 
 */
public class PicBrowseLauncher {

	private Activity activity;// 以要启动图片的浏览的Activity作为参数
	private String currentUrl;// 根据WebView中被点击图片的地址来匹配图片列表中的图片
	/**
	 * Position of the tapped picture in the filtered list, sent as curPos. It is reset to 0 on
	 * every getUrl call.
	 */
	private int currentIndex;
	private ViewPager viewPager; // 通过ViewPager得到其适配器中的WebView
	// 页面标志
	private String pageType;
	/**
	 * title, subtitle and url are fields. When the current list is null or empty, or pageType
	 * matches no branch, getUrl sends the values from its previous call, or null on the first
	 * call.
	 */
	private String title;
	private String subtitle;
	private String url;

	/**
	 * pageType must be Content, CollectionContent, MainSearchContent, SceneModelContent,
	 * LBSContent or RevelationContent for any branch to run. If the ViewPager holds a different
	 * adapter class than that type implies, the casts throw ClassCastException.
	 */
	public PicBrowseLauncher(Activity activity, ViewPager viewPager, String pageType) {
		super();
		this.viewPager = viewPager;
		this.activity = activity;
		this.pageType = pageType;
	}

	/**
	 * 图片浏览入口
	 * 
	 * @param imgUrls
	 *            以分号分隔的图片地址
	 */
	public void getUrl(String imgUrls) {
		Intent intent = new Intent(activity, PicBrowseActivity.class);
		// split drops trailing empty strings, so "a.jpg;b.png;" gives two items, not three.
		String[] urls = imgUrls.split(";");
		ArrayList<String> result = new ArrayList<String>();
		currentIndex = 0;

		for (int i = 0; i < urls.length; i++) {
			if ((urls[i].startsWith("http") && urls[i].endsWith(".jpg")) || (urls[i].startsWith("http") && urls[i].endsWith(".png"))) {
				result.add(urls[i]);
				// currentUrl must already be set by isImg, or this throws. With no match,
				// currentIndex stays 0, the first picture.
				if (currentUrl.equals(urls[i])) currentIndex = result.size() - 1;
			}
		}
		// Each branch reads the entry at the ViewPager's current item. The first four build url
		// from ApiUrls with the entry id and "0", LBSContent uses the entry's own title url, and
		// RevelationContent uses its picture path.
		if (pageType.equals("Content")) {
			ContentPagerAdapter adapter = (ContentPagerAdapter) viewPager.getAdapter();
			ArrayList<InfoEntity> listItems = adapter.getList();// 得到list集合
			// Only null and empty lists are guarded; a current item index past the end of the list
			// would throw.
			if (!(listItems==null)&&listItems.size()>0) {
				title = listItems.get(viewPager.getCurrentItem()).getVc_infotitle();// 标题
				subtitle = listItems.get(viewPager.getCurrentItem()).getVc_infosubtext();// 摘要
				url = ApiUrls.getInstance().getDownloadUrl(listItems.get(viewPager.getCurrentItem()).getI_id(), "0");// 网址
			}
		} else if (pageType.equals("CollectionContent")) {
			CollectionPagerAdapter adapter = (CollectionPagerAdapter) viewPager.getAdapter();
			ArrayList<CollectionEntity> listItems = adapter.getList();
			if (!(listItems==null)&&listItems.size()>0) {
				CollectionEntity info = listItems.get(viewPager.getCurrentItem());
				title = info.getVc_infotitle();// 标题
				subtitle = info.getVc_infosubtext();// 摘要
				url = ApiUrls.getInstance().getDownloadUrl(listItems.get(viewPager.getCurrentItem()).getI_id(), "0");// 网址
			}
		} else if (pageType.equals("MainSearchContent")) {
			SearchPagerAdapter adapter = (SearchPagerAdapter) viewPager.getAdapter();
			ArrayList<SearchEntity> listItems = adapter.getEntities();
			if (!(listItems==null)&&listItems.size()>0) {
				SearchEntity info = listItems.get(viewPager.getCurrentItem());
				title = info.getTitle();// 标题
				subtitle = info.getDescription();// 摘要
				url = ApiUrls.getInstance().getDownloadUrl(String.valueOf(listItems.get(viewPager.getCurrentItem()).getId()), "0");// 网址
			}
		} else if (pageType.equals("SceneModelContent")) {
			WebPagerAdapter adapter = (WebPagerAdapter) viewPager.getAdapter();
			ArrayList<InfoEntity> listItems = adapter.getEntities();// 得到list集合
			if (!(listItems==null)&&listItems.size()>0) {
				InfoEntity info = listItems.get(viewPager.getCurrentItem());
				title = info.getVc_infotitle();// 标题
				subtitle = info.getVc_infosubtext();// 摘要
				url = ApiUrls.getInstance().getDownloadUrl(listItems.get(viewPager.getCurrentItem()).getI_id(), "0");// 网址
			}
		} else if (pageType.equals("LBSContent")) {
			ContentPagerAdapter2 adapter = (ContentPagerAdapter2) viewPager.getAdapter();
			ArrayList<InfoEntity> listItems = adapter.getInfoList();
			if (!(listItems==null)&&listItems.size()>0) {
				InfoEntity info = listItems.get(viewPager.getCurrentItem());

				title = info.getVc_infotitle();// 标题
				subtitle = info.getVc_infosubtext();// 摘要
				// Unlike the other branches, the link comes straight from the entry instead of
				// ApiUrls.
				url = info.getVc_infotitleurl();// 网址
			}
		}else if(pageType.equals("RevelationContent")){
			RevelationPagerAdapter adapter = (RevelationPagerAdapter) viewPager.getAdapter();
			ArrayList<RevelationListEntity> listItems = adapter.getEntities();
			if (!(listItems==null)&&listItems.size()>0) {
				title = listItems.get(viewPager.getCurrentItem()).getTitle();// 标题
				// The summary is filled with the title as well.
				subtitle = listItems.get(viewPager.getCurrentItem()).getTitle();// 摘要
				// An empty picture path leaves url as it was, possibly set by an earlier call.
				if(!TextUtils.isEmpty(listItems.get(viewPager.getCurrentItem()).getPicpath())){
					url = listItems.get(viewPager.getCurrentItem()).getPicpath();
				}
			}
		}
		// curPos goes as an int and pics as a string list, so the receiving activity has to read
		// them under these same keys and types.
		intent.putStringArrayListExtra("pics", result);
		intent.putExtra("curPos", currentIndex);
		intent.putExtra("title", title);
		intent.putExtra("subContent", subtitle);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	/**
	 * 点击图片时JS调用JAVA回调该方法(将图片的地址传给java)
	 * 
	 * @param type
	 *            a标签还是IMG标签
	 * @param imgUrl
	 *            图片地址
	 */
	public boolean isImg(String type, String imgUrl) {
		// Returns true for any img tap, including video thumbnails. Those return early, so geturls
		// does not run and currentUrl does not change. A null type compares false.
		boolean flag = false;
		if("img".equalsIgnoreCase(type)) {//type.equalsIgnoreCase 比较字符串是否相等但忽略大小写
			flag = true;
			// imgUrl must not be null for img taps, since contains is called on it.
			if(imgUrl.contains("images/video_pic")||imgUrl.contains("images/media")){//如果点击的是视频图片
				return flag;
			}
			// Each branch finds the current WebView its own way: getCurrentWebView, getWebView or
			// getPrimaryView depending on the adapter, and for RevelationContent a lookup of
			// R.id.content_webview in the current view.
			if (pageType.equals("Content")) {
				ContentPagerAdapter adapter = (ContentPagerAdapter) viewPager.getAdapter();
				WebView webView = adapter.getCurrentWebView();// 得到当前内容的WebView
				webView.loadUrl("javascript: geturls()");// 调JS函
			} else if (pageType.equals("CollectionContent")) {
				CollectionPagerAdapter adapter = (CollectionPagerAdapter) viewPager.getAdapter();
				WebView webView = adapter.getCurrentWebView();// 得到当前内容的WebView
				webView.loadUrl("javascript: geturls()");// 调JS函
			} else if (pageType.equals("MainSearchContent")) {
				SearchPagerAdapter adapter = (SearchPagerAdapter) viewPager.getAdapter();
				WebView webView = adapter.getWebView();// 得到当前内容的WebView
				webView.loadUrl("javascript: geturls()");// 调JS函
			} else if (pageType.equals("SceneModelContent")) {
				WebPagerAdapter adapter = (WebPagerAdapter) viewPager.getAdapter();
				WebView webView = adapter.getWebView();// 得到当前内容的WebView
				webView.loadUrl("javascript: geturls()");// 调JS函
			}else if(pageType.equals("RevelationContent")){
				RevelationPagerAdapter adapter = (RevelationPagerAdapter) viewPager.getAdapter();
				WebView webView = (WebView) adapter.getCurrentView().findViewById(R.id.content_webview);
				webView.loadUrl("javascript: geturls()");// 调JS函
			}
			
			 else if (pageType.equals("LBSContent")) {
				ContentPagerAdapter2 adapter = (ContentPagerAdapter2) viewPager.getAdapter();
				WebView webView = adapter.getPrimaryView();// 得到当前内容的WebView
				webView.loadUrl("javascript: geturls()");// 调JS函
			}

			// Stored even when pageType matched no branch, so a later getUrl can mark this picture
			// as the one to open first.
			this.currentUrl = imgUrl;
		}
		return flag;
	}

	/**
	 * 将点击的X,Y坐标传给JS，用于获取被点击图片的地址
	 * 
	 * @param x 横坐标
	 * @param y 纵坐标
	 */
	public void Callfunction(float x, float y) {
		// Coordinates are truncated to int, then 60 is taken from x and 160 from y, so a tap at
		// (200.7, 500.2) loads javascript: fun(140,340). An unknown pageType sends nothing.
		if (pageType.equals("Content")) {
			ContentPagerAdapter adapter = (ContentPagerAdapter) viewPager.getAdapter();
			WebView webView = adapter.getCurrentWebView();// 得到当前内容的WebView
			webView.loadUrl("javascript: fun(" + ((int) x - 60) + "," + ((int) y - 160) + ")");

		} else if (pageType.equals("CollectionContent")) {
			CollectionPagerAdapter adapter = (CollectionPagerAdapter) viewPager.getAdapter();
			WebView webView = adapter.getCurrentWebView();// 得到当前内容的WebView
			webView.loadUrl("javascript: fun(" + ((int) x - 60) + "," + ((int) y - 160) + ")");
		} else if (pageType.equals("MainSearchContent")) {
			SearchPagerAdapter adapter = (SearchPagerAdapter) viewPager.getAdapter();
			WebView webView = adapter.getWebView();// 得到当前内容的WebView
			webView.loadUrl("javascript: fun(" + ((int) x - 60) + "," + ((int) y - 160) + ")");
		} else if (pageType.equals("SceneModelContent")) {
			WebPagerAdapter adapter = (WebPagerAdapter) viewPager.getAdapter();
			WebView webView = adapter.getWebView();// 得到当前内容的WebView
			webView.loadUrl("javascript: fun(" + ((int) x - 60) + "," + ((int) y - 160) + ")");
		}else if(pageType.equals("RevelationContent")){
			RevelationPagerAdapter adapter = (RevelationPagerAdapter) viewPager.getAdapter();
			WebView webView = (WebView) adapter.getCurrentView().findViewById(R.id.content_webview);
			webView.loadUrl("javascript: fun(" + ((int) x - 60) + "," + ((int) y - 160) + ")");
		}
		
		else if (pageType.equals("LBSContent")) {
			ContentPagerAdapter2 adapter = (ContentPagerAdapter2) viewPager.getAdapter();
			
			WebView webView = adapter.getPrimaryView();// 得到当前内容的WebView
			webView.loadUrl("javascript: fun(" + ((int) x - 60) + "," + ((int) y - 160) + ")");
		}

	}
}
