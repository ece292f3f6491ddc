package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;

/**
 * Handles list-loading results for LBSInfolist on the main thread and chooses what to do from the
 * message code.
 */
class LBSInfolistHandler extends Handler {

    final LBSInfolist infolist;

    LBSInfolistHandler(LBSInfolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void handleMessage(Message msg) {
        // For code 456, a pull-to-refresh in progress closes its indicator and rebuilds the list.
        // Otherwise a pending next-page load appends its page. Only one of the two flags is
        // cleared per message. The loading flag is static, while loadingMore belongs to the
        // instance.
        if (msg.what == 456) {

            if (LBSInfolist.loading) {
                infolist.listView.onRefreshComplete();
                infolist.refreshList();
                LBSInfolist.loading = false;

            } else if (infolist.loadingMore) {
                infolist.appendPage();
                infolist.loadingMore = false;
            }

        } else if (msg.what == 123) {

            // Code 123 only closes a pending refresh indicator and leaves the list as it is.
            if (LBSInfolist.loading) {
                infolist.listView.onRefreshComplete();
                LBSInfolist.loading = false;
            }

        } else if (msg.what == 0) {
            // Code 0 shows the network warning and closes the screen. Any other code does nothing
            // here.
            Toast.makeText(infolist, infolist.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
            infolist.finish();
        }
        super.handleMessage(msg);
    }

}
