/*
 * Opens the current article's vc_infotitleurl in whatever app handles ACTION_VIEW for it. The URL
 * is printed first, and a null or empty URL makes the click do nothing.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenOriginalClickListener implements View.OnClickListener{
	private final CollectionContent activity;
	OpenOriginalClickListener(CollectionContent activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		String infourl = activity.entities.get(activity.viewPager.getCurrentItem())
		.getVc_infotitleurl();
		System.out.println("微博栏目查看原文信息=========>" + infourl);
		if (infourl != null && infourl.length() > 0 && !"".equals(infourl)) {
			Uri uri = Uri.parse(infourl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}

}
