/*
 * Holds stateless helpers for the home page: drawing the page-indicator dots, building the item
 * menu's adapter, deleting a home entry, and deriving image paths or names from a comma-separated
 * image list. deleteHomeEntry ends by sending what=123 to the caller's handler, the same refresh
 * code RenameConfirmListener sends.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.HomeService;
import com.eldero.model.entity.HomeEntity;
import com.eldero.appcore.AppConfig;
import com.eldero.appcore.CacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理首页数据的帮助类
 * */
public class HomeViewHelper {

	/**
	 * Rebuilds the indicator from scratch with view dots and highlights the one at selectedIndex;
	 * view 3 with selectedIndex 1 gives radio, radio_select, radio. An index outside 0..view-1
	 * leaves every dot unselected.
	 */
	public void renderIndicator(int selectedIndex, ViewGroup firstGroup,
			int view, Activity activity) {

		firstGroup.removeAllViews();
		TextView[] tips = new TextView[view];
		for (int i = 0; i < tips.length; i++) {
			TextView textView = new TextView(activity);
			textView.setLayoutParams(new ViewGroup.LayoutParams(18, 12));
			textView.setPadding(10, 0, 10, 0);
			textView.setWidth(25);

			tips[i] = textView;
			if (i == selectedIndex) {
				tips[i].setBackgroundResource(R.drawable.radio_select);
			} else {
				tips[i].setBackgroundResource(R.drawable.radio);
			}
			firstGroup.addView(tips[i]);

		}

	}

	/**
	 * Rows come from a string array resource chosen by vc_flag: "c" for channels, anything else
	 * for resources. Each row's "name" key is bound to home_select_item_text, and the row order is
	 * the which index HomeItemMenuListener switches on.
	 */
	public SimpleAdapter buildSelectionAdapter(
			com.eldero.model.entity.HomeEntity homeEntity, Activity activity) {
		String[] items;
		if ("c".equals(homeEntity.getVc_flag())) {
			items = activity.getResources().getStringArray(
					R.array.home_channel_selection);
		} else {
			items = activity.getResources().getStringArray(
					R.array.home_resource_selection);
		}
		ArrayList<Map<String, String>> menuItems = new ArrayList<Map<String, String>>();
		for (int i = 0; i < items.length; i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("name", items[i]);
			menuItems.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(activity, menuItems,
				R.layout.home_select_item, new String[] { "name" },
				new int[] { R.id.home_select_item_text });
		return adapter;
	}

	public void deleteHomeEntry(HomeEntity homeEntity, int dataFrom,
			int position, ArrayList<HomeEntity> homeData, Activity activity,
			Handler handler) {

		// The entry is removed by index before HomeService.delRes deletes it by id as a string, so
		// position must still point at homeEntity in homeData.
		homeData.remove(position);

		new HomeService().delRes(homeEntity.getI_id() + "");

		// 通知刷新首页
		Message msg = new Message();
		msg.what = 123;
		handler.sendMessage(msg);

	}

	/**
	 * Builds the cache path from the first comma-separated name: "a.jpg,b.jpg" with type "2" and
	 * infoId "9" gives articleDir + "/res2/info9/" + md5("a.jpg") + ".jpg". Null or empty input
	 * returns "".
	 */
	public String buildImagePath(String vc_image, String type, String infoId) {
		if (vc_image != null && !vc_image.equals("")) {
			String[] vcImages = vc_image.split(",");
			String imagePth = AppConfig.articleDir + "/res" + type + "/info"
					+ infoId + "/" + CacheUtils.md5(vcImages[0]) + ".jpg";
			File cacheDir = new File(imagePth);
			if (cacheDir != null && !cacheDir.exists()) {

			}
			return imagePth;
		} else
			return "";
	}

	// 获得第一刷新图片的名称
			public String firstImageName(String vc_image) {
				// "a,b" gives "a", "a" gives "a", and null or empty gives "".
				String imageName = "";
				if (vc_image != null && !vc_image.equals("")) {
					if (vc_image.contains(",")) {
						String[] vcImages = vc_image.split(",");

						imageName = vcImages[0];

					} else {
						imageName = vc_image;
					}
				}
				return imageName;
			}

}
