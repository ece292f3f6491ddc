package com.eldero.android.base.jmportal.activity;

import android.view.View;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.platform.util.NetworkUtils;

/**
 * Share button: shares the current article only when the network is reported available;
 * otherwise it shows just the warning toast.
 */
class LBSRetryClickListener implements View.OnClickListener {

    final LBSContent content;

    LBSRetryClickListener(LBSContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(this.content)) {
            Toast.makeText(this.content, this.content.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
        } else {
            this.content.shareInfo(false, null);
        }
    }

}
