package com.eldero.android.base.jmportal.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles a sharing platform's binding when its row is tapped. Rows 0, 1 and 2 map to three fixed
 * platform names, and the adapter is refreshed so the row shows the new state.
 */
class ManagerBindPlatformClickListener implements AdapterView.OnItemClickListener {
    final ManagerBind bind;

    ManagerBindPlatformClickListener(ManagerBind bind) {
        this.bind = bind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // unbinding is set on every tap, including positions past 2 that match no platform.
        bind.unbinding = true;

        switch (position) {
            case 0:
                bind.toggleBinding("SinaWeibo"); // sina
                bind.adapter.notifyDataSetChanged();
                break;
            case 1:
                bind.toggleBinding("TencentWeibo"); // qq
                bind.adapter.notifyDataSetChanged();
                break;
            case 2:
                bind.toggleBinding("Renren"); // renren
                bind.adapter.notifyDataSetChanged();
                break;
            default:
        }
    }
}
