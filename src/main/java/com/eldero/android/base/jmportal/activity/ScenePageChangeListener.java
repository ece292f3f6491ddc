/*
 * Tracks paging in the content pager. It marks each selected article as read, starts loading more
 * items when the last page is reached, and shows the progress views for pages whose readFlags
 * entry is false. Scroll callbacks also detect an attempt to swipe back past the first page, which
 * shows a toast.
 */
package com.eldero.android.base.jmportal.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

class ScenePageChangeListener implements ViewPager.OnPageChangeListener {

    final SceneModelContent content;

    /** 侧滑偏移量，只有在 0 时才显示第一页Toast */
    int scrollOffset;

    ScenePageChangeListener(SceneModelContent content) {
        this.content = content;
        this.scrollOffset = 0;
    }

    @Override
    public void onPageSelected(int position) {
        // content.position is written first because the isRead call below reads the item through
        // it.
        content.position = position;
        content.infos.get(position).setB_isRead(true);// 滑动改变已读状态
        content.infoService.isRead(String.valueOf(content.infos.get(content.position).getI_id()));
        // Example: with totalSize 10 and hasMore true, selecting position 9 starts loadMoreInfos.
        if (content.hasMore && position == content.totalSize - 1) {
            content.proRelLayout.setVisibility(View.VISIBLE);
            content.progressBar.setVisibility(View.VISIBLE);
            content.loadMoreInfos();
        }
        // readFlags must have an entry for every position, or get throws. These checks run after
        // the load-more check, so a true flag hides the indicator even when a load just started.
        if (!content.readFlags.get(position)) {
            content.proRelLayout.setVisibility(View.VISIBLE);
            content.progressBar.setVisibility(View.VISIBLE);
        }
        if (content.readFlags.get(position)) {
            content.proRelLayout.setVisibility(View.INVISIBLE);
            content.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the first scroll callback with a nonzero offset is recorded. Dragging back from
        // page 0 moves no pixels, so the offset stays 0.
        if (this.scrollOffset == 0)
            this.scrollOffset = Math.max(this.scrollOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 为0时说明没有滑动
        if (state == 0) {
            // 第一页，往前超出滑动后，提示
            if (this.scrollOffset == 0
                    && content.viewPager.getCurrentItem() == 0) {

                // With one child the pager holds a single article, so the toast says there is only
                // one.
                if (content.viewPager.getChildCount() != 1)
                    Toast.makeText(content, "第一页", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(content, "只有一篇文章", Toast.LENGTH_SHORT).show();

            }
            // 重置scrollOffset
            this.scrollOffset = 0;
        }
    }
}
