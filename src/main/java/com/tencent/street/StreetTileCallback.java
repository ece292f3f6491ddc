/*
 * Decodes a batched tile response: a 4-byte count, then that many 4-byte sizes, then the tile
 * bodies in the same order. Body i belongs to requests.get(i). A body that loads is written to the
 * tile cache under the tile's key; one that fails gets onLoadError. A transport error reports to
 * every requested tile.
 */
package com.tencent.street;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

final class StreetTileCallback implements StreetDownloader.Callback
{
	private final ArrayList requests;
	private final ModelType state;
	private final String key;
	
	final StreetLoader owner;
	  
	StreetTileCallback(StreetLoader owner, ArrayList mRequests, ModelType mtype, String ckey)
	{
		this.owner = owner;
		
		this.requests = mRequests;
		this.state = mtype;
		this.key = ckey;
	}
	  
	public final void onError(String adr, Exception e)
	{
		e.printStackTrace();
		Iterator itr = this.requests.iterator();
		while(itr.hasNext())
		((Tile)itr.next()).onLoadError(e);
	}
	  
	public final void onStream(int contentLength, InputStream is) throws IOException
	{
		byte tmp[] = new byte[4];
		StreetLoader.readFully(this.owner,is, tmp);
		int tileCount = ByteUtils.toInt(tmp);
		
		StringBuilder sb = new StringBuilder();
		sb.append("返回:");
		sb.append(tileCount);
		sb.append("个瓦块图片");
		
		// The count must lie between 0 and the number of requested tiles; for example, 4 tiles
		// returned for 3 requests throws, and StreetDownloader then calls onError, failing every
		// tile.
		if(tileCount < 0 || tileCount > this.requests.size())
			throw new IOException("data error");
	    
	    int dataSize[] = new int[tileCount];
	    for(int i = 0; i < tileCount; i++)
	    {
	      byte tmp2[] = new byte[4];
	      StreetLoader.readFully(this.owner,is, tmp2);
	      dataSize[i] = ByteUtils.toInt(tmp2);
	      // A size beyond a known content length is rejected; when the length is unknown (0 or
	      // less) only negative sizes are.
	      if(dataSize[i] < 0 || (contentLength > 0 && dataSize[i] > contentLength))
	    	  throw new IOException("data error");
	    }
	    
	    for(int i = 0; i < tileCount; i++)
	    {
	      byte tmp2[] = new byte[dataSize[i]];
	      StreetLoader.readFully(this.owner,is, tmp2);
	      Tile tile = (Tile)requests.get(i);
	      // The cache write happens only after the bytes load into the tile.
	      if(tile.loadBytes(tmp2))
	      {
	    	  String tkey = StreetLoader.tileKey(tile, this.state);
	    	  boolean cacheSaved = TileCacheWriter.write(this.key, tkey, tmp2);
	    	  
	    	  if(cacheSaved)
	    	  {
	    		sb = new StringBuilder();
	  			sb.append("存储tile:");
	  			sb.append(tkey);
	  			sb.append(cacheSaved);
	    	  }
	      }
	      else
	      {
	        Exception e = new Exception(tile.toString() + "加载瓦片图片失败");
	        tile.onLoadError(e);
	      }
	    }
	}
}
