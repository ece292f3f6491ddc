/*
 * Updates the remaining-characters label under the opinion box after each edit. It also sets the
 * opinion's loaded flag, which OpinionSubmitThread reads to refuse over-long submissions.
 */
package com.eldero.android.base.jmportal.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.eldero.platform.util.PathUtils;

// 以下部分作用是：如果选择的编辑给过多的文字，数字内容为红色进行提示
class OpinionWordCountWatcher implements TextWatcher {
    final Opinion opinion;

    OpinionWordCountWatcher(final Opinion opinion) {
        this.opinion = opinion;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        try {
            // The PathUtils.countLength value is halved with integer division. A count of 300
            // gives 150, which is 10 over, so the label reads 已超出10个字 in red. A count of 200 gives
            // 100, which leaves 40, shown in black.
            int numChar = PathUtils.countLength(str) / 2;
            if (numChar > 140) {
                int temp = numChar - 140;
                opinion.sizeView.setText("已超出" + temp + "个字");
                opinion.sizeView.setTextColor(Color.RED);
                opinion.loaded = true;

            } else {
                int i = 140 - numChar;
                opinion.sizeView.setText("还可输入" + i + "个字");
                opinion.sizeView.setTextColor(Color.BLACK);
                opinion.loaded = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
