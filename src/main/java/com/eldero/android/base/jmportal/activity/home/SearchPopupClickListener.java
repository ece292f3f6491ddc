/*
 * Returns from web results to the in-app search when its button is tapped. It sets
 * MainSearch.searchTypeCode to "QWJS", hides the WebView, shows the result list, back controls and
 * search bar, and dismisses the popup.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.view.View;

import com.eldero.android.base.jmportal.activity.MainSearch;

class SearchPopupClickListener implements View.OnClickListener {
	
	final SearchPopup popup;
	
	SearchPopupClickListener(SearchPopup popup){
		this.popup=popup;
	}
	
	@Override
	public void onClick(View v) {
		MainSearch.searchTypeCode = "QWJS";
		popup.webView.setVisibility(View.INVISIBLE);
		popup.resultList.setVisibility(View.VISIBLE);
		popup.backImage.setVisibility(View.VISIBLE);
		popup.backText.setVisibility(View.VISIBLE);
		popup.searchLayout.setVisibility(View.VISIBLE);
		popup.popupWindow.dismiss();
	}
	
}
