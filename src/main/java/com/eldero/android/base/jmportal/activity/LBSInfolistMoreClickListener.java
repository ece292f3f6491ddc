package com.eldero.android.base.jmportal.activity;

import android.view.View;

/**
 * Starts loading the next page when the list footer is clicked. The footer's text is swapped for
 * its progress indicator first, so the load shows while it runs.
 */
class LBSInfolistMoreClickListener implements View.OnClickListener {
    final LBSInfolist infolist;

    LBSInfolistMoreClickListener(LBSInfolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void onClick(View view) {
        infolist.footText.setVisibility(View.GONE);
        infolist.footProgress.setVisibility(View.VISIBLE);
        infolist.loadNextPage();
    }
}
