/*
 * Checks the contact field of the feedback form after each edit, and rejects input whose halved
 * PathUtils.countLength value is over 140.
 */
package com.eldero.android.base.jmportal.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.eldero.platform.util.PathUtils;

// 以下部分作用：如果信息内容选择的过多的文字提示错误
class OpinionContactWatcher implements TextWatcher {
    final Opinion opinion;

    OpinionContactWatcher(final Opinion opinion) {
        this.opinion = opinion;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        try {
            // Integer division rounds down: a count of 281 gives 140 and passes, while 282 gives
            // 141 and is rejected.
            int numChar_2 = PathUtils.countLength(str) / 2;
            // Same halved count as the opinion box; over 140 shows a toast and clears the
            // contact box.
            if (numChar_2 > 140) {
                Toast.makeText(opinion, "您输入的联系方式不正确,请重新输入", Toast.LENGTH_SHORT)
                        .show();
                // Clearing the text runs this watcher again on the new, empty content.
                opinion.numberInput.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
