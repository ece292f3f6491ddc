package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 替身服务器：评论的接口，数据在 comments.json。
 * comment.jsp：站点评论，按文章标题（infotitle）存；optype=page 一页、num 条数、into 发表。
 * obt_weibo_info.jsp（官方微博）、obt_weiboQQSina_info.jsp（微博频道，按 cateId 的 blogType）、
 * obt_weibo_comment.jsp（一条微博的评论）：按站点的 weibotype（site.json）答新浪的数组或腾讯的对象。
 * 微博平台发评论的接口（新浪 comments/create.json、腾讯 t/comment）把评论记进那条微博的评论里。
 */
final class CommentRoutes {

	/** 新评论的 id */
	static int nextId = 100000;

	private CommentRoutes() {
	}

	static void register(final StubServer s) {
		s.route("comment.jsp", req -> {
			JsonObject site = s.obj("comments.json").getAsJsonObject("site");
			String title = req.param("infotitle", "");
			JsonArray list = site.has(title) ? site.getAsJsonArray(title) : new JsonArray();
			String op = req.param("optype", "");
			JsonObject o = new JsonObject();
			if ("num".equals(op)) {
				o.addProperty("comTotle", String.valueOf(list.size()));
			} else if ("page".equals(op)) {
				int per = Math.max(1, req.intParam("perPageTotle", 10));
				int page = Math.max(1, req.intParam("pageNum", 1));
				JsonArray rows = new JsonArray();
				for (int i = (page - 1) * per; i < Math.min(list.size(), page * per); i++) {
					rows.add(list.get(i));
				}
				o.addProperty("conmenttotle", String.valueOf(list.size()));
				o.addProperty("next", String.valueOf(page * per < list.size()));
				o.add("infoList", rows);
			} else if ("into".equals(op)) {
				String text = req.param("contxt", "").trim();
				if (text.isEmpty() || title.isEmpty()) {
					o.addProperty("resurt", "fail");
					o.addProperty("txt", "评论内容不能为空");
				} else {
					String name = req.param("userName", "").trim();
					JsonObject c = new JsonObject();
					c.addProperty("vc_author", name.isEmpty() ? "匿名网友" : name);
					c.addProperty("c_createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
					c.addProperty("t_content", text);
					JsonArray newList = new JsonArray();
					newList.add(c);
					newList.addAll(list);
					site.add(title, newList);
					o.addProperty("resurt", "success");
				}
			}
			req.json(o);
		});
		s.route("obt_weibo_info.jsp", req -> {
			JsonObject weibo = s.obj("comments.json").getAsJsonObject("weibo");
			req.json(weibos(s, req, weibo.getAsJsonArray("official"), weibo.get("name").getAsString(), siteType(s)));
		});
		s.route("obt_weiboQQSina_info.jsp", req -> {
			JsonObject blog = s.obj("comments.json").getAsJsonObject("weibo").getAsJsonObject("blogs")
					.getAsJsonObject(req.param("cateId", ""));
			int type = blog == null ? 1 : blog.get("blogType").getAsInt();
			JsonArray json = new JsonArray();
			json.add(blog == null ? new JsonArray()
					: weibos(s, req, blog.getAsJsonArray("weibos"), blog.get("name").getAsString(), type));
			JsonObject o = new JsonObject();
			o.addProperty("blogType", type);
			o.add("json", json);
			req.json(o);
		});
		s.route("obt_weibo_comment.jsp", req -> {
			JsonObject w = find(s, req.param("weiboId", ""));
			JsonArray page = page(req, w == null || !w.has("comments") ? new JsonArray() : w.getAsJsonArray("comments"));
			boolean more = page.remove(page.size() - 1).getAsBoolean();
			JsonArray answer = new JsonArray();
			for (JsonElement e : page) {
				JsonObject c = e.getAsJsonObject();
				JsonObject a = new JsonObject();
				a.add("id", c.get("id"));
				a.add("text", c.get("text"));
				if (siteType(s) == 1) {
					JsonObject user = new JsonObject();
					user.add("name", c.get("name"));
					user.addProperty("created_at", sinaTime(c.get("time").getAsLong()));
					a.add("user", user);
				} else {
					a.addProperty("type", 1);
					a.add("nick", c.get("name"));
					a.addProperty("timestamp", c.get("time").getAsLong() / 1000);
				}
				answer.add(a);
			}
			req.json(siteType(s) == 1 ? answer : tencent(answer, more));
		});
		// 新浪：comments/create.json（access_token、comment、id），成功答这条评论，失败答 400 与错误
		s.route("create.json", req -> {
			String error = addComment(s, req.param("access_token", ""), req.param("id", ""), req.param("comment", ""));
			JsonObject o = new JsonObject();
			if (error != null) {
				o.addProperty("error", error);
				req.reply(400, o.toString().getBytes("UTF-8"), "application/json");
			} else {
				o.addProperty("id", String.valueOf(nextId - 1));
				o.addProperty("text", req.param("comment", ""));
				req.json(o);
			}
		});
		// 腾讯：t/comment（oauth_token、content、reid），errcode 0 为成功
		s.route("comment", req -> {
			String error = addComment(s, req.param("oauth_token", ""), req.param("reid", ""), req.param("content", ""));
			JsonObject o = new JsonObject();
			o.addProperty("ret", error == null ? 0 : 1);
			o.addProperty("errcode", error == null ? 0 : 1);
			o.addProperty("msg", error == null ? "ok" : error);
			req.json(o);
		});
	}

	/** 记下一条微博评论；不成时返回原因 */
	static String addComment(StubServer s, String token, String weiboId, String text) throws Exception {
		JsonObject w = find(s, weiboId);
		if (token.trim().isEmpty()) {
			return "未授权";
		} else if (w == null) {
			return "微博不存在";
		} else if (text.trim().isEmpty()) {
			return "评论内容为空";
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", String.valueOf(nextId++));
		c.addProperty("name", "网友");
		c.addProperty("text", text);
		c.addProperty("time", System.currentTimeMillis());
		JsonArray comments = new JsonArray();
		comments.add(c);
		if (w.has("comments")) {
			comments.addAll(w.getAsJsonArray("comments"));
		}
		w.add("comments", comments);
		return null;
	}

	/** 一页微博：新浪是数组，腾讯是 {msg, data:{hasnext, info}} */
	static JsonElement weibos(StubServer s, StubServer.Request req, JsonArray list, String name, int type)
			throws Exception {
		JsonArray page = page(req, list);
		boolean more = page.remove(page.size() - 1).getAsBoolean();
		String head = s.fileUrl(s.obj("comments.json").getAsJsonObject("weibo").get("head").getAsString());
		JsonArray answer = new JsonArray();
		for (JsonElement e : page) {
			JsonObject w = e.getAsJsonObject();
			JsonObject a = new JsonObject();
			String pic = s.fileUrl(w.get("pic").getAsString());
			a.add("id", w.get("id"));
			a.add("text", w.get("text"));
			if (type == 1) {
				a.add("source", w.get("source"));
				a.addProperty("created_at", sinaTime(w.get("time").getAsLong()));
				a.addProperty("bmiddle_pic", pic);
				a.addProperty("original_pic", pic);
				JsonObject user = new JsonObject();
				user.addProperty("name", name);
				user.addProperty("profile_image_url", head);
				a.add("user", user);
				if (w.has("retweet")) {
					a.add("retweeted_status", w.get("retweet"));
				}
			} else {
				a.addProperty("type", w.has("retweet") ? 2 : 1);
				a.addProperty("nick", name);
				a.addProperty("timestamp", w.get("time").getAsLong() / 1000);
				a.addProperty("head", head);
				JsonArray images = new JsonArray();
				images.add(pic);
				a.add("image", images);
				if (w.has("retweet")) {
					JsonObject source = new JsonObject();
					source.add("from", w.getAsJsonObject("retweet").get("source"));
					source.add("origtext", w.getAsJsonObject("retweet").get("text"));
					a.add("source", source);
				}
			}
			answer.add(a);
		}
		return type == 1 ? answer : tencent(answer, more);
	}

	/**
	 * 新的在前的一页：有 max_id 时取它之后的，否则取第 nowpage 页；每页 linages 条。
	 * 返回这一页，末尾多放一个"后面还有"的布尔值。
	 */
	static JsonArray page(StubServer.Request req, JsonArray list) {
		int size = Math.max(1, req.intParam("linages", 20));
		int from = (Math.max(1, req.intParam("nowpage", 1)) - 1) * size;
		String maxId = req.param("max_id", "");
		if (!maxId.isEmpty()) {
			from = list.size();
			for (int i = 0; i < list.size(); i++) {
				if (maxId.equals(list.get(i).getAsJsonObject().get("id").getAsString())) {
					from = i + 1;
				}
			}
		}
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(list.size(), from + size); i++) {
			page.add(list.get(i));
		}
		page.add(from + size < list.size());
		return page;
	}

	/** 腾讯的外壳；hasnext 0 表示后面还有 */
	private static JsonObject tencent(JsonArray info, boolean more) {
		JsonObject data = new JsonObject();
		data.addProperty("hasnext", more ? 0 : 1);
		data.add("info", info);
		JsonObject o = new JsonObject();
		o.addProperty("msg", "ok");
		o.add("data", data);
		return o;
	}

	/** 按 id 找一条微博（官方的或微博频道的） */
	static JsonObject find(StubServer s, String id) throws Exception {
		JsonObject weibo = s.obj("comments.json").getAsJsonObject("weibo");
		JsonArray all = new JsonArray();
		all.addAll(weibo.getAsJsonArray("official"));
		for (String blog : weibo.getAsJsonObject("blogs").keySet()) {
			all.addAll(weibo.getAsJsonObject("blogs").getAsJsonObject(blog).getAsJsonArray("weibos"));
		}
		for (JsonElement e : all) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 站点的微博类型：1 新浪，2 腾讯 */
	private static int siteType(StubServer s) throws Exception {
		return s.obj("site.json").getAsJsonObject("state").get("weibotype").getAsInt();
	}

	/** 新浪的时间写法，如 "Sat Dec 06 13:46:40 +0800 2025" */
	private static String sinaTime(long ms) {
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date(ms));
	}
}
