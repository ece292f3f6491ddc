/*
 * Sends a status request and reads the error code from the JSON reply. The constructor's string
 * becomes the input and is sent unchanged as the request body. parseStatus reads info.error from
 * the reply. When a listener is set, an error of 0 sets the shared TileStatus.status to SUCCESS
 * and any other value sets it to FAIL.
 */
package com.tencent.mapapi.map;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

final class StatusRequest extends AsyncRequest<String, Boolean> implements TileTask {
    MapView.Listener listener = null;

    public StatusRequest(String requestUrl) {
        // The string is stored as the input; url is left null.
        super(requestUrl, null);
    }

    @Override
    public final Boolean isSuccess() {
        // Runs the request on the calling thread and returns null if execute gets no result.
        return execute();
    }

    private Boolean parseStatus(byte[] response) throws UnsupportedEncodingException {
        Boolean result = false;
        if (null == response) {
            return result;
        }

        // Decoded with the charset that execute copied from the response.
        String content = new String(response, charset);
        int success = 0;
        try {
            JSONObject jsonObject = new JSONObject(content);
            success = jsonObject.getJSONObject("info").getInt("error");
        } catch (JSONException e) {
            return result;
        }

        if (listener != null) {
            if (success == 0) {
                TileStatus.status = TileStatus.TileStatusCode.SUCCESS;
            } else {
                TileStatus.status = TileStatus.TileStatusCode.FAIL;
            }
        }

        // Returns true whenever the JSON parsed, whatever the error value; false comes back only
        // for null bytes or malformed JSON.
        return true;
    }

    @Override
    protected final String buildRequestBody() {
        return input;
    }

    @Override
    protected final Boolean parse(byte[] data) throws UnsupportedEncodingException {
        return parseStatus(data);
    }


    @Override
    public final void clearListener() {
        listener = null;
    }
}
