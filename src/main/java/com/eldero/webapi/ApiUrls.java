/*
 * Builds the server request URLs as plain strings; nothing here sends a request. Callers reach one
 * lazily created instance through getInstance. Most builders append an obt_ JSP page name and a
 * query string to baseUrl, then return the joined string; that query carries a fixed siteId=15,
 * clientType=3 and version=3.7.8, plus AppConfig.deviceId as uuid. The feedback, interaction,
 * comment and weather builders use interfaceBaseUrl, ipBaseUrl, a comment server or weather hosts
 * instead. Several builders read the shared BaseActivity.activityContext to choose a phone or
 * tablet page size. Only the search keyword, the color and the submitted interaction content are
 * encoded; other caller values are appended exactly as given.
 */
package com.eldero.webapi;

import android.net.Uri;

import com.eldero.android.base.jmportal.activity.BaseActivity;
import com.eldero.appcore.AppConfig;
import com.eldero.platform.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiUrls {
	
	/**
	 * Root for most builders. Page names are appended straight after it, so it must end with a
	 * slash. getStatisticsUrl also rewrites its "jmportal/interfaces/" tail.
	 */
	private static String baseUrl = AppConfig.serverUrl("http://api.example/jmportal/jmportal/interfaces/");
	
	// 互动login的baseUrl
	public static String ipBaseUrl = AppConfig.serverUrl("http://203.0.113.10");
	/**
	 * Read only by getFeedbackAddUrl and getFeedbackQueryUrl.
	 */
	public static String interfaceBaseUrl = AppConfig.serverUrl("http://api.example/jmportal/interface/jmp/");
	
	String placeholder = "";
	
	/**
	 * Created on the first getInstance call and then reused; the only instance state read by the
	 * builders is clientType.
	 */
	private static ApiUrls instance;
	
	/**
	 * Sent only by the interaction list and submit builders, while the other builders hard-code
	 * clientType=3.
	 */
	private String clientType = "1";
	
	private ApiUrls() {
		
	}
	
	public static ApiUrls getInstance() {
		if (instance == null) {
			instance = new ApiUrls();
		}
		return instance;
	}
	
	/**
	 * For example, siteVersion 2 yields baseUrl +
	 * "obt_site_guidepic.jsp?siteId=15&uuid=<deviceId>&version=3.7.8&clientType=3&siteVersion=2".
	 */
	public String getSiteGuidePicUrl(int siteVersion) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_site_guidepic.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&version=3.7.8");
		strQuery.append("&clientType=3");
		strQuery.append("&siteVersion=" + siteVersion);
		return baseUrl + strQuery;
	}
	
	public String getSiteStateUrl() {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_site_state.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		return baseUrl + strQuery;
	}
	
	public String getSitesUrl(int nowPage) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_sites.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&nowpage=" + nowPage);
		strQuery.append("&linages=1");
		return baseUrl + strQuery;
	}
	
	public String getSiteUpdateUrl() {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_site_update.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		return baseUrl + strQuery;
	}
	
	public String getChannelUrl() {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_channel.jsp");
		// Appending the boolean writes the literal text "flagNew=true".
		strQuery.append("?flagNew=" + true);
		strQuery.append("&siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		return baseUrl + strQuery;
	}
	
	public String getChannelCateFirstPicUrl(String resourceId, String channelId, String resSinceInfoTimes, String channelSinceInfoTimes) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_channelcate_firstpic_2.8.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&resourceId=" + resourceId);
		strQuery.append("&channelId=" + channelId);
		strQuery.append("&resSinceInfoTimes=" + resSinceInfoTimes);
		strQuery.append("&channelSinceInfoTimes=" + channelSinceInfoTimes);
		return baseUrl + strQuery;
	}
	
	/**
	 * A null keyword throws NullPointerException at contains.
	 */
	public String getSearchUrl(String keyword,int nowPage) {
		String strKeyWord = keyword;
		// All ASCII spaces are removed before encoding, so "new york" is sent as "newyork"; other
		// whitespace is kept and left to Uri.encode.
		if (strKeyWord.contains(" ")) {
			strKeyWord = strKeyWord.replaceAll(" ", "");
		}
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_jsearch.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&nowpage=" + nowPage);
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&keyword=" + Uri.encode(strKeyWord));
		return baseUrl + strQuery;
	}
	
	public String getArtBodyUrl(String titleId, int width) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_art_body.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&titleId=" + titleId);
		// Already percent-encoded, so the '#' of the color is not read as the start of a URL
		// fragment.
		strQuery.append("&color=" + "%23008fd5");
		strQuery.append("&width=" + width);
		return baseUrl + strQuery.toString();
	}
	
	public String getCateMoreIpadUrl(String resourceId, String since_id, String max_id) {
		// Page size is 10 rows on a phone and 15 on a tablet, as decided by NetworkUtils.isTablet
		// on the shared activity context.
		int linages = 10;
		if (NetworkUtils.isTablet(BaseActivity.activityContext)) {
			linages = 15;
		}
		
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_cate_more_ipad.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&resourceId=" + resourceId);
		strQuery.append("&needContent=0");
		strQuery.append("&needJoin=1");
		strQuery.append("&linages=" + linages);
		// An empty since_id or max_id leaves that parameter out. A null one is not equal to "", so
		// it is appended as the text "null".
		if(!("").equals(since_id)){
			strQuery.append("&since_id=" + since_id);
		}
		if(!("").equals(max_id)){
			strQuery.append("&max_id=" + max_id);
		}
		return baseUrl + strQuery;
	}
	
	/**
	 * Unlike getCateMoreIpadUrl, since_id and max_id are always appended, even when empty, and
	 * orderid is fixed at 1.
	 */
	public String getCateMoreInfoUrl(String resourceId, String since_id, String max_id, String keys, String topId, int needContent, int nowpage) {
		int linages = 10;
		if (NetworkUtils.isTablet(BaseActivity.activityContext)) {
			linages = 15;
		}
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_cate_more_info.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&version=3.7.8");
		strQuery.append("&resourceId=" + resourceId);
		strQuery.append("&since_id=" + since_id);
		strQuery.append("&max_id=" + max_id);
		strQuery.append("&keys=" + keys);
		strQuery.append("&topId=" + topId);
		strQuery.append("&orderid=" + 1);
		strQuery.append("&needContent=" + needContent);
		strQuery.append("&needJoin=1");
		strQuery.append("&linages=" + linages);
		strQuery.append("&nowpage=" + nowpage);
		return baseUrl + strQuery;
	}
	
	public String getBookCatesUrl(String cataName, int nowPage, int isEnter, String cataId, int channelType) {
		int linages = 10;
		if (NetworkUtils.isTablet(BaseActivity.activityContext)) {
			linages = 15;
		}
		StringBuffer strQuery = new StringBuffer();
		// An empty cataId selects the top-level page with a page size. Any other value, null
		// included, selects the son page, which carries cateId but no linages. In both branches
		// isEnter is sent as bookId.
		if ("".equals(cataId)) {
			strQuery.append("obt_bookcates_2.8.jsp");
			strQuery.append("?siteId=15");
			strQuery.append("&clientType=3");
			strQuery.append("&uuid=" + AppConfig.deviceId);
			strQuery.append("&version=3.7.8");
			strQuery.append("&bookId=" + isEnter);
			strQuery.append("&nowpage=" + nowPage);
			strQuery.append("&linages=" + linages);
			strQuery.append("&type=" + cataName);
			strQuery.append("&channelType=" + channelType);
		} else {
			strQuery.append("obt_bookcates_son_2.8.jsp");
			strQuery.append("?flagNew=" + true);
			strQuery.append("&siteId=15");
			strQuery.append("&clientType=3");
			strQuery.append("&version=3.7.8");
			strQuery.append("&uuid=" + AppConfig.deviceId);
			strQuery.append("&type=" + cataName);
			strQuery.append("&nowpage=" + nowPage);
			strQuery.append("&bookId=" + isEnter);
			strQuery.append("&cateId=" + cataId);
			strQuery.append("&channelType=" + channelType);
		}
		return baseUrl + strQuery;
	}
	
	public String getCateSearchUrl(String cataName, String resourceName, int nowPage, int channelType) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_cate_search.jsp");
		strQuery.append("?flagNew=" + true);
		strQuery.append("&siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&nowpage=" + nowPage);
		// resourceName and cataName are appended unencoded, so the caller must pass query-safe
		// text.
		strQuery.append("&resourceName=" + resourceName);
		strQuery.append("&type=" + cataName);
		strQuery.append("&channelType=" + channelType);
		return baseUrl + strQuery;
	}
	
	public String getSonCateUrl(int resourceId) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_son_cate_2.8.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&resourceId=" + resourceId);
		return baseUrl + strQuery;
	}
	
	//扩展导航取body
	public String getAppBodyUrl(int resourceId,String titleId) {
		// URLEncoder gives "%23008fd5", the same value getArtBodyUrl hard-codes. Java guarantees
		// UTF-8 support, so the fallback that sends a raw '#' is not reached in practice.
		String strColor = "";
		try {
			strColor = URLEncoder.encode("#008fd5" ,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			strColor = "#008fd5";
			e.printStackTrace();
		}
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_app_body.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&resourceId=" + resourceId);
		strQuery.append("&titleId=" + titleId);
		strQuery.append("&color=" + strColor);
		return baseUrl + strQuery;
	}
	
	//扩展导航取body
	public String getAppBody2Url(String id,int width) {
		// Same color encoding as getAppBodyUrl; this variant sends the item as id with a display
		// width instead of resourceId and titleId.
		String strColor = "";
		try {
			strColor = URLEncoder.encode("#008fd5" ,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			strColor = "#008fd5";
			e.printStackTrace();
		}
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_app_body2.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&color=" + strColor);
		strQuery.append("&id=" + id);
		strQuery.append("&width=" + width);
		return baseUrl + strQuery;
	}
	
	public String getPushInfoBodyUrl(String id, int width) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_pushinfo_body.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&id=" + id);
		strQuery.append("&width=" + width);
		return baseUrl + strQuery;
	}
	
	/**
	 * Empty strings leave since_id, max_id or max_time out, and a null one throws
	 * NullPointerException at equals. For example, ("", "", "", 0, 0) on a phone ends the query
	 * with "&nowpage=1&linages=10".
	 */
	public String getWeiboInfoUrl(String since_id, String max_id, String max_time, int pageNo, int pageSize) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_weibo_info.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		
		if(!since_id.equals("")){
			strQuery.append("&since_id=" + since_id);
		}
		if(!max_id.equals("")){
			strQuery.append("&max_id=" + max_id);
		}
		if(!max_time.equals("")){
			strQuery.append("&max_time=" + max_time);
		}
		// Page 0 is treated as the first page, so paging starts at 1.
		if(pageNo == 0){
			pageNo = 1;
		}
		strQuery.append("&nowpage=" + pageNo);
		// A page size of 0 means use the device default: 15 on a tablet, 10 on a phone. Any other
		// value is sent as given.
		if(pageSize==0){
			if(NetworkUtils.isTablet(BaseActivity.activityContext)){
				pageSize=15;
			}else{
				pageSize=10;
			}
		}
		strQuery.append("&linages=" + pageSize);
		
		return baseUrl + strQuery;
	}
	
	public String getWeiboQQSinaInfoUrl(String since_id, String max_id, String max_time, int pageNo, int pageSize,String cateId) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_weiboQQSina_info.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		// cateId is always sent, even when empty. The optional and paging parameters follow the
		// same rules as getWeiboInfoUrl.
		strQuery.append("&cateId=" + cateId);
		
		if(!since_id.equals("")){
			strQuery.append("&since_id=" + since_id);
		}
		if(!max_id.equals("")){
			strQuery.append("&max_id=" + max_id);
		}
		if(!max_time.equals("")){
			strQuery.append("&max_time=" + max_time);
		}
		if(pageNo == 0){
			pageNo = 1;
		}
		strQuery.append("&nowpage=" + pageNo);
		if(pageSize==0){
			if(NetworkUtils.isTablet(BaseActivity.activityContext)){
				pageSize=15;
			}else{
				pageSize=10;
			}
		}
		strQuery.append("&linages=" + pageSize);
		
		return baseUrl + strQuery;
	}
	
	public String getWeiboCommentUrl(String weiboId, String max_id, String max_time, int pageNo, int pageSize) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_weibo_comment.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		
		// An empty weiboId is left out rather than sent blank.
		if(!weiboId.equals("")){
			strQuery.append("&weiboId=" + weiboId);
		}
		if(!max_id.equals("")){
			strQuery.append("&max_id=" + max_id);
		}
		if(!max_time.equals("")){
			strQuery.append("&max_time=" + max_time);
		}
		if(pageNo == 0){
			pageNo = 1;
		}
		strQuery.append("&nowpage=" + pageNo);
		// Comments default to 20 per page on every device, with no tablet check.
		if(pageSize==0){
			pageSize=20;
		}
		strQuery.append("&linages=" + pageSize);
		
		return baseUrl + strQuery;
	}
	
	public String getWeiboNameUrl() {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_weibo_name.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&version=3.7.8");
		return baseUrl + strQuery;
	}
	/**
	 * isChange is sent as flag, and pushids as classficationIds, exactly as the caller joined
	 * them; needPublicClassfication is always 1.
	 */
	public String getPushClassificationUrl(String pushids,int isChange) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_push_classfication.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&version=3.7.8");
		strQuery.append("&flag=" + isChange);
		strQuery.append("&classficationIds=" + pushids);
		strQuery.append("&needPublicClassfication=" + 1);
		return baseUrl + strQuery;
	}
	
	/**
	 * since_id is sent as sinceTime, max_id as nextTime and lages as linages. All are always
	 * present, even when empty.
	 */
	public String getPushClassificationInfoLogUrl(String type, String since_id, String max_id,int lages) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_push_classfication_infolog.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&version=3.7.8");
		strQuery.append("&classficationId=" + type);
		strQuery.append("&sinceTime=" + since_id);
		strQuery.append("&nextTime=" + max_id);
		strQuery.append("&linages=" + lages);
		return baseUrl + strQuery;
	}
	
	public String getInfoDetailsUrl(String titleId) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_info_details.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&version=3.7.8");
		strQuery.append("&titleId=" + titleId);
		return baseUrl + strQuery;
	}
	
	/**
	 * Appends a query that starts with "?" to the caller's strUrl, so strUrl must not already
	 * carry a query. Note the parameter name uuId here and the empty userId.
	 */
	public String getCommentQueryString(String strUrl, int resourceId) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("?clientType=3");
		strQuery.append("&resourceId=" + resourceId);
		strQuery.append("&uuId=" + AppConfig.deviceId);
		strQuery.append("&userId=");
		return strUrl + strQuery;
	}
	
	/**
	 * Matching is exact and case-sensitive: only "Google" and "baidu" are recognised, and anything
	 * else, null included, falls to the m.so.com prefix. The caller appends the search terms.
	 */
	public String getSearchEngineUrl(String type) {
		String engineUrl = "";
		if (("Google").equals(type)) {
			engineUrl = "http://www.google.com.hk/search?q=";
		} else {
			if (("baidu").equals(type)) {
				engineUrl = "http://www.baidu.com/baidu?wd=";
			} else {
				engineUrl = "http://m.so.com/s?q=";
			}
		}
		return engineUrl;
	}
	
	/**
	 * urlTitle becomes the infotitle value, and the fixed webId and paging parameters follow it.
	 * For example, nowPage 2 gives
	 * "...optype=page&infotitle=<urlTitle>&webId=4&pageNum=2&perPageTotle=10". The whole URL, not
	 * just a base, passes through AppConfig.serverUrl.
	 */
	public String getCommentPageUrl(String urlTitle, int nowPage) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append(urlTitle);
		strQuery.append("&webId=" + 4);
		strQuery.append("&pageNum=" + nowPage);
		strQuery.append("&perPageTotle=" + 10);
		return AppConfig.serverUrl("http://203.0.113.20:9080/jcms/interface/comment.jsp?optype=page&infotitle=" + strQuery);
	}
	
	/**
	 * Same layout as getCommentPageUrl with optype=into; userIp, username and content are appended
	 * unencoded, and ipconfig is fixed at 1.
	 */
	public String getCommentSubmitUrl(String urlTitle, String userIp, String content, String username) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append(urlTitle);
		strQuery.append("&webId=" + 4);
		strQuery.append("&userIp=" + userIp);
		strQuery.append("&userName=" + username);
		strQuery.append("&contxt=" + content);
		strQuery.append("&ipconfig=" + 1);
		return AppConfig.serverUrl("http://203.0.113.20:9080/jcms/interface/comment.jsp?optype=into&infotitle=" + strQuery);
	}
	
	/**
	 * optype=num requests the comment count for urlTitle.
	 */
	public String getCommentCountUrl(String urlTitle) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append(urlTitle);
		strQuery.append("&webId=" + 4);
		return AppConfig.serverUrl("http://203.0.113.20:9080/jcms/interface/comment.jsp?optype=num&infotitle=" + strQuery);
	}
	
	/**
	 * obt_user.jsp serves several account operations, and flag selects which one: 2 here, 1 in
	 * getRegisterUrl, 5 in getChangePasswordUrl. The username and password are appended as given.
	 */
	public String getLoginUrl(String username, String password) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_user.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&flag=" + 2);
		
		strQuery.append("&loginid=" + username);
		strQuery.append("&userpassword=" + password);
		return baseUrl + strQuery;
	}
	
	/**
	 * flag 1 selects registration on the shared obt_user.jsp page.
	 */
	public String getRegisterUrl(String username, String password, String validPhone, String nickName) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_user.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&flag=" + 1);
		
		strQuery.append("&loginid=" + username);
		strQuery.append("&userpassword=" + password);
		strQuery.append("&nickname=" + nickName);
		return baseUrl + strQuery;
	}
	
	/**
	 * The phone number serves as both the login id and the nickname.
	 */
	public String getQuickRegisterUrl(String phoneNum, String passWord) {
		String loginName = phoneNum;
		String nickName = loginName;
		return getRegisterUrl(loginName, passWord, phoneNum, nickName);
	}

	
	/**
	 * flag 5 selects the password change, and IDCard is always sent as the same fixed value.
	 */
	public String getChangePasswordUrl(String username, String oldPassword,String newPassword) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_user.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&flag=" + 5);
		
		strQuery.append("&loginid=" + username);
		strQuery.append("&oldpassword=" + oldPassword);
		strQuery.append("&newpassword=" + newPassword);
		strQuery.append("&IDCard=" + "111111111111111111");
		return baseUrl + strQuery;
	}
	
	/**
	 * Swaps the "jmportal/interfaces/" segment of baseUrl for "client/" and appends
	 * "15_<content>_3_<phoneNum>". For example, content "open" and phoneNum 1 end with
	 * "client/15_open_3_1". If baseUrl lacks that segment, replace leaves it unchanged.
	 */
	public String getStatisticsUrl(String content, int phoneNum) {
		String strQuery = "";
		strQuery = baseUrl.replace("jmportal/interfaces/", "client/") + ("15" + "_" + content + "_" + "3" + "_" + phoneNum);
		return strQuery;
	}
	
	public String getCountNumUrl() {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_count_num.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		return baseUrl + strQuery;
	}
	
	/**
	 * The device id is sent twice, as uuid and as deviceCode. The user login name is blank and the
	 * feedback text is unencoded.
	 */
	public String getFeedbackUrl(String strFeedback) {
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_feedback.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&uuid=" + AppConfig.deviceId);
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&flag=" + 1);
		strQuery.append("&userLoginName=");
		strQuery.append("&deviceCode=" + AppConfig.deviceId);
		strQuery.append("&feedBack=" + strFeedback);
		return baseUrl + strQuery;
	}
	
	public String getWeatherUrl(String cityId) {
		StringBuffer strQuery = new StringBuffer();
		// This local baseUrl hides the field, so the weather URL is "<host>/data/<cityId>.html"
		// and does not use the portal root.
		String baseUrl =AppConfig.serverUrl("http://m.weather.com.cn/data/");
		strQuery.append(cityId);
		strQuery.append(".html");
		return baseUrl + strQuery;
	}
	
	public String getWeatherRealtimeUrl(String cityId) {
		// Same pattern as getWeatherUrl, under the realtime "sk/" path.
		String baseRealUrl = AppConfig.serverUrl("http://www.weather.com.cn/data/sk/");
		StringBuffer strQuery = new StringBuffer();
		strQuery.append(cityId);
		strQuery.append(".html");
		return baseRealUrl + strQuery;
	}
	
	// 设备反馈
	public String getFeedbackAddUrl(String content, String contact) {
		// Built on interfaceBaseUrl with deviceCode as the first parameter; content and contact
		// are appended unencoded.
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_feedbackadd.jsp");
		strQuery.append("?deviceCode=" + AppConfig.deviceId);
		strQuery.append("&userLoginName=");
		strQuery.append("&siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&version=3.7.8");
		strQuery.append("&feedBack=" + content);
		strQuery.append("&contact=" + contact);
		return interfaceBaseUrl + strQuery;
	}

	// 查询反馈
	public String getFeedbackQueryUrl() {
		// Feedback is queried by device code alone; the login name is sent blank.
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_feedbackquery.jsp");
		strQuery.append("?deviceCode=" + AppConfig.deviceId);
		strQuery.append("&userLoginName=");
		return interfaceBaseUrl + strQuery;
	}
	
	// 互动:请求栏目列表
	public String getBrokeGroupUrl() {
		// ipBaseUrl has no trailing slash, so each interaction path starts with "/".
		StringBuffer strUrl = new StringBuffer();
		strUrl.append("/plugins/broke/group.do");
		strUrl.append("?siteId=15");
		return ipBaseUrl + strUrl;
	}
	// 互动:请求列表
	public String getBrokeListUrl(int infoType, int nowPage) {
		// Uses the same phone and tablet page sizes as the other list builders, but under the
		// pageno and pagesize names, with clientType taken from the instance field.
		int linages = 10;
		if (NetworkUtils.isTablet(BaseActivity.activityContext)) {
			linages = 15;
		}
		StringBuffer strUrl = new StringBuffer();
		strUrl.append("/plugins/broke/list.do?");
		strUrl.append("siteId=15");
		strUrl.append("&clientType=" + clientType);
		strUrl.append("&infoType=" + infoType);
		strUrl.append("&pageno=" + nowPage);
		strUrl.append("&pagesize=" + linages);
		return ipBaseUrl + strUrl;
	}
	// 互动:请求上传列表
	public String getBrokeMyListUrl(int nowPage) {
		int linages = 10;
		if (NetworkUtils.isTablet(BaseActivity.activityContext)) {
			linages = 15;
		}
		StringBuffer strUrl = new StringBuffer();
		// The uploader's own items are found by device code, with userId sent blank.
		strUrl.append("/plugins/broke/mylist.do?");
		strUrl.append("siteId=15");
		strUrl.append("&userId=");
		strUrl.append("&deviceCode=" + AppConfig.deviceId);
		strUrl.append("&pageno=" + nowPage);
		strUrl.append("&&pagesize=" + linages);
		return ipBaseUrl + strUrl;
	}
	// 互动:请求提交接口
	public String getBrokeSubmitUrl(int infoType, String content) throws UnsupportedEncodingException {
		StringBuffer strUrl = new StringBuffer();
		strUrl.append("/plugins/broke/submit.do?");
		strUrl.append("siteId=15");
		strUrl.append("&clientType=" + clientType);
		strUrl.append("&infoType=" + infoType);
		// Only the content is URL-encoded as UTF-8. The checked exception is declared and passed
		// to the caller instead of being caught here.
		strUrl.append("&content=" + URLEncoder.encode(content, "UTF-8"));
		strUrl.append("&userId=");
		strUrl.append("&deviceCode=" + AppConfig.deviceId);
		return ipBaseUrl + strUrl;
	}
	// 互动:删除接口
	public String getBrokeDeleteUrl(int id) {
		StringBuffer strUrl = new StringBuffer();
		// Deletion carries no siteId; the device code and the item id select the entry.
		strUrl.append("/plugins/broke/del.do?");
		strUrl.append("&userId=");
		strUrl.append("&deviceCode=" + AppConfig.deviceId);
		strUrl.append("&id=" + id);
		return ipBaseUrl + strUrl;
	}
	
	//文件下载接口
	public String getDownloadUrl(String id, String serialno) {
		// Unlike most builders, it sends no uuid or version, and serialno is sent as type.
		StringBuffer strQuery = new StringBuffer();
		strQuery.append("obt_down.jsp");
		strQuery.append("?siteId=15");
		strQuery.append("&clientType=3");
		strQuery.append("&id=" + id);
		strQuery.append("&type=" + serialno);
		return baseUrl + strQuery;
	}

}
