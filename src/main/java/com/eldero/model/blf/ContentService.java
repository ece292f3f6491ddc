/*
 * Loads article and push HTML bodies, reading a file cache first and falling back to an HTTP fetch
 * whose result is cached unless it failed. Every body then passes through a restyling step that
 * injects the colour in content_bg_color and the font size from ContentPagerAdapter.fontSize, so
 * content_bg_color should be set before any loader is called. Microblog pages are built instead
 * from a bundled HTML template filled with InfoEntity fields and restyled the same way.
 * getCommentNum keeps its title and view in instance fields that its background task reads later.
 */
package com.eldero.model.blf;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter;
import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.appcore.AppConfig;
import com.eldero.appcore.CacheUtils;
import com.eldero.appcore.StringUtils;
import com.eldero.webapi.ApiUrls;
import com.eldero.model.entity.InfoEntity;
import com.eldero.platform.util.DateUtils;
import com.eldero.platform.util.FileUtil;
import com.eldero.platform.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentService {

	FileUtil fileUtil = new FileUtil();
	/**
	 * Spliced verbatim into the body rule; left empty, the injected declaration reads
	 * "background-color: ;".
	 */
	public String content_bg_color = "";
	public String getAppContent(int resid,String infoid,String forum_threadid){

		String url = ApiUrls.getInstance().getAppBodyUrl(resid,infoid);

		//先去取缓存，如果有缓存直接取缓存
		String bodyFileName = CacheUtils.buildHtmlPath(resid,infoid);

		// A null or empty read counts as a cache miss; the body is then fetched and, unless the
		// fetch gives the "outime" marker, saved so later calls for the same resid and infoid skip
		// the network.
		String ret = fileUtil.readFile(bodyFileName);
		if(ret == null || "".equals(ret)){
			//缓存不存在时去取网络
			ret = HttpUtil.httpGet(url);
			//对获取的数据做容错处理
			ret = CacheUtils.checkValid(ret);
			// The "outime" marker is still returned through replace() but is never written to
			// disk, so a failed fetch is retried on the next call.
			if(!"outime".equals(ret.toString())){
				//将结果存成缓存
				String tpath = AppConfig.articleDir + "/res"+resid+"/info"+infoid;
				fileUtil.saveFile(ret, tpath, infoid+".html");
			}
		}
		return replace(ret);
	}


	public String getArtContent(int resid,String infoid,String forum_threadid,int pushInfo){

		// pushInfo only changes the URL; the cache key is still resid and infoid, so a cached body
		// is returned whatever pushInfo is.
		String url = ApiUrls.getInstance().getArtBodyUrl(infoid,pushInfo);
		System.out.println(""+url);
		//先去取缓存，如果有缓存直接取缓存
		String bodyFileName = CacheUtils.buildHtmlPath(resid,infoid);

		String ret = fileUtil.readFile(bodyFileName);
		if(ret == null || "".equals(ret)){
			//缓存不存在时去取网络
			ret = HttpUtil.httpGet(url);
			//对获取的数据做容错处理
			ret = CacheUtils.checkValid(ret);
			if(!"outime".equals(ret.toString())){
				//将结果存成缓存
				String tpath = AppConfig.articleDir + "/res"+resid+"/info"+infoid;
				fileUtil.saveFile(ret, tpath, infoid+".html");
			}
		}
		// Unlike replace(), this path matches "font-size:17px" with no space, so a body styled
		// "font-size: 17px" keeps its size here.
		String result =  ret.replaceAll("body\\s*\\{\\s*margin: 0px;", "body{margin: 0px;background-color: "+content_bg_color+";");

		if(!TextUtils.isEmpty(ContentPagerAdapter.fontSize)){
			result = result.replaceAll("font-size:17px", "font-size: "+ContentPagerAdapter.fontSize);
		}
		
		return result.replaceFirst("", "");
	}


	public String getAppContent2(int resid,String infoid,String forum_threadid,int pushInfo){

		// Same cache-then-network flow as getAppContent, differing only in the URL built from
		// infoid and pushInfo.
		String url = ApiUrls.getInstance().getAppBody2Url(infoid,pushInfo);

		//先去取缓存，如果有缓存直接取缓存
		String bodyFileName = CacheUtils.buildHtmlPath(resid,infoid);

		String ret = fileUtil.readFile(bodyFileName);
		if(ret == null || "".equals(ret)){
			//缓存不存在时去取网络
			ret = HttpUtil.httpGet(url);
			//对获取的数据做容错处理
			ret = CacheUtils.checkValid(ret);
			if(!"outime".equals(ret.toString())){
				//将结果存成缓存
				String tpath = AppConfig.articleDir + "/res"+resid+"/info"+infoid;
				fileUtil.saveFile(ret, tpath, infoid+".html");
			}
		}

		return replace(ret);
	}
	
	/**
	 * The first regex matches "body", optional whitespace, "{", optional whitespace and "margin:
	 * 0px;", e.g. "body { margin: 0px;" with colour "#fff" becomes "body{margin:
	 * 0px;background-color: #fff;". ret must not be null.
	 */
	public String replace(String ret){
		String result =  ret.replaceAll("body\\s*\\{\\s*margin: 0px;", "body{margin: 0px;background-color: "+content_bg_color+";");

		if(!TextUtils.isEmpty(ContentPagerAdapter.fontSize)){
			// Only the exact text "size: 17px" is swapped; with fontSize "20px", "font-size: 17px"
			// becomes "font-size:20px", and any other size is left alone.
			result = result.replaceAll("size: 17px", "size:"+ContentPagerAdapter.fontSize);
		}
		return result.replaceFirst("", "");
		
	}


	public String getPushContent(int resid,String infoid,String forum_threadid,int pushInfo){

		// Same cache-then-network flow again, with the push body URL; a cached body for resid and
		// infoid wins over it.
		String url = ApiUrls.getInstance().getPushInfoBodyUrl(infoid,pushInfo);

		//先去取缓存，如果有缓存直接取缓存
		String bodyFileName = CacheUtils.buildHtmlPath(resid,infoid);

		String ret = fileUtil.readFile(bodyFileName);
		if(ret == null || "".equals(ret)){
			//缓存不存在时去取网络
			ret = HttpUtil.httpGet(url);
			//对获取的数据做容错处理
			ret = CacheUtils.checkValid(ret);
			if(!"outime".equals(ret.toString())){
				//将结果存成缓存
				String tpath = AppConfig.articleDir + "/res"+resid+"/info"+infoid;
				fileUtil.saveFile(ret, tpath, infoid+".html");
			}
		}

		return replace(ret);
	}

	/**
	 * Static, so every ContentService instance and task writes the same value, and onPostExecute
	 * reads this field rather than only its argument.
	 */
	public static String commentNum;
	String infotitle;
	TextView view;




	/**
	 *
	 * @param infoEntity 微博内容
	 * @param weiboImgWidth 微博图片 宽度
	 */
	public String getWeiboContent(InfoEntity infoEntity,int subCateId,int weiboImgWidth){

		//1。取本地文件，2.替换 3.返回
		InputStream is;
		try {
		is = WeimenHuApp.appContext.getAssets().open("weibo_content.html");

		// Lines are joined with no separator, so the template's line breaks are dropped.
		Scanner scan = new Scanner(is);

		String txt = new String();

		while(scan.hasNextLine()){
			txt += scan.nextLine();
		}

			String timeString="";
			// Both branches parse vc_infotime as a long and format it the same way; a non-numeric
			// time throws NumberFormatException, which the IOException handler does not catch.
			if(subCateId ==1){

				timeString = DateUtils.formatDate(Long.parseLong(infoEntity.getVc_infotime().toString()));
			}
			else{
				timeString = DateUtils.formatDate(Long.parseLong(infoEntity.getVc_infotime().toString()));
			}

			// Every occurrence of the text "320" anywhere in the template is replaced by
			// weiboImgWidth.
			String content = txt.replace("{name}",infoEntity.getVc_infofrom()).replace("{time}",timeString).replaceAll("", "").replaceAll("320", String.valueOf(weiboImgWidth));


		String infosubtext=infoEntity.getVc_infosubtext();
		String contenttext=infoEntity.getVc_infocontenttext();
		String infofrom=infoEntity.getVc_weibofrom();

		content = content.replace("{content}",infosubtext+"");
		// An empty or null content text clears the placeholder; otherwise the weibo source and the
		// text are inserted together.
		if(("").equals(infoEntity.getVc_infocontenttext())||infoEntity.getVc_infocontenttext()==null){
			content = content.replace("{contenttext}","");
		}else{
			content = content.replace("{contenttext}","" + infofrom + ""+ contenttext + "");
		}
		// vc_infobigpic is split on ';' and each entry gets "/460.jpg" appended as its own img
		// tag, e.g. "a;b" yields tags for "a/460.jpg" and "b/460.jpg", which together replace the
		// single template tag holding {imgurl1}.
		if(!("").equals(infoEntity.getVc_infobigpic())) {

			System.out.println("官方微博大图==========>"+infoEntity.getVc_infobigpic());
			String []data = infoEntity.getVc_infobigpic().split(";");

			StringBuffer picSb = new StringBuffer();
			for (int i=0; i<data.length;i++) {
				String src = "<img border=0 hspace=0 src=\"{imgurl1}\"/><br>";
				String imgSrc = src.replace("{imgurl1}", data[i]+"/460.jpg");
				picSb.append(imgSrc);

			}
			content = content.replace("<img border=0 hspace=0 src=\"{imgurl1}\"/><br>", picSb.toString());
		}else{
			content=content.replace("","");
		}

			content = replace(content);

		return content;
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only when the template asset cannot be opened, returning the same "outime"
		// marker the network loaders use for failure.
		return "outime";
	}

	/**
	 * Title and view are stored in fields so the anonymous task can reach them; a second call
	 * before the first task ends overwrites both, and the earlier task then updates the newer
	 * view.
	 */
	public void getCommentNum(String infotitle, TextView view){
		this.infotitle = infotitle;
		this.view = view;
		new AsyncTask<String,Integer,String>(){


			@Override
			protected String doInBackground(String... params) {
				if(!"".equals(ContentService.this.infotitle)&&ContentService.this.infotitle!=null) {
					ContentService.this.infotitle.replaceAll(" ", "");
					ContentService.this.infotitle.trim();

				}
				String geturl = ApiUrls.getInstance().getCommentCountUrl(ContentService.this.infotitle);
				System.out.println("请求评论条数地址===============>" + geturl);
				String content = HttpUtil.httpGet(geturl);
				System.out.println("" + content);
				// Any reply other than "outime" is parsed as JSON and its comTotle string becomes
				// the count; on a parse error commentNum keeps its previous value.
				if (!"outime".equals(StringUtils.trimOrDefault(content))) {
					try {
						JSONObject json = new JSONObject(content);
						commentNum = json.getString("comTotle");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					commentNum = "0";
				}
				return commentNum;
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				System.out.println(""+commentNum);
				// A count of "0" hides the view; any other value shows it with the text returned
				// from doInBackground.
				if("0".equals(commentNum)){
					ContentService.this.view.setVisibility(TextView.GONE);
				}else{
					ContentService.this.view.setVisibility(TextView.VISIBLE);
					ContentService.this.view.setText(s);
				}
			}
		}.execute();
	}
	
}
