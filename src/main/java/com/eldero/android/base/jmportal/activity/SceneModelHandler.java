/*
 * Handles SceneModel's category loads on the UI thread. On 111 it reads the children of cateId
 * from sceneService. If there are any, it pushes them as a new level onto resourceGroups and
 * clears the row spinners; otherwise it opens the tapped resource as a picture album or an info
 * list. Code 123 is ignored, and any other code shows a network warning and closes the screen.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.android.base.jmportal.adapter.SceneModelAdapter;
import com.eldero.jnszf.jmportal.activity.R;

class SceneModelHandler extends Handler {

	final SceneModel owner;

	SceneModelHandler(SceneModel owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 111) {
			// The children are read from sceneService synchronously here, keyed by the cateId set
			// when a row was tapped.
			owner.subResources = owner.sceneService.getSonRes(owner.cateId);
			if (owner.subResources.size() > 0) {
				if (owner.resource != null) {
					owner.titleView.setText(owner.resource.getVc_resname());
					// A heading is added only for a tapped resource, while the group below is
					// added in every case.
					owner.titles.add(owner.resource.getVc_resname());
				}

				for (int k = 0; k < owner.itemViews.size(); k++) {
					View temp = owner.itemViews.get(k);
					// Restores the arrow and hides the spinner on the tapped rows tracked in
					// itemViews.
					temp.findViewById(R.id.scenemodel_in).setVisibility(View.VISIBLE);
					temp.findViewById(R.id.scenemodel_pro).setVisibility(View.GONE);
					owner.itemViews.remove(k);
				}
				owner.resources = owner.subResources;
				owner.sceneAdapter = new SceneModelAdapter(owner, owner.resources);
				owner.listView.setAdapter(owner.sceneAdapter);
				owner.resourceGroups.add(owner.resources);
			} else if (owner.resource != null) {
				// No children means the tapped resource is a leaf, so pending tasks stop and its
				// content page opens. A top category with no children has no tapped resource and
				// keeps its empty list, as the null check above does.
				for (int i = 0; i < owner.runningTasks.size(); i++) {
					AsyncTask<String, String, String> temp = owner.runningTasks.get(i);
					temp.cancel(true);
					owner.runningTasks.remove(i);
				}
				owner.resetItemViews(owner.itemViews);
				// 图片专辑
				if ("2".equals(owner.resource.getVc_contenttype()) && "1".equals(owner.resource.getVc_type())) {
					Intent intent = new Intent();
					intent.setClass(owner, PictureModel.class);
					intent.putExtra("resEntity", owner.resource);
					owner.startActivity(intent);
				} else {
					Intent intent = new Intent(owner, SceneModelInfolist.class);
					intent.putExtra("resEntity", owner.resource);
					owner.startActivity(intent);
				}
			}
		} else if (msg.what != 123) {
			Toast.makeText(owner, owner.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
			owner.finish();
		}
		super.handleMessage(msg);
	}

}
