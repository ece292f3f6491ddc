package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles taps in the LBSInfolist list. The row just past the last item loads the next page. Any
 * other row opens LBSContent with the whole list, the tapped index and the paging state.
 */
class LBSInfolistItemClickListener implements AdapterView.OnItemClickListener {
    final LBSInfolist infolist;

    LBSInfolistItemClickListener(LBSInfolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is offset by the list header; the row after the last item is the "more" footer
        if (infolist.infoList.size() == (position - 1)) {
            // Example: with 10 items, the header is position 0 and the items are positions 1 to
            // 10. Position 11 then matches size 10, and the footer text is swapped for its
            // progress indicator while the page loads.
            infolist.footText.setVisibility(View.GONE);
            infolist.footProgress.setVisibility(View.VISIBLE);
            infolist.loadNextPage();
        } else {
            Intent intent = new Intent();
            intent.putExtra("infolist", infolist.infoList);
            // The index is shifted down by one so it addresses infoList directly.
            intent.putExtra("positon", (position - 1));
            intent.putExtra("count", infolist.pageNo);
            intent.putExtra("resids", infolist.homeId);
            intent.putExtra("from", "other");
            intent.setClass(infolist, LBSContent.class);

            // Request code 3 is what onActivityResult receives when LBSContent returns.
            infolist.startActivityForResult(intent, 3);
        }
    }
}
