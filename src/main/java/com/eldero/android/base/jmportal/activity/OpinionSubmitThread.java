/*
 * Submits the feedback form off the UI thread and reports each result to the Opinion handler as a
 * message code. The checks run in a fixed order: empty opinion (111), no network (222), opinion
 * over the limit (555). Only after these does the GET request go out, and its JSON reply picks
 * success (333) or failure (444).
 */
package com.eldero.android.base.jmportal.activity;

import android.net.Uri;
import android.os.Message;

import com.eldero.webapi.ApiUrls;
import com.eldero.platform.util.HttpUtil;
import com.eldero.platform.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OpinionSubmitThread extends Thread {
    final OpinionSubmitListener submitListener;

    OpinionSubmitThread(final OpinionSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void run() {
        String responseFromServer;
        Message message = new Message();

        // Only the opinion is trimmed, so an opinion of only whitespace counts as empty; the
        // contact text is sent as typed and may be empty.
        String str = submitListener.opinion.opinionInput.getText().toString().trim();
        String contactWay = submitListener.opinion.numberInput.getText().toString();
        if ("".equals(str)) {
            message.what = 111;
            submitListener.opinion.handler.sendMessage(message);
        } else if (!NetworkUtils.isNetworkAvailable(submitListener.opinion)) {
            message.what = 222;
            submitListener.opinion.handler.sendMessage(message);

        } else if (submitListener.opinion.loaded) {
            message.what = 555;
            submitListener.opinion.handler.sendMessage(message);
        } else {
            // Both fields are URL-encoded because they go into the query string, and httpGet
            // returns the reply text synchronously on this thread.
            responseFromServer = HttpUtil.httpGet(ApiUrls.getInstance().getFeedbackAddUrl(Uri.encode(str), Uri.encode(contactWay)));
            try {
                // An empty or null reply, or invalid JSON, is reported as a failure with 444.
                if (!"".equals(responseFromServer) && responseFromServer != null) {
                    JSONObject ob = new JSONObject(responseFromServer);
                    // A reply without an operate key makes getString throw, which ends in the 444
                    // branch below.
                    if ("success".equals(ob.getString("operate"))) {
                        message.what = 333;
                        submitListener.opinion.handler.sendMessage(message);
                    } else {
                        message.what = 444;
                        submitListener.opinion.handler.sendMessage(message);
                    }
                } else {
                    message.what = 444;
                    submitListener.opinion.handler.sendMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                message.what = 444;
                submitListener.opinion.handler.sendMessage(message);
            }
        }
    }
}
