/*
 * Retry for Infolist paging: hides footProgress, shows footView and calls loadMoreInfoList again,
 * the same steps InfoItemClickListener takes on the footer row.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class InfolistRetryClickListener implements View.OnClickListener {

    final Infolist infolist;

    InfolistRetryClickListener(Infolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void onClick(View v) {
        this.infolist.footProgress.setVisibility(View.GONE);
        this.infolist.footView.setVisibility(View.VISIBLE);
        this.infolist.loadMoreInfoList();
    }

}
