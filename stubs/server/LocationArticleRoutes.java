package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身服务器：文章列表与正文，取自 articles.json（周边的地点带 vc_poiLocation、i_poitype、vc_address）。
 * 列表 obt_cate_more_info.jsp 按置顶、排序号从新到旧，每页 linages 条，取第 nowpage 页；
 * 正文 obt_app_body.jsp（场景模式，带取图与点图的脚本）和 obt_app_body2.jsp（周边），没有这篇就是 404。
 * 这三个接口本属新闻一块，那边的接口合入后，以那边的为准，删掉本文件和 LocationRoutes 里登记它的一行。
 */
final class LocationArticleRoutes {

	private LocationArticleRoutes() {
	}

	static void register(final StubServer s) {
		s.route("obt_cate_more_info.jsp", req -> {
			List<String> ids = Arrays.asList(req.param("resourceId", "").split(","));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : s.data("articles.json").getAsJsonArray()) {
				if (ids.contains(e.getAsJsonObject().get("resourceId").getAsString())) {
					rows.add(e.getAsJsonObject());
				}
			}
			rows.sort(Comparator.comparingInt((JsonObject a) -> a.get("topid").getAsInt())
					.thenComparingInt(a -> a.get("orderid").getAsInt()).reversed());
			int size = req.intParam("linages", 10);
			int from = Math.min(rows.size(), Math.max(0, (req.intParam("nowpage", 1) - 1) * size));
			Map<Integer, JsonObject> resources = new LinkedHashMap<Integer, JsonObject>();
			for (JsonObject a : rows.subList(from, Math.min(rows.size(), from + size))) {
				int resId = a.get("resourceId").getAsInt();
				JsonObject r = resources.get(resId);
				if (r == null) {
					r = new JsonObject();
					r.addProperty("resourceId", resId);
					r.addProperty("resName", resName(s, resId));
					r.addProperty("key", a.get("key").getAsString());
					r.add("resourceTitle", new JsonArray());
					resources.put(resId, r);
				}
				r.getAsJsonArray("resourceTitle").add(title(s, a, req.intParam("needContent", 0) == 1));
			}
			JsonObject o = new JsonObject();
			o.addProperty("isnext", from + size < rows.size() ? 1 : 0);
			JsonArray list = new JsonArray();
			resources.values().forEach(list::add);
			o.add("resource", list);
			req.json(o);
		});
		s.route("obt_app_body2.jsp", req -> {
			JsonObject a = article(s, req.param("id", ""));
			if (a == null) {
				req.reply(404, new byte[0], "text/plain");
			} else {
				req.text("<p>" + a.get("content").getAsString() + "</p>");
			}
		});
		s.route("obt_app_body.jsp", req -> {
			JsonObject a = article(s, req.param("titleId", ""));
			if (a == null || a.get("resourceId").getAsInt() != req.intParam("resourceId", -1)) {
				req.reply(404, new byte[0], "text/plain");
				return;
			}
			req.text("<html><head><meta charset='utf-8'><script type='text/javascript'>"
					+ "function geturls(){var m=document.getElementsByTagName('img');var l='';"
					+ "for(var i=0;i<m.length;i++){l+=m[i].src+';';}window.methods.getUrl(l);}"
					+ "function fun(x,y){var e=document.elementFromPoint(x,y);window.methods.isImg(e.tagName,e.src);}</script>"
					+ "<style type='text/css'>body {margin: 0px;} p {font-size: 17px;}</style></head><body>"
					+ "<h3>" + a.get("title").getAsString() + "</h3><img src='" + s.fileUrl(a.get("image").getAsString()) + "'/>"
					+ "<p>" + a.get("content").getAsString() + "</p></body></html>");
		});
	}

	/** 列表里的一条 */
	private static JsonObject title(StubServer s, JsonObject a, boolean withContent) {
		JsonObject t = new JsonObject();
		t.addProperty("titleId", a.get("id").getAsString());
		t.addProperty("titleText", a.get("title").getAsString());
		t.addProperty("titleSubtext", a.get("subtext").getAsString());
		t.addProperty("time", String.valueOf(a.get("time").getAsLong()));
		t.addProperty("orderid", a.get("orderid").getAsString());
		t.addProperty("topid", a.get("topid").getAsString());
		t.addProperty("imageUrl", s.fileUrl(a.get("image").getAsString()));
		t.addProperty("url", a.get("url").getAsString().replace("{base}", s.base));
		for (String poi : new String[] { "vc_poiLocation", "i_poitype", "vc_address" }) {
			if (a.has(poi)) {
				t.add(poi, a.get(poi));
			}
		}
		if (withContent) {
			t.addProperty("titleContent", Base64.getEncoder().encodeToString(
					a.get("content").getAsString().getBytes(StandardCharsets.UTF_8)));
		}
		return t;
	}

	private static JsonObject article(StubServer s, String id) throws Exception {
		for (JsonElement e : s.data("articles.json").getAsJsonArray()) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 资源名：首页宫格的资源，或场景模式的子栏目 */
	private static String resName(StubServer s, int resId) throws Exception {
		for (JsonElement c : s.obj("channels.json").getAsJsonArray("channel")) {
			for (JsonElement r : c.getAsJsonObject().getAsJsonArray("channelResource")) {
				if (r.getAsJsonObject().get("resourId").getAsInt() == resId) {
					return r.getAsJsonObject().get("resourceName").getAsString();
				}
			}
		}
		for (JsonElement c : s.obj("location_scenes.json").getAsJsonArray("cates")) {
			if (c.getAsJsonObject().get("resourceId").getAsInt() == resId) {
				return c.getAsJsonObject().get("resourceName").getAsString();
			}
		}
		return "";
	}
}
