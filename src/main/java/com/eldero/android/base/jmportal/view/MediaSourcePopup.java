/*
 * Builds a bottom popup with a "local" row and a "system" row, whose labels and actions depend on
 * type. For "two" the local row is hidden and the system row starts the sound recorder. For
 * "three" the rows pick an image or take a photo, and for "four" they pick or record a video.
 * createView must run before togglePopup, because it inflates the content and finds the anchor
 * bar. Each tap starts an activity for result with one of the static request codes.
 */
package com.eldero.android.base.jmportal.view;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.home.PackageChecker;
import com.eldero.jnszf.jmportal.activity.R;

public class MediaSourcePopup implements View.OnClickListener {

  private PopupWindow popupWindow;
  private Activity activity;
  private LinearLayout anchorLayout; //the anchor region
  private View contentView;//custormer layout for popupwindow
  private RelativeLayout locationItem; //打开本地按钮布局，录音时隐藏
  private TextView openLocationText;
  private TextView openSystemText;
  private String type; //共享按钮类型
  
  /**
   * Codes 0 to 5 are distinct, so the host's result handler can tell each source apart.
   */
  public static int REQUEST_PICK_IMAGE = 0; //打开相册
  public static int REQUEST_CAPTURE_IMAGE = 1; //拍照
  public static int REQUEST_PICK_VIDEO = 2;  //打开视频库
  public static int REQUEST_CAPTURE_VIDEO = 3; //拍视频
  public static int REQUEST_RECORD_AUDIO = 4;
  public static int REQUEST_PICK_AUDIO = 5; //打开录音
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      /**打开本地,打开相册，打开视频库*/
      case R.id.open_location:
        // For "two" the local row is hidden, so only "three" and "four" give it an action.
        if("three".equals(type)){
          Intent mediAlbum = new Intent(Intent.ACTION_GET_CONTENT);     
          mediAlbum.setType("image/*");     
          activity.startActivityForResult(mediAlbum, REQUEST_PICK_IMAGE);  
        }else if("four".equals(type)){
          Intent video = new Intent(Intent.ACTION_GET_CONTENT);
          video.setType("video/*");  
          
          // Wrapping in createChooser with a null title makes the system show the app picker on
          // every tap instead of reusing a default app.
          Intent destIntent = Intent.createChooser(video, null);
          
          activity.startActivityForResult(destIntent, REQUEST_PICK_VIDEO);
        }
        break;
      
      /** 用于拍照拍视频等功能*/
      case R.id.open_system:
        if("two".equals(type)){
          PackageChecker packageChecker = new PackageChecker();
          // The recorder is started by explicit class name, so its package is checked first;
          // starting an uninstalled component would throw ActivityNotFoundException.
          if(packageChecker.isPackageInstalled(activity, "com.android.soundrecorder")){
            Intent audio = new Intent(Intent.ACTION_GET_CONTENT);
            audio.setType("audio/amr");  
            audio.setClassName("com.android.soundrecorder", "com.android.soundrecorder.SoundRecorder");
            activity.startActivityForResult(audio, MediaSourcePopup.REQUEST_PICK_AUDIO); 
          }else{
            Toast.makeText(activity, "未检测到录音设备", Toast.LENGTH_SHORT).show();
          }
        }else if("three".equals(type)){
          Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
          activity.startActivityForResult(camera, REQUEST_CAPTURE_IMAGE); 
        }else if("four".equals(type)){
          //调用录像机 
          Intent intentCapturVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
          // EXTRA_VIDEO_QUALITY 1 asks the camera for high quality; 0 would ask for low.
          intentCapturVideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
          //限制文件大小为750K
          intentCapturVideo.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 750*1024L);
          //限制时间长度为45s
          intentCapturVideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45);
          // The duration limit above is in seconds, so clips stop at 45 s or about 750 KB,
          // whichever comes first.
          activity.startActivityForResult(intentCapturVideo,REQUEST_CAPTURE_VIDEO);
        }
        break;
      
      default:
        break;
    }
  }
  
  public MediaSourcePopup(Activity activity, String type){
    this.activity = activity;
    this.type = type;
  }
  
  /** 创建popup并初始化操作 */
  public void createView(){
    //获取自定义布局文件bottom_popwin.xml的视图     
    contentView = activity.getLayoutInflater().inflate(R.layout.bottom_popwin, null);
    //获取activity布局中的控件
    anchorLayout = (LinearLayout) activity.findViewById(R.id.revelation_bottom);
    //获取popup中的控件
    openLocationText = (TextView)contentView.findViewById(R.id.open_location);
    openSystemText = (TextView)contentView.findViewById(R.id.open_system);
    locationItem = (RelativeLayout)contentView.findViewById(R.id.location);
    
    if("two".equals(type)){
      // Hiding the whole row container removes the local option for audio, so only the recording
      // entry stays visible.
      locationItem.setVisibility(View.GONE);
      openSystemText.setText("录音");
    }else if("three".equals(type)){
      openLocationText.setText("在相册中选择");
      openSystemText.setText("拍照");
    }else if("four".equals(type)){
      openLocationText.setText("在视频库中选择");
      openSystemText.setText("拍视频");
    }
    
    openLocationText.setOnClickListener(this);
    openSystemText.setOnClickListener(this);

  }
  
  /**首次调用时创建并显示popup，之后调用时关闭 */
  public void togglePopup() {
    if (popupWindow==null) {
      popupWindow = new PopupWindow(contentView,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      // With BOTTOM gravity, y counts up from the screen's bottom edge; an anchor 120 px tall puts
      // the popup's bottom 120 px up, just above the bar.
      popupWindow.showAtLocation(anchorLayout, Gravity.LEFT | Gravity.BOTTOM,0, anchorLayout.getHeight());
    }else{
      // popupWindow is never reset to null, so after the first call every later toggle takes this
      // dismiss branch.
      popupWindow.dismiss();
    }
  }
  
  /** 关闭popup（显示着时） */
  public void release() {
    // Dismisses without clearing the reference, so a later togglePopup still takes the dismiss
    // branch.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }
  
}
