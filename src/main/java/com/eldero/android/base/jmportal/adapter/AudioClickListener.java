package com.eldero.android.base.jmportal.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eldero.model.entity.InfoEntity;

class AudioClickListener implements View.OnClickListener {
    final InfoListAdapter owner;
    /**
     * Index into owner.entities, fixed when the listener is created for a row.
     */
    private final int position;

    AudioClickListener(InfoListAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        Intent it = new Intent();
        // A null or empty path makes the click do nothing.
        if (((InfoEntity) owner.entities.get(position)).getVc_infoaudiopath() != null
                && !((InfoEntity) owner.entities.get(position)).getVc_infoaudiopath().equals("")) {
            it.setAction(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.parse(((InfoEntity) owner.entities.get(position)).getVc_infoaudiopath());

            System.out.println(((InfoEntity) owner.entities.get(position)).getVc_infoaudiopath());
            it.setDataAndType(uri, "audio/*");
            owner.activity.startActivity(it);
        }
    }
}
