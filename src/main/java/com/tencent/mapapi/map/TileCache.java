/*
 * Stores raw tile bytes on disk in blocks of 64×64 tiles, each block a pair of files. save appends
 * length-prefixed entries to the .dat file; the .ind file holds 4096 four-byte slots, each giving
 * a tile's entry offset in the .dat file. load reads a slot, follows the offset and hands the
 * bytes to the BitmapCache set through setLoader, keyed as x-y-zoom. The cache root is the
 * overlay's storage path when that directory exists or can be created; otherwise it is external
 * storage when mounted, or the app's files directory.
 */
package com.tencent.mapapi.map;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

final class TileCache {
	
	private BitmapCache loader = null;
	private final int tileSize = 64;
	private String cacheDir = "";
	
	public TileCache(Context context, MapOverlayBase overlay) {
		boolean flag;
		if (overlay != null) {
			flag = false;
			if (!overlay.storagePath.equals("")) {
				File file;
				file = new File(overlay.storagePath);  
				flag = file.exists();
				if (!flag) {
					flag = file.mkdirs();
				}
			}
			if (!flag) {
				String state = Environment.getExternalStorageState();
				if (!state.equals("mounted")) {
					cacheDir = context.getFilesDir().getPath();
				} else {
					cacheDir = Environment.getExternalStorageDirectory().getPath();
				}
			} else {
				cacheDir = overlay.storagePath;
			}
			cacheDir = new StringBuilder(String.valueOf(cacheDir)).append(File.separator).append("sosomapsdk").append(File.separator).append(overlay.subDirectory).toString();
		}
	}
	
