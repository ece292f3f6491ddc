package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.imageio.ImageIO;

/**
 * 替身服务器：瓦片地图的接口——瓦片（应答时画出的纯色占位图，每张的颜色由 x、y、级别定）、
 * 地图 key 的校验（授权服务的替身：一律拒绝）、按运营商的服务器列表（map_servers.json）。
 */
final class MapRoutes {

	/** 瓦片边长（像素） */
	static final int TILE_SIZE = 256;

	private MapRoutes() {
	}

	static void register(final StubServer s) {
		// tiles=z_x_y,z_x_y…：按请求的顺序每张一条，4 字节大端长度再跟 PNG；不存在的瓦片长度为 0
		s.route("mtiles", req -> {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (String name : req.param("tiles", "").split(",")) {
				byte[] png = tile(name);
				out.writeInt(png == null ? 0 : png.length);
				if (png != null) {
					out.write(png);
				}
			}
			req.reply(200, bytes.toByteArray(), "application/octet-stream");
		});
		// key 的校验是授权检查：这里不认任何 key，error 不为 0
		s.route("status", req -> {
			JsonObject info = new JsonObject();
			info.addProperty("error", 1);
			JsonObject o = new JsonObject();
			o.add("info", info);
			req.json(o);
		});
		// 该运营商的列表；客户端已有这一批（ba）或没有这个运营商时 update 为 0
		s.route("server_list", req -> {
			int op = req.intParam("op", 0);
			JsonObject o = new JsonObject();
			o.addProperty("update", 0);
			for (JsonElement e : s.data("map_servers.json").getAsJsonArray()) {
				JsonObject list = e.getAsJsonObject();
				if (list.get("operator").getAsInt() == op && list.get("batch").getAsInt() != req.intParam("ba", 0)) {
					o = list.deepCopy();
					o.addProperty("update", 1);
				}
			}
			req.json(o);
		});
	}

	/** 级别 z 上每边 2^(z+1) 张；编号越界或写法不对时为 null */
	static byte[] tile(String name) throws Exception {
		String[] p = name.split("_");
		if (p.length != 3) {
			return null;
		}
		int z = Integer.parseInt(p[0]);
		int x = Integer.parseInt(p[1]);
		int y = Integer.parseInt(p[2]);
		int side = 1 << (z + 1);
		if (z < 0 || z > 20 || x < 0 || y < 0 || x >= side || y >= side) {
			return null;
		}
		BufferedImage image = new BufferedImage(TILE_SIZE, TILE_SIZE, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(new Color(colour(x, y, z)));
		g.fillRect(0, 0, TILE_SIZE, TILE_SIZE);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	/** 瓦片的颜色 0xRRGGBB：红随 x、绿随 y、蓝随级别变，相邻的瓦片和相邻的级别都分得开 */
	static int colour(int x, int y, int z) {
		int r = 40 + (x * 53) % 200;
		int g = 40 + (y * 71) % 200;
		int b = 40 + (z * 97) % 200;
		return (r << 16) | (g << 8) | b;
	}
}
