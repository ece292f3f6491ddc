package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 替身服务器（stand-in）：应用后台在本机上的替代，不是应用的一部分。
 * 用 JDK 自带的 HttpServer 应答应用的各个接口；应答由 data/ 下的数据和请求参数算出，
 * 应用发来的内容（评论、爆料、用户、意见……）记在内存里，之后照样返回。
 * 应用经由系统属性 jmportal.server（见 AppConfig.serverUrl）指向这里。
 * 单独启动：java -cp target/classes:gson.jar server.StubServer [端口] [数据目录]
 */
public class StubServer {

	/** 一个接口的应答 */
	public interface Route {
		void answer(Request req) throws Exception;
	}

	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, JsonElement> cache = new HashMap<String, JsonElement>();
	private HttpServer http;
	public final File dataDir;
	/** 本服务器的地址，如 http://127.0.0.1:18080，数据里的图片等链接由它拼成 */
	public String base;

	public StubServer(File dataDir) {
		this.dataDir = dataDir;
		HomeRoutes.register(this);
		PushRoutes.register(this);
		SearchRoutes.register(this);
		CommentRoutes.register(this);
		AccountRoutes.register(this);
		MapRoutes.register(this);
		StreetRoutes.register(this);
		BrokeRoutes.register(this);
		NewsRoutes.register(this);
		LocationRoutes.register(this);
	}

	/** 按路径的最后一段（如 obt_channel.jsp、group.do）登记一个接口 */
	public void route(String name, Route route) {
		routes.put(name, route);
	}

	/** 读 data/ 下的一个 JSON 文件（读一次，之后同一份对象可被接口改动） */
	public synchronized JsonElement data(String name) throws IOException {
		JsonElement e = cache.get(name);
		if (e == null) {
			e = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
			cache.put(name, e);
		}
		return e;
	}

	/** data/ 下的一个 JSON 对象 */
	public JsonObject obj(String name) throws IOException {
		return data(name).getAsJsonObject();
	}

	/** 数据里的 {base} 换成本服务器的地址（数据里的链接都指向这里） */
	public JsonElement expand(JsonElement e) {
		return JsonParser.parseString(e.toString().replace("{base}", base));
	}

	/** data/files/ 下的文件的链接 */
	public String fileUrl(String name) {
		return base + "/files/" + name;
	}

	public StubServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Request req = new Request(this, ex);
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			Route route = routes.get(name);
			if (path.startsWith("/files/")) {
				// 腾讯微博的图片地址后面还接着尺寸（/100、/220），取的是同一张图
				name = path.substring(7).split("/")[0];
				File f = new File(new File(dataDir, "files"), name);
				if (f.isFile()) {
					req.reply(200, Files.readAllBytes(f.toPath()), name.endsWith(".png") ? "image/png" : "application/octet-stream");
				} else {
					req.reply(404, new byte[0], "text/plain");
				}
			} else if (route != null) {
				synchronized (this) {
					route.answer(req);
				}
			} else {
				req.reply(404, new byte[0], "text/plain");
			}
		} catch (Exception e) {
			e.printStackTrace();
			req.reply(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		} finally {
			ex.close();
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
		StubServer s = new StubServer(dir).start(port);
		System.out.println("stand-in server at " + s.base);
	}

	/** 读流到底 */
	static byte[] readAll(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	/** 一次请求：参数、请求体，和写应答 */
	public static class Request {
		public final StubServer server;
		public final HttpExchange exchange;
		public final Map<String, String> params = new HashMap<String, String>();
		public byte[] body;
		private boolean replied;

		Request(StubServer server, HttpExchange ex) throws IOException {
			this.server = server;
			this.exchange = ex;
			body = readAll(ex.getRequestBody());
			parse(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String query) {
			if (query == null) {
				return;
			}
			for (String pair : query.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				String v = i < 0 ? "" : pair.substring(i + 1);
				try {
					v = java.net.URLDecoder.decode(v, "UTF-8");
				} catch (Exception e) {
					// 未编码的原文（如 %）照原样
				}
				params.put(k, v);
			}
		}

		public String param(String name, String def) {
			String v = params.get(name);
			return v == null ? def : v;
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		public void json(Object o) throws IOException {
			text(o instanceof String ? (String) o : o.toString());
		}

		public void text(String s) throws IOException {
			reply(200, s.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
		}

		public void reply(int status, byte[] data, String type) throws IOException {
			if (replied) {
				return;
			}
			replied = true;
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
			if (data.length > 0) {
				OutputStream out = exchange.getResponseBody();
				out.write(data);
				out.close();
			}
		}
	}
}
