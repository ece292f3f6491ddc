/*
 * Opens the current article's title URL from LBSContent through an ACTION_VIEW intent, so
 * whichever app handles that URI shows it; a null or empty URL does nothing.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlClickListener implements View.OnClickListener {

	final LBSContent content;
	OpenUrlClickListener(LBSContent content) {
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		final String url = content.infoList.get(content.viewPager.getCurrentItem()).getVc_infotitleurl();
		if (url != null && url.length() > 0 && !"".equals(url)) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			content.startActivity(intent);
		}
	}

}
