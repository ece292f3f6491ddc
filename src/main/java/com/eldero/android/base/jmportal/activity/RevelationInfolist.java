/*
 * Shows a paged list of submitted items under category tabs and starts the media upload flow.
 * onCreate looks up the views, builds the "more" footer and wires the listeners, then asks
 * RevelationService for the category list. The service gets the Handler created in initListeners.
 * showSortTabs, showList and appendList turn fetched data into the tabs, the first page and each
 * extra page. pageIndex, listPosition and the footer's clickability carry paging state between
 * refreshList, reloadList, loadMore and appendList. The upload icons record an upload type and
 * either start Revelation directly or open a MediaSourcePopup; onActivityResult then forwards the
 * chosen or captured file to Revelation.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.jmportal.adapter.RevelationAdapter;
import com.eldero.android.base.jmportal.view.MediaSourcePopup;
import com.eldero.appcore.CacheUtils;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.RevelationService;
import com.eldero.model.dataparser.ParserRevelationList;
import com.eldero.model.entity.RevelationListEntity;
import com.eldero.model.entity.RevelationSortsEntity;
import com.eldero.platform.component.view.PushRefreshListView;
import com.eldero.platform.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 信息列表
 */
public class RevelationInfolist extends BaseActivity implements View.OnClickListener {
    // 栏目数据集合
    ArrayList<RevelationSortsEntity> sortList = new ArrayList<>();
    // 信息数据集合
    ArrayList<RevelationListEntity> revelationList = new ArrayList<>();

    /**
     * onPause saves this from the first visible row and onResume restores it. onActivityResult can
     * overwrite it first with the position returned by the detail screen, because onResume runs
     * after onActivityResult.
     */
    int listPosition; // 记录列表滚动条到最后时停留的位置
    // 显示栏目列表布局
    RadioGroup sortRadioGroup;

    // 列表,初始化时得到
    PushRefreshListView listView;
    /**
     * showList creates this adapter anew over revelationList. appendList and onActivityResult only
     * notify it, so they rely on showList having run first.
     */
    RevelationAdapter listAdapter;

    /**
     * Holds one fetched page; appendList copies all of it onto the end of revelationList.
     */
    ArrayList<RevelationListEntity> newRevelationList = new ArrayList<>(); // 接受更多数据时使用

    // 栏目id
    public static int sortId;
    // 栏目名称
    public static String sortName;

    // 结果集页码, 初始值default为1
    int pageIndex;
    // 每个列表底部的"more"
    private View footView;
    TextView footText;
    /**
     * Hidden while the footer's text is shown whenever showList or appendList put the footer back.
     */
    ProgressBar footProgress;

    // 刷新状态标识(可用作加载更多和点击reload的标识)
    boolean isRefreshing;
    /**
     * loadMore sets this before it sends a next-page request; refreshList and reloadList set
     * isRefreshing the same way for page 1.
     */
    boolean isLoadingMore;

    /**
     * Static, so every instance shares it and other classes can read it without a reference to
     * this activity.
     */
    public static boolean showingMine = false;

    // 上端标题
    TextView titleView;
    /**
     * Comes from the "title" extra and is forwarded as "top_text" on every launch of Revelation.
     */
    String topTitle;


    private RevelationService revelationService;
    // 4个上传图标
    private ImageView upTextImage;
    private ImageView upImageImage;
    private ImageView upAudioImage;
    private ImageView upVideoImage;
    // 返回按钮
    private Button backButton;
    // 文件(用作语音,视频,图片)
    private File selectedFile;
    // "我的爆料"按钮
    Button myRevelationButton;
    // 提交(上传)类型
    private String upTypeValue;
    // 集合封装文件
    private ArrayList<File> fileList = new ArrayList<>();

    /**
     * onClick keeps at most one of these non-null. A non-null field means that popup was opened by
     * one toggle; closing it toggles it again and nulls the field.
     */
    MediaSourcePopup textPopup;
    MediaSourcePopup imagePopup;
    MediaSourcePopup videoPopup;

