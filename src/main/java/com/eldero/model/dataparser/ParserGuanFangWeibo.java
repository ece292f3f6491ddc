/*
 * Fetches microblog timelines and comments over HTTP, parses the JSON replies and saves each item
 * not yet stored into the local info and comment tables. Sina replies arrive as bare JSON arrays.
 * Tencent replies arrive as an object whose "msg" must be "ok", with items under data.info. The
 * combined type 3 reply wraps one of these in a "json" array, chosen by "blogType". Per-item
 * methods build each InfoEntity or CommentEntity and also do the database insert, so callers of
 * the fetch methods get only a "success" or "error" string. The static havenext flag is
 * overwritten by every Tencent parse, so it reflects only the latest such reply.
 */
package com.eldero.model.dataparser;

import android.text.TextUtils;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.appcore.CacheUtils;
import com.eldero.model.blf.WeiboService;
import com.eldero.model.dao.InfoData;
import com.eldero.model.dao.WeiboCommentData;
import com.eldero.model.entity.CommentEntity;
import com.eldero.model.entity.InfoEntity;
import com.eldero.platform.util.HttpUtil;
import com.eldero.webapi.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserGuanFangWeibo {
	/**
	 * Set true when a Tencent reply has hasnext 0 and false for any other value; Sina parsing
	 * leaves it unchanged.
	 */
	public static boolean havenext = true;

	/***
	 * 获取关注微博对类型是3的只是腾讯和新浪的拼接接口 2为腾讯单独 1 为新浪单独
	 */
	public static String getWeiboInfo(String openId, String accessToken,
			String clientId, int startPage, int endPage, int type,
			String sinaname) {
		ApiUrls apiUrls = ApiUrls.getInstance();
		// Type 3 requests the combined Tencent and Sina timeline, which needs sinaname; every
		// other type uses the single timeline URL.
		String url = type == 3 ? apiUrls.getWeiboQQSinaInfoUrl(openId,
				accessToken, clientId, startPage, endPage, sinaname) : apiUrls
				.getWeiboInfoUrl(openId, accessToken, clientId, startPage,
						endPage);
		String strresult = HttpUtil.httpGet(url);
		strresult = CacheUtils.checkValid(strresult);
		// A reply that checkValid turns into "outime" is reported as "error" before any parsing.
		if ("outime".equals(strresult)) {
			return "error";
		}

		try {
			// sinaname is handed on as the resource id and later parsed with Integer.parseInt, so
			// it must hold digits. A NumberFormatException escapes the JSONException handler
			// below.
			if (type == 1) {
				parseSina(sinaname, strresult);
			} else if (type == 2) {
				parserTencent(sinaname, strresult);
			} else {
				JSONObject json = new JSONObject(strresult);
				// Without blogType nothing is parsed, and the call still ends in "success".
				// blogType 1 sends the first element of "json" to the Sina parser; any other value
				// treats that element as a Tencent reply object.
				if (!json.isNull("blogType")) {
					if (json.getInt("blogType") == 1) {
						JSONArray jsonArray = json.getJSONArray("json");
						parseSina(sinaname, jsonArray.get(0).toString());
					} else {
						JSONArray jsonArray = json.getJSONArray("json");
						json = new JSONObject(jsonArray.get(0).toString());
						parserTencent(sinaname, json.toString());
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "error";
		}
		return "success";
	}

	private static void parserTencent(String sinaname, String json)
			throws JSONException {
		JSONObject jsonobj = new JSONObject(json);
		// Replies without "msg", or with any msg other than "ok", are ignored without error.
		if (!jsonobj.isNull("msg")) {
			String msg = jsonobj.getString("msg");
			if (msg.equals("ok")) {
				JSONObject data = jsonobj.getJSONObject("data");
				int hasnext = data.getInt("hasnext");
				if (hasnext == 0) {
					havenext = true;
				} else {
					havenext = false;
				}
				JSONArray info = data.getJSONArray("info");
				List<InfoEntity> infoList = new ArrayList<InfoEntity>();
				if (info != null && info.length() > 0) {
					int infoLen = info.length();
					for (int i = 0; i < infoLen; i++) {
						JSONObject imageInfo = new JSONObject(info.get(i)
								.toString());
						infoList.add(getQWeiboInfo(imageInfo, sinaname));
					}
				}
			}

		}
	}

	private static void parseSina(String sinaname, String json)
			throws JSONException {
		JSONArray info = new JSONArray(json);
		List<InfoEntity> infoList = new ArrayList<InfoEntity>();
		if (info != null && info.length() > 0) {
			int infoLen = info.length();
			for (int i = 0; i < infoLen; i++) {
				JSONObject imageInfo = info.getJSONObject(i);
				infoList.add(getWeiboInfo(imageInfo, sinaname));
			}
		}
	}

	/***
	 * 获取微博评论
	 * 
	 * @param openId
	 * @param accessToken
	 * @param clientId
	 * @param startPage
	 * @param endPage
	 * @param type
	 * @param infoId
	 */
	public static String getWeiboPinglun(String openId, String accessToken,
			String clientId, int startPage, int endPage, int type, String infoId) {
		// Type 1 expects the Sina comment array. Every other type is read as a Tencent reply with
		// the same msg, hasnext and info layout as the timeline.
		String strurl = ApiUrls.getInstance().getWeiboCommentUrl(openId,
				accessToken, clientId, startPage, endPage);
		String strresult = HttpUtil.httpGet(strurl);
		strresult = CacheUtils.checkValid(strresult);
		System.out.println(strurl);
		if ("outime".equals(strresult)) {
			return "error";
		}
		try {
			if (type == 1) {
				getSinaCommentList(strresult, infoId);
			} else {
				JSONObject json = new JSONObject(strresult);
				if (!json.isNull("msg")) {
					String msg = json.getString("msg");
					if (msg.equals("ok")) {
						JSONObject data = json.getJSONObject("data");
						int hasnext = data.getInt("hasnext");
						if (hasnext == 0) {
							havenext = true;
						} else {
							havenext = false;
						}
						JSONArray info = data.getJSONArray("info");
						List<CommentEntity> commentList = new ArrayList<CommentEntity>();
						if (info != null && info.length() > 0) {
							int infoLen = info.length();
							for (int i = 0; i < infoLen; i++) {
								JSONObject imageInfo = new JSONObject(info.get(
										i).toString());
								commentList.add(getQWeiboPinglun(imageInfo,
										infoId));
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "error";
		}
		return "success";
	}

	/***
	 * 取得腾讯微博详情图片和发表时间
	 * 
	 * @param infoid
	 */
	public static InfoEntity getQWeiboInfo(JSONObject info, String infoid) {
		InfoEntity ieinfo = new InfoEntity();
		if (null == info) {
			return ieinfo;
		}
		InfoEntity infoEntity = new InfoEntity();
		try {
			// For a Tencent item whose type is not 1, the text, origin and images of the "source"
			// object are read first. Top-level fields below overwrite them when present.
			if (!info.isNull("type")) {
				int type = info.getInt("type");
				if (type != 1) {
					if (!info.isNull("source")) {
						JSONObject source = info.getJSONObject("source");
						if (!source.isNull("from")) {
							infoEntity.setVc_weibofrom(source.getString("from"));
						}
						if (!source.isNull("origtext")) {
							infoEntity.setVc_infocontenttext(source
									.getString("origtext"));
						}
						if (!source.isNull("image")) {
							// Image URLs are joined with ";", e.g. [a, b] gives "a;b", and the
							// thumbnail is the first URL with "/220" appended.
							StringBuffer imageurls = new StringBuffer();
							JSONArray imageurl = source.getJSONArray("image");
							for (int j = 0; j < imageurl.length(); j++) {
								if (j == 0) {
									imageurls.append(imageurl.get(0).toString());
								} else {
									imageurls.append(";" + imageurl.get(j)
											.toString());
								}
							}
							infoEntity.setVc_infobigpic(imageurls.toString());
							infoEntity.setVc_infopic(imageurl.get(0).toString()
									+ "/220");
						}
					}
				}
			}
			if (!info.isNull("nick")) {
				infoEntity.setVc_infofrom(info.getString("nick"));
				infoEntity.setVc_infotitle(info.getString("nick"));
			}
			if (!info.isNull("id")) {
				infoEntity.setI_id(info.getString("id"));
			}
			if (!info.isNull("timestamp")) {
				int strTime = info.getInt("timestamp");
				// The timestamp is in seconds, and appending "000" gives milliseconds as text,
				// e.g. 1500 becomes "1500000".
				infoEntity.setVc_infotime(strTime + "000");
			}
			if (!info.isNull("text")) {
				infoEntity.setVc_infosubtext(info.getString("text"));
			}
			if (!info.isNull("head")) {
				String url = info.getString("head");
				if (!TextUtils.isEmpty(url)) {
					infoEntity.setHeadUrl(url + "/100");
				}
			}

			if (!info.isNull("image")) {
				StringBuffer imageurls = new StringBuffer();
				JSONArray imageurl = info.getJSONArray("image");
				for (int j = 0; j < imageurl.length(); j++) {
					if (j == 0) {
						imageurls.append(imageurl.get(0).toString());
					} else {
						imageurls.append(";" + imageurl.get(j).toString());
					}
				}
				infoEntity.setVc_infobigpic(imageurls.toString());
				infoEntity.setVc_infopic(imageurl.get(0).toString() + "/220");
			}
			infoEntity.setVc_infostatus("weibo");
			infoEntity.setI_inforesourceid(Integer.parseInt(infoid));
			InfoData infoData = new InfoData(WeimenHuApp.appContext);
			// The item is inserted only if no row with its id exists, so repeated fetches do not
			// duplicate it.
			if (!infoData.isExist(String.valueOf(infoEntity.getI_id()))) {
				infoData.insertInfo(infoEntity);
			}

		} catch (JSONException e) {
			// On a JSON error the partly filled entity is returned without having been stored.
			e.printStackTrace();
		}
		return infoEntity;
	}

	/****
	 * 提取新浪微博头像 和发表时间
	 * 
	 * @param infoid
	 */
	public static InfoEntity getWeiboInfo(JSONObject info, String infoid) {

		InfoEntity ieinfo = new InfoEntity();
		if (null == info) {
			return ieinfo;
		}
		InfoEntity infoEntity = new InfoEntity();
		try {
			// Retweeted text goes into the content field, while the item's own text goes into the
			// sub-text field. Picture and source fields from the retweet are overwritten below
			// when the item has its own.
			if (!info.isNull("retweeted_status")) {
				JSONObject retweeted_status = info
						.getJSONObject("retweeted_status");
				if (!retweeted_status.isNull("text")) {
					infoEntity.setVc_infocontenttext(retweeted_status
							.getString("text"));
				}
				if (!retweeted_status.isNull("source")) {
					infoEntity.setVc_weibofrom(retweeted_status
							.getString("source"));
				}
				if (!retweeted_status.isNull("bmiddle_pic")) {
					infoEntity.setVc_infopic(retweeted_status
							.getString("bmiddle_pic"));
				}
				if (!retweeted_status.isNull("original_pic")) {
					infoEntity.setVc_infobigpic(retweeted_status
							.getString("original_pic"));
				}
			}
			if (!info.isNull("source")) {
				infoEntity.setVc_weibofrom(info.getString("source"));
			}
			if (!info.isNull("text")) {
				infoEntity.setVc_infosubtext(info.getString("text"));
			}
			if (!info.isNull("bmiddle_pic")) {
				infoEntity.setVc_infopic(info.getString("bmiddle_pic"));
			}
			if (!info.isNull("original_pic")) {
				infoEntity.setVc_infobigpic(info.getString("original_pic"));
			}
			if (!info.isNull("created_at")) {
				String timestring = info.getString("created_at");
				// created_at is converted by WeiboService.formatTime and stored as its string
				// form.
				infoEntity.setVc_infotime(WeiboService.formatTime(timestring)
						+ "");
			}
			if (!info.isNull("id")) {
				infoEntity.setI_id(info.getString("id"));
			}
			if (!info.isNull("user")) {
				// The user value is read as a string and parsed again as a JSON object; its name
				// serves as both origin and title.
				String user = info.getString("user");
				JSONObject userobj = new JSONObject(user);
				if (!userobj.isNull("name")) {
					infoEntity.setVc_infofrom(userobj.getString("name"));
					infoEntity.setVc_infotitle(userobj.getString("name"));
				}
				if (!userobj.isNull("profile_image_url")) {
					String url = userobj.getString("profile_image_url");
					if (!TextUtils.isEmpty(url)) {
						infoEntity.setHeadUrl(url);
					}
				}
			}
			infoEntity.setI_inforesourceid(Integer.parseInt(infoid));
			infoEntity.setVc_infostatus("weibo");

			InfoData infoData = new InfoData(WeimenHuApp.appContext);
			if (!infoData.isExist(String.valueOf(infoEntity.getI_id()))) {
				infoData.insertInfo(infoEntity);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoEntity;
	}

	public static CommentEntity getQWeiboPinglun(JSONObject info, String infoid) {
		WeiboCommentData weiboCommentData = new WeiboCommentData(
				WeimenHuApp.appContext);
		CommentEntity info1 = new CommentEntity();
		if (null == info) {
			return info1;
		}
		info1 = new CommentEntity();
		try {
			// getString throws when "type" is absent, so such an item goes to the catch below and
			// comes back empty and unstored.
			System.out.println(info.getString("type"));
			if (!info.isNull("nick")) {
				info1.setComment_name(info.getString("nick"));
			}
			if (!info.isNull("timestamp")) {
				long strTime = info.getLong("timestamp");
				// Multiplying as a long turns seconds into milliseconds without int overflow, e.g.
				// 1500 gives "1500000".
				info1.setComment_time(strTime * 1000 + "");
			}

			if (!info.isNull("text")) {
				info1.setComment_text(info.getString("text"));
			}
			if (!info.isNull("id")) {
				info1.setComment_id(info.getString("id"));
			}
			info1.setComment_infoid(infoid);
			if (!weiboCommentData.isExist(info1.getComment_id())) {
				weiboCommentData.insertCommentInfo(info1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info1;
	}

	/***
	 * 新浪微博评论的JSON解析的方法
	 * 
	 * @param strresult
	 * @param infoid
	 */
	private static ArrayList<CommentEntity> getSinaCommentList(
			String strresult, String infoid) throws JSONException {
		WeiboCommentData weiboCommentData = new WeiboCommentData(
				WeimenHuApp.appContext);
		// Unlike the Tencent path, the Sina comment array is parsed without a msg check. Every
		// comment is added to the returned list whether or not it was newly stored.
		JSONArray comments_res = new JSONArray(strresult);
		ArrayList<CommentEntity> commentList = new ArrayList<CommentEntity>();

		for (int i = 0; i < comments_res.length(); i++) {
			CommentEntity commentEntity = new CommentEntity();
			JSONObject urls = new JSONObject(comments_res.get(i).toString());
			if (!urls.isNull("id")) {
				commentEntity.setComment_id(urls.getString("id"));
			}
			if (!urls.isNull("text")) {
				commentEntity.setComment_text(urls.getString("text"));
			}
			if (!urls.isNull("user")) {
				String user = urls.getString("user");
				JSONObject userobj = new JSONObject(user);
				if (!userobj.isNull("name")) {
					commentEntity.setComment_name(userobj.getString("name"));
				}
				if (!userobj.isNull("created_at")) {
					String timestring = userobj.getString("created_at");
					commentEntity.setComment_time(WeiboService
							.formatTime(timestring) + "");
				}
			}
			commentEntity.setComment_infoid(infoid);
			if (!weiboCommentData.isExist(commentEntity.getComment_id())) {
				weiboCommentData.insertCommentInfo(commentEntity);
			}
			commentList.add(commentEntity);
		}
		return commentList;
	}

	/***
	 * 获取微博名称
	 */
	public static String getWeiboName() {
		String name = null;
		final String strurl = ApiUrls.getInstance().getWeiboNameUrl();
		String strresult = HttpUtil.httpGet(strurl);
		strresult = CacheUtils.checkValid(strresult);
		// Here only the value "error" from checkValid stops the call, not the "outime" checked by
		// the other fetch methods.
		if ("error".equals(strresult)) {
			return "error";
		}
		try {
			JSONObject json = new JSONObject(strresult);
			// An errorCode in the reply is returned as text in place of the name. A reply that is
			// not JSON, or has neither errorCode nor name, yields "notjson".
			if (!json.isNull("errorCode")) {
				name = String.valueOf((json.getString("errorCode")));
			} else {
				name = json.getString("name");
			}

			return name;
		} catch (JSONException e) {
			e.printStackTrace();
			name = "notjson";
			return name;
		}
	}

	/***
	 * 获取微博的访问的状态码 没有errcode时为2
	 * 
	 * @param jsonstr
	 */
	public static int getErrorCode(String jsonstr) {
		// 2 is returned when the reply has no errcode or cannot be parsed as JSON.
		int errorCode = 2;
		try {
			JSONObject json = new JSONObject(jsonstr);
			if (!json.isNull("errcode")) {
				errorCode = json.getInt("errcode");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorCode;
	}

}
