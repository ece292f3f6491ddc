/*
 * Shows the result of feedback actions on the handler's thread. Codes 111, 222, 333, 444 and 555
 * come from OpinionSubmitThread and report an empty opinion, no network, success, failure and an
 * over-long opinion. Any other code, such as the 0 sent by OpinionLoadCallback, makes the activity
 * refresh its feedback list.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;

class OpinionHandler extends Handler {
    final Opinion opinion;

    OpinionHandler(final Opinion opinion) {
        this.opinion = opinion;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 111) {
            Toast.makeText(opinion, "您还没有输入内容", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 222) {
            Toast.makeText(opinion, opinion.getString(R.string.bad_net_warning),
                    Toast.LENGTH_SHORT).show();
        } else if (msg.what == 333) {
            Toast.makeText(opinion, "提交成功", Toast.LENGTH_SHORT).show();
            opinion.numberInput.setText("");
            opinion.opinionInput.setText("");
        } else if (msg.what == 444) {
            Toast.makeText(opinion, "提交失败", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 555) {
            Toast.makeText(opinion, "已超过字数上限", Toast.LENGTH_SHORT).show();
        } else {
            opinion.refreshList();
        }
        super.handleMessage(msg);
    }
}
