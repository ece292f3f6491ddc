package com.tencent.street;

import java.util.ArrayList;

/**
 * 获取瓦片数据的线程类
 *
 */
final class StreetListThread extends Thread 
{
    /**访问键*/
	private final String key;
	/**模型类型*/
    private final ModelType state;
    /**瓦片列表*/
    private final ArrayList tiles;
	
    final StreetLoader owner;
	
	/**
	 * 构造函数
	 * @param owner -所属加载器
	 * @param key -访问键
	 * @param mtype -模型类型
	 * @param tiles -瓦片列表
	 */
	StreetListThread(StreetLoader owner, String key, ModelType mtype, ArrayList tiles)
	{
		this.owner = owner;
		
		this.key = key;
		this.state = mtype;
		this.tiles = tiles;
	}
	
	@Override
	public final void run()
	{
        // requestTiles is called only for a non-empty list. Otherwise this thread ends without a
        // request.
        ArrayList tmpList = StreetLoader.loadCachedTiles(key, this.state, tiles);
        if(!tmpList.isEmpty())
        	this.owner.requestTiles(this.key, this.state, tmpList);
	}

}
