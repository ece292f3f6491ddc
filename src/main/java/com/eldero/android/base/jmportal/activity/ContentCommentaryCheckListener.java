/*
 * Ties the username field of ContentCommentary to a checkbox. When the box is checked, the field
 * is disabled and cannot take focus, even by touch. Unchecking restores all three settings, so the
 * field can be typed in again.
 */
package com.eldero.android.base.jmportal.activity;

import android.widget.CompoundButton;

//匿名发表复选框监听
class ContentCommentaryCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ContentCommentary commentary;

    ContentCommentaryCheckListener(ContentCommentary contentcommentary) {
        this.commentary = contentcommentary;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            commentary.userNameEdit.setEnabled(false);
            commentary.userNameEdit.setFocusable(false);
            commentary.userNameEdit.setFocusableInTouchMode(false);
        } else {
            commentary.userNameEdit.setEnabled(true);
            commentary.userNameEdit.setFocusable(true);
            commentary.userNameEdit.setFocusableInTouchMode(true);
        }
    }
}
