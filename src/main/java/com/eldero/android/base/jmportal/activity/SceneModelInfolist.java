/*
 * Shows a paged list of info items for the ResourceEntity passed in the intent, using
 * InfoListService both for a synchronous list read and for background GetInfo tasks that report to
 * InfolistRefreshHandler. onCreate binds the views, then initData reads the extra and wires the
 * listeners, and finally loadFirstPage fills the adapter and starts the first network request.
 * After loadFirstPage, refreshList, loadMoreList and onActivityResult mutate infoList in place and
 * notify the adapter, which keeps its reference to that list. The footer view is attached only
 * while ParserInfoList.isNext is true, and lastKey and lastTopId carry the paging cursor into
 * later GetInfo calls.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.jmportal.adapter.InfoListAdapter2;
import com.eldero.android.base.jmportal.listener.NavClickListener;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.InfoListService;
import com.eldero.model.dataparser.ParserInfoList;
import com.eldero.model.entity.InfoEntity;
import com.eldero.model.entity.ResourceEntity;
import com.eldero.platform.component.view.PushRefreshListView;
import com.eldero.platform.util.NetworkUtils;

import java.util.ArrayList;

public class SceneModelInfolist extends BaseActivity{

	PushRefreshListView  infoListView;
	private Button backButton;
    private ResourceEntity resource;
    ArrayList<InfoEntity> infoList;
    private InfoListService infoListService;
    private InfoListAdapter2 adapter;
    
    private Handler handler;
    private TextView titleView;


	/**
	 * Holds the most recent list returned by getInfoList, kept separate so loadMoreList can count
	 * only the newly read items.
	 */
	private ArrayList<InfoEntity> lastLoadedList;
	private View footView;
	TextView footText;
	ProgressBar footProgress;

    /**
     * Set to true by loadNextPage when it starts another GetInfo request.
     */
    boolean loadingMore;
    boolean hasNetwork;
    
    /**
     * Page number sent with each GetInfo request. It is reset to 1 on first load and network
     * reload, incremented by loadNextPage, and can be replaced by the "count" extra in
     * onActivityResult.
     */
    int pageIndex = 1;
    /**
     * Private and never reassigned, so cached reads for the first load and refresh always ask for
     * page 1.
     */
    private int startPage = 1;
    /**
     * Key of the first list item, used as the request cursor. It is set to an empty string
     * whenever no further page exists.
     */
    private String lastKey;
    private String lastTopId;
    /**
     * First visible row saved in onPause and restored in onResume. A returning child screen can
     * also set it through the "position" extra.
     */
    private int scrollPosition;
    
  	private String contentType;
      
    String resId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scenemodelinfolist);

		// Must run before initData, because initData uses titleView and infoListView and would hit
		// null views otherwise.
		checkSiteState();
		initData();
		loadFirstPage();
	}
	
	public void checkSiteState() {
		backButton = (Button)findViewById(R.id.back);
		infoListView = (PushRefreshListView)findViewById(R.id.infolist);
		titleView = (TextView)findViewById(R.id.title);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		infoListView.setSelection(scrollPosition);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		scrollPosition = infoListView.getFirstVisiblePosition();
	}
	
	public void initData() {

		initFootView();
		readIntentExtras();

		infoListView.setCacheColorHint(0);
        infoList = new ArrayList<InfoEntity>();

        // The handler is created before InfoListService because the service constructor takes it
        // to deliver GetInfo results.
        handler = new InfolistRefreshHandler(this);
		String resName =resource.getVc_resname();
		String title;
        // Long names are cut to their first 12 characters. A 15-character name shows only
        // characters 0–11, and a name of 12 or fewer is shown whole.
        if(resName.length()>12){
        	title = resName.substring(0,12);
		}else{
			title=resName;
		}
		titleView.setText(title);

		infoListService = new InfoListService(handler);
		backButton.setOnClickListener(new NavClickListener("backfinsh",this,null));
		infoListView.setOnItemClickListener(onItemClickListener);
    	infoListView.setonRefreshListener(refreshListener);
	}


	private void loadFirstPage() {

		pageIndex = 1;
		// Reads whatever the service can supply synchronously, so the screen shows data before the
		// network task returns.
		infoList = infoListService.getInfoList(resId, 0,startPage, "r");

		adapter = new InfoListAdapter2(SceneModelInfolist.this, infoList,contentType);
		// Adding the footer before setAdapter lets the list wrap the adapter, so later
		// addFooterView calls work on older platform versions. The footer is then removed until a
		// next page is known.
		infoListView.addFooterView(footView);
		infoListView.setAdapter(adapter);
		infoListView.removeFooterView(footView);
		// The footer is shown only when the first read returned items and the parser reported
		// another page. Otherwise the cursor is cleared, so GetInfo starts without one.
		if (infoList.size() > 0 && ParserInfoList.isNext) {
			Infolist.firstInfoKey =lastKey = infoList.get(0).getKey();
			lastTopId = infoList.get(0).getTopId();
			footText.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
			infoListView.addFooterView(footView);
		 }
		 else {
			lastKey ="";
			lastTopId = "";
			infoListView.removeFooterView(footView);
		 }

		 infoListView.showRefreshing();

		// Without a network, the refresh spinner is stopped and a warning is shown, and no GetInfo
		// task runs.
		if(!NetworkUtils.isNetworkAvailable(this)){
			hasNetwork = false;
			infoListView.onRefreshComplete();
			Toast.makeText(SceneModelInfolist.this, getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
			return;
		}
		hasNetwork = true;

		// Starts the background request with an empty order id, using the cursor chosen above.
		infoListService.new GetInfo(resId, "" , "", lastKey, lastTopId, 0, pageIndex, "r").execute();
		}

  	/*
  	 * 刷新列表
  	 *
  	 */
  	final void refreshList()
  	{
  		// Clears and refills the same list object, because the adapter holds that reference.
  		// Assigning a new list would leave the adapter showing stale rows.
  		infoList.clear();
  		lastLoadedList = infoListService.getInfoList(resId, 0,startPage,"r");
  		infoList.addAll(lastLoadedList);
  		adapter.notifyDataSetChanged();

  		infoListView.removeFooterView(footView);
  		 
  		 if (infoList.size() > 0 && ( ParserInfoList.isNext)) {
			 Infolist.firstInfoKey = lastKey = infoList.get(0).getKey();
			 lastTopId = infoList.get(0).getTopId();
			footText.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
			infoListView.addFooterView(footView);
		}
  		else {
			lastKey ="";
			lastTopId = "";
			infoListView.removeFooterView(footView); 
		}
  	}
  	
  	/*
  	 * 加载更多列表
  	 *
  	 */
  	final void loadMoreList()
  	{

  		// Unlike refreshList, this reads the page in pageIndex and appends it to the existing
  		// rows.
  		lastLoadedList = infoListService.getInfoList(resId, 0,pageIndex,"r");

  		int newCount = lastLoadedList.size();

  		infoList.addAll(lastLoadedList);
  		adapter.notifyDataSetChanged();

  		infoListView.removeFooterView(footView);
  		 
  		 
  		// The footer decision uses only the newly read count, so an empty page removes the footer
  		// even when older rows exist. The cursor still comes from the first row of the whole list.
  		if (newCount > 0 && ParserInfoList.isNext) {
			 Infolist.firstInfoKey = lastKey = infoList.get(0).getKey();
			 lastTopId = infoList.get(0).getTopId();
			footText.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
			infoListView.addFooterView(footView);
			footView.setClickable(true);
		}
  		else
  		{
			lastKey ="";
			lastTopId = "";
			infoListView.removeFooterView(footView);
  		}
  	}
  	
  	final void loadNextPage()
  	{

		loadingMore = true;
		pageIndex++;
  		// Builds the next request from the last row's order id, key and top id. This needs
  		// infoList to be non-empty, or get(size - 1) throws.
  		infoListService.new GetInfo(resId, "", infoList.get(infoList.size()-1).getOrderid() ,
  				infoList.get(infoList.size()-1).getKey(),
  				infoList.get(infoList.size()-1).getTopId(), 0, pageIndex,"r").execute();
            }

    private void initFootView() {
        footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
        footProgress= (ProgressBar) footView.findViewById(R.id.foot_progressbarloading);
        footText= (TextView) footView.findViewById(R.id.footTV01);
        // Tapping the footer is handled by InfolistLoadMoreClickListener, built with this
        // activity.
        footView.setOnClickListener(new InfolistLoadMoreClickListener(this));
    }
  	
  	private void readIntentExtras() {
		// The "resEntity" extra is required. Without it, resource is null and getI_id throws.
		resource = (ResourceEntity) this.getIntent().getSerializableExtra("resEntity");
		resId = String.valueOf(resource.getI_id());
		contentType = resource.getVc_contenttype();
	}
  	
  	final void reloadOnNetwork()
  	{
  		// Restarts at page 1 but keeps the current lastKey and lastTopId as the cursor.
  		pageIndex = 1;
  		if(NetworkUtils.isNetworkAvailable(this))
  		{
  			hasNetwork = true;
  			infoListView.showRefreshing();
  			infoListService.new GetInfo(resId, "","", lastKey, lastTopId, 0, pageIndex,"r").execute();

  		}
  		else {
  			hasNetwork = false;
  			Toast.makeText(SceneModelInfolist.this, getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();

  			infoListView.onRefreshComplete();
  		}
  	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only result code 33 with non-null data replaces the rows with the returned "infolist".
		// Page count and scroll position are taken from the extras, falling back to the current
		// page and to 0.
		if(resultCode == 33) {
			if (data != null) {
				final ArrayList<InfoEntity> returnInfoList = (ArrayList<InfoEntity>) data.getSerializableExtra("infolist");
				pageIndex = data.getIntExtra("count",pageIndex);
				scrollPosition = data.getIntExtra("position", 0);
				infoList.clear();
				infoList.addAll(returnInfoList);
				adapter.notifyDataSetChanged();
				// This branch only removes the footer; it never re-adds it.
				if (!ParserInfoList.isNext) {
					infoListView.removeFooterView(footView);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Field initialisers run before onCreate, so these listeners hold this activity but are
	 * attached only in initData.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new SceneInfolistItemClickListener(this);

	private PushRefreshListView.OnRefreshListener refreshListener = new InfolistRefreshListener2(this);
}
