/*
 * Main-thread handler that shows an address text on one page of a ViewPager. For message code 888
 * it finds the page's LinearLayout by the view id in arg1, stores its addres_text view in the
 * owner adapter's timeText field, makes it visible and sets it to obj's text.
 */
package com.eldero.android.base.jmportal.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;

class AddressHandler extends Handler {
	final RevelationPagerAdapter owner;
	private final ViewPager pager;

	AddressHandler(RevelationPagerAdapter owner, ViewPager pager) {
		this.owner = owner;
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other codes are ignored; for 888, obj must be non-null because toString is called on it.
		if (msg.what == 888) {
			owner.timeText = (TextView) ((LinearLayout) pager.findViewById(msg.arg1))
					.findViewById(R.id.addres_text);
			owner.timeText.setVisibility(View.VISIBLE);
			owner.timeText.setText(msg.obj.toString());
		}
	}
}
