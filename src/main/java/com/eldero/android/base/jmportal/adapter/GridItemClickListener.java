/*
 * Routes taps on home grid tiles to the screen each tile opens. A tap maps to a list index as page
 * * 6 + position, with six tiles per page, and reads the entities, pageCount and activity shared
 * by the owning GridPagerAdapter. The index equal to entities.size() on the last page is the add
 * tile, and tapping it switches the parent tab host to tab 1. Every other tile is routed by its
 * vc_flag, then its channel type, resource type and interaction type. Several branches also clear
 * the entity's new flag and hand it to a data class to store.
 */
package com.eldero.android.base.jmportal.adapter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.HometabActivity;
import com.eldero.android.base.jmportal.activity.Infolist;
import com.eldero.android.base.jmportal.activity.LBSInfolist;
import com.eldero.android.base.jmportal.activity.RevelationInfolist;
import com.eldero.android.base.jmportal.activity.SceneModel;
import com.eldero.android.base.jmportal.activity.Suggestion;
import com.eldero.android.base.jmportal.activity.WeatherActivity;
import com.eldero.android.base.jmportal.activity.WebViewHuDong;
import com.eldero.webapi.ApiUrls;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.dao.ChannelData;
import com.eldero.model.dao.ResourceData;
import com.eldero.model.entity.HomeEntity;
import com.eldero.platform.util.NetworkUtils;

