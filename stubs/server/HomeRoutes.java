package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * 替身服务器：站点与首页的接口——站点状态、官方微博名、闪屏图、站点列表、计数，
 * 频道与资源（channels.json），各资源、频道最新一条的标题与图（articles.json），
 * 可订阅资源的目录、下级分类与搜索（catalogue.json：parent 为上级分类，site 为所属站点）。
 */
final class HomeRoutes {

	/** 计数接口被请求的次数 */
	static int countPings;

	private HomeRoutes() {
	}

	static void register(final StubServer s) {
		s.route("obt_site_state.jsp", req -> req.json(s.obj("site.json").get("state")));
		s.route("obt_weibo_name.jsp", req -> {
			JsonObject o = new JsonObject();
			o.addProperty("name", s.obj("site.json").get("weiboName").getAsString());
			req.json(o);
		});
		s.route("obt_site_guidepic.jsp", req -> {
			JsonObject guide = s.obj("site.json").getAsJsonObject("guide");
			int version = guide.get("siteVersion").getAsInt();
			JsonObject o = new JsonObject();
			// 客户端已是当前版本时答空对象：不再重复下图
			if (req.intParam("siteVersion", -1) != version) {
				o.addProperty("siteVersion", version);
				JsonArray pics = guide.getAsJsonArray("pics");
				for (int i = 0; i < pics.size(); i++) {
					JsonObject p = pics.get(i).getAsJsonObject();
					o.addProperty("guidePic" + (i + 1), s.fileUrl(p.get("image").getAsString()));
					o.addProperty("title" + (i + 1), Base64.getEncoder().encodeToString(
							p.get("title").getAsString().getBytes(StandardCharsets.UTF_8)));
				}
			}
			req.json(o);
		});
		s.route("obt_count_num.jsp", req -> {
			countPings++;
			JsonObject o = new JsonObject();
			o.addProperty("count", countPings);
			req.json(o);
		});
		s.route("obt_sites.jsp", req -> {
			JsonObject o = new JsonObject();
			o.add("sites", s.obj("site.json").get("sites"));
			req.json(o);
		});
		s.route("obt_channel.jsp", req -> req.json(s.expand(s.obj("channels.json"))));
		s.route("obt_bookcates_2.8.jsp", req -> req.json(catalogue(s, req,
				e -> e.get("parent").getAsInt() == 0 && e.get("site").getAsInt() == req.intParam("bookId", 15))));
		s.route("obt_bookcates_son_2.8.jsp", req -> req.json(catalogue(s, req,
				e -> e.get("parent").getAsInt() == req.intParam("cateId", -1))));
		s.route("obt_cate_search.jsp", req -> req.json(catalogue(s, req,
				e -> !"1".equals(e.get("hasSonCate").getAsString())
						&& e.get("resourceName").getAsString().contains(req.param("resourceName", "").trim()))));
		s.route("obt_channelcate_firstpic_2.8.jsp", req -> req.json(firstPics(s,
				req.param("resourceId", ""), req.param("resSinceInfoTimes", ""),
				req.param("channelId", ""), req.param("channelSinceInfoTimes", ""))));
	}

	/**
	 * 目录里合条件的一页（nowpage 从 1 起，每页 linages 条），havemore 为 "1" 时还有下一页；
	 * 微博频道（channelType 6）只给微博类资源（类型 4、6）
	 */
	static JsonObject catalogue(StubServer s, StubServer.Request req, Predicate<JsonObject> filter) throws Exception {
		boolean weibo = req.intParam("channelType", 0) == 6;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : s.obj("catalogue.json").getAsJsonArray("resource")) {
			JsonObject c = e.getAsJsonObject();
			String type = c.get("resourceType").getAsString();
			if (filter.test(c) && (!weibo || "4".equals(type) || "6".equals(type))) {
				found.add(c);
			}
		}
		int size = req.intParam("linages", 10);
		int from = Math.max(0, (req.intParam("nowpage", 1) - 1) * size);
		JsonArray page = new JsonArray();
		for (JsonObject c : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
			JsonObject o = new JsonObject();
			int id = c.get("resourceId").getAsInt();
			JsonObject newest = newest(s, new int[] { id });
			o.addProperty("resourceId", id);
			o.add("resourceName", c.get("resourceName"));
			o.add("resourceType", c.get("resourceType"));
			o.addProperty("time", newest == null ? "" : String.valueOf(newest.get("time").getAsLong()));
			o.addProperty("url", c.has("url") ? c.get("url").getAsString() : "");
			o.addProperty("showtype", "1");
			o.addProperty("hudongType", c.has("hudongType") ? c.get("hudongType").getAsString() : "");
			o.addProperty("infotype", "");
			o.add("hasSonCate", c.get("hasSonCate"));
			o.addProperty("remark", c.has("remark") ? c.get("remark").getAsString() : "");
			o.addProperty("resourcePic", s.fileUrl(c.get("image").getAsString()));
			page.add(o);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("havemore", from + size < found.size() ? "1" : "0");
		answer.add("resource", page);
		return answer;
	}

