package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter;

/**
 * Applies a chosen font size to the MainsearchContent pager. It turns a size index into a pixel
 * string in the shared ContentPagerAdapter.fontSize, re-attaches the adapter, and records the
 * restored page as startIndex.
 */
class MainsearchContentFontChangeListener implements DialogInterface.OnClickListener {
    final MainsearchContentFontClickListener owner;

    MainsearchContentFontChangeListener(MainsearchContentFontClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index comes from the "font_pos" preference. The dialog's clicked position is used
        // only as the fallback when no value is stored.
        int fontSize = owner.content.getSharedPreferences("weimenhu", Context.MODE_PRIVATE).getInt("font_pos", which);
        // Index 0 gives 22px and index 3 gives 15px. Any other value keeps the previous size.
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
        // Resetting the adapter rebuilds pages with the new size, so the current item is reapplied.
        int currentItem = owner.content.contentPager.getCurrentItem();
        owner.content.contentPager.setAdapter(owner.content.contentAdapter);
        owner.content.contentPager.setCurrentItem(currentItem);
        owner.content.startIndex = owner.content.contentPager.getCurrentItem();
    }
}