/**
 * 给每页中的GridView的Item设置单击事件的监听器的类
 */
	class GridItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Shared with the adapter: its entities, pageCount and activity are read on every tap.
	 */
	final GridPagerAdapter pagerAdapter;
	/**
	 * Zero-based page shown by this listener's grid, fixed when the page view is created.
	 */
	private final int page;
	GridItemClickListener(
			GridPagerAdapter pagerAdapter , int page) {
		this.pagerAdapter = pagerAdapter;
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Example with 8 entities on 2 pages: on page 1, position 2 gives 1 * 6 + 2 = 8, which
		// equals the size. That is the blank add tile, which has no entry in entities and must not
		// reach the get below.
		if ((pagerAdapter.pageCount - 1 == page)
				&& (page * 6 + position == pagerAdapter.entities.size())) {// 点击添加可滚动栏目ICON
			((HometabActivity) pagerAdapter.activity.getParent()).getTabHost().setCurrentTab(1);
		} else { 
			// 常用应用
			final HomeEntity homeEntity = pagerAdapter.entities.get(page * 6 + position);

			Log.i("fpp123", homeEntity.toString());
			
			// Tiles flagged "c" have their read state stored through ChannelData and tiles flagged
			// "r" through ResourceData. The flag must be non-null for the equals calls, and any
			// other value starts no activity.
			String itemTag = homeEntity.getVc_flag();
			Intent intent = new Intent();
			// A tile with this exact id skips the flag routing and opens the fixed address in
			// whichever app handles ACTION_VIEW.
			if(homeEntity.getI_id() ==  1182407){
				intent.setAction(Intent.ACTION_VIEW);    
			    Uri content_url = Uri.parse("http://wap.portal.example/col/col9121/index.html");  
			    intent.setData(content_url);  
			    pagerAdapter.activity.startActivity(intent);  
				
			}else if (itemTag.equals("c") && homeEntity.getChannelType() != 6) {
					intent.setClass(pagerAdapter.activity, Infolist.class);			
					intent.putExtra("from", "other");
					intent.putExtra("homeEntity", homeEntity);
					pagerAdapter.activity.startActivity(intent);
					pagerAdapter.activity.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);

					// 设置已读频道
					homeEntity.setHaveNew("0");
					// The flag is cleared on the shared entity first, so the grid can drop the
					// badge, and then passed to ChannelData.updateChannelIsNew.
					ChannelData homeChanData = new ChannelData(pagerAdapter.activity);
					homeChanData.updateChannelIsNew(homeEntity);
				
			} else if(itemTag.equals("c") && homeEntity.getChannelType() == 6) {//微博
				
				intent.setClass(pagerAdapter.activity, Infolist.class);			
				// Channel type 6 opens the same Infolist screen, but with "from" set to
				// "weiboChannel" and no transition here; the transition at the end of the method
				// still applies.
				intent.putExtra("from", "weiboChannel");
				intent.putExtra("homeEntity", homeEntity);
				pagerAdapter.activity.startActivity(intent);

				// 设置已读频道
				homeEntity.setHaveNew("0");
				ChannelData homeChanData = new ChannelData(pagerAdapter.activity);
				homeChanData.updateChannelIsNew(homeEntity);
				
						
			} else if (itemTag.equals("r")) {
				
				// Resource types 1 and 3 need the network. Without it, only a toast shows and the
				// item stays marked new.
				if (homeEntity.getRestype() == 1) {
					if (!NetworkUtils.isNetworkAvailable(pagerAdapter.activity)) {
						Toast.makeText(pagerAdapter.activity, pagerAdapter.activity.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
				}else {
						intent.setClass(pagerAdapter.activity, SceneModel.class);
						intent.putExtra("homeEntity", homeEntity);
						pagerAdapter.activity.startActivity(intent);
						pagerAdapter.activity.overridePendingTransition(
								android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						// 设置已读资源点
						homeEntity.setHaveNew("0");
						ResourceData homeResData = new ResourceData(pagerAdapter.activity);
						homeResData.updateResIsNew(homeEntity);
					}
				} else if (homeEntity.getRestype() == 3) {
					if (!NetworkUtils.isNetworkAvailable(pagerAdapter.activity)) {
						Toast.makeText(pagerAdapter.activity, pagerAdapter.activity.getString(R.string.bad_net_warning),
								Toast.LENGTH_SHORT).show();
					} else {
						// The interaction type picks a native screen: 5 opens WeatherActivity, 6
						// opens RevelationInfolist titled by the tile name, and 4 opens
						// Suggestion. None of these clears the new flag.
						if(homeEntity.getHudongtype() == 5) {//天气
							intent.setClass(pagerAdapter.activity, WeatherActivity.class);
							pagerAdapter.activity.startActivity(intent);							
						} else if(homeEntity.getHudongtype() == 6) {
							intent.putExtra("title", homeEntity.getVc_name());
							intent.setClass(pagerAdapter.activity, RevelationInfolist.class);
							pagerAdapter.activity.startActivity(intent);							
						} else if(homeEntity.getHudongtype() == 4) {
							intent.setClass(pagerAdapter.activity, Suggestion.class);
							intent.putExtra("top_text", homeEntity.getVc_name());
							pagerAdapter.activity.startActivity(intent);	
						}else{
							System.out.println("homeEntity.getVc_url()====="+homeEntity.getVc_url());
							System.out.println("homeEntity.getI_id()==="+homeEntity.getI_id());
							// Only this id paired with this exact interface address goes to an
							// external viewer, with the address rebuilt by
							// ApiUrls.getCommentQueryString. Any other address loads in
							// WebViewHuDong with its url, id and show type.
							if(homeEntity.getI_id() == 1182208 && "http://mportal.example/jmportal/jmportal/interfaces/obt_hudong.jsp".equals(homeEntity.getVc_url())){
								intent.setAction(Intent.ACTION_VIEW);    
							    Uri content_url = Uri.parse(ApiUrls.getInstance().getCommentQueryString(homeEntity.getVc_url(), homeEntity.getI_id() ));  
							    intent.setData(content_url);  
								}else{
									intent.setClass(pagerAdapter.activity, WebViewHuDong.class);
									intent.putExtra("url", homeEntity.getVc_url());
									intent.putExtra("resouceId", homeEntity.getI_id());
									intent.putExtra("showtype", homeEntity.getShowtype());
								}							
							pagerAdapter.activity.startActivity(intent);	
						}
					}
				// 微博
				} else if (homeEntity.getRestype() == 4 || homeEntity.getRestype() == 6) {
					
					// Resource types 4 and 6 open Infolist with "from" set to "weibo", without a
					// network check.
					intent.setClass(pagerAdapter.activity, Infolist.class);		
					intent.putExtra("from", "weibo");
					intent.putExtra("homeEntity", homeEntity);
					pagerAdapter.activity.startActivity(intent);
					pagerAdapter.activity.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);

					// 设置已读资源点
					homeEntity.setHaveNew("0");
					ResourceData homeResData = new ResourceData(pagerAdapter.activity);
					homeResData.updateResIsNew(homeEntity);
					
				// lbs
				}else if (homeEntity.getRestype() == 7) {
					// Resource type 7 opens LBSInfolist. Any other resource type falls to the
					// plain Infolist branch below, which passes no "from" extra.
					intent.setClass(pagerAdapter.activity, LBSInfolist.class);
					intent.putExtra("homeEntity", homeEntity);
					pagerAdapter.activity.startActivity(intent);
					pagerAdapter.activity.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);

					// 设置已读资源点
					homeEntity.setHaveNew("0");
					ResourceData homeResData = new ResourceData(pagerAdapter.activity);
					homeResData.updateResIsNew(homeEntity);
				} else {
					intent.setClass(pagerAdapter.activity, Infolist.class);
					intent.putExtra("homeEntity", homeEntity);
					pagerAdapter.activity.startActivity(intent);
					pagerAdapter.activity.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);

					// 设置已读资源点
					homeEntity.setHaveNew("0");
					ResourceData homeResData = new ResourceData(pagerAdapter.activity);
					homeResData.updateResIsNew(homeEntity);
				}
			

			}
			// Applied after every tap except the add tile, even when only a toast was shown or the
			// branch already set this same slide transition.
			pagerAdapter.activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}
    }
