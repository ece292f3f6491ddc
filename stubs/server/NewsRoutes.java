package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身服务器：新闻的接口——资源的信息列表（"r"：obt_cate_more_info.jsp，按置顶、排序号分页；
 * "c"：obt_cate_more_ipad.jsp，按时间分页），文章正文（obt_app_body2.jsp、obt_app_body.jsp），
 * 都由 articles.json 算出；图片由 data/files/ 提供。
 */
final class NewsRoutes {

	private NewsRoutes() {
	}

	static void register(final StubServer s) {
		s.route("obt_cate_more_info.jsp", req -> req.json(list(s, req, true)));
		s.route("obt_cate_more_ipad.jsp", req -> req.json(list(s, req, false)));
		s.route("obt_app_body2.jsp", req -> body(s, req, req.param("id", ""), "font-size: 17px"));
		s.route("obt_app_body.jsp", req -> body(s, req, req.param("titleId", ""), "font-size: 17px"));
	}

	/**
	 * 一页信息列表。"r" 按 topid、orderid 从大到小排，更多时从 max_id（上一页末条的 orderid）与 topId 之后接着给，
	 * 否则按 nowpage 取；"c" 按时间从新到旧排，更多时给比 max_id（末条的时间）更早的。每页 linages 条。
	 */
	static JsonObject list(StubServer s, StubServer.Request req, boolean byOrder) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (String id : req.param("resourceId", "").split(",")) {
			ids.add(id.trim());
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.data("articles.json").getAsJsonArray()) {
			if (ids.contains(e.getAsJsonObject().get("resourceId").getAsString())) {
				rows.add(e.getAsJsonObject());
			}
		}
		if (byOrder) {
			rows.sort((a, b) -> a.get("topid").getAsInt() != b.get("topid").getAsInt()
					? b.get("topid").getAsInt() - a.get("topid").getAsInt()
					: b.get("orderid").getAsInt() - a.get("orderid").getAsInt());
		} else {
			rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
		}
		int size = req.intParam("linages", 10);
		String max = req.param("max_id", "").trim();
		int start = 0;
		if (max.isEmpty()) {
			start = Math.max(0, (req.intParam("nowpage", 1) - 1) * size);
		} else {
			int top = req.intParam("topId", 0);
			while (start < rows.size() && !after(rows.get(start), byOrder, top, max)) {
				start++;
			}
		}
		int end = Math.min(rows.size(), start + size);
		// 同一资源的条目放在一起，资源按本页出现的先后排
		Map<String, JsonArray> titles = new LinkedHashMap<String, JsonArray>();
		Map<String, JsonObject> resources = new LinkedHashMap<String, JsonObject>();
		for (int i = start; i < end; i++) {
			JsonObject a = rows.get(i);
			String resId = a.get("resourceId").getAsString();
			if (!titles.containsKey(resId)) {
				JsonObject r = new JsonObject();
				r.addProperty(byOrder ? "resourceId" : "resourId", a.get("resourceId").getAsInt());
				r.addProperty("resName", resourceName(s, a.get("resourceId").getAsInt()));
				if (byOrder) {
					r.addProperty("key", a.get("key").getAsString());
				}
				titles.put(resId, new JsonArray());
				r.add("resourceTitle", titles.get(resId));
				resources.put(resId, r);
			}
			titles.get(resId).add(title(s, a));
		}
		JsonObject o = new JsonObject();
		o.addProperty("isnext", end < rows.size() ? 1 : 0);
		JsonArray array = new JsonArray();
		resources.values().forEach(array::add);
		o.add("resource", array);
		return o;
	}

	/** 这一条是否排在锚点（上一页末条）之后 */
	private static boolean after(JsonObject a, boolean byOrder, int top, String max) {
		if (!byOrder) {
			return a.get("time").getAsLong() < Long.parseLong(max);
		}
		int t = a.get("topid").getAsInt();
		return t < top || (t == top && a.get("orderid").getAsInt() < Integer.parseInt(max));
	}

	/** 列表里的一条：每个键都给，没有的值为空串 */
	private static JsonObject title(StubServer s, JsonObject a) {
		String image = a.get("image").getAsString();
		JsonObject t = new JsonObject();
		t.addProperty("titleId", a.get("id").getAsString());
		t.addProperty("titleText", a.get("title").getAsString());
		t.addProperty("titleSubtext", a.get("subtext").getAsString());
		t.addProperty("time", a.get("time").getAsString());
		t.addProperty("orderid", a.get("orderid").getAsString());
		t.addProperty("topid", a.get("topid").getAsString());
		t.addProperty("imageUrl", image.isEmpty() ? "" : s.fileUrl(image));
		t.addProperty("origImgUrl", image.isEmpty() ? "" : s.fileUrl(image));
		t.addProperty("url", a.get("url").getAsString().replace("{base}", s.base));
		t.addProperty("vc_poiLocation", a.has("vc_poiLocation") ? a.get("vc_poiLocation").getAsString() : "");
		t.addProperty("i_poitype", a.has("i_poitype") ? a.get("i_poitype").getAsInt() : 0);
		t.addProperty("titleContent", Base64.getEncoder().encodeToString(
				a.get("content").getAsString().getBytes(StandardCharsets.UTF_8)));
		t.addProperty("vc_address", a.has("vc_address") ? a.get("vc_address").getAsString() : "");
		return t;
	}

	/** 资源名：首页宫格的资源，或场景模式的子栏目 */
	private static String resourceName(StubServer s, int resId) throws Exception {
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

	/**
	 * 文章正文的 HTML：标题、来源与时间、图片、正文。样式里的 body {margin: 0px; 和字号（17px）留给客户端替换；
	 * 脚本 fun(x,y) 把点中的元素交给 methods.isImg，geturls() 把全部图片地址（以分号分隔）交给 methods.getUrl。
	 */
	static void body(StubServer s, StubServer.Request req, String id, String fontSize) throws Exception {
		JsonObject a = null;
		for (JsonElement e : s.data("articles.json").getAsJsonArray()) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
				a = e.getAsJsonObject();
			}
		}
		if (a == null) {
			req.reply(404, new byte[0], "text/plain");
			return;
		}
		StringBuilder pics = new StringBuilder();
		if (a.has("pics")) {
			for (JsonElement p : a.getAsJsonArray("pics")) {
				pics.append("<p><img src=\"").append(s.fileUrl(p.getAsString())).append("\"/></p>\n");
			}
		}
		String html = "<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n"
				+ "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"/>\n"
				+ "<style type=\"text/css\">\nbody {margin: 0px; padding: 10px; " + fontSize + "; color: #333333;}\n"
				+ "img {max-width: 100%;}\n</style>\n"
				+ "<script type=\"text/javascript\">\n"
				+ "function fun(x, y) {\n"
				+ "  var e = document.elementFromPoint(x, y);\n"
				+ "  if (e) { window.methods.isImg(e.tagName, e.tagName == 'IMG' ? e.src : ''); }\n"
				+ "}\n"
				+ "function geturls() {\n"
				+ "  var imgs = document.getElementsByTagName('img');\n"
				+ "  var urls = '';\n"
				+ "  for (var i = 0; i < imgs.length; i++) { urls += imgs[i].src + ';'; }\n"
				+ "  window.methods.getUrl(urls);\n"
				+ "}\n"
				+ "</script>\n</head>\n<body>\n"
				+ "<h3>" + a.get("title").getAsString() + "</h3>\n"
				+ "<p class=\"from\">" + resourceName(s, a.get("resourceId").getAsInt()) + " "
				+ new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(a.get("time").getAsLong()))
				+ "</p>\n" + pics
				+ "<p>" + a.get("content").getAsString() + "</p>\n"
				+ "</body>\n</html>\n";
		req.text(html);
	}
}
