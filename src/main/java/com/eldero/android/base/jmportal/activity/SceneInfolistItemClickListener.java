/*
 * Handles taps on info list rows and sends each tap to one of two paths. If the position equals
 * the list size plus one, the tap is on the footer row: for example, with 5 items a tap at
 * position 6 loads the next page. Any other row opens SceneModelContent for result with request
 * code 3. It passes the whole list, the tapped position, the current page index and the resource
 * ids.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SceneInfolistItemClickListener implements AdapterView.OnItemClickListener {

    final SceneModelInfolist infolist;

    SceneInfolistItemClickListener(SceneModelInfolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (infolist.infoList.size() == position - 1) {
            infolist.footText.setVisibility(View.GONE);
            infolist.footProgress.setVisibility(View.VISIBLE);
            infolist.loadNextPage();
        } else {
            Intent intent = new Intent();
            intent.putExtra("infolist", infolist.infoList);
            intent.putExtra("position", position);
            intent.putExtra("count", infolist.pageIndex);
            intent.putExtra("resids", infolist.resId);
            intent.setClass(infolist, SceneModelContent.class);
            infolist.startActivityForResult(intent, 3);
        }
    }
}
