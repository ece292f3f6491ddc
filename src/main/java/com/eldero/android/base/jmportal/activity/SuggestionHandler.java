/*
 * Turns submission result codes into toasts on the UI thread. 222 means empty input and 333 means
 * no network. 111 shows success only when the server's "operate" value is "success". Any other
 * case, including 444 and 111 with another value, shows failure.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;

class SuggestionHandler extends Handler {

    final Suggestion suggestion;

    SuggestionHandler(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 222) {
            Toast.makeText(suggestion, "您还没有输入内容", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 333) {
            Toast.makeText(suggestion, suggestion.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT)
                    .show();
        } else if (msg.what == 111 && "success".equals(suggestion.topText)) {
            Toast.makeText(suggestion, "提交成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(suggestion, "提交失败", Toast.LENGTH_SHORT).show();
        }
        super.handleMessage(msg);
    }
}
