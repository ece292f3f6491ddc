/*
 * Builds the home page's AlertDialogs on one activity: exit, disclaimer, delete confirmation,
 * per-item menu and reset of the home layout. Each button or menu row is wired to a small listener
 * class in this package. Every listener gets this HomeDialogs as its owner and reaches the
 * activity through the package-private activity field. The item menu leads on to the delete dialog
 * and to a rename dialog, and both paths end by sending what=123 to the handler passed down from
 * the caller.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.widget.SimpleAdapter;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.entity.HomeEntity;

import java.util.ArrayList;

/**
 * 创建首页对话框的帮助类
 * */
public class HomeDialogs {

	/**
	 * Read by every listener as owner.activity, so it must be set before any dialog is shown; the
	 * constructor does that.
	 */
	Activity activity;

	/**
	 * 赋值
	 * */
	public HomeDialogs(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 退出对话框
	 * */
	public void showExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.sysexit_title));
		builder.setMessage(activity.getString(R.string.sysexit_message));
		builder.setPositiveButton(activity.getString(com.eldero.platform.android.R.string.sure),
				new ExitDialogListener(this));
		builder.setNegativeButton(activity.getString(R.string.cancle), null);
		builder.create().show();
	}

	/**
	 * 免责声明对话框
	 * */
	public void showDisclaimer() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.mianzshengming));
		builder.setMessage(activity.getString(R.string.mianzecontent));
		builder.setPositiveButton(activity.getString(R.string.know),
				new DisclaimerDialogListener(this));
		builder.create().show();
	}

	/**
	 * 删除item的对话框
	 * */
	protected void showDeleteDialog(final HomeEntity homeEntity, int dataFrom,
			int position, ArrayList<HomeEntity> homeData, Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.tuiding_title));
		// The message is the resource text followed directly by the entry's name and a question
		// mark, with no space in between.
		builder.setMessage(activity.getString(R.string.tuiding_message)
				+ homeEntity.getVc_name() + "?");
		builder.setPositiveButton(activity.getString(com.eldero.platform.android.R.string.sure),
				new DeleteConfirmListener(this, homeEntity, dataFrom,
						position, homeData, handler));
		builder.setNegativeButton(activity.getString(R.string.cancle), null);
		builder.create().show();
	}

	/**
	 * 选择对话框
	 * */
	public void showItemMenu(final int dataFrom, final int position,
			final ArrayList<HomeEntity> homeData, Handler handler) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// position must be a valid index into homeData or get throws IndexOutOfBoundsException;
		// that row's entity sets the title and, through its vc_flag, which rows the menu adapter
		// holds.
		HomeEntity homeEntity = homeData.get(position);
		builder.setTitle(homeEntity.getVc_name());
		SimpleAdapter menuAdapter = new HomeViewHelper()
				.buildSelectionAdapter(homeData.get(position), activity);
		builder.setAdapter(menuAdapter, new HomeItemMenuListener(this,
				homeEntity, homeData, position, dataFrom, handler));
		builder.show();

	}

	/**
	 * Asks before resetting the home page; only the positive button acts, through
	 * RecoverHomeListener.
	 */
	public void showRecoverDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.recoverhome));
		builder.setMessage(activity.getString(R.string.recoverhomesure));
		builder.setPositiveButton(activity.getString(com.eldero.platform.android.R.string.sure),
				new RecoverHomeListener(this));
		builder.setNegativeButton(activity.getString(R.string.cancle), null);
		builder.create().show();
	}
}
