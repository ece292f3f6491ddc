/*
 * Downloads one image URL on its own thread into savePath under the name md5(url) + ".jpg".
 * InfoListAdapter.loadImage checks for that same name before starting the thread.
 */
package com.eldero.android.base.jmportal.adapter;

import com.eldero.appcore.CacheUtils;
import com.eldero.platform.util.FileUtil;

class ImageDownloadThread extends Thread
{
    final InfoListAdapter outer;
    private final String url;
    private final String savePath;
    
    ImageDownloadThread(InfoListAdapter adapter,String mUrl,String mSavePath)
  {

    outer = adapter;
    url = mUrl;
    savePath = mSavePath;
    
  }
  
  public void run()
  {
    FileUtil.downloadFile(url, savePath, CacheUtils.md5(url)+".jpg");
  }
}