    // 下端发布列表(UI)
    LinearLayout bottomLayout;
    RelativeLayout liner;
    String savedSortName;
    int savedSortId;
    int longPressedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revelation_infolist);
        // 静态标志：上次用返回键离开"我的微媒"时它还是true，这里回到栏目列表状态
        showingMine = false;
        // checkSiteState must run before initListeners, which sets the title text and attaches
        // listeners to the views it looks up.
        checkSiteState();
        initFootView();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls back to the row saved in onPause, or to the position onActivityResult took from
        // the detail screen.
        listView.setSelection(listPosition);
        // Any popup still open when the activity returns is closed and dropped, so the next icon
        // tap builds a fresh one.
        if (null != textPopup) {
            textPopup.togglePopup();
            textPopup = null;
        }
        if (null != imagePopup) {
            imagePopup.togglePopup();
            imagePopup = null;
        }
        if (null != videoPopup) {
            videoPopup.togglePopup();
            videoPopup = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the first visible row so that onResume can scroll back to it.
        listPosition = listView.getFirstVisiblePosition();
    }

    /**
     * Only looks up views; initListeners attaches the listeners to them.
     */
    private void checkSiteState() {
        titleView = (TextView) findViewById(R.id.title);
        listView = (PushRefreshListView) findViewById(R.id.revelation_infolist);
        // A cache colour hint of 0 (transparent) stops the list from painting a solid background
        // while it scrolls.
        listView.setCacheColorHint(0);
        backButton = (Button) findViewById(R.id.back);
        sortRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        upTextImage = (ImageView) findViewById(R.id.revelation_up_text);
        upImageImage = (ImageView) findViewById(R.id.revelation_up_img);
        upAudioImage = (ImageView) findViewById(R.id.revelation_up_audio);
        upVideoImage = (ImageView) findViewById(R.id.revelation_up_video);

        bottomLayout = (LinearLayout) findViewById(R.id.revelation_bottom);
        myRevelationButton = (Button) findViewById(R.id.my_revelation);

        liner = (RelativeLayout) findViewById(R.id.liner);


    }

    private void initListeners() {
        // 处理和刷新服务端发来的消息
        handler = new RevelationInfolistHandler(this);


        // The Handler is created before RevelationService because the service takes it in its
        // constructor. The category fetch starts here; list fetches are started only by
        // refreshList, reloadList and loadMore.
        topTitle = getIntent().getStringExtra("title");
        titleView.setText(topTitle);

        // 业务层操作
        revelationService = new RevelationService(handler);
        // 首次进入获取栏目列表
        revelationService.new GetSortList().execute();
        // 列表刷新接口
        listView.setonRefreshListener(refreshListener);
        // 初始化信息列表事件监听
        listView.setOnItemClickListener(new RevelationInfolistItemClickListener(this));
        listView.setOnItemLongClickListener(new RevelationInfolistItemLongClickListener(this));
        // 返回按钮
        backButton.setOnClickListener(new RevelationInfolistBackListener(this));
        // 我的爆料按钮
        myRevelationButton.setOnClickListener(new RevelationInfolistMineListener(this));
        // 上传图标选择接口
        upTextImage.setOnClickListener(this);
        upImageImage.setOnClickListener(this);
        upAudioImage.setOnClickListener(this);
        upVideoImage.setOnClickListener(this);

    }


    /**
     * Created during field initialisation, before onCreate; initListeners hands it to the list.
     */
    private PushRefreshListView.OnRefreshListener refreshListener = new RevelationInfolistRefreshListener(this);

    /**
     * 初始化栏目按钮组
     */
    final void showSortTabs(ArrayList<RevelationSortsEntity> sortList) {
        // 栏目按钮组列表
        revelationService.initRadioGroup(sortRadioGroup, this, sortList);
        // 切换栏目按钮监听
        sortRadioGroup.setOnCheckedChangeListener(new RevelationInfolistSortListener(this));
    }

    /**
     * Created in initListeners and shared with RevelationService.
     */
    Handler handler;

    /**
     * 刷新内容列表
     */
    final void refreshList() {
        // A refresh always restarts from page 1. The refresh indicator starts before the network
        // check; when offline no request is sent, and the indicator stops at once after a warning
        // toast.
        pageIndex = 1;
        listView.onRefreshBegin();
        if (NetworkUtils.isNetworkAvailable(this)) {
            revelationService.new GetRevelationList(sortId, pageIndex).execute();
        } else {
            Toast.makeText(this, getString(R.string.bad_net_warning), Toast.LENGTH_SHORT)
                    .show();
            listView.onRefreshComplete();
        }
        isRefreshing = true;
    }

    /**
     * 初始化列表适配器
     */
    final void showList() {
        // A new adapter over revelationList replaces the old one, so the list shows the current
        // contents from the first row.
        listAdapter = new RevelationAdapter(this, revelationList);
        // Removing the footer first stops a second showList call from attaching two copies of it.
        listView.removeFooterView(footView);
        // The footer is attached while setAdapter runs and removed right after. Older ListView
        // versions accept a footer added after setAdapter only if one was present at that call, so
        // this keeps the later addFooterView calls working.
        listView.addFooterView(footView);
        listView.setAdapter(listAdapter);
        listView.removeFooterView(footView);

        // The footer comes back, tappable and showing its text, only when the parser reports more
        // pages and the list is non-empty. An empty first page shows no footer even if haveMore is
        // set.
        if (ParserRevelationList.haveMore && revelationList.size() > 0) {
            footText.setVisibility(View.VISIBLE);
            footProgress.setVisibility(View.GONE);
            listView.addFooterView(footView);
            footView.setClickable(true);
        }
    }

    /**
     * 追加更多
     */
    final void appendList() {
        // 后台取出的数据
        revelationList.addAll(newRevelationList);

        // Notifies the adapter that showList built, then takes the footer off. It puts the footer
        // back under the same rule as showList, which also re-enables the tap that loadMore
        // disabled.
        listAdapter.notifyDataSetChanged();
        listView.removeFooterView(footView);
        if (ParserRevelationList.haveMore && revelationList.size() > 0) {
            footText.setVisibility(View.VISIBLE);
            footProgress.setVisibility(View.GONE);
            listView.addFooterView(footView);
            footView.setClickable(true);
        }
    }

    /**
     * 重新加载列表
     */
    final void reloadList() {
        // Unlike refreshList, this starts the refresh indicator only when online. Offline, it
        // clears isRefreshing again, because no request was sent.
        pageIndex = 1;
        isRefreshing = true;
        if (NetworkUtils.isNetworkAvailable(this)) {
            listView.onRefreshBegin();
            revelationService.new GetRevelationList(sortId, pageIndex).execute();
        } else {
            isRefreshing = false;
            Toast.makeText(this, getString(R.string.bad_net_warning), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 初始化"更多"
     */
    private void initFootView() {
        // Inflated with no parent, so showList, appendList and loadMore can attach and detach it
        // repeatedly.
        footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
        footProgress = (ProgressBar) footView.findViewById(R.id.foot_progressbarloading);
        footText = (TextView) footView.findViewById(R.id.footTV01);
        footView.setVisibility(View.VISIBLE);
        footText.setText("更多");
        // A tap on the footer goes to RevelationInfolistHomeListener; loadMore turns taps off
        // while a page is loading.
        footView.setOnClickListener(new RevelationInfolistHomeListener(this));
    }

    /**
     * 加载更多
     */
    final void loadMore() {
        // pageIndex is raised before the request, so with pageIndex 1 the request asks for page 2.
        // The footer takes no taps until showList or appendList re-enables it. Offline, pageIndex
        // stays the same and the footer is removed.
        if (NetworkUtils.isNetworkAvailable(this)) {
            isLoadingMore = true;
            pageIndex++;
            footView.setClickable(false);
            revelationService.new GetRevelationList(sortId, pageIndex).execute();
        } else {
            Toast.makeText(this, getString(R.string.bad_net_warning), Toast.LENGTH_SHORT)
                    .show();
            listView.removeFooterView(footView);
        }
    }

    /**
     * 四个图标点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Each icon shows its checked image, resets the other three and closes the popups not tied
        // to it. It stores upTypeValue, which onActivityResult later forwards with the chosen
        // file.
        switch (v.getId()) {
            case R.id.revelation_up_text:
                upTextImage.setImageResource(R.drawable.revelation_text_checked);
                upImageImage.setImageResource(R.drawable.revelation_pic);
                upAudioImage.setImageResource(R.drawable.revelation_audio);
                upVideoImage.setImageResource(R.drawable.revelation_video);
                if (null != textPopup) {
                    textPopup.togglePopup();
                    textPopup = null;
                }
                if (null != imagePopup) {
                    imagePopup.togglePopup();
                    imagePopup = null;
                }
                if (null != videoPopup) {
                    videoPopup.togglePopup();
                    videoPopup = null;
                }

                // This icon opens no popup; it starts Revelation at once with this upload type,
                // the title and no files.
                upTypeValue = "image";
                Intent intentUpText = new Intent();
                intentUpText.setClass(this, Revelation.class);
                intentUpText.putExtra("upType", upTypeValue);
                intentUpText.putExtra("top_text", topTitle);
                startActivity(intentUpText);
                break;
            case R.id.revelation_up_img:
                upTextImage.setImageResource(R.drawable.revelation_text);
                upImageImage.setImageResource(R.drawable.revelation_pic_checked);
                upAudioImage.setImageResource(R.drawable.revelation_audio);
                upVideoImage.setImageResource(R.drawable.revelation_video);
                upTypeValue = "audio";
                if (null != imagePopup) {
                    imagePopup.togglePopup();
                    imagePopup = null;
                }
                if (null != videoPopup) {
                    videoPopup.togglePopup();
                    videoPopup = null;
                }
                // A second tap on the same icon finds textPopup set, toggles it closed and clears
                // the field; the first tap builds it and toggles it open.
                if (null == textPopup) {
                    textPopup = new MediaSourcePopup(this, "three");
                    textPopup.createView();
                    textPopup.togglePopup();
                } else {
                    textPopup.togglePopup();
                    textPopup = null;
                }
                break;
            case R.id.revelation_up_audio:
                upTextImage.setImageResource(R.drawable.revelation_text);
                upImageImage.setImageResource(R.drawable.revelation_pic);
                upAudioImage.setImageResource(R.drawable.revelation_audio_checked);
                upVideoImage.setImageResource(R.drawable.revelation_video);

                upTypeValue = "audiopic";
                if (null != textPopup) {
                    textPopup.togglePopup();
                    textPopup = null;
                }
                if (null != imagePopup) {
                    imagePopup.togglePopup();
                    imagePopup = null;
                }
                // Same open-or-close toggle, using videoPopup.
                if (null == videoPopup) {
                    videoPopup = new MediaSourcePopup(this, "two");
                    videoPopup.createView();
                    videoPopup.togglePopup();
                } else {
                    videoPopup.togglePopup();
                    videoPopup = null;
                }
                break;
            case R.id.revelation_up_video:
                upTextImage.setImageResource(R.drawable.revelation_text);
                upImageImage.setImageResource(R.drawable.revelation_pic);
                upAudioImage.setImageResource(R.drawable.revelation_audio);
                upVideoImage.setImageResource(R.drawable.revelation_video_checked);
                upTypeValue = "videopic";
                if (null != textPopup) {
                    textPopup.togglePopup();
                    textPopup = null;
                }
                if (null != videoPopup) {
                    videoPopup.togglePopup();
                    videoPopup = null;
                }
                // Same open-or-close toggle, using imagePopup.
                if (null == imagePopup) {
                    imagePopup = new MediaSourcePopup(this, "four");
                    imagePopup.createView();
                    imagePopup.togglePopup();
                } else {
                    imagePopup.togglePopup();
                    imagePopup = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拍照完成后的业务逻辑处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 33 carries back the list, the page count and the position, the same extras
        // SceneModelContent sets on its back key. This is handled for any request code, before the
        // RESULT_OK check below.
        if (resultCode == 33 && null != data) {
            // 求得:所取得的列表,刷新的列表收条, 被点击的位置
            ArrayList<RevelationListEntity> infolistSizes = (ArrayList<RevelationListEntity>) data
                    .getSerializableExtra("infolist");
            // A missing count keeps the current page; a missing position sends the list back to
            // the top row.
            pageIndex = data.getIntExtra("count", pageIndex);
            listPosition = data.getIntExtra("position", 0);
            revelationList.clear();
            // The adapter still points at revelationList, so refilling that same list in place and
            // notifying is enough.
            revelationList.addAll(infolistSizes);
            listAdapter.notifyDataSetChanged();
        }
        try {
            // Each result starts from an empty file list, and each branch adds at most one file,
            // so Revelation receives zero or one file per launch.
            fileList.clear();
            // Cancelled picks stop here, and so does result code 33, which differs from RESULT_OK.
            if (resultCode != RESULT_OK)
                return;

            if (requestCode == MediaSourcePopup.REQUEST_PICK_IMAGE) {
                Uri uri = data.getData();
                // If no Uri comes back, Revelation still opens, with an empty file list.
                if (null != uri) {
                    selectedFile = CacheUtils.getFileFromUri(this, uri);
                    fileList.add(selectedFile);
                }
                Intent intent = new Intent();
                intent.setClass(this, Revelation.class);
                intent.putExtra("fileList", fileList);
                intent.putExtra("upType", upTypeValue);
                intent.putExtra("top_text", topTitle);
                startActivity(intent);
            } else if (requestCode == MediaSourcePopup.REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK) {
                // 保存相机返回的图片
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    // The "data" extra holds the camera's Bitmap. It is written as JPEG at quality
                    // 100 to the fixed name pic.jpg, so each capture replaces the previous one.
                    Bitmap bitmap = (Bitmap) bundle.get("data");
                    // The directory, in the app's own cache, is created if absent so the stream
                    // below can open the file.
                    selectedFile = new File(getCacheDir(), "Camera");
                    // 保存图片
                    if (!selectedFile.exists()) {
                        selectedFile.mkdirs();
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(new File(selectedFile, "pic.jpg"));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null) {
                                // Flushing and closing happen in finally, so the stream is
                                // released even when compressing fails. The file is added to the
                                // list afterwards in every case.
                                fos.flush();
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    fileList.add(new File(selectedFile, "pic.jpg"));
                }
                Intent intent = new Intent();
                intent.setClass(this, Revelation.class);
                intent.putExtra("fileList", fileList);
                intent.putExtra("upType", upTypeValue);
                intent.putExtra("top_text", topTitle);
                startActivity(intent);
            } else if (requestCode == MediaSourcePopup.REQUEST_CAPTURE_VIDEO && resultCode == RESULT_OK) {
                // The video, audio and pick branches all turn the returned Uri into a File through
                // CacheUtils and forward it to Revelation the same way.
                Uri uri = data.getData();
                selectedFile = CacheUtils.getFileFromUri(this, uri);
                fileList.add(selectedFile);
                Intent intent = new Intent();
                intent.setClass(this, Revelation.class);
                intent.putExtra("fileList", fileList);
                intent.putExtra("upType", upTypeValue);
                intent.putExtra("top_text", topTitle);
                startActivity(intent);
            } else if (requestCode == MediaSourcePopup.REQUEST_PICK_VIDEO && resultCode == RESULT_OK) {
                Uri uri = data.getData();
                selectedFile = CacheUtils.getFileFromUri(this, uri);
                fileList.add(selectedFile);

                Intent intent = new Intent();
                intent.setClass(this, Revelation.class);
                intent.putExtra("fileList", fileList);
                intent.putExtra("upType", upTypeValue);
                intent.putExtra("top_text", topTitle);
                startActivity(intent);
            } else if (requestCode == MediaSourcePopup.REQUEST_RECORD_AUDIO && resultCode == RESULT_OK) {
                Uri uri = data.getData();
                selectedFile = CacheUtils.getFileFromUri(this, uri);
                fileList.add(selectedFile);
                Intent intent = new Intent();
                intent.setClass(this, Revelation.class);
                intent.putExtra("fileList", fileList);
                intent.putExtra("upType", upTypeValue);
                intent.putExtra("top_text", topTitle);
                startActivity(intent);
            } else if (requestCode == MediaSourcePopup.REQUEST_PICK_AUDIO && resultCode == RESULT_OK) {
                Uri uri = data.getData();
                selectedFile = CacheUtils.getFileFromUri(this, uri);
                fileList.add(selectedFile);
                Intent intent = new Intent();
                intent.setClass(this, Revelation.class);
                intent.putExtra("fileList", fileList);
                intent.putExtra("upType", upTypeValue);
                intent.putExtra("top_text", topTitle);
                startActivity(intent);
            } else if (requestCode == 6 && resultCode == RESULT_OK) {
                // 求得:所取得的列表,刷新的列表收条, 被点击的位置
                ArrayList<RevelationListEntity> infolistSizes = (ArrayList<RevelationListEntity>) data
                        .getSerializableExtra("infolist");
                // These are the same extras as result 33; the position is applied by onResume,
                // which runs after this.
                pageIndex = data.getIntExtra("count", pageIndex);
                listPosition = data.getIntExtra("position", 0);
                revelationList.clear();
                revelationList.addAll(infolistSizes);
                listAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            // Any exception from the branches above is printed and not rethrown;
            // super.onActivityResult still runs afterwards.
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
