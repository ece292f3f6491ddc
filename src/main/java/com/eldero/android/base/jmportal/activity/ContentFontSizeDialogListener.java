/*
 * Applies a font size choice from the dialog. Positions 0 to 3 map onto the static
 * ContentPagerAdapter.fontSize, from 22px down to 15px. The listener then sets the Content pager's
 * adapter again so the pages are rebuilt with the new size, and returns the pager to the saved
 * position.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.eldero.android.base.jmportal.adapter.ContentPagerAdapter;

//字体大小事件弹出框事件监听
class ContentFontSizeDialogListener implements DialogInterface.OnClickListener {

    final ContentFontSizeClickListener owner;

    ContentFontSizeDialogListener(ContentFontSizeClickListener contentfontsizeclicklistener) {
        owner = contentfontsizeclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        SharedPreferences sharedpreferences = owner.content.getSharedPreferences(
                "weimenhu", 0);
        // The switch reads the font_pos value stored in the weimenhu preferences; the clicked
        // index i is used only when nothing is stored. A position outside 0 to 3 keeps the
        // previous size.
        switch (sharedpreferences.getInt("font_pos", i)) {
            default:
                break;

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
        owner.content.viewPager.setAdapter(owner.content.contentAdapter);
        owner.content.viewPager.setCurrentItem(owner.content.position);
        owner.content.position = owner.content.viewPager.getCurrentItem();

    }


}
