/*
 * Turns the server's feedback history into rows for the Opinion screen. The json_data reply must
 * be a JSON array of objects. For each object the known fields are copied into an
 * OpinionJsonParser, and a title/time/content map is appended to the activity's feedbackItems.
 * After the whole array is read, message 0 goes to the Opinion handler, whose default branch
 * refreshes the list.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Bundle;

import com.eldero.model.entity.OpinionJsonParser;
import com.eldero.platform.util.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class OpinionLoadCallback implements HttpCallback {
    final Opinion opinion;

    OpinionLoadCallback(final Opinion opinion) {
        this.opinion = opinion;
    }

    @Override
    public void onSuccess(Bundle bundle, int requestCode) {
        final String json = bundle.getString("json_data");
        try {
            final JSONArray jsonArray = new JSONArray(json);
            // Rows are appended and feedbackItems is not cleared here, so each successful load
            // adds to what is already there.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                final OpinionJsonParser jsonParser = new OpinionJsonParser();
                // isNull is true both for an absent key and for a JSON null, so such fields are
                // left unset instead of throwing.
                if (!object.isNull("c_contact")) {
                    jsonParser.setC_contact(object.getString("c_contact"));
                }
                if (!object.isNull("i_clienttype")) {
                    jsonParser.setI_clienttype(object.getString("i_clienttype"));
                }
                if (!object.isNull("i_id")) {
                    jsonParser.setI_id(object.getString("i_id"));
                }
                if (!object.isNull("i_siteid")) {
                    jsonParser.setI_siteid(object.getString("i_siteid"));
                }
                if (!object.isNull("i_state")) {
                    jsonParser.setI_state(object.getString("i_state"));
                }
                if (!object.isNull("vc_createtime")) {
                    jsonParser.setVc_createtime(object.getString("vc_createtime"));
                }
                if (!object.isNull("vc_devicecode")) {
                    jsonParser.setVc_devicecode(object.getString("vc_devicecode"));
                }
                if (!object.isNull("vc_feedback")) {
                    jsonParser.setVc_feedback(object.getString("vc_feedback"));
                }
                if (!object.isNull("vc_userloginname")) {
                    jsonParser.setVc_userloginname(object.getString("vc_userloginname"));
                }

                // Row fields use optString, so a row missing vc_createtime or
                // vc_feedback gets an empty value there and parsing continues.
                final Map<String, String> item = new HashMap<>();

                item.put("title", "您的反馈");
                item.put("time", object.optString("vc_createtime"));
                // Two full-width spaces are placed before the feedback text as a paragraph indent.
                item.put("content", "　　" + object.optString("vc_feedback"));
                opinion.feedbackItems.add(item);
            }
            opinion.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Bundle bundle, int requestCode) {

    }
}
