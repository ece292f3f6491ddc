package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter;

/**
 * Applies a font size picked in a dialog to the content pager. It maps a stored size index to a
 * pixel string in the shared static ContentPagerAdapter.fontSize, then re-attaches the pager's
 * adapter so the pages are rebuilt with that size.
 */
class FontSizeChooserListener implements DialogInterface.OnClickListener {
    final FontSizeClickListener host;

    FontSizeChooserListener(FontSizeClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is read from the "font_pos" preference in the "weimenhu" file. The clicked
        // position is used only when no value is stored. Index 0 gives 22px and 3 gives 15px, and
        // any other value keeps the previous size.
        int fontSize = host.content.getSharedPreferences("weimenhu", Context.MODE_PRIVATE).getInt("font_pos", which);
        switch (fontSize) {
            case 0:
                ContentPagerAdapter.fontSize = "22px";
                break;
            case 1:
                ContentPagerAdapter.fontSize = "19px";
                break;
            case 2:
                ContentPagerAdapter.fontSize = "17px";
                break;
            case 3:
                ContentPagerAdapter.fontSize = "15px";
                break;
        }

        // Re-attaching the adapter rebuilds the pages, and the saved position then returns the
        // reader to the page they were on.
        host.content.viewPager.setAdapter(host.content.pagerAdapter);
        host.content.viewPager.setCurrentItem(host.content.position);
        host.content.position = host.content.viewPager.getCurrentItem();
    }
}
