/*
 * Measures the comment text after each edit against a limit of 140 units, where one unit is half
 * of StringUtils.getByteLength. The send button stays clickable only within the limit, and the
 * label shows either how much is left or how far over the text is.
 */
package com.eldero.android.base.jmportal.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.eldero.appcore.StringUtils;

import java.io.UnsupportedEncodingException;

//输入内容统计字数监听器
class ContentCommentaryCountWatcher implements TextWatcher {

    final ContentCommentary commentary;

    ContentCommentaryCountWatcher(ContentCommentary contentcommentary) {
        this.commentary = contentcommentary;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        int i = 0;
        try {
            i = StringUtils.getByteLength(s);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Integer halving: 281 bytes gives 140, which is allowed with 0 left; 282 gives 141, which
        // disables sending and reports 1 over. If the length call throws, i stays 0 and all 140
        // are shown as left.
        int length = i / 2;
        if (length <= 140) {
            commentary.sendButton.setClickable(true);
            commentary.changeTextNum.setTextColor(Color.GRAY);
            commentary.changeTextNum.setText(String
                    .valueOf("还可输入" + (140 - length) + "字"));
        } else {
            commentary.sendButton.setClickable(false);
            length = length - 140;
            commentary.changeTextNum.setTextColor(Color.RED);
            commentary.changeTextNum.setText(String.valueOf("输入超出"
                    + length + "字"));
        }
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
    }

}
