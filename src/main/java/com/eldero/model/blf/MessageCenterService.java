/*
 * Thin service over local storage for the message center. It reads subscribed push categories from
 * PushSortsData in two shapes and deletes stored push rows by info id. Each call creates a new
 * PushSortsData, so nothing is cached between calls.
 */
package com.eldero.model.blf;

import android.content.Context;

import com.eldero.model.dao.DatabaseOpenHelper;
import com.eldero.model.dao.PushSortsData;
import com.eldero.model.entity.PushSortsEntity;

import java.util.LinkedHashSet;

/**
 * 消息中心业务类
 */
public class MessageCenterService {

	/**
	 * 已订阅分类的id（逗号分隔），用作推送列表的classficationId
	 */
	public String getStrBySortIdIsChecked(Context context) {
		return new PushSortsData(context).getSort();
	}

	/**
	 * 已订阅分类的id集合，用作极光推送的标签
	 */
	public LinkedHashSet<String> getSortHashSet(Context context) {
		// The LinkedHashSet keeps the tid row order and drops duplicate ids.
		LinkedHashSet<String> tags = new LinkedHashSet<String>();
		for (PushSortsEntity entity : new PushSortsData(context).getSortValues()) {
			if (entity.isChecked()) {
				tags.add(entity.getId());
			}
		}
		return tags;
	}

	/**
	 * 删除本地保存的推送消息
	 */
	public void deletePushDetails(Context context, String infoId) {
		DatabaseOpenHelper.getInstance(context).delete("push", "info_id = ?", new String[] { infoId });
	}

}
