package com.eldero.android.base.jmportal.activity;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.InfoEntity;
import com.eldero.model.entity.SearchEntity;

/**
 * Toggles whether the article on the current page of MainsearchContent is in the collection. The
 * pager's current index picks the SearchEntity, and that entity's id, as a string, is the
 * collection key. The collect button's image follows the outcome.
 */
class MainsearchContentCollectClickListener implements View.OnClickListener {
    final MainsearchContent content;

    MainsearchContentCollectClickListener(MainsearchContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        if (!content.collectionData.isExist(String.valueOf(content.entities.get(content.contentPager.getCurrentItem()).getId()))) {
            SearchEntity item = new SearchEntity();
            item = content.entities.get(content.contentPager.getCurrentItem());

            // Copies the search result's fields into an InfoEntity, the form insertCollection
            // takes, and marks it as collected and read.
            InfoEntity infoItem = new InfoEntity();
            infoItem.setI_id(String.valueOf(item.getId()));
            infoItem.setVc_infosubtext(item.getDescription());
            infoItem.setVc_infotime(item.getPubDate());
            infoItem.setVc_infotitleurl(item.getLink());
            infoItem.setVc_infotitle(item.getTitle());
            infoItem.setB_isCollect(true);
            infoItem.setB_isRead(true);

            content.collectionService.insertCollection(infoItem);

            // Adding sends message 1 through the screen's handler, where MainsearchContentHandler
            // sets the pressed collect image. Removing sets the plain image directly.
            Message msg = content.handler.obtainMessage();
            msg.what = 1;
            content.handler.sendMessage(msg);

            Toast.makeText(content, "收藏成功", Toast.LENGTH_SHORT).show();
        } else {
            content.collectionService.delCollection(String.valueOf(content.entities.get(content.contentPager.getCurrentItem()).getId()));
            content.collectButton.setImageResource(R.drawable.article_collect);

            Toast.makeText(content, "删除收藏成功", Toast.LENGTH_SHORT).show();
        }
    }
}
