/*
 * Downloads queued HTTP requests one at a time on a worker thread and hands each response stream
 * to the request's callback. submit rewrites the address through UrlRewriter, appends it to
 * requestQueue and wakes the worker if it is waiting. run sleeps, takes the head request, opens it
 * with HttpConnector, accepts only 200 or 206, and passes the content length and stream to
 * onStream; failures go to onError. It closes the stream and disconnects afterwards. cancelAll
 * empties the queue, clears active and interrupts the worker, and a later submit starts a new
 * thread.
 */
package com.tencent.street;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.LinkedList;

import org.apache.http.client.ClientProtocolException;

/**
 * 网络下载器,按队列顺序处理请求
 *
 */
public final class StreetDownloader implements Runnable{
	// 请求队列
	  private LinkedList<Request> requestQueue = new LinkedList<Request>();
	  // 工作线程
	  private volatile Thread workerThread;
	  // 是否激活
	  private volatile boolean active;
	  // 是否等待状态
	  private boolean running;

	  /**
	   * active starts false, so the thread started here leaves its loop at once; the first submit
	   * starts the thread that does the work.
	   */
	  public StreetDownloader()
	  {
		  this.workerThread = new Thread(this);
		  this.workerThread.start();
	  }
	  /**
	   * 取消所有请求
	   */
	  public final void cancelAll()
	  {
	    // Clearing active under the queue lock makes the worker's loop condition fail; the
	    // interrupt breaks it out of sleep or wait.
	    synchronized(this.requestQueue)
	    {
	      this.requestQueue.clear();
	      this.active = false;
	      if(this.workerThread == null)
	    	  return;
	      this.workerThread.interrupt();
	    }
	  }

	  public final void submit(String adr, Callback cb)
	  {
	    // Replacing workerThread makes any older thread fail the identity check in run and exit.
	    synchronized(this.requestQueue)
	    {
	      if(!this.active)
	      {
	        this.active = true;
	        this.workerThread = new Thread(this);
	        this.workerThread.start();
	      }
	    }
	    
	    adr = UrlRewriter.getInstance().rewrite(adr);
	    
	    synchronized(this.requestQueue)
	    {
	      Request request = new Request(adr, cb);
	      this.requestQueue.add(request);
	      
	      new StringBuilder("isWaiting:").append(this.running);
	      // running is true only while the worker has found the queue empty; notifying under the
	      // workerThread monitor matches the wait in run.
	      if(this.running)
	      {
	        synchronized(this.workerThread)
	        {
	          this.workerThread.notify();
	          this.running = false;
	        }
	      }
	    }
	  }
	  
	  /**
	   * 运行下载线程
	   */
	  public final void run()
	  {
	    // A thread keeps working only while active and while it is still the current workerThread.
	    while(this.active && this.workerThread == Thread.currentThread())
	    {
	      try
	      {
	        // Every take is preceded by a 200 ms pause; an interrupt here or in wait lands in the
	        // outer catch, and the loop then rechecks its condition.
	        Thread.sleep(200L);
	        
	        Request rt = takeRequest();
	        if(rt == null) 
	        {
	          synchronized(this.requestQueue)
	          {
	            // The worker waits only if the queue is still empty under the lock, so a request
	            // added between the take and this check is not missed.
	            this.running = this.requestQueue.isEmpty();
	          }
	          synchronized(Thread.currentThread())
	          {
	            if(this.running)
	              Thread.currentThread().wait();
	          }
	        }
	        else
	        {
	          HttpURLConnection http = null;
	          InputStream is = null;
	    	
	          try
	          {
	        	http = HttpConnector.open(rt.url);
	            if(http == null)
	            {
	              rt.callback.onError(rt.url, new Exception("create HttpConn fail"));
	            }
	            else
	            {
	              int rc = http.getResponseCode();
	            
	              // Any other status throws an IOException, which the catch below reports through
	              // onError.
	              if(rc != 200 && rc != 206)
	              {
	                http.disconnect();
	                throw new IOException("httpConn responseCode err:" + rc);
	              }
	              else
	              {
	            	String t = http.getContentType();
	            	// A wml content type triggers one reconnect, and the stream is read from the
	            	// new connection without checking its status again.
	            	if (t != null && t.contains("vnd.wap.wml")) 
	                {
	            		http.disconnect();
	              		http = HttpConnector.open(rt.url);
	                }
	                is = http.getInputStream();
	              
	                int contentLength = http.getContentLength();
	                // The callback reads the stream on this thread; an IOException it throws is
	                // reported to the same callback's onError.
	                rt.callback.onStream(contentLength, is);
	              }
	            }
	          }
	          catch(ClientProtocolException mcpe)
	          {
	        	rt.callback.onError(rt.url, mcpe);
	          	mcpe.getMessage();
	          	mcpe.printStackTrace();
	          }
	          catch(IOException e)
	          {
	        	rt.callback.onError(rt.url, e);
	            e.getMessage();
	            e.printStackTrace();
	          }
	          finally
	          {
	        	// Stream and connection are released on every outcome, including callback failure.
	        	if (is != null) {
	      			try {
	      				is.close();
	      			} catch (IOException e) {
	      				e.printStackTrace();
	      			}
	      		}
	      		if (http != null) {
	      			http.disconnect();
	      		}
	          }
	        }
	      }
	      catch(InterruptedException e)
	      {
	        e.printStackTrace();
	      }
	    }
	  }
	  
	  /**
	   * Returns the oldest request, or null when the queue is empty.
	   */
	  private Request takeRequest()
	  {
		  Request rt;
		    synchronized(this.requestQueue)
		    {
		      if(this.requestQueue.isEmpty())
		        rt = null;
		      else
		    	  rt = this.requestQueue.remove();
		    }
		    return rt;
	  }
	  
	  /**
	   * 网络下载回调接口
	   *
	   */
	  public static abstract interface Callback
	  {
	    /**
	     * 读取数据
	     * @param length -内容长度
	     * @param is -输入流
	     * @throws IOException
	     */
	    public abstract void onStream(int length, InputStream is) throws IOException;

	    /**
	     * 请求失败
	     * @param url -请求地址
	     * @param e -异常
	     */
	    public abstract void onError(String url, Exception e);
	  }
	 
	/**
	 * Pairs a rewritten address with the callback that receives its result.
	 */
	private final class Request
	{
		private String url;
	    private Callback callback;
	    
	    private Request(String url,Callback callback)
	    {
	      this.url = url;
	      this.callback = callback;
	    }
	}
}
