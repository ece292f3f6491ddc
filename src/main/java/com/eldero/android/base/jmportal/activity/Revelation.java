/*
 * Posts a new tip. onClick submits the text through RevelationService, the result reaches
 * RevelationHandler through the shared handler, and uploadFiles sends the attachments on a
 * separate thread. Attachments come from the starting intent and are previewed by showFiles; a
 * long press on the image or file view is passed to its own listener. A Timer toggles the soft
 * keyboard half a second after start, and onDestroy cancels it.
 */
package com.eldero.android.base.jmportal.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.RevelationService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 发布爆料：先提交文字，得到新爆料的id后再逐个上传带来的附件
 */
public class Revelation extends BaseActivity implements View.OnClickListener {

	// 附件区
	View upfileLayout;
	// 图片附件
	ImageView imgView;
	// 其他附件（音频、视频），显示文件名
	TextView audioView;
	EditText contentEdit;
	// 剩余字数
	TextView textNum;
	private TextView titleView;
	private Button submitButton;

	// 要上传的附件
	ArrayList<File> files;
	// 上传附件时附带的参数，"id"为新爆料的id
	Map<String, String> extras = new HashMap<String, String>();
	// 新爆料的id
	String topText;

	ProgressDialog uploadDialog;
	AlertDialog.Builder successDialogBuilder;
	/**
	 * Shared with RevelationService, so submit results arrive at RevelationHandler on the main
	 * thread.
	 */
	Handler handler;
	private Timer softInputTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revelation);
		initViews();
		initListeners();
		showFiles();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		submitButton = (Button) findViewById(R.id.btn_submit);
		contentEdit = (EditText) findViewById(R.id.revelation_content);
		textNum = (TextView) findViewById(R.id.revelation_text_num);
		upfileLayout = findViewById(R.id.revelation_upfile);
		imgView = (ImageView) findViewById(R.id.image);
		audioView = (TextView) findViewById(R.id.revelation_file);
		titleView.setText(getIntent().getStringExtra("top_text"));
	}

	private void initListeners() {
		handler = new RevelationHandler(this);
		contentEdit.addTextChangedListener(new RevelationTextCounter(this));
		// 长按附件即删除
		imgView.setOnLongClickListener(new RevelationClearListener(this));
		audioView.setOnLongClickListener(new RevelationItemRemoveListener(this));
		submitButton.setOnClickListener(this);

		uploadDialog = new ProgressDialog(this);
		uploadDialog.setMessage("正在提交...");
		uploadDialog.setCancelable(false);
		successDialogBuilder = new AlertDialog.Builder(this);
		successDialogBuilder.setMessage("提交成功");
		successDialogBuilder.setPositiveButton(getString(R.string.sure), new RevelationFinishListener(this));
		// 打开键盘
		softInputTimer = new Timer();
		// Runs once, after 500 ms.
		softInputTimer.schedule(new SoftInputToggleTask(this), 500);
	}

	@Override
	protected void onDestroy() {
		// Cancelling drops a keyboard task that has not yet run, so it cannot fire after the
		// screen has closed.
		if (softInputTimer != null) {
			softInputTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 显示列表页带来的附件：能解码的显示为图片，其余显示文件名
	 */
	private void showFiles() {
		// Unchecked cast of the serializable extra. A null value means a text-only post and is
		// replaced by an empty list, so onClick and uploadFiles can call isEmpty and toArray.
		files = (ArrayList<File>) getIntent().getSerializableExtra("fileList");
		if (files == null) {// 纯文本
			files = new ArrayList<File>();
		}
		for (File file : files) {
			upfileLayout.setVisibility(View.VISIBLE);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, so a 2000x1600 image becomes 500x400
			// for the preview.
			options.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
			// A null bitmap means the file could not be decoded as an image, so only its name is
			// shown. With several files, each one overwrites the view of its kind, so only the
			// last image and the last other file stay visible.
			if (bitmap != null) {
				imgView.setImageBitmap(bitmap);
				imgView.setVisibility(View.VISIBLE);
			} else {
				audioView.setText(file.getName());
				audioView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 发布：提交文字，结果由RevelationHandler处理
	 */
	@Override
	public void onClick(View v) {
		String content = contentEdit.getText().toString().trim();
		// Blocked only when the trimmed text and the attachment list are both empty. Attachments
		// alone may be posted with empty text.
		if ("".equals(content) && files.isEmpty()) {
			Toast.makeText(this, "请输入爆料内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog cannot be cancelled by the user. Closing it is left to the result handling.
		uploadDialog.show();
		// The category is read from the static RevelationInfolist.sortId.
		new RevelationService(handler).new SubmitRevelation(RevelationInfolist.sortId, content).execute();
	}

	/**
	 * 文字已提交，在新线程里上传附件
	 */
	final void uploadFiles() {
		// The list is copied to an array before the thread starts, so the thread works from a
		// fixed set of files.
		new RevelationUploadThread(this, files.toArray(new File[0])).start();
	}

}