	/**
	 * With tileX 1300, tileY 700 and level 12: block column 20, block row 10, groups 2 and 1,
	 * giving <cacheDir>/12/2/1/12_10_20.ind and .dat, with the row before the column in the name.
	 * Directories are created only when writing, so a read never creates folders.
	 */
	private String[] buildPaths(int tileX, int tileY, int level, boolean forRead) {
		int colIdx = tileX / tileSize;
		int rowIdx = tileY / tileSize;
		int xGroup = colIdx / 10;
		int yGroup = rowIdx / 10;
		String[] paths = new String[2];
		StringBuilder dirBuilder = new StringBuilder();
		dirBuilder.append(cacheDir);
		dirBuilder.append("/");
		dirBuilder.append(level);
		dirBuilder.append("/");
		dirBuilder.append(xGroup);
		dirBuilder.append("/");
		dirBuilder.append(yGroup);
		dirBuilder.append("/");
		if (!forRead) {
			File dir = new File(dirBuilder.toString());
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		dirBuilder.append(level);
		dirBuilder.append("_");
		dirBuilder.append(rowIdx);
		dirBuilder.append("_");
		dirBuilder.append(colIdx);
		paths[0] = dirBuilder.toString() + ".ind";
		paths[1] = dirBuilder.toString() + ".dat";
		return paths;
	}
	
	public final void setLoader(BitmapCache loader) {
		this.loader = loader;
	}

	/**
	 * order true writes big-endian, most significant byte first, and false writes little-endian;
	 * the .ind slots use big-endian and the .dat length prefixes use little-endian.
	 */
	private static byte[] intToBytes(int value, boolean order) {
		byte[] result = new byte[4];
		if (order) {
			result[3] = (byte)(value & 0xff);
			result[2] = (byte)((value & 0xff00) >> 8);
			result[1] = (byte)((value & 0xff0000) >> 16);
			result[0] = (byte)((value & 0xff000000) >> 24);
		} else {
			result[0] = (byte)(value & 0xff);
			result[1] = (byte)((value & 0xff00) >> 8);
			result[2] = (byte)((value & 0xff0000) >> 16);
			result[3] = (byte)((value & 0xff000000) >> 24);
		}
		return result;
	}

	private static int bytesToInt(byte[] bytes, boolean order) {
		int result;
		if (order) {
			result = (bytes[3] & 0xff) | ((bytes[2] << 8) & 0xff00) | ((bytes[1] << 16) & 0xff0000) | ((bytes[0] << 24) & 0xff000000);
		} else {
			result = (bytes[0] & 0xff) | ((bytes[1] << 8) & 0xff00) | ((bytes[2] << 16) & 0xff0000) | ((bytes[3] << 24) & 0xff000000);
		}
		return result;
	}

	/**
	 * Slot within the 64×64 block, column-major: tile (1300, 700) gives 20*64 + 60 = 1340, at byte
	 * 5360 of the index. Negative coordinates give a negative remainder, which load and save
	 * reject.
	 */
	private static int tileIndex(int tileX, int tileY) {
		int localX = tileX % 64;
		int localY = tileY % 64;
		return localX * 64 + localY;
	}
	
	/**
	 * Reads the 4-byte little-endian length at offset, then that many bytes; a missing file or a
	 * length of zero or less yields null.
	 */
	private static byte[] readTile(String path, int offset) {
		RandomAccessFile file = null;
		File f = new File(path);
		if (!f.exists()) {
			return null;
		}
		try {
			file = new RandomAccessFile(f, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (file == null) {
			return null;
		}
		byte[] header = new byte[4];
		try {
			file.seek(offset);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			file.read(header, 0, 4);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int size = bytesToInt(header, false);
		if (size <= 0) {
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		byte[] data = new byte[size];
		try {
			file.read(data, 0, size);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	public final boolean load(Tiles.TileKey tileKey) {
		String[] paths = buildPaths(tileKey.x, tileKey.y, tileKey.zoom, true);
		if ((paths == null) || (paths.length != 2) || (paths[0].equals("")) || (paths[1].equals(""))) {
			return false;
		}
		File idxFile = new File(paths[0]);  
		if (!idxFile.exists()) {
			return false;
		}
		int index = tileIndex(tileKey.x, tileKey.y);
		if (index < 0) {
			return false;
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(idxFile, "r");
			raf.seek(index * 4);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		byte[] buffer = new byte[4];
		try {
			raf.read(buffer, 0, 4);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int offset = bytesToInt(buffer, true);
		try {
			raf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A slot of -1 is the fill value save writes for tiles never stored; -2, -3 and -100 are
		// also treated as having no data.
		if (offset == -1) {
			return false;
		}
		byte[] bitmapData = null;
		if ((offset != -2) && (offset != -3) && (offset != -100)) {
			bitmapData = readTile(paths[1], offset);
		}
		if ((bitmapData != null)) {
		    StringBuilder keyBuilder = new StringBuilder();
		    keyBuilder.append(tileKey.x);
		    keyBuilder.append("-");
		    keyBuilder.append(tileKey.y);
		    keyBuilder.append("-");
		    keyBuilder.append(tileKey.zoom);
		    String cacheKey = keyBuilder.toString();
			// Returns false when no loader is set; otherwise returns the result of putBitmap.
			return loader == null ? false : loader.putBitmap(bitmapData, cacheKey);
		}
		return false;
	}
	

	/**
	 * Synchronized so two saves cannot interleave appends or slot writes. The .dat entry is
	 * written first and the index slot last, pointing at where the entry began. Storing a tile
	 * again appends a new entry and repoints the slot, leaving the older bytes in the file.
	 */
	public final synchronized boolean save(byte[] bitmapData, int tileX, int tileY, int level) {
		if (bitmapData == null) {
			return false;
		}
		int length = bitmapData.length;
		if (length <= 0) {
			return false;
		}
		String[] filePaths = buildPaths(tileX, tileY, level, false);
		if ((filePaths == null) || (filePaths.length != 2) || (filePaths[0].equals(""))) {
			return false;
		}
		if (filePaths[1].equals("")) {
			return false;
		}
		File dataFile = new File(filePaths[1]);
		if (!dataFile.exists()) {
			boolean created = false;
			try {
				created = dataFile.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			if (!created) {
				return false;
			}
		}
		long position = 0L;
		RandomAccessFile dataRaf = null;
		try {
			// "rws" makes each write reach the storage device, content and metadata, before
			// returning.
			dataRaf = new RandomAccessFile(dataFile, "rws");
			byte[] lengthBytes = intToBytes(length, false);
			position = dataRaf.length();
			dataRaf.seek(position);
			dataRaf.write(lengthBytes);
			dataRaf.write(bitmapData);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (dataRaf != null) {
				try {
					dataRaf.close();
				} catch (IOException e1) {}
			}
		}
		File indexFile = new File(filePaths[0]);  
		if (!indexFile.exists()) {
			boolean created2 = false;
			try {
				created2 = indexFile.createNewFile();
			} catch (IOException e4) {
				e4.printStackTrace();
			}
			if (!created2) {
				return false;
			}
		}
		RandomAccessFile indexRaf = null;
		long indexLength;
		try {
			indexRaf = new RandomAccessFile(indexFile, "rws");
			indexLength = indexRaf.length();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			indexLength = 0L;
		} catch (IOException e1) {
			e1.printStackTrace();
			indexLength = 0L;
		}
		if (indexLength == 0L) {
			// A new index gets 4096 slots of 0xFF bytes, which read back as -1, so every tile
			// starts out absent.
			byte[] initBuffer = new byte[16384];
			Arrays.fill(initBuffer, (byte) -1);
			try {
				indexRaf.write(initBuffer);
			} catch (IOException e3) {
				e3.printStackTrace();
			}
		}
		int tileIdx = tileIndex(tileX, tileY);
		if (tileIdx < 0) {
			try {
				indexRaf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		try {
			indexRaf.seek(tileIdx * 4);
			indexRaf.write(intToBytes((int) position, true));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
		    if (indexRaf != null) {
                try {
                    indexRaf.close();
                } catch (IOException e1) {}
            }
		}
		return true;
	}
}
