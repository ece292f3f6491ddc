package com.tencent.street;

/**
 * 获取数据的线程类
 *
 */
final class StreetFetchThread extends Thread 
{
    /**访问键*/
    private final String key;
    /**模型类型*/
    private final ModelType state;
    private final LoadCallback callback;
    /**尝试次数*/
    private final int retryCount;
    
    final StreetLoader owner;
	
    /**
     * 构造函数
     * @param owner -所属加载器
     * @param key -访问键
     * @param mtype -模型类型
     * @param callback -数据加载回调
     */
    StreetFetchThread(StreetLoader owner, String key, ModelType mtype, LoadCallback callback)
	{
		this.owner = owner;
		
		this.key = key;
		this.state = mtype;
		this.callback = callback;
        
        this.retryCount = 0;
	}
	
	@Override
	public final void run()
	{
		// The network request runs only when loadThumb returns false, and always starts at retry
		// count 0.
		if(StreetLoader.loadThumb(this.key, this.state, this.callback))
			return;
		
		this.owner.requestThumb(this.key, this.state, this.retryCount, StreetLoader.thumbKey(state), this.callback);
	}

}
