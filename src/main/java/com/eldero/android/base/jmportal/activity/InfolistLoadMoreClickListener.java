/*
 * Handles a click on the info list's footer by swapping its text for a progress indicator and then
 * asking the list for the next page.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

class InfolistLoadMoreClickListener implements View.OnClickListener {

    final SceneModelInfolist infolist;

    InfolistLoadMoreClickListener(SceneModelInfolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void onClick(View view) {
        infolist.footText.setVisibility(View.GONE);
        infolist.footProgress.setVisibility(View.VISIBLE);
        infolist.loadNextPage();
    }
}
