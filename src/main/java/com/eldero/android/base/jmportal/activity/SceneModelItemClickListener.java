/*
 * Row tap handler for SceneModel. It cancels and forgets the pending child-category tasks, resets
 * the row indicators, shows a spinner on the tapped row, then starts a HomeService GetSonCate task
 * for the tapped resource. The task and row are tracked in runningTasks and itemViews, so the next
 * tap and SceneModelHandler can clear them.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.HomeService;

class SceneModelItemClickListener implements AdapterView.OnItemClickListener {

	final SceneModel owner;

	SceneModelItemClickListener(SceneModel owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		for (int i = 0; i < owner.runningTasks.size(); i++) {
			AsyncTask<String, String, String> temp = owner.runningTasks.get(i);
			temp.cancel(true);
			owner.runningTasks.remove(i);
		}

		owner.resetItemViews(owner.itemViews);
		view.findViewById(R.id.scenemodel_in).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.scenemodel_pro).setVisibility(View.VISIBLE);

		// resource and cateId are what SceneModelHandler reads for the children and for any leaf
		// page it opens.
		owner.resource = owner.resources.get(position);
		owner.cateId = owner.resource.getI_id();
		HomeService.GetSonCate getSonCate = owner.homeService.new GetSonCate(owner.resource.getI_id());
		owner.runningTasks.add(getSonCate);
		owner.itemViews.add(view);
		// The task is tracked before execute, so a fast second tap can cancel it.
		getSonCate.execute();

	}

}
