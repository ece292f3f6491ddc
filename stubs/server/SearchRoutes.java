package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 替身服务器：全文检索——按关键字在 articles.json 的标题、摘要、正文里找，新的在前，一页 20 条；
 * 检索结果的正文页（HTML，带图片浏览要的 geturls() 与 fun(x,y)）。
 */
final class SearchRoutes {

	/** 客户端一页满 20 条才显示“更多” */
	static final int PAGE_SIZE = 20;

	private SearchRoutes() {
	}

	static void register(final StubServer s) {
		s.route("obt_jsearch.jsp", req -> {
			List<JsonObject> found = search(s, req.param("keyword", "").trim());
			int page = Math.max(1, req.intParam("nowpage", 1));
			JsonArray items = new JsonArray();
			for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
				JsonObject a = found.get(i);
				JsonObject o = new JsonObject();
				o.addProperty("id", Integer.parseInt(a.get("id").getAsString()));
				o.addProperty("title", a.get("title").getAsString());
				o.addProperty("description", a.get("subtext").getAsString());
				o.addProperty("pubDate", date(a.get("time").getAsLong()));
				o.addProperty("link", a.get("url").getAsString().replace("{base}", s.base));
				items.add(o);
			}
			JsonObject answer = new JsonObject();
			answer.add("searchInfo", items);
			req.json(answer);
		});
		s.route("obt_art_body.jsp", req -> {
			JsonObject a = article(s, req.param("titleId", ""));
			if (a == null) {
				req.reply(404, new byte[0], "text/plain");
				return;
			}
			req.text(body(s, a, req.param("color", "#000000"), req.intParam("width", 320)));
		});
	}

	/** 标题、摘要或正文含关键字的文章，新的在前；空关键字什么也找不到 */
	static List<JsonObject> search(StubServer s, String keyword) throws Exception {
		List<JsonObject> found = new ArrayList<JsonObject>();
		if (keyword.isEmpty()) {
			return found;
		}
		for (JsonElement e : s.data("articles.json").getAsJsonArray()) {
			JsonObject a = e.getAsJsonObject();
			if ((a.get("title").getAsString() + "\n" + a.get("subtext").getAsString() + "\n"
					+ a.get("content").getAsString()).contains(keyword)) {
				found.add(a);
			}
		}
		found.sort((x, y) -> Long.compare(y.get("time").getAsLong(), x.get("time").getAsLong()));
		return found;
	}

	static JsonObject article(StubServer s, String id) throws Exception {
		for (JsonElement e : s.data("articles.json").getAsJsonArray()) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * 正文页：客户端改写 "body{margin: 0px;"（加背景色）与 "font-size:17px"（字号）；
	 * 标题用请求的颜色，图宽不超过请求的宽度；点图时页面脚本经 window.methods 交给客户端。
	 */
	static String body(StubServer s, JsonObject a, String color, int width) {
		StringBuilder b = new StringBuilder();
		b.append("<html><head><meta charset=\"utf-8\"><style>body{margin: 0px;padding: 8px;}")
				.append("h3{color:").append(color).append(";} p{font-size:17px;} img{max-width:")
				.append(width - 16).append("px;}</style><script>")
				.append("function geturls(){var s='';var m=document.getElementsByTagName('img');")
				.append("for(var i=0;i<m.length;i++){s+=m[i].src+';';}window.methods.getUrl(s);}")
				.append("function fun(x,y){var e=document.elementFromPoint(x,y);")
				.append("if(e){window.methods.isImg(e.tagName,e.src||'');}}")
				.append("</script></head><body><h3>").append(a.get("title").getAsString()).append("</h3>")
				.append("<p>").append(date(a.get("time").getAsLong())).append("</p>");
		if (a.has("image")) {
			b.append("<img src=\"").append(s.fileUrl(a.get("image").getAsString())).append("\"/>");
		}
		b.append("<p>").append(a.get("content").getAsString()).append("</p></body></html>");
		return b.toString();
	}

	static String date(long time) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date(time));
	}
}
