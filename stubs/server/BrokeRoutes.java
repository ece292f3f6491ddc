package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替身服务器：微媒（爆料）的接口，都在 /plugins/broke/ 下。栏目与爆料在 data/broke.json；
 * 发来的爆料记进同一份数据（内存里），上传的附件存在内存里，由 file.do?name=文件名 供下载。
 * group.do 栏目；list.do 一个栏目的爆料，按页；mylist.do 本机（deviceCode）发的爆料；
 * submit.do 记下一条爆料，答新 id；upload.do 给爆料加一个附件（multipart：file、id、filetype）；
 * del.do 删掉本机发的、还未审核的一条。
 */
final class BrokeRoutes {

	/** 上传的附件在列表里的字段：filetype 1 图片、2 录音、3 视频 */
	private static final String[] MEDIA = { "picpath", "audiopath", "videopath" };
	/** 上传的附件：文件名 → 内容 */
	private static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();

	private BrokeRoutes() {
	}

	static void register(final StubServer s) {
		s.route("file.do", req -> {
			String name = req.param("name", "");
			byte[] file = FILES.get(name);
			if (file == null) {
				req.reply(404, new byte[0], "text/plain");
			} else {
				req.reply(200, file, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
			}
		});
		s.route("group.do", req -> req.json(s.obj("broke.json").get("groups")));
		s.route("list.do", req -> req.json(page(s, req, "infoType", req.param("infoType", ""))));
		s.route("mylist.do", req -> req.json(page(s, req, "deviceCode", req.param("deviceCode", ""))));
		s.route("submit.do", req -> {
			JsonObject answer = new JsonObject();
			if (group(s, req.param("infoType", "")) == null) {
				answer.addProperty("result", "fail");
				req.json(answer);
				return;
			}
			JsonArray reports = reports(s);
			int id = 1;
			for (JsonElement e : reports) {
				id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
			}
			String content = req.param("content", "");
			JsonObject r = new JsonObject();
			r.addProperty("id", id);
			r.addProperty("infoType", req.intParam("infoType", 0));
			r.addProperty("deviceCode", req.param("deviceCode", ""));
			r.addProperty("title", content.length() > 10 ? content.substring(0, 10) : content);
			r.addProperty("content", content);
			r.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			for (String m : MEDIA) {
				r.addProperty(m, "");
			}
			r.addProperty("address", "");
			r.addProperty("audit", "0");
			r.addProperty("comment", "");
			reports.add(r);
			answer.addProperty("result", "success");
			answer.addProperty("id", String.valueOf(id));
			req.json(answer);
		});
		s.route("upload.do", req -> {
			Map<String, byte[]> parts = multipart(req);
			JsonObject r = parts.containsKey("id") ? report(s, new String(parts.get("id"), StandardCharsets.UTF_8)) : null;
			int type = parts.containsKey("filetype") ? Integer.parseInt(new String(parts.get("filetype"), StandardCharsets.UTF_8)) : 0;
			byte[] file = parts.get("file");
			JsonObject answer = new JsonObject();
			if (r == null || file == null || type < 1 || type > MEDIA.length) {
				answer.addProperty("result", "fail");
				req.json(answer);
				return;
			}
			String original = new String(parts.get("file.filename"), StandardCharsets.ISO_8859_1);
			String name = "broke" + r.get("id").getAsString() + "_" + MEDIA[type - 1]
					+ original.substring(original.lastIndexOf('.')).toLowerCase();
			FILES.put(name, file);
			r.addProperty(MEDIA[type - 1], s.base + "/plugins/broke/file.do?name=" + name);
			answer.addProperty("result", "success");
			req.json(answer);
		});
		s.route("del.do", req -> {
			JsonObject r = report(s, req.param("id", ""));
			boolean mine = r != null && r.get("deviceCode").getAsString().equals(req.param("deviceCode", ""));
			JsonObject answer = new JsonObject();
			if (mine && !"1".equals(r.get("audit").getAsString())) {
				reports(s).remove(r);
				answer.addProperty("result", "success");
			} else {
				answer.addProperty("result", "fail");
			}
			req.json(answer);
		});
	}

	private static JsonArray reports(StubServer s) throws Exception {
		return s.obj("broke.json").getAsJsonArray("reports");
	}

	private static JsonObject group(StubServer s, String id) throws Exception {
		for (JsonElement g : s.obj("broke.json").getAsJsonArray("groups")) {
			if (g.getAsJsonObject().get("id").getAsString().equals(id)) {
				return g.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject report(StubServer s, String id) throws Exception {
		for (JsonElement e : reports(s)) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 字段 key 等于 value 的爆料，新的在前，第 pageno 页（每页 pagesize 条），havemore 为 1 时还有下一页 */
	private static JsonObject page(StubServer s, StubServer.Request req, String key, String value) throws Exception {
		int pageno = Math.max(1, req.intParam("pageno", 1));
		int size = Math.max(1, req.intParam("pagesize", 10));
		JsonArray reports = reports(s);
		JsonArray list = new JsonArray();
		int matched = 0;
		for (int i = reports.size() - 1; i >= 0; i--) {
			JsonObject r = reports.get(i).getAsJsonObject();
			if (!r.get(key).getAsString().equals(value)) {
				continue;
			}
			matched++;
			if (matched > (pageno - 1) * size && matched <= pageno * size) {
				JsonObject item = r.deepCopy();
				item.remove("infoType");
				item.remove("deviceCode");
				list.add(item);
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("havemore", matched > pageno * size ? 1 : 0);
		answer.add("list", list);
		return s.expand(answer).getAsJsonObject();
	}

	/** multipart/form-data 的各段：段名 → 内容；文件段的文件名在 "段名.filename" 下 */
	static Map<String, byte[]> multipart(StubServer.Request req) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = req.exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
			return parts;
		}
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		// ISO-8859-1 把每个字节对应成一个字符，切开后再原样变回字节
		String body = new String(req.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.endsWith("\r\n")) {
				continue;
			}
			String headers = part.substring(0, head);
			String name = attribute(headers, "name");
			if (name == null) {
				continue;
			}
			parts.put(name, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			String filename = attribute(headers, "filename");
			if (filename != null) {
				parts.put(name + ".filename", filename.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}

	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}
}
