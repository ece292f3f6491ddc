/*
 * Fetches one page of comments for the article title given to ContentCommentList. onPreExecute
 * reads infotitle from the activity's intent on the UI thread. doInBackground builds the page URL
 * from that title and pageNo and does the HTTP GET. onPostExecute hands the raw reply to
 * parseComments. The reply travels in the result field, not through the task's return value, which
 * is null.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.AsyncTask;

import com.eldero.webapi.ApiUrls;
import com.eldero.platform.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ContentCommentListLoadTask extends AsyncTask {

    String result;
    String responseUrl;

    final ContentCommentList commentList;

    ContentCommentListLoadTask(ContentCommentList commentlist) {
        commentList = commentlist;


    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadComments();
    }


    @Override
    protected void onPostExecute(Object obj) {
        showComments((String) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        commentList.infoTitle = commentList.getIntent().getStringExtra("infotitle");
    }

    protected String loadComments(String... params) {
        try {
            responseUrl = ApiUrls.getInstance().getCommentPageUrl(
                    URLEncoder.encode(commentList.infoTitle, "UTF-8"), commentList.pageNo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.out.println("查看评论地址==========>" + responseUrl);
        // The raw JSON text is kept in result for showComments.
        result = HttpUtil.httpGet(responseUrl);

        System.out.println("查看评论返回json数据==========>" + result);
        return null;
    }

    /**
     * The argument s is not read; the choice is made on the result field filled in the background
     * step.
     */
    protected void showComments(String s) {
        // A blank or missing response removes the footer instead of parsing.
        if (result != null && !"".equals(result.trim())) {
            commentList.parseComments(result);
        } else {
            commentList.listView
                    .removeFooterView(commentList.footView);
        }

    }
}
