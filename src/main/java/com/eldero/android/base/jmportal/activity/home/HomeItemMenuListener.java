/*
 * Handles a tap on a row of the item menu from HomeDialogs.showItemMenu, where which is the row
 * index in that menu. The entry's vc_flag picks the branch: "c" marks a channel and "r" a
 * resource, and other values only close the menu. Row 0 opens the entry in an activity chosen by
 * channel type, resource type and interaction type. Row 1 opens channel ordering or the delete
 * confirmation. Row 2 opens a rename dialog for channels, which RenameConfirmListener handles.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.ChannelOrder;
import com.eldero.android.base.jmportal.activity.Infolist;
import com.eldero.android.base.jmportal.activity.LBSInfolist;
import com.eldero.android.base.jmportal.activity.Opinion;
import com.eldero.android.base.jmportal.activity.RevelationInfolist;
import com.eldero.android.base.jmportal.activity.SceneModel;
import com.eldero.android.base.jmportal.activity.WeatherActivity;
import com.eldero.android.base.jmportal.activity.WebViewHuDong;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.dao.ResourceData;
import com.eldero.model.entity.HomeEntity;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;

class HomeItemMenuListener implements DialogInterface.OnClickListener {

	final HomeDialogs owner;
	
	private final HomeEntity homeEntity;
	private final ArrayList homeData;
	/**
	 * showItemMenu passes its position argument into this dataFrom parameter and its dataFrom into
	 * position, so here dataFrom is the tapped row's index in homeData and is the index
	 * homeData.get uses below.
	 */
	private final int dataFrom;
	private final int position;
	private final Handler handler;
	
	HomeItemMenuListener(HomeDialogs owner, HomeEntity homeEntity,
			ArrayList homeData, int dataFrom,int position,Handler handler){
		
		this.owner = owner;
		this.homeEntity = homeEntity;
		this.homeData = homeData;
		this.dataFrom = dataFrom;
		this.position = position;
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String flag=homeEntity.getVc_flag();
		Intent continentIntent = new Intent();
		switch (which) {
		case 0:
			// Channel type 6 goes to Infolist with from set to weiboChannel; every other channel
			// type, for example 2, takes this branch with from set to other.
			if(flag.equals("c")&&homeEntity.getChannelType()!=6){
				continentIntent.setClass(owner.activity, Infolist.class);
				continentIntent.putExtra("from", "other");
				continentIntent.putExtra("homeEntity", homeEntity);
				owner.activity.startActivity(continentIntent);
				owner.activity.overridePendingTransition(
				android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
			}else if(flag.equals("c")&&homeEntity.getChannelType()==6){
				continentIntent.setClass(owner.activity, Infolist.class);
				continentIntent.putExtra("from", "weiboChannel");
				continentIntent.putExtra("homeEntity", homeEntity);
				owner.activity.startActivity(continentIntent);
				owner.activity.overridePendingTransition(
						android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
			}else if(flag.equals("r")){
				if(homeEntity.getRestype()==1){
					continentIntent.setClass(owner.activity,SceneModel.class);
					continentIntent.putExtra("homeEntity", homeEntity);
					owner.activity.startActivity(continentIntent);
					owner.activity.overridePendingTransition(
							android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
					
				}else if(homeEntity.getRestype()==3){
					// Interactive resources need the network; without it a short toast is shown
					// and no activity starts.
					if(NetworkUtils.isNetworkAvailable(owner.activity)){
						if(homeEntity.getHudongtype()==5){
							continentIntent.setClass(owner.activity, WeatherActivity.class);
							owner.activity.startActivity(continentIntent);
							
						}else if(homeEntity.getHudongtype()==6){
							continentIntent.setClass(owner.activity, RevelationInfolist.class);
							owner.activity.startActivity(continentIntent);
							
						}else if(homeEntity.getHudongtype()==4){
							continentIntent.setClass(owner.activity, Opinion.class);
							owner.activity.startActivity(continentIntent);
							
						}else{
							// Any other interaction type opens a web view on the entry's URL; the
							// receiver must read the extra under the key resouceId exactly as
							// written.
							continentIntent.setClass(owner.activity, WebViewHuDong.class);
							continentIntent.putExtra("url", homeEntity.getVc_url());
							continentIntent.putExtra("resouceId",homeEntity.getI_id());
							continentIntent.putExtra("showtype",homeEntity.getShowtype());
							owner.activity.startActivity(continentIntent);
						}
						
					}else{
						Toast.makeText(owner.activity, owner.activity.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
					}
					
				}else if(homeEntity.getRestype()==4){
					continentIntent.setClass(owner.activity, Infolist.class);
					continentIntent.putExtra("from", "weibo");
					continentIntent.putExtra("homeEntity", homeEntity);
					owner.activity.startActivity(continentIntent);
					owner.activity.overridePendingTransition(
							android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
				}else if(homeEntity.getRestype()==7){
					continentIntent.setClass(owner.activity, LBSInfolist.class);
					continentIntent.putExtra("homeEntity", homeEntity);
					owner.activity.startActivity(continentIntent);
					owner.activity.overridePendingTransition(
							android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
					// After opening, the entry's haveNew flag is set to "0" in memory and written
					// back through ResourceData.updateResIsNew, so the change outlives this
					// object.
					homeEntity.setHaveNew("0");
					ResourceData re=new ResourceData(owner.activity);
					re.updateResIsNew(homeEntity);
				}
				else{
					// Resource types other than 1, 3, 4 and 7 open Infolist with only the entity
					// and no from extra.
					continentIntent.setClass(owner.activity, Infolist.class);
					continentIntent.putExtra("homeEntity", homeEntity);
					owner.activity.startActivity(continentIntent);
					owner.activity.overridePendingTransition(
							android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
				}
			}
			
			owner.activity.overridePendingTransition(
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			dialog.cancel();
			break;
		case 1:
			// 删除选项或者频道排序参数
			if (flag.equals("c")) {

				// Channel ordering gets the id, name and channel type of homeData.get(dataFrom),
				// the tapped row.
				continentIntent.putExtra("from", "home");
				continentIntent.putExtra("channelId",
						((HomeEntity) homeData.get(dataFrom)).getI_id());
				continentIntent.putExtra("channelName",
						((HomeEntity) homeData.get(dataFrom)).getVc_name());
				continentIntent.putExtra("channelType",
						((HomeEntity) homeData.get(dataFrom)).getChannelType());
				continentIntent.setClass(owner.activity,
						ChannelOrder.class);
				owner.activity.startActivity(continentIntent);
				owner.activity.overridePendingTransition(
					android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
			} else if (flag.equals("r")) {

				// The indexes are passed back in showItemMenu's original order, so
				// showDeleteDialog receives the caller's dataFrom as dataFrom and the tapped row
				// as position, the index deleteHomeEntry removes.
				owner.showDeleteDialog(
						(HomeEntity) homeData.get(dataFrom), position,
						dataFrom, homeData, handler);

			}
			dialog.cancel();
			
			break;
		case 2:
			// The menu closes before the rename dialog is built; resource entries get nothing from
			// this row.
			dialog.cancel();
			if (flag.equals("c")) {
				LayoutInflater layoutInflater = LayoutInflater
						.from(owner.activity);

				View view = layoutInflater.inflate(
						R.layout.modifynamedialog, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
				builder.setTitle("\u4fee\u6539\u540d\u79f0");
				builder.setView(view);
				final EditText nameEdit = (EditText) view
						.findViewById(R.id.et_modifyName);
				// The current name appears only as a hint, so the field starts empty, and leaving
				// it empty keeps the old name in RenameConfirmListener.
				nameEdit.setHint(((HomeEntity) homeData.get(dataFrom)).getVc_name());
				builder.setPositiveButton("\u786e\u5b9a",
						new RenameConfirmListener(this,nameEdit,homeEntity,handler))
						.setNegativeButton("\u53d6\u6d88", null).create();
				builder.show();

			}
			// 修改名称
			break;
		// Rows beyond index 2 only close the menu.
		default:
			dialog.cancel();
			break;
		}
		
	}
	
}
