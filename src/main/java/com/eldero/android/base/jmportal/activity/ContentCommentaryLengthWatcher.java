/*
 * Keeps the signature field of ContentCommentary short. beforeTextChanged keeps the sequence it is
 * given. afterTextChanged checks whether that sequence is longer than 5; if so, it deletes the
 * character just before the cursor along with any selection and writes the text back into the
 * field.
 */
package com.eldero.android.base.jmportal.activity;

import android.text.Editable;
import android.text.TextWatcher;

// 署名最大长度事件监听
class ContentCommentaryLengthWatcher implements TextWatcher {


    final ContentCommentary commentary;

    ContentCommentaryLengthWatcher(ContentCommentary contentcommentary) {
        this.commentary = contentcommentary;
    }

    private CharSequence previousText;
    private int selectionStart;
    private int selectionEnd;

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
        previousText = charsequence;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        selectionStart = commentary.userNameEdit.getSelectionStart();
        selectionEnd = commentary.userNameEdit.getSelectionEnd();
        if (previousText.length() > 5) {
            // Removes the range from one before the selection start to the selection end, which is
            // the single character left of the cursor when nothing is selected. setSelection then
            // uses the start position read before the delete.
            editable.delete(selectionStart - 1, selectionEnd);
            int start = selectionStart;
            commentary.userNameEdit.setText(editable);
            commentary.userNameEdit.setSelection(start);
        }
    }
}
