/*
 * Applies results to the Content article pager on its handler thread, by message code. Code 1
 * marks the current article as a favorite and shows the pressed image. Code 456 reloads articles
 * from infoListService, and code 0 turns pushed messages into articles. Both of these append to
 * infoList, add one false to collectFlags per new article so the two lists keep the same length,
 * and update totalCount and pageSize. They also hide the progress overlay and set loading, which
 * lets the pager ask for more at the last page.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.CollectionService;
import com.eldero.model.entity.InfoEntity;
import com.eldero.model.entity.PushListEntity;

import java.util.ArrayList;

class ContentHandler extends Handler {


    final Content content;

    ContentHandler(Content content11) {
        content = content11;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            content.collectButton.setImageResource(R.drawable.article_collect_press);
            ((content.infoList)
                    .get(((content.viewPager)).getCurrentItem())).setB_isCollect(true);
        } else if (message.what == 456) {
            // The query always starts at 0 and asks for count items, for list type "r" or "c"; any
            // other type skips the query.
            if ("r".equals(Infolist.listType)) {
                content.infoListCopy = content.infoListService.getInfoList(content.resIds, 0, content.count, "r");
            } else if ("c".equals(Infolist.listType)) {
                content.infoListCopy = content.infoListService.getInfoList(content.resIds, 0, content.count, "c");
            }
            if (content.infoListCopy != null && (content.infoListCopy).size() > 0) {
                for (int i = 0; i < content.infoListCopy.size(); i++) {
                    content.collectFlags
                            .add(Boolean.valueOf(false));
                }
                content.infoList.addAll(content.infoListCopy);
                // totalCount follows the whole list so the pager can tell when the last article is
                // reached.
                content.totalCount = content.infoList.size();
                content.pageSize = content.infoListCopy.size();
                if (content.pageSize == 0) {
                    content.firstFlag = false;
                } else {
                    content.firstFlag = true;
                }
            }
            content.progressLayout.setVisibility(View.GONE);
            content.progressBar.setVisibility(View.GONE);
            content.loading = true;
        } else if (message.what == 0) {
            ArrayList<PushListEntity> pushEntities = (ArrayList<PushListEntity>) message.obj;
            // A fresh copy list, so articles from an earlier message are not appended twice.
            content.infoListCopy = new ArrayList<InfoEntity>();
            // Each pushed entry becomes an InfoEntity marked as coming from a push message, with
            // its favorite state looked up in CollectionService. A null or empty list only clears
            // firstFlag.
            if (pushEntities != null && pushEntities.size() > 0) {
                content.pushList.addAll(pushEntities);
                for (int i = 0; i < pushEntities.size(); i++) {
                    InfoEntity info = new InfoEntity();
                    info.setVc_infotitle(pushEntities.get(i).getInfoTitle());
                    // getInfoId must hold a decimal integer; otherwise parseInt throws
                    // NumberFormatException and handling stops here.
                    info.setI_inforesourceid(Integer.parseInt(pushEntities.get(i).getInfoId()));
                    info.setI_id(pushEntities.get(i).getInfoId());
                    info.setVc_infosubtext(pushEntities.get(i).getSubText());
                    info.setVc_infotime(pushEntities.get(i).getInfotime());
                    info.setVc_infofrom("推送消息");
                    info.setVc_infotitleurl(pushEntities.get(i).getInfoUrl());
                    info.setB_isCollect(new CollectionService().isExist(pushEntities.get(i).getInfoId()));
                    content.infoListCopy.add(info);
                }
                for (int j = 0; j < content.infoListCopy.size(); j++) {
                    content.collectFlags
                            .add(Boolean.valueOf(false));
                }
                content.infoList.addAll(content.infoListCopy);
                content.totalCount = content.infoList.size();

                content.pageSize = content.infoListCopy.size();

                content.firstFlag = true;
            } else {
                content.firstFlag = false;
            }

            content.progressLayout.setVisibility(View.GONE);
            content.progressBar.setVisibility(View.GONE);
            content.loading = true;
        }
        super.handleMessage(message);
    }

}
