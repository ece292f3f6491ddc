package com.eldero.android.base.jmportal.activity;

import android.net.Uri;
import android.os.Message;

import com.eldero.webapi.ApiUrls;
import com.eldero.platform.util.HttpUtil;
import com.eldero.platform.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SuggestionSubmitThread extends Thread {

    final SuggestionSubmitClickListener listener;

    SuggestionSubmitThread(SuggestionSubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message msg = new Message();
        String content = listener.suggestion.suggestEdit.getText().toString();
        // Only an exactly empty string counts as empty; text of spaces is still submitted.
        if ("".equals(content)) {
            msg.what = 222;
            listener.suggestion.suggestHandler.sendMessage(msg);
        } else if (!NetworkUtils.isNetworkAvailable(listener.suggestion)) {
            msg.what = 333;
            listener.suggestion.suggestHandler.sendMessage(msg);
        } else {
            // The feedback text is URL-encoded and placed in the request URL by getFeedbackUrl.
            String url = ApiUrls.getInstance().getFeedbackUrl(Uri.encode(content));
            String jsonStr = HttpUtil.httpGet(url);
            JSONObject jsonObj;
            try {
                // An empty or null response sends no message, so no toast appears; a parse error
                // or a missing "operate" key shows the failure toast.
                if (!"".equals(jsonStr) && jsonStr != null) {
                    jsonObj = new JSONObject(jsonStr);
                    listener.suggestion.topText = jsonObj.getString("operate");
                    msg.what = 111;
                    listener.suggestion.suggestHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msg.what = 444;
                listener.suggestion.suggestHandler.sendMessage(msg);
            }
        }
    }
}
