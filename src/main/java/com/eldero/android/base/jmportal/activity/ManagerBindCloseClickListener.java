package com.eldero.android.base.jmportal.activity;

import android.view.View;

/**
 * Finishes the ManagerBind activity on each click, closing the binding manager screen.
 */
class ManagerBindCloseClickListener implements View.OnClickListener {
    final ManagerBind bind;

    ManagerBindCloseClickListener(ManagerBind bind) {
        this.bind = bind;
    }

    @Override
    public void onClick(View view) {
        bind.finish();
    }
}
