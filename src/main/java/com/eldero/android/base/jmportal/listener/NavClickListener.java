/*
 * Maps an action string, fixed at construction, to what a tap does in the host activity. The tap
 * can open one of several screens with a slide transition, close the activity, start an update
 * download, show the recover dialog, or refresh push tags before closing. onClick compares the
 * string with each known action in turn and runs only the first match. An action that matches none
 * does nothing. The activity is used as the launch context, the finish target and the source of
 * system services.
 */
package com.eldero.android.base.jmportal.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.eldero.android.base.jmportal.activity.AboutUs;
import com.eldero.android.base.jmportal.activity.ChannelOrder;
import com.eldero.android.base.jmportal.activity.Collection;
import com.eldero.android.base.jmportal.activity.MainSearch;
import com.eldero.android.base.jmportal.activity.ManagerBind;
import com.eldero.android.base.jmportal.activity.MessageCenterSelect;
import com.eldero.android.base.jmportal.activity.ResourceSub;
import com.eldero.android.base.jmportal.activity.home.HomeDialogs;
import com.eldero.appcore.AppState;
import com.eldero.appcore.UpdateChecker;
import com.eldero.model.blf.MessageCenterService;

import java.util.LinkedHashSet;

public class NavClickListener implements View.OnClickListener {
  private Activity activity;
  private String action;
  private Bundle extras;
  
  public NavClickListener(String action, Activity activity, Bundle extras) {
    this.action = action;
    this.activity = activity;
    this.extras = extras;
  }
  
  @Override
  public void onClick(View v) {
    // action must not be null, or equals throws on every tap; the matching is exact and
    // case-sensitive.
    if (action.equals("homesub")) {
      Intent intent = new Intent();
      intent.setClass(activity, ResourceSub.class);
      // The "from" extra tells the opened screen it was reached from the home page; the settings
      // entries below pass "setting" instead.
      intent.putExtra("from", "home");
      activity.startActivity(intent);
      // Called right after startActivity so the slide pair replaces the default transition for
      // this launch.
      activity.overridePendingTransition(android.R.anim.slide_in_left,
          android.R.anim.slide_out_right);
    }
    else if (action.equals("homesearch")) {
      Intent intent = new Intent();
      intent.setClass(activity, MainSearch.class);
      activity.startActivity(intent);
      activity.overridePendingTransition(android.R.anim.slide_in_left,
          android.R.anim.slide_out_right);
    }
    else if (action.equals("ressub")) {
      InputMethodManager imm = (InputMethodManager) activity
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      // When a view has focus, its window token is taken from getCurrentFocus() before the
      // keyboard is hidden and the activity finishes.
      View focused = activity.getCurrentFocus();
      // getCurrentFocus returns null when no view holds focus, and there is then no keyboard
      // window to hide.
      if (focused != null) {
        imm.hideSoftInputFromWindow(focused.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
      }
      activity.finish();
    }
    else if (action.equals("backfinsh"))
    {
      // The shared flag is set before finish so any code that checks AppState.backFinished
      // afterwards sees it.
      AppState.backFinished = true;
      activity.finish();
    }
    else if (action.equals("checkvison")) {
      // A new checker is built on each tap, with "about" passed as its start argument.
      UpdateChecker checker = new UpdateChecker(this.activity);
      checker.startDownload("about");
    }
    else if (action.equals("banbenhao")) {
      Intent intent = new Intent();
      intent.putExtra("from", "setting");
      intent.setClass(activity, AboutUs.class);
      activity.startActivity(intent);
      activity.overridePendingTransition(android.R.anim.slide_in_left,
          android.R.anim.slide_out_right);
    }
    else if (action.equals("settingorder")) {
      Intent intent = new Intent();
      intent.putExtra("from", "setting");
      intent.setClass(activity, ChannelOrder.class);
      activity.startActivity(intent);
      activity.overridePendingTransition(android.R.anim.slide_in_left,
          android.R.anim.slide_out_right);
    }
    else if (action.equals("bindweibo")) {
      Intent intent = new Intent();
      intent.setClass(activity, ManagerBind.class);
      activity.startActivity(intent);
      activity.overridePendingTransition(android.R.anim.slide_in_left,
          android.R.anim.slide_out_right);
    }
    else if (action.equals("recover")) {
      HomeDialogs dialogs = new HomeDialogs(activity);
      dialogs.showRecoverDialog();
    }else if (action.equals("collection")) {
      Intent intent = new Intent();
      intent.setClass(activity, Collection.class);
      intent.putExtra("from", "setting");
      activity.startActivity(intent);
      activity.overridePendingTransition(android.R.anim.slide_in_left,
          android.R.anim.slide_out_right);
    }else if(action.equals("noticecenter")){
      Intent intent = new Intent(activity,MessageCenterSelect.class);
      activity.startActivity(intent);
      activity.overridePendingTransition(android.R.anim.slide_in_left,
          android.R.anim.slide_out_right);
    }else if(action.equals("backfinshnotice")){
      // The ordered tag set from MessageCenterService is sent to JPush with a null alias before
      // the screen closes.
      LinkedHashSet<String> hashSet = new MessageCenterService().getSortHashSet(this.activity);
      JPushInterface.setAliasAndTags(activity,null, hashSet);
      activity.finish();
    }
  }
  
}
