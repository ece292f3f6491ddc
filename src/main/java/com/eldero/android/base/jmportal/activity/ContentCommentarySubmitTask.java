/*
 * Posts a comment for ContentCommentary in three steps. onPreExecute runs on the UI thread: it
 * copies the comment and signature text into the activity and, when the comment is not empty,
 * builds the submit URL from the title, the user's IP, the comment and the signature, with each
 * text URL-encoded as UTF-8. doInBackground sends a GET only when that URL exists. onPostExecute
 * reads the JSON reply: a "resurt" of "success" closes the form with result code 1, and anything
 * else shows the reply's txt.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eldero.common.IpUtils;
import com.eldero.webapi.ApiUrls;
import com.eldero.platform.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class ContentCommentarySubmitTask extends AsyncTask {


    final ContentCommentary commentary;

    ContentCommentarySubmitTask(ContentCommentary contentcommentary) {
        this.commentary = contentcommentary;

    }

    @Override
    protected Object doInBackground(Object[] objects) {

        return submitComment();
    }

    @Override
    protected void onPostExecute(Object obj) {
        showResult((String) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        commentary.commentText = commentary.contentEdit.getText().toString();
        commentary.tempText = commentary.userNameEdit.getText().toString();

        // An empty comment only shows a dialog. commentUrl stays null, so the background step
        // sends nothing and showResult finds no response.
        if ("".equals(commentary.commentText)) {
            new AlertDialog.Builder(commentary).setTitle("提示")
                    .setMessage("请填写评论内容").setPositiveButton("确定", null)
                    .show();
        } else {
            String userIp = IpUtils.getUserIp();
            System.out.println("用户ip=========>" + userIp);
            try {
                commentUrl = ApiUrls.getInstance()
                        .getCommentSubmitUrl(
                                URLEncoder.encode(commentary.infoTitle, "UTF-8"),
                                userIp, URLEncoder.encode(commentary.commentText, "UTF-8"),
                                URLEncoder.encode(commentary.tempText, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            System.out.println("请求添加评论URL==============>" + commentUrl);
        }
    }

    /**
     * Both fields are filled on different threads: commentUrl before execution and response in the
     * background step.
     */
    String commentUrl;
    String response;

    protected String submitComment(String... params) {
        // The request is sent only when commentUrl is set and differs from "". The reply is kept in
        // response.
        if (commentUrl != null && !"".equals(commentUrl)) {
            response = HttpUtil.httpGet(commentUrl);
        }
        return null;

    }

    protected void showResult(String s) {
        try {
            // A null or empty reply leaves the form open with no message. A reply that is not
            // valid JSON, or lacks the key being read, is printed and ignored.
            if (!"".equals(response) && response != null) {
                JSONObject jsonobject = new JSONObject(response);
                if ("success".equals(jsonobject.get("resurt"))) {
                    Toast.makeText(commentary, "评论成功", Toast.LENGTH_LONG).show();
                    commentary.setResult(1, commentary.getIntent());
                    commentary.finish();
                } else {
                    Toast.makeText(commentary,
                            String.valueOf(jsonobject.get("txt")),
                            Toast.LENGTH_LONG).show();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
