/*
 * Starts a resource search when the search text changes, but only while firstLoad is true. It then
 * clears firstLoad, so later edits are ignored until ResourceSubHandler sets the flag back on a
 * 123 result.
 */
package com.eldero.android.base.jmportal.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.platform.util.NetworkUtils;

class ResourceSubSearchWatcher implements TextWatcher {
	final ResourceSub sub;

	ResourceSubSearchWatcher(ResourceSub sub) {
		this.sub = sub;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = sub.searchText.getText().toString();
		if (sub.firstLoad) {
			// 查询结果
			if (NetworkUtils.isNetworkAvailable(ResourceSub.activityContext)) {
				sub.subService.new ShowResSub(String.valueOf(sub.sourceType), sub.pageIndex, str, sub.pageSize, "", "", sub.channelType).execute();
				sub.firstLoad = false;
			} else {
				Toast.makeText(sub, sub.getString(R.string.bad_net_warning),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
