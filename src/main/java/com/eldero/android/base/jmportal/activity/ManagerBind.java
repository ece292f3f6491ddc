/*
 * Shows a fixed list of third-party social accounts, each row with an icon, a name and a label
 * saying whether that account is authorized. The adapter's getView builds each row and calls
 * toggleBinding with the account key. toggleBinding reads the stored token to choose the row's
 * label. When the unbinding flag is set, it instead starts authorization or removes the account.
 * The bindStatus field is shared between the two: getView points it at the row being built, so
 * toggleBinding always writes into the most recently inflated row.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;

import com.eldero.platform.android.R;

public class ManagerBind extends BaseActivity {

	private ListView accountList;
	private TextView bindStatus;
	private Button backButton;

	private String token;
	account_Adapter adapter;
	Handler handler;
	/**
	 * One-shot flag read by toggleBinding. Every call resets it to false, so only the next call
	 * after it is set acts on an account; later calls only update labels.
	 */
	boolean unbinding;
	int pendingIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_account);
		initViews();
		initAdapter();
	}

	private void initViews() {
		accountList = (ListView) findViewById(R.id.bindaccount_list);
		backButton = (Button) findViewById(com.eldero.jnszf.jmportal.activity.R.id.back);
		// The back button and item clicks use listener classes that receive this activity. They
		// reach its package-private members such as toggleBinding, handler and unbinding.
		backButton.setOnClickListener(new ManagerBindCloseClickListener(this));
		accountList.setSelector(com.eldero.jnszf.jmportal.activity.R.drawable.listview_item_select);
		accountList.setCacheColorHint(0);
	}

	final void initAdapter() {
		adapter = new account_Adapter();
		accountList.setAdapter(adapter);
		accountList.setOnItemClickListener(new ManagerBindPlatformClickListener(
				this));
		// Created after the adapter and item listener are attached, so it exists before any user
		// interaction can post to it.
		handler = new ManagerBindHandler(this);
	}

	/**
	 * An empty token means not authorized. With unbinding set, an empty token starts authorization
	 * and attaches a listener for its result; otherwise the account is removed. For Sina or
	 * Tencent names, the matching "sina" or "qweibo" preferences are also cleared. Without
	 * unbinding, the label reads 授权 for no token or 取消授权 for a token.
	 */
	final void toggleBinding(final String account) {
		AbstractWeibo weibo = AbstractWeibo.getWeibo(ManagerBind.this, account);
		token = weibo.getDb().getToken();
		if (unbinding) {
			if ("".equals(token)) {
				weibo.authorize();
				weibo.setWeiboActionListener(new ManagerBindWeiboListener(this,
						weibo, account));
			} else {
				weibo.removeAccount();
				if (weibo.getName().contains("Sina")) {
					getSharedPreferences("sina", Context.MODE_PRIVATE).edit().clear().commit();
				} else if (weibo.getName().contains("Tencent")) {
					getSharedPreferences("qweibo", Context.MODE_PRIVATE).edit().clear().commit();
				}
			}
		} else {
			if ("".equals(token)) {
				bindStatus.setText("授权");
			} else {
				bindStatus.setText("取消授权");
			}
		}
		unbinding = false;
	}

	@Override
	protected void onResume() {
		// Rebuilding the rows re-runs toggleBinding for each one, so the labels pick up tokens
		// that changed while the screen was away, for example after an authorization flow.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	class account_Adapter extends BaseAdapter {

		private account_Adapter() {
		}

		@Override
		public int getCount() {
			String[] array_weibos = getResources().getStringArray(
					R.array.weibos);
			for (String weibo : array_weibos) {
				if (weibo.contains("QQ空间") || weibo.contains("qq空间")) {
					return 4;
				}
			}
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and ignores convertView.
			View view = LayoutInflater.from(ManagerBind.this).inflate(
					R.layout.bind_account_itemlist, null);
			TextView accountName = (TextView) view
					.findViewById(R.id.account_name);
			// Must be assigned before the toggleBinding calls below, because toggleBinding writes
			// its label through this field.
			bindStatus = (TextView) view.findViewById(R.id.account_bind);
			ImageView accountImage = (ImageView) view
					.findViewById(R.id.account_img);
			if (position == 0) { // 新浪微博
				accountImage.setImageDrawable(getResources().getDrawable(
						R.drawable.third_sina));
				accountName.setText("新浪微博");
				toggleBinding("SinaWeibo");
			} else if (position == 1) { // QQ微博
				accountImage.setImageDrawable(getResources().getDrawable(
						R.drawable.third_qq));
				accountName.setText("腾讯微博");
				toggleBinding("TencentWeibo");
			} else if (position == 2) {
				accountImage.setImageDrawable(getResources().getDrawable(
						R.drawable.third_renren));
				accountName.setText("人人网");
				toggleBinding("Renren");
			}

			return view;
		}

	}
}
