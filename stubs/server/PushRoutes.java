package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 替身服务器：推送的接口——推送分类、按分类和时间翻页的推送记录、推送信息的详情与正文（push.json）。
 */
final class PushRoutes {

	private PushRoutes() {
	}

	static void register(final StubServer s) {
		// 推送分类；needPublicClassfication=1 时连公共分类一起给
		s.route("obt_push_classfication.jsp", req -> {
			boolean withPublic = req.intParam("needPublicClassfication", 0) == 1;
			JsonArray list = new JsonArray();
			for (JsonElement e : s.obj("push.json").getAsJsonArray("classfications")) {
				if (withPublic || !"1".equals(e.getAsJsonObject().get("publicSort").getAsString())) {
					list.add(e);
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("uuid", req.param("uuid", ""));
			o.add("classfications", list);
			req.json(o);
		});
		// 推送记录：所选分类里比 sinceTime 新、比 nextTime 旧的，新的在前，每页 linages 条
		s.route("obt_push_classfication_infolog.jsp", req -> {
			Set<String> sorts = new HashSet<String>(Arrays.asList(req.param("classficationId", "").split(",")));
			long since = time(req.param("sinceTime", ""));
			long next = time(req.param("nextTime", ""));
			int lines = req.intParam("linages", 10);
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonElement e : s.obj("push.json").getAsJsonArray("infos")) {
				JsonObject info = e.getAsJsonObject();
				long t = info.get("time").getAsLong();
				if (sorts.contains(info.get("classficationId").getAsString()) && t > since && (next == 0 || t < next)) {
					hits.add(info);
				}
			}
			hits.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
			JsonArray list = new JsonArray();
			for (JsonObject info : hits.subList(0, Math.min(lines, hits.size()))) {
				JsonObject o = new JsonObject();
				o.addProperty("infoId", info.get("infoId").getAsString());
				o.addProperty("infoTitle", info.get("infoTitle").getAsString());
				o.addProperty("infotime", String.valueOf(info.get("time").getAsLong()));
				o.addProperty("subText", info.get("subText").getAsString());
				o.addProperty("infoType", info.get("infoType").getAsString());
				o.add("imgUrls", s.expand(info.get("imgUrls")));
				o.addProperty("infoUrl", bodyUrl(s, info));
				list.add(o);
			}
			JsonObject o = new JsonObject();
			o.addProperty("havemore", hits.size() > lines ? 1 : 0);
			o.add("list", list);
			req.json(o);
		});
		// 推送信息的详情（推送消息只带 id 和标题）；没有这条时答空对象
		s.route("obt_info_details.jsp", req -> {
			JsonObject info = find(s, req.param("titleId", ""));
			JsonObject o = new JsonObject();
			if (info != null) {
				o.addProperty("infoId", info.get("infoId").getAsString());
				o.addProperty("infoTitle", info.get("infoTitle").getAsString());
				o.addProperty("classficationId", info.get("classficationId").getAsString());
				o.addProperty("subtext", info.get("subText").getAsString());
				o.addProperty("infoTime", String.valueOf(info.get("time").getAsLong()));
				o.addProperty("infoUrl", bodyUrl(s, info));
			}
			req.json(o);
		});
		// 推送信息的正文页
		s.route("obt_pushinfo_body.jsp", req -> {
			JsonObject info = find(s, req.param("id", ""));
			if (info == null) {
				req.reply(404, new byte[0], "text/plain");
				return;
			}
			req.text("<html><head><meta charset=\"utf-8\"><style>body { margin: 0px; font-size: 17px; }</style></head><body>"
					+ "<h3>" + info.get("infoTitle").getAsString() + "</h3><p>" + info.get("body").getAsString() + "</p></body></html>");
		});
	}

	private static JsonObject find(StubServer s, String id) throws Exception {
		for (JsonElement e : s.obj("push.json").getAsJsonArray("infos")) {
			if (e.getAsJsonObject().get("infoId").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String bodyUrl(StubServer s, JsonObject info) {
		return s.base + "/jmportal/jmportal/interfaces/obt_pushinfo_body.jsp?id=" + info.get("infoId").getAsString();
	}

	private static long time(String t) {
		try {
			return Long.parseLong(t.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
