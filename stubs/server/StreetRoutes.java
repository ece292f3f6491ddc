package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

/**
 * 替身服务器：街景的接口（street.json 里的全景点与道路）——按位置找最近的全景、全景的地点信息
 * （zlib 压缩的 GBK JSON）、缩略图与成批的瓦片。图都是应答时现画的纯色占位图：
 * 立方体六个面（-z,+x,+z,-x,+y,-y）各一种颜色，相邻瓦片深浅相间，越往后的全景颜色越暗。
 * 每次应答在标准输出记一行，启动命令的输出里看得到引擎取了什么。
 */
final class StreetRoutes {

	private static final double EARTH_RADIUS = 6378137.0;
	private static final int TILE = 64;
	private static final Color[] FACES = { new Color(200, 90, 70), new Color(90, 160, 90), new Color(70, 110, 190),
			new Color(210, 180, 70), new Color(150, 200, 240), new Color(120, 110, 100) };

	private StreetRoutes() {
	}

	static void register(final StubServer s) {
		// r 米内离 (lat,lng) 最近的全景ID，没有时应答体为空
		s.route("nearby", req -> {
			double lat = Double.parseDouble(req.param("lat", "0"));
			double lng = Double.parseDouble(req.param("lng", "0"));
			double best = Double.parseDouble(req.param("r", "0"));
			String svid = "";
			for (JsonElement e : s.obj("street.json").getAsJsonArray("places")) {
				JsonObject p = e.getAsJsonObject();
				double d = distance(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
				if (d <= best) {
					best = d;
					svid = p.get("panoramaId").getAsString();
				}
			}
			System.out.println("  街景替身：附近 " + lat + "," + lng + " → " + (svid.isEmpty() ? "无" : svid));
			req.text(svid);
		});
		// 地点信息：basic 为该点的数据（centerX/centerY 即纬度、经度），roads 为经过它的道路及道路上的各点
		s.route("sv", req -> {
			JsonObject place = place(s, req.param("svid", ""));
			if (place == null) {
				req.reply(404, new byte[0], "text/plain");
				return;
			}
			JsonObject basic = place.deepCopy();
			basic.add("centerX", place.get("latitude"));
			basic.add("centerY", place.get("longitude"));
			JsonArray roads = new JsonArray();
			for (JsonElement e : s.obj("street.json").getAsJsonArray("roads")) {
				JsonObject road = e.getAsJsonObject();
				if (road.getAsJsonArray("points").contains(place.get("panoramaId"))) {
					JsonObject r = new JsonObject();
					r.add("roadId", road.get("roadId"));
					r.add("name", road.get("name"));
					r.add("heading", road.get("heading"));
					JsonArray points = new JsonArray();
					for (JsonElement id : road.getAsJsonArray("points")) {
						JsonObject p = place(s, id.getAsString());
						JsonObject pt = new JsonObject();
						pt.add("panoramaId", id);
						pt.add("x", p.get("latitude"));
						pt.add("y", p.get("longitude"));
						pt.add("latitude", p.get("latitude"));
						pt.add("longitude", p.get("longitude"));
						pt.addProperty("mode", 0);
						points.add(pt);
					}
					r.add("points", points);
					roads.add(r);
				}
			}
			JsonObject detail = new JsonObject();
			detail.add("basic", basic);
			detail.add("roads", roads);
			JsonObject o = new JsonObject();
			o.add("detail", detail);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DeflaterOutputStream zip = new DeflaterOutputStream(out);
			zip.write(o.toString().getBytes(Charset.forName("GBK")));
			zip.close();
			System.out.println("  街景替身：地点信息 " + req.param("svid", ""));
			req.reply(200, out.toByteArray(), "application/octet-stream");
		});
		// 缩略图：立方体为六个面横排，球面为左右四个方向、上天下地
		s.route("mthumb", req -> {
			String svid = req.param("svid", "");
			int shade = shade(s, svid);
			if (shade < 0) {
				req.reply(404, new byte[0], "text/plain");
				return;
			}
			boolean cube = req.param("mtype", "").endsWith("-cube");
			BufferedImage img = new BufferedImage(cube ? 6 * TILE : 4 * TILE, cube ? TILE : 2 * TILE, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < img.getWidth(); x++) {
				for (int y = 0; y < img.getHeight(); y++) {
					int face = cube ? x / TILE : y < TILE / 2 ? 4 : y >= 3 * TILE / 2 ? 5 : 3 - x / TILE;
					img.setRGB(x, y, color(face, 0, shade));
				}
			}
			System.out.println("  街景替身：缩略图 " + svid + " " + req.param("mtype", ""));
			req.reply(200, png(img), "image/png");
		});
		// 成批的瓦片 z_x_y：大端 int 张数、各张的字节数，再按请求的次序接上各张图
		s.route("multile", req -> {
			String svid = req.param("svid", "");
			JsonObject place = place(s, svid);
			if (place == null) {
				req.reply(404, new byte[0], "text/plain");
				return;
			}
			boolean cube = req.param("mtype", "").endsWith("-cube");
			List<byte[]> images = new ArrayList<byte[]>();
			for (String t : req.param("tiles", "").split(",")) {
				String[] zxy = t.split("_");
				int z = Integer.parseInt(zxy[0]);
				int x = Integer.parseInt(zxy[1]);
				int y = Integer.parseInt(zxy[2]);
				// 该层的列数：立方体为 "行*列" 的列数（六个面合计），球面的网格缺省 8 列
				String grid = place.has(z == 0 ? "city" : "district") ? place.get(z == 0 ? "city" : "district").getAsString() : "";
				int columns = grid.contains("*") ? Integer.parseInt(grid.substring(grid.indexOf('*') + 1)) : 8;
				int face = cube ? x * 6 / columns : 3 - x * 4 / columns;
				int rgb = color(face, (x + y) % 2, shade(s, svid));
				BufferedImage img = new BufferedImage(TILE, TILE, BufferedImage.TYPE_INT_RGB);
				for (int i = 0; i < TILE * TILE; i++) {
					img.setRGB(i % TILE, i / TILE, rgb);
				}
				images.add(png(img));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			out.writeInt(images.size());
			for (byte[] b : images) {
				out.writeInt(b.length);
			}
			for (byte[] b : images) {
				out.write(b);
			}
			System.out.println("  街景替身：瓦片 " + svid + " " + images.size() + " 张");
			req.reply(200, body.toByteArray(), "application/octet-stream");
		});
	}

	private static JsonObject place(StubServer s, String svid) throws IOException {
		for (JsonElement e : s.obj("street.json").getAsJsonArray("places")) {
			if (e.getAsJsonObject().get("panoramaId").getAsString().equals(svid)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 全景在数据里的序号（颜色随之变暗），没有这个全景时为 -1 */
	private static int shade(StubServer s, String svid) throws IOException {
		JsonArray places = s.obj("street.json").getAsJsonArray("places");
		for (int i = 0; i < places.size(); i++) {
			if (places.get(i).getAsJsonObject().get("panoramaId").getAsString().equals(svid)) {
				return i;
			}
		}
		return -1;
	}

	private static int color(int face, int light, int shade) {
		Color c = FACES[face];
		float k = (1.0f - 0.12f * shade) * (light == 1 ? 0.85f : 1.0f);
		return new Color((int) (c.getRed() * k), (int) (c.getGreen() * k), (int) (c.getBlue() * k)).getRGB();
	}

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dp = Math.toRadians(lat2 - lat1);
		double dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
