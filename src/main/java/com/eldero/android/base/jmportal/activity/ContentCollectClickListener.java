/*
 * Toggles the favorite state of the article on the current Content pager page. Removing deletes it
 * through collectionService, resets the button image and clears the entity's flag at once. Adding
 * inserts it and sends message 1 to the Content handler, which switches the button to its pressed
 * image and sets the flag as well.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;

//收藏按钮
class ContentCollectClickListener implements View.OnClickListener {

    final Content content;

    ContentCollectClickListener(Content content) {
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        if ((content.infoList.get(content.viewPager.getCurrentItem())).b_isCollect) {
            content.collectionService.delCollection((content.infoList.get(content.viewPager.getCurrentItem())).getI_id());
            content.collectButton.setImageResource(R.drawable.article_collect);
            (content.infoList.get(content.viewPager.getCurrentItem())).setB_isCollect(false);
            Toast.makeText(content, "删除收藏成功", Toast.LENGTH_SHORT).show();
        } else {
            // The pressed image is set later by the handler, not here.
            content.collectionService.insertCollection((content.infoList.get(content.viewPager.getCurrentItem())));
            Message msg = content.handler.obtainMessage();
            msg.what = 1;
            content.handler.sendMessage(msg);

            (content.infoList.get(content.viewPager.getCurrentItem())).setB_isCollect(true);
            Toast.makeText(content, "收藏成功", Toast.LENGTH_SHORT).show();
        }
    }
}
