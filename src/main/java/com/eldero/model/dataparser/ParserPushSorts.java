/*
 * Parses the push-classification JSON. It keeps the server's uuid in a static field and inserts
 * one PushSortsEntity per entry of the "classfications" array into PushSortsData, each marked
 * checked. JSON errors are caught and printed, so the caller gets no error. Entries inserted
 * before the error stay stored.
 */
package com.eldero.model.dataparser;

import android.content.Context;

import com.eldero.model.dao.PushSortsData;
import com.eldero.model.entity.PushSortsEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserPushSorts {

    /**
     * Set only when the response carries a non-null uuid; otherwise it keeps the value from an
     * earlier call.
     */
    public static String uuidFromServer;

    public static void parserSorts(String jsonStr, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (!jsonObject.isNull("uuid")) {
                uuidFromServer = jsonObject.getString("uuid");
            }
            // A missing array throws JSONException, which the catch below turns into a printed
            // stack trace.
            JSONArray jArray = jsonObject.getJSONArray("classfications");

            for (int i = 0; i < jArray.length(); i++) {
                PushSortsEntity pushSortsEntity = new PushSortsEntity();

                JSONObject sortsObj = new JSONObject(jArray.get(i).toString());
                if (!sortsObj.isNull("id")) {
                    pushSortsEntity.setId(sortsObj.getString("id"));
                }
                if (!sortsObj.isNull("name")) {
                    pushSortsEntity.setName(sortsObj.getString("name"));
                }
                if (!sortsObj.isNull("orderId")) {
                    pushSortsEntity.setOrderId(sortsObj.getString("orderId"));
                }
                if (!sortsObj.isNull("publicSort")) {
                    pushSortsEntity
                            .setIsPublicSort(sortsObj.getString("publicSort"));
                }
                if (!sortsObj.isNull("state")) {
                    pushSortsEntity.setState(sortsObj.getString("state"));
                }
                // Every inserted classification starts checked, whatever its state value.
                pushSortsEntity.setChecked(true);
                // Each entry is inserted without an existence check in this method.
                PushSortsData psdata = new PushSortsData(context);
                psdata.insertPushSort(pushSortsEntity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
