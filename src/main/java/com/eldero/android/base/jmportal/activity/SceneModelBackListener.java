/*
 * Back button for SceneModel that walks one level up its browse stack, where resourceGroups holds
 * each level's resource list and titles holds the headings. With groups [top, child] it shows top
 * under the previous title and drops child; with a single group left it closes the screen.
 */
package com.eldero.android.base.jmportal.activity;

import android.view.View;

import com.eldero.android.base.jmportal.adapter.SceneModelAdapter;

import java.util.ArrayList;

class SceneModelBackListener implements View.OnClickListener {

	final SceneModel owner;

	SceneModelBackListener(SceneModel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		if (owner.resourceGroups.size() > 1) {
			owner.nextResources = new ArrayList<>();
			owner.nextResources = owner.resourceGroups.get(owner.resourceGroups.size() - 2);
			owner.titles.remove(owner.titles.size() - 1);
			owner.titleView.setText(owner.titles.get(owner.titles.size() - 1));
			owner.resourceGroups.remove(owner.resourceGroups.size() - 1);
			SceneModelAdapter sceneListAdatper = new SceneModelAdapter(owner, owner.nextResources);
			owner.listView.setAdapter(sceneListAdatper);
			owner.resources = owner.nextResources;
		} else {
			owner.finish();
		}

	}

}
