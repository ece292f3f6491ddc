/*
 * Toggles the collected state of the article shown on the LBSContent pager. The item at the
 * pager's current position is either removed through collectionService or inserted, its flag is
 * flipped in memory, and a toast reports the result.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;

class CollectClickListener implements View.OnClickListener {

    final LBSContent content;

    CollectClickListener(LBSContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View arg0) {
        // The direction is chosen from the in-memory b_isCollect flag, not from a lookup in
        // collectionService.
        if (this.content.infoList.get(this.content.viewPager.getCurrentItem()).b_isCollect) {
            this.content.collectionService
                    .delCollection(this.content.infoList
                            .get(this.content.viewPager.getCurrentItem()).getI_id());
            this.content.collectButton
                    .setImageResource(R.drawable.article_collect);
            this.content.infoList.get(this.content.viewPager.getCurrentItem()).setB_isCollect(false);
            Toast.makeText(this.content, "删除收藏成功", Toast.LENGTH_SHORT).show();
        } else {
            this.content.collectionService.insertCollection(this.content.infoList
                    .get(this.content.viewPager.getCurrentItem()));
            // Message 1 makes LBSContentHandler set the pressed collect icon, so on this branch
            // the button image changes through the handler rather than directly.
            Message msg = this.content.handler.obtainMessage();
            msg.what = 1;
            this.content.handler.sendMessage(msg);
            this.content.infoList.get(this.content.viewPager.getCurrentItem()).setB_isCollect(true);
            Toast.makeText(this.content, "收藏成功", Toast.LENGTH_SHORT).show();
        }
    }

}
