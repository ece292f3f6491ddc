/*
 * Uploads files one at a time as multipart POSTs to the same url, creating a fresh Apache
 * HttpClient for each file and shutting it down afterwards. The lowercase extension picks a
 * filetype code (1 image, 2 audio, 3 video), sent with the file and map's "id". Files with any
 * other extension are still posted, with no entity set. The "result" field of each JSON reply is
 * kept. The method returns "" on a transport error, and the first reply that is not "success" ends
 * the loop. Otherwise it returns the last result, or "" for an empty array.
 */
package com.eldero.webapi;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader {
	
	public static String uploadFiles(File[] files,String url, Map<String,String> map) {
		String resultUplate = "";
		for(int i=0;i<files.length;i++){
			// Reset on each pass so an unreadable reply does not inherit the previous file's
			// "success"; it then ends the loop and returns "".
			resultUplate = "";
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
            		CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost post = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity();
			//上传文件类型过滤 1:图片  2：录音  3：视频（扩展名不分大小写）
			String name = files[i].getName().toLowerCase();
			if(name.endsWith(".jpg") || name.endsWith(".png")){
				try {
					entity.addPart("file", new FileBody(files[i]));
					entity.addPart("id", new StringBody(map.get("id")));
					entity.addPart("filetype", new StringBody("1"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				post.setEntity(entity);
			}else if(name.endsWith(".amr") || name.endsWith(".mp3")){
				try {
					entity.addPart("file", new FileBody(files[i]));
					entity.addPart("id", new StringBody(map.get("id")));
					entity.addPart("filetype", new StringBody("2"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				post.setEntity(entity);
			}else if(name.endsWith(".3gp") || name.endsWith(".mp4")){
				try {
					entity.addPart("file", new FileBody(files[i]));
					entity.addPart("id", new StringBody(map.get("id")));
					entity.addPart("filetype", new StringBody("3"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				post.setEntity(entity);
			}
			
			try{
				HttpResponse response = httpClient.execute(post);
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					String result = EntityUtils.toString(resEntity, "utf-8");
					System.out.println("返回json========>" + result);
					try {
						JSONObject jsonResult = new JSONObject(result);
						// getString throws JSONException when "result" is absent, which is caught
						// below and leaves the result "".
						resultUplate = jsonResult.getString("result");
						resEntity.consumeContent();
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("文件上传响应json读取异常======>" + e.toString());
					}
				}
			}catch (ClientProtocolException e) {
				e.printStackTrace();
				System.out.println("文件上传http请求不符合http传输协议异常======>" + e.toString());
				return "";
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("文件上传过程中流异常======>" + e.toString());
				return "";
			}finally {
				// Runs even on the early returns, so each file's client is always shut down.
				httpClient.getConnectionManager().shutdown();
			}
			// A file the server does not take ends the upload with its reply.
			if (!"success".equals(resultUplate)) {
				return resultUplate;
			}
		}
		return resultUplate;
	}

}
