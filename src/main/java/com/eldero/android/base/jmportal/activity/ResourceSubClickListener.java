/*
 * Starts a new ResourceSubTask with the activity and its search field on each click, so every
 * click runs its own task.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

import com.eldero.android.base.jmportal.activity.home.ResourceSubTask;

class ResourceSubClickListener implements View.OnClickListener {
    final ResourceSub sub;

    ResourceSubClickListener(ResourceSub sub) {
        this.sub = sub;
    }

    @Override
    public void onClick(View v) {
        new ResourceSubTask(sub, sub.searchText).start();
    }
}
