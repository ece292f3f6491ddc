/*
 * Handles taps in the Infolist list. A tap on the row after the last article starts loading the
 * next page. Any other tap opens Content on the tapped article with the full list, for a result
 * with request code 3.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class InfoItemClickListener implements AdapterView.OnItemClickListener {

    final Infolist infolist;

    InfoItemClickListener(Infolist infolist) {
        this.infolist = infolist;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // List positions are one more than infoList indices: with 10 articles, position 11 is the
        // footer row, and position 3 opens infoList index 2.
        if (this.infolist.infoList.size() == arg2 - 1) {
            this.infolist.footProgress.setVisibility(View.GONE);
            this.infolist.footView.setVisibility(View.VISIBLE);
            this.infolist.loadMoreInfoList();
        } else {
            Intent intent = new Intent();
            intent.putExtra("infolist", this.infolist.infoList);
            intent.putExtra("positon", arg2 - 1);
            intent.putExtra("count", this.infolist.pageNum);
            intent.putExtra("weibotype", this.infolist.weiboType);
            intent.putExtra("resids", this.infolist.channelId);
            // restype is static on Infolist, so this sets it for every Infolist instance.
            Infolist.restype = this.infolist.homeEntity.getRestype();
            // fromType must be non-null here, or equals throws.
            if (this.infolist.fromType.equals("weibo")) {
                intent.putExtra("from", "weibo");
            } else if (this.infolist.fromType.equals("weiboChannel")) {
                intent.putExtra("from", "weiboChannel");
            } else {
                intent.putExtra("from", "other");
            }

            intent.setClass(this.infolist, Content.class);
            this.infolist
                    .startActivityForResult(intent, 3);
        }
    }

}