	/** 每个资源、每个频道最新的一条：标题、时间、图，比客户端给的时间新就标 haveNew */
	static JsonObject firstPics(StubServer s, String resIds, String resTimes, String channelIds, String channelTimes)
			throws Exception {
		Map<Integer, JsonObject> resources = new HashMap<Integer, JsonObject>();
		Map<Integer, JsonArray> channelResources = new HashMap<Integer, JsonArray>();
		for (JsonElement c : s.obj("channels.json").getAsJsonArray("channel")) {
			JsonArray list = c.getAsJsonObject().getAsJsonArray("channelResource");
			channelResources.put(c.getAsJsonObject().get("channelId").getAsInt(), list);
			for (JsonElement r : list) {
				resources.put(r.getAsJsonObject().get("resourId").getAsInt(), r.getAsJsonObject());
			}
		}
		// 订阅来的资源在目录里
		for (JsonElement r : s.obj("catalogue.json").getAsJsonArray("resource")) {
			resources.putIfAbsent(r.getAsJsonObject().get("resourceId").getAsInt(), r.getAsJsonObject());
		}
		JsonObject answer = new JsonObject();
		JsonArray resourceArray = new JsonArray();
		String[] times = resTimes.split(",");
		int i = 0;
		for (String id : split(resIds)) {
			int resId = Integer.parseInt(id);
			JsonObject res = resources.get(resId);
			long since = parseTime(i < times.length ? times[i] : "");
			i++;
			if (res == null) {
				// 服务器上已没有这个资源：栏目状态 0，客户端删掉它
				JsonObject gone = new JsonObject();
				gone.addProperty("resourId", resId);
				gone.addProperty("resName", "");
				gone.addProperty("columnStatus", "0");
				resourceArray.add(gone);
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("resourId", resId);
			o.addProperty("resName", res.get("resourceName").getAsString());
			o.addProperty("columnStatus", "1");
			JsonObject newest = newest(s, new int[] { resId });
			if (newest != null) {
				JsonObject title = new JsonObject();
				title.addProperty("titleText", newest.get("title").getAsString());
				title.addProperty("time", String.valueOf(newest.get("time").getAsLong()));
				title.addProperty("imageUrl", s.fileUrl(newest.get("image").getAsString()));
				title.addProperty("haveNew", newest.get("time").getAsLong() > since ? "1" : "0");
				o.add("resourceTitle", title);
			}
			resourceArray.add(o);
		}
		JsonArray channelArray = new JsonArray();
		times = channelTimes.split(",");
		i = 0;
		for (String id : split(channelIds)) {
			int channelId = Integer.parseInt(id);
			long since = parseTime(i < times.length ? times[i] : "");
			i++;
			JsonArray list = channelResources.get(channelId);
			if (list == null) {
				continue;
			}
			int[] ids = new int[list.size()];
			for (int k = 0; k < ids.length; k++) {
				ids[k] = list.get(k).getAsJsonObject().get("resourId").getAsInt();
			}
			JsonObject newest = newest(s, ids);
			JsonObject o = new JsonObject();
			o.addProperty("channelId", channelId);
			o.addProperty("haveNew", newest != null && newest.get("time").getAsLong() > since ? "1" : "0");
			o.addProperty("channelfirstpic", newest == null ? "" : s.fileUrl(newest.get("image").getAsString()));
			o.addProperty("channelText", newest == null ? "" : newest.get("title").getAsString());
			channelArray.add(o);
		}
		answer.add("resource", resourceArray);
		answer.add("channel", channelArray);
		return answer;
	}

	/** 这些资源里最新的一条文章 */
	private static JsonObject newest(StubServer s, int[] resIds) throws Exception {
		JsonObject best = null;
		for (JsonElement e : s.data("articles.json").getAsJsonArray()) {
			JsonObject a = e.getAsJsonObject();
			for (int id : resIds) {
				if (a.get("resourceId").getAsInt() == id
						&& (best == null || a.get("time").getAsLong() > best.get("time").getAsLong())) {
					best = a;
				}
			}
		}
		return best;
	}

	private static long parseTime(String t) {
		try {
			return Long.parseLong(t.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String[] split(String ids) {
		return ids.trim().isEmpty() ? new String[0] : ids.split(",");
	}
}
