/*
 * Shows a bottom popup of at most two buttons whose labels and actions depend on type. For "two"
 * it shows one recording button, and for "three" it shows picking an image and taking a photo.
 * Other types keep the layout's labels, and their taps do nothing. createView must run before
 * togglePopup, because it inflates the content and finds the anchor that the window is built from.
 * Each tap starts an activity for result, tagged with a static request code.
 */
package com.eldero.android.base.jmportal.view;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.home.PackageChecker;
import com.eldero.jnszf.jmportal.activity.R;

public class MediaActionPopup implements View.OnClickListener {

  private PopupWindow popupWindow;
  private Activity activity;
  private RelativeLayout topLayout; //the anchor region
  private View contentView;//custormer layout for popupwindow
  private Button firstButton;
  private Button secondButton;
  private String type; //共享按钮类型
  
  /**
   * These equal the codes of the same names in MediaSourcePopup, so a host using both popups
   * handles results the same way.
   */
  public static int REQUEST_PICK_IMAGE = 0; //打开相册
  public static int REQUEST_CAPTURE_IMAGE = 1; //拍照
  
  public static int REQUEST_PICK_VIDEO = 2;  //打开视频库
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn1:
        if("two".equals(type)){
          PackageChecker packageChecker = new PackageChecker();
          // The recorder is started by explicit class name, so its package is checked first;
          // starting an uninstalled component would throw ActivityNotFoundException.
          if(packageChecker.isPackageInstalled(activity, "com.android.soundrecorder")){
            Intent audio = new Intent(Intent.ACTION_GET_CONTENT);
            audio.setType("audio/amr");  
            audio.setClassName("com.android.soundrecorder", "com.android.soundrecorder.SoundRecorder");
            // The result arrives with MediaSourcePopup's code 5, not a code declared in this
            // class.
            activity.startActivityForResult(audio, MediaSourcePopup.REQUEST_PICK_AUDIO); 
          }else{
            Toast.makeText(activity, "未检测到录音设备", Toast.LENGTH_SHORT).show();
          }
        }else if("three".equals(type)){
          Intent mediAlbum = new Intent(Intent.ACTION_GET_CONTENT);     
          mediAlbum.setType("image/*");     
          activity.startActivityForResult(mediAlbum, REQUEST_PICK_IMAGE);  
        }
        break;
      case R.id.btn2:
        // For "two" this button is hidden, so only "three" gives it an action.
        if("three".equals(type)){
          Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
          activity.startActivityForResult(camera, REQUEST_CAPTURE_IMAGE);
        }
        break;
      default:
        break;
    }
  }
  
  public MediaActionPopup(Activity activity, String type){
    this.activity = activity;
    this.type = type;
  }
  
  /** 创建popup并初始化操作 */
  public void createView(){
    //获取自定义布局文件revelation_popwin.xml的视图     
    contentView = activity.getLayoutInflater().inflate(R.layout.revelation_popwin, null);
    //获取activity布局中的控件
    topLayout = (RelativeLayout) activity.findViewById(R.id.top);
    //获取popup中的控件
    firstButton = (Button)contentView.findViewById(R.id.btn1);
    secondButton = (Button)contentView.findViewById(R.id.btn2);
    
    if("two".equals(type)){
      secondButton.setVisibility(View.GONE);
      firstButton.setText("录音");
    }else if("three".equals(type)){
      firstButton.setText("打开相册");
      secondButton.setText("拍照");
    }
    
    firstButton.setOnClickListener(this);
    secondButton.setOnClickListener(this);

  }
  
  /**首次调用时创建并显示popup，之后调用时关闭 */
  public void togglePopup() {
    if (popupWindow==null) {
      // Built lazily with the content from createView; a null contentView here would mean
      // createView was not called.
      popupWindow = new PopupWindow(contentView,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      popupWindow.setAnimationStyle(R.style.PopupAnimation); //设置进入位置方式的动画 
      // The anchor only supplies the window token; with zero offsets the popup sits at the
      // bottom-left edge of the screen.
      popupWindow.showAtLocation(topLayout, Gravity.LEFT | Gravity.BOTTOM,0, 0);
    }else{
      popupWindow.dismiss();
      // Cleared so the next toggle builds and shows a fresh window.
      popupWindow = null;
    }
  }
  
  /**
   * Clearing the reference makes the next togglePopup build and show a new window. togglePopup
   * clears it the same way when it dismisses.
   */
  public void dismissPopup(){
    // Nothing happens when no window exists or it is already hidden, so repeated calls do no harm.
    if(popupWindow!=null && popupWindow.isShowing()){
      popupWindow.dismiss();
      popupWindow = null;
    }
  }
  
}
