/*
 * Lets the user browse or reorder channels in one of two modes, chosen by the "from" intent extra.
 * With "home" it lists the resources of one channel inside a scroll view, and fixListViewHeight
 * stretches that ListView to full height. Otherwise it shows the home entries in a draggable list
 * for desktop ordering. readIntent must run before loadData, which reads from, channelId and
 * channelName. loadData rebuilds both adapters and reattaches the listeners on create and on each
 * resume.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldero.android.base.jmportal.adapter.ChannelDragAdapter;
import com.eldero.android.base.jmportal.adapter.OrderAdapter;
import com.eldero.android.base.jmportal.view.DragListView;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.HomeService;
import com.eldero.model.blf.InfoListService;
import com.eldero.model.entity.HomeEntity;

import java.util.ArrayList;

public class ChannelOrder extends BaseActivity {

	DragListView channelDropList;
	ListView subListView;
	ScrollView scrollView;
	/*
	 * 频道管理UI控件
	 */
	private Button backButton;
	private TextView titleText;
	private RelativeLayout subscribeLayout;
	ArrayList<String> channelNames;
	ArrayList<HomeEntity> homeEntities;
	Handler handler;
	/*
	 * 首页频道id，首页频道类型，首页频道名称
	 */
	int channelId;
	int channelType;
	private String channelName;
	boolean editMode = false;
	ChannelDragAdapter dragAdapter;
	OrderAdapter subAdapter;
	private InfoListService infoListService;
	HomeService homeService;
	Button changeButton;
	String from;

	/**
	 * 订阅栏目点击事件
	 */
	private View.OnClickListener subscribeClickListener = new ChannelSubClickListener(this);

	DragListView.DropListener dropListener = new ChannelOrderDragListener(this);

	private View.OnClickListener backClickListener = new ChannelOrderCloseListener(this);
	private View.OnClickListener changeClickListener = new ChannelOrderToggleListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channelorder);
		initViews();
		loadData();
	}

	/**
	 * 获取页面组件
	 */
	private void initViews() {
		channelDropList = (DragListView) findViewById(R.id.channel_droplist);
		subListView = (ListView) findViewById(R.id.channel_sublist);
		scrollView = (ScrollView) findViewById(R.id.sorollview);

		backButton = (Button) findViewById(R.id.back);
		changeButton = (Button) findViewById(R.id.change);
		

		titleText = (TextView) findViewById(R.id.toptext);
		subscribeLayout = (RelativeLayout) findViewById(R.id.channelorder_dingyue);
		readIntent();
	}

	/**
	 * 加载数据
	 */
	final void loadData() {
		infoListService = new InfoListService();
		homeService = new HomeService();
		
		if (from.equals("home")) {
			homeEntities = infoListService.getResInChennel(channelId);
			titleText.setText(channelName);

			channelDropList.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			changeButton.setText("排序");
			editMode = false;
		} else {
			homeEntities = homeService.gethomeList();

			channelDropList.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			changeButton.setText("完成");
			editMode = true;
		}
		
		// channelNames is rebuilt in the same order as homeEntities, so index i of one matches
		// index i of the other in both adapters.
		channelNames=new ArrayList<String>();
		for (HomeEntity entity: homeEntities) {
			channelNames.add(entity.getVc_name());
		}
		
		
		handler = new ChannelOrderHandler(this);
		subAdapter = new OrderAdapter(this, channelNames,homeEntities,handler);
		subAdapter.notifyDataSetChanged();
		subListView.setCacheColorHint(0);//防止滑动背景变成黑色
		// 二级栏目列表添加适配器
		subListView.setAdapter(subAdapter);
		//解决listview与scrllview的嵌套问题
		fixListViewHeight(subListView);
		dragAdapter = new ChannelDragAdapter(this, channelNames);
		dragAdapter.notifyDataSetChanged();
		channelDropList.setCacheColorHint(0);//防止滑动背景变成黑色
		channelDropList.setAdapter(dragAdapter);
		channelDropList.setClickable(false);
		channelDropList.setDropListener(dropListener);
		backButton.setOnClickListener(backClickListener);
		changeButton.setOnClickListener(changeClickListener);
		subscribeLayout.setOnClickListener(subscribeClickListener);
	}

	private void readIntent() {
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		// The Intent must carry a "from" extra; without it from is null and this call throws a
		// NullPointerException. Any value other than "home" selects desktop ordering.
		if (from.equals("home")) {
			channelId = intent.getIntExtra("channelId", 1);
			channelName = intent.getStringExtra("channelName");
			channelType = intent.getIntExtra("channelType", 2);
			titleText.setText(channelName);
		} else {
			titleText.setText("桌面排序");
		}
	}
	
	/**
	 * Moves the entry at start to index end, counted after the removal. For [A,B,C,D],
	 * moveChannel(1,3) removes B to give [A,C,D], then inserts it at 3 to give [A,C,D,B]. Both
	 * branches insert at the same index, since the else case has end == 0. remove(Object) drops
	 * the first equal element. Only homeEntities changes here, and the method returns true on
	 * every path.
	 */
	boolean moveChannel(int start, int end) {

		HomeEntity compare = homeEntities.get(start);
		if (!(start > 0 && end == 0)) {
			homeEntities.remove(compare);
			homeEntities.add(end, compare);
		} else {
			homeEntities.remove(compare);
			homeEntities.add(0, compare);
		}
		return true;
	}

	@Override
	protected void onResume() {
	
		// Runs loadData before the base onResume, so the screen is rebuilt on every return; on
		// first start this repeats the load done in onCreate.
		loadData();
		super.onResume();
	}
	
	/**
	 * 解决scrollview与listview的嵌套问题，对listview的高度进行重新设置
	 * @param listView对应传进来的listview
	 */
	public void fixListViewHeight(ListView listView) {

        // 如果没有设置数据适配器，则ListView没有子项，返回。
		OrderAdapter adapter = (OrderAdapter) listView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			for (int index = 0; index < adapter.getCount(); index++) {
				View listItem = adapter.getView(index, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
				// whatever the list width.
				listItem.measure(0, 0);  // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			int height = listView.getDividerHeight();
			// The total is the row heights plus one divider between each pair: three 50px rows
			// with a 2px divider give 150 + 2*2 = 154.
			params.height = totalHeight + (height * (adapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
    }

}
