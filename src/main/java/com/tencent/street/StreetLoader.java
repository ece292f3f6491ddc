/*
 * Loads panorama data either from the local tile cache or over the network through one shared
 * StreetDownloader. The static load methods open a cached stream for a panorama ID and a key, pass
 * it to a callback, then close it. The request methods build a URL and submit it to the downloader
 * together with a callback object. readFully fills a buffer from a stream and adds its length to
 * bytesRead. Cache keys come from thumbKey and tileKey, so their formats must match whatever wrote
 * the cache.
 */
package com.tencent.street;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressWarnings("static-access")
public final class StreetLoader {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static StreetLoader instance;

	private StreetLoader() {
	}

	public final static StreetLoader getInstance() {
		if (null == instance) {
			instance = new StreetLoader();
		}
		return instance;
	}

	private StreetDownloader loader = new StreetDownloader();

	/**
	 * Running total of bytes filled by readFully; nothing in this class resets it.
	 */
	public int bytesRead;

	public final void cancel() {
		loader.cancelAll();
	}

	/**
	 * Returns false when no cached stream exists for this pid; otherwise returns the callback's
	 * result. The stream is closed after the callback, and a close failure is printed rather than
	 * changing the result.
	 */
	static boolean loadStreetInfo(String pid, LoadCallback cb) {
		String key = "street_info.dat";
		InputStream stream = TileCacheWriter.openStream(pid, key);
		if (null == stream) {
			return false;
		}
		boolean isOk = cb.loadStream(stream);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isOk;
	}

	public final void requestPanoramaInfo(final String pid,
			final LoadCallback cb) {
		String url = ("http://pano-info.example/sv?svid=" + pid
				+ "&pf=android&output=json&fm=1");
		loader.submit(url, new PanoramaInfoCallback(this, cb, pid));
	}

	/** Finds the nearest panorama within radius meters of (lat,lng); the response body is its panorama ID, empty when there is none */
	final void requestNearby(double lat, double lng, int radius,
			StreetDownloader.Callback cb) {
		String url = ("http://pano-info.example/nearby?lat=" + lat + "&lng="
				+ lng + "&r=" + radius);
		loader.submit(url, cb);
	}

	/**
	 * Same pattern as loadStreetInfo, with a key that depends only on the model type, so each pid
	 * has one cached thumbnail per type.
	 */
	static boolean loadThumb(String pid, ModelType type, LoadCallback cb) {
		String key = thumbKey(type);
		InputStream stream = TileCacheWriter.openStream(pid, key);
		if (null == stream) {
			return false;
		}
		boolean isOk = cb.loadStream(stream);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isOk;
	}

	public final void requestThumb(final String pid, ModelType type, int level,
			String panoramaId, LoadCallback cb) {

		StringBuffer url = new StringBuffer("http://pano-tiles.example/");
		url.append("mthumb?svid=").append(pid);
		url.append("&x=0&y=0&level=" + level + "&size=0");
		appendMobileType(url, type);
		loader.submit(url.toString(), new ThumbCallback(this, cb, pid,
				panoramaId));
	}

	/**
	 * Returns the tiles that still need downloading, in input order: those with no cache entry and
	 * those whose loadStream returns false. An opened stream is closed in both cases.
	 */
	static ArrayList<Tile> loadCachedTiles(String pid, ModelType type,
			ArrayList<Tile> tiles) {
		ArrayList<Tile> misses = new ArrayList<Tile>();
		for (Tile tile : tiles) {
			String key = tileKey(tile, type);
			InputStream input = TileCacheWriter.openStream(pid, key);
			if ((null == input) || (!tile.loadStream(input))) {
				misses.add(tile);
			}
			if (null != input) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return misses;
	}

	/**
	 * Requests all tiles in one URL; for example, tiles (2,1,0) and (2,1,1) give
	 * "&tiles=2_1_0,2_1_1".
	 */
	public final void requestTiles(final String pid, ModelType type,
			ArrayList<Tile> tiles) {

		StreetDownloader loader = this.loader;
		StringBuffer url = new StringBuffer("http://pano-tiles.example/");
		url.append("multile?svid=").append(pid);
		url.append("&tiles=");
		for (Tile t : tiles) {
			url.append(t.getZoom());
			url.append("_");
			url.append(t.getX());
			url.append("_");
			url.append(t.getY());
			url.append(",");
		}
		int count = url.length();
		// Drops the comma left after the last tile.
		url.deleteCharAt(count - 1);
		appendMobileType(url, type);

		loader.submit(url.toString(), new StreetTileCallback(this, tiles, type,
				pid));
	}

	// 读满buffer, 并累加到已读字节数
	static void readFully(StreetLoader streetLoader, InputStream stream,
			byte[] buffer) throws IOException {
		int offset;
		int n;
		// read may return fewer bytes than asked, so the loop continues from the new offset. A
		// 1000-byte buffer filled by reads of 600 and 400 ends with offset 1000, which is then
		// added to bytesRead.
		for (offset = 0; offset < buffer.length; offset += n) {
			n = stream.read(buffer, offset, buffer.length - offset);
			if (n < 0) {
				throw new EOFException();// the response ended early
			}
		}
		streetLoader.bytesRead = offset + streetLoader.bytesRead;
	}

	private static void appendMobileType(StringBuffer url, ModelType type) {

		String filename = "mobile";
		// Only CUBE gives "mobile-cube"; every other type sends "mobile".
		switch (type) {
		case CUBE:
			filename += "-cube";
			break;
		default:
			break;
		}
		url.append("&mtype=").append(filename);
	}

	static String thumbKey(ModelType type) {

		// Uses the enum ordinal, so ordinal 1 gives "thumb_1"; reordering ModelType changes the
		// keys and makes existing cache entries miss.
		return "thumb_" + type.ordinal() + "";
	}

	static String tileKey(Tile tile, ModelType type) {

		// Ordinal 0 with zoom 2, x 3 and y 1 gives "0_2_3_1".
		StringBuilder sb = new StringBuilder();
		sb.append(type.ordinal() + "" + "_");
		sb.append(tile.getZoom()).append("_").append(tile.getX()).append("_")
				.append(tile.getY()).append("");
		return sb.toString();
	}
}
