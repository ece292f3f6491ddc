package com.eldero.android.base.jmportal.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eldero.model.entity.InfoEntity;

class VideoClickListener implements View.OnClickListener {
    final InfoListAdapter owner;
    /**
     * Row index into owner.entities, captured when the listener is created.
     */
    private final int position;

    VideoClickListener(InfoListAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        Intent it = new Intent();
        // A null or empty path makes the click do nothing.
        if (((InfoEntity) owner.entities.get(position)).getVc_infovideopath() != null
                && !((InfoEntity) owner.entities.get(position)).getVc_infovideopath().equals("")) {
            Uri uri = Uri.parse(((InfoEntity) owner.entities.get(position)).getVc_infovideopath());
            System.out.println(((InfoEntity) owner.entities.get(position)).getVc_infovideopath());
            it.setAction(android.content.Intent.ACTION_VIEW);
            it.setDataAndType(uri, "video/*");
            owner.activity.startActivity(it);
        }
    }
}
