package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身服务器：账号与反馈——注册、登录、改密码（obt_user.jsp，用户记在内存里），
 * 意见箱与投诉的提交和查询（反馈记在内存里），版本更新，应用广场页和在线调查页（account.json）。
 */
final class AccountRoutes {

	/** 账号 → 密码 */
	static final Map<String, String> users = new HashMap<String, String>();
	/** 收到的反馈，先到的在前 */
	static final List<JsonObject> feedback = new ArrayList<JsonObject>();
	/** 在线调查各选项的票数 */
	static final Map<Integer, Integer> votes = new HashMap<Integer, Integer>();

	private AccountRoutes() {
	}

	static void register(final StubServer s) {
		s.route("obt_user.jsp", req -> req.json(user(req)));
		s.route("obt_feedback.jsp", req -> req.json(addFeedback(req, "")));
		s.route("obt_feedbackadd.jsp", req -> req.json(addFeedback(req, req.param("contact", ""))));
		s.route("obt_feedbackquery.jsp", req -> {
			JsonArray rows = new JsonArray();
			String device = req.param("deviceCode", "");
			for (int i = feedback.size() - 1; i >= 0; i--) {
				if (feedback.get(i).get("vc_devicecode").getAsString().equals(device)) {
					rows.add(feedback.get(i));
				}
			}
			req.json(rows);
		});
		s.route("obt_site_update.jsp", req -> req.json(s.expand(s.obj("account.json").get("update"))));
		s.route("square.html", req -> req.text(square(s.expand(s.obj("account.json").get("square")).getAsJsonObject())));
		s.route("vote.html", req -> req.text(vote(s.obj("account.json").getAsJsonObject("vote"), req)));
	}

	/** flag 1 注册，2 登录，5 改密码；答 {"return":"true",...} 或 {"return":"false","fail":原因} */
	static JsonObject user(StubServer.Request req) {
		String id = req.param("loginid", "");
		String pwd = req.param("userpassword", "");
		JsonObject o = new JsonObject();
		String fail = null;
		switch (req.param("flag", "")) {
		case "1":
			if (id.isEmpty() || pwd.isEmpty()) {
				fail = "账号和密码不可为空";
			} else if (users.containsKey(id)) {
				fail = "账号已存在";
			} else {
				users.put(id, pwd);
			}
			break;
		case "2":
			if (!users.containsKey(id)) {
				fail = "账号不存在";
			} else if (!users.get(id).equals(pwd)) {
				fail = "密码错误";
			}
			break;
		case "5":
			pwd = req.param("newpassword", "");
			if (!req.param("oldpassword", "").equals(users.get(id))) {
				fail = "原密码错误";
			} else if (pwd.isEmpty()) {
				fail = "新密码不可为空";
			} else {
				users.put(id, pwd);
			}
			break;
		default:
			fail = "不支持的操作";
		}
		o.addProperty("return", fail == null ? "true" : "false");
		if (fail != null) {
			o.addProperty("fail", fail);
		} else {
			o.addProperty("loginid", id);
			o.addProperty("userpassword", pwd);
		}
		return o;
	}

	/** 记下一条反馈；内容为空时不记，答 fail */
	static JsonObject addFeedback(StubServer.Request req, String contact) {
		String text = req.param("feedBack", "").trim();
		JsonObject o = new JsonObject();
		if (text.isEmpty()) {
			o.addProperty("operate", "fail");
			return o;
		}
		JsonObject row = new JsonObject();
		row.addProperty("i_id", String.valueOf(feedback.size() + 1));
		row.addProperty("i_siteid", req.param("siteId", ""));
		row.addProperty("i_clienttype", req.param("clientType", ""));
		row.addProperty("i_state", "0");
		row.addProperty("vc_devicecode", req.param("deviceCode", ""));
		row.addProperty("c_contact", contact);
		row.addProperty("vc_userloginname", req.param("userLoginName", ""));
		row.addProperty("vc_feedback", text);
		row.addProperty("vc_createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		feedback.add(row);
		o.addProperty("operate", "success");
		return o;
	}

	/** 应用广场：每个应用一个按钮，交给页面里的 methods.isInstall(下载地址, 包名) */
	static String square(JsonObject square) {
		StringBuilder html = new StringBuilder(page(square.get("title").getAsString()));
		for (JsonElement e : square.getAsJsonArray("apps")) {
			JsonObject app = e.getAsJsonObject();
			html.append("<p>").append(app.get("name").getAsString())
					.append(" <button onclick=\"methods.isInstall('").append(app.get("url").getAsString())
					.append("','").append(app.get("package").getAsString()).append("')\">下载</button></p>");
		}
		return html.append("</body></html>").toString();
	}

	/** 在线调查：选项表单（提交前 confirm）；带 choice 的请求记一票并显示票数（alert 致谢）；末尾是关闭链接 */
	static String vote(JsonObject vote, StubServer.Request req) {
		JsonArray options = vote.getAsJsonArray("options");
		StringBuilder html = new StringBuilder(page(vote.get("title").getAsString()));
		html.append("<p>").append(vote.get("question").getAsString()).append("</p>");
		int choice = req.intParam("choice", -1);
		if (choice >= 0 && choice < options.size()) {
			votes.merge(choice, 1, Integer::sum);
			html.append("<script>alert('提交成功，谢谢参与');</script>");
			for (int i = 0; i < options.size(); i++) {
				html.append("<p>").append(options.get(i).getAsString()).append("：")
						.append(votes.getOrDefault(i, 0)).append(" 票</p>");
			}
		} else {
			html.append("<form action=\"vote.html\" onsubmit=\"return confirm('确定提交吗？')\">");
			for (int i = 0; i < options.size(); i++) {
				html.append("<p><label><input type=\"radio\" name=\"choice\" value=\"").append(i).append("\">")
						.append(options.get(i).getAsString()).append("</label></p>");
			}
			html.append("<input type=\"submit\" value=\"提交\"></form>");
		}
		return html.append("<p><a href=\"").append(vote.get("closeUrl").getAsString())
				.append("\">关闭</a></p></body></html>").toString();
	}

	private static String page(String title) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>";
	}
}
