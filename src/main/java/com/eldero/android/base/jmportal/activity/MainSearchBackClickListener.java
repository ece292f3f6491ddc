package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Leaves the search screen for HometabActivity. It hides the soft keyboard, starts the home tab
 * activity and finishes the search activity so that activity does not stay on the back stack.
 */
class MainSearchBackClickListener implements View.OnClickListener {
    final MainSearch search;

    MainSearchBackClickListener(MainSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) search
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = search.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, so the keyboard is hidden only when
        // a window token exists.
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        Intent intent = new Intent();
        intent.setClass(search, HometabActivity.class);
        search.startActivity(intent);
        search.finish();
    }
}
