/*
 * Keeps the five tab buttons of HometabActivity in step with the selected tab. The tab ids "home",
 * "resSub", "square", "collection" and "setting" sit at widget positions 0 to 4. The matching tab
 * gets its checked icon and the hometab_chose background, and every other tab gets its normal icon
 * and the hometab_nochose background. The blocks are separate ifs rather than else-ifs, so each
 * call repaints all five tabs, and an unknown tab id leaves all five unselected.
 */
package com.eldero.android.base.jmportal.activity;

import android.widget.ImageView;
import android.widget.TabHost;

import com.eldero.appcore.AppState;
import com.eldero.jnszf.jmportal.activity.R;

class HometabTabChangeListener implements TabHost.OnTabChangeListener {

    final HometabActivity activity;

    HometabTabChangeListener(HometabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Position 0 is the home tab. Its icon is the android.R.id.icon child of the tab
        // indicator, so findViewById must find an ImageView with that id or the setImageDrawable
        // call fails.
        if ("home".equals(tabId)) {
            ((ImageView) this.activity.tabHost
                    .getTabWidget()
                    .getChildAt(0)
                    .findViewById(android.R.id.icon))
                    .setImageDrawable(this.activity
                            .getResources().getDrawable(
                                    R.drawable.homecheck));
            // Each branch sets both the icon and the background, so a tab's look depends only on
            // this call and not on its earlier state.
            this.activity.tabWidget
                    .getChildAt(0)
                    .setBackgroundDrawable(this.activity
                            .getResources()
                            .getDrawable(R.drawable.hometab_chose));
        } else {
            ((ImageView) this.activity.tabHost
                    .getTabWidget()
                    .getChildAt(0)
                    .findViewById(android.R.id.icon))
                    .setImageDrawable(this.activity
                            .getResources().getDrawable(
                                    R.drawable.home));
            // Unselecting the home tab restores the home icon and the hometab_nochose background,
            // which every tab uses when not selected.
            this.activity.tabWidget
                    .getChildAt(0)
                    .setBackgroundDrawable(this.activity
                            .getResources()
                            .getDrawable(R.drawable.hometab_nochose));

        }
        // Position 1 is the resSub tab, handled like the home tab with res_sub_check and res_sub
        // as its icons.
        if ("resSub".equals(tabId)) {
            ((ImageView) this.activity.tabHost
                    .getTabWidget()
                    .getChildAt(1)
                    .findViewById(android.R.id.icon))
                    .setImageDrawable(this.activity
                            .getResources().getDrawable(
                                    R.drawable.res_sub_check));
            this.activity.tabWidget
                    .getChildAt(1)
                    .setBackgroundDrawable(this.activity
                            .getResources()
                            .getDrawable(R.drawable.hometab_chose));
        } else {
            ((ImageView) this.activity.tabHost
                    .getTabWidget()
                    .getChildAt(1)
                    .findViewById(android.R.id.icon))
                    .setImageDrawable(this.activity
                            .getResources().getDrawable(
                                    R.drawable.res_sub));
            this.activity.tabWidget
                    .getChildAt(1)
                    .setBackgroundDrawable(this.activity
                            .getResources()
                            .getDrawable(R.drawable.hometab_nochose));

        }
        // Position 2 is the square tab. Its icon depends on the static AppState mode flags,
        // checked in the order messageTabMode, secondMessageTabMode, squareTabMode, and the first
        // true flag wins.
        if ("square".equals(tabId)) {
            ImageView img = (ImageView) this.activity.tabHost
                    .getTabWidget()
                    .getChildAt(2)
                    .findViewById(android.R.id.icon);
            // Both message modes show the same message_check icon. When no flag is true the icon
            // is left untouched, while the background below still changes.
            if (AppState.messageTabMode) {
                img.setImageDrawable(this.activity
                        .getResources()
                        .getDrawable(R.drawable.message_check));
            } else if (AppState.secondMessageTabMode) {
                img.setImageDrawable(this.activity
                        .getResources()
                        .getDrawable(R.drawable.message_check));
            } else if (AppState.squareTabMode) {
                img.setImageDrawable(this.activity
                        .getResources()
                        .getDrawable(R.drawable.squarecheck));
            }
            // The selected background is set whatever the mode flags say, so the square tab looks
            // selected even if its icon did not change.
            this.activity.tabWidget
                    .getChildAt(2)
                    .setBackgroundDrawable(this.activity
                            .getResources()
                            .getDrawable(R.drawable.hometab_chose));

        } else {
            ImageView img = (ImageView) this.activity.tabHost
                    .getTabWidget()
                    .getChildAt(2)
                    .findViewById(android.R.id.icon);
            // Uses the same flag order as the selected case, with message and square as the
            // unselected icons; with every flag false the previous icon stays, which may be a
            // checked one.
            if (AppState.messageTabMode) {
                img.setImageDrawable(this.activity
                        .getResources().getDrawable(
                                R.drawable.message));
            } else if (AppState.secondMessageTabMode) {
                img.setImageDrawable(this.activity
                        .getResources().getDrawable(
                                R.drawable.message));
            } else if (AppState.squareTabMode) {
                img.setImageDrawable(this.activity
                        .getResources().getDrawable(
                                R.drawable.square));
            }
            this.activity.tabWidget
                    .getChildAt(2)
                    .setBackgroundDrawable(this.activity
                            .getResources()
                            .getDrawable(R.drawable.hometab_nochose));

        }
        // Position 3 is the collection tab, with collectioncheck and collection as its icons.
        if ("collection".equals(tabId)) {
            ((ImageView) this.activity.tabHost
                    .getTabWidget()
                    .getChildAt(3)
                    .findViewById(android.R.id.icon))
                    .setImageDrawable(this.activity
                            .getResources().getDrawable(
                                    R.drawable.collectioncheck));
            this.activity.tabWidget
                    .getChildAt(3)
                    .setBackgroundDrawable(this.activity
                            .getResources()
                            .getDrawable(R.drawable.hometab_chose));

        } else {
            ((ImageView) this.activity.tabHost
                    .getTabWidget()
                    .getChildAt(3)
                    .findViewById(android.R.id.icon))
                    .setImageDrawable(this.activity
                            .getResources().getDrawable(
                                    R.drawable.collection));
            this.activity.tabWidget
                    .getChildAt(3)
                    .setBackgroundDrawable(this.activity
                            .getResources()
                            .getDrawable(R.drawable.hometab_nochose));

        }
        // Position 4 is the setting tab, with settingcheck and setting as its icons; getChildAt(4)
        // returns null if the widget has fewer than five tabs.
        if ("setting".equals(tabId)) {
            ((ImageView) this.activity.tabHost
                    .getTabWidget()
                    .getChildAt(4)
                    .findViewById(android.R.id.icon))
                    .setImageDrawable(this.activity
                            .getResources().getDrawable(
                                    R.drawable.settingcheck));
            this.activity.tabWidget
                    .getChildAt(4)
                    .setBackgroundDrawable(this.activity
                            .getResources()
                            .getDrawable(R.drawable.hometab_chose));

        } else {
            ((ImageView) this.activity.tabHost
                    .getTabWidget()
                    .getChildAt(4)
                    .findViewById(android.R.id.icon))
                    .setImageDrawable(this.activity
                            .getResources().getDrawable(
                                    R.drawable.setting));
            this.activity.tabWidget
                    .getChildAt(4)
                    .setBackgroundDrawable(this.activity
                            .getResources()
                            .getDrawable(R.drawable.hometab_nochose));

        }
    }

}
