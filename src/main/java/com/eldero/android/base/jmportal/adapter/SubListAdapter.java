/*
 * Backs a list of subscribable resources: getView inflates a new row per position, fills in the
 * name, a remark or a formatted time, and either a subscribe toggle or an arrow, then asks a
 * shared ImageLoader for the row picture. Toggle taps go to SubClickListener, which uses this
 * adapter's activity, subType and both services; late pictures arrive through ImageLoadCallback.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.appcore.AppConfig;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.HomeService;
import com.eldero.model.blf.ResSubService;
import com.eldero.model.blf.SplashService;
import com.eldero.model.entity.SubEntity;
import com.eldero.platform.util.DateUtils;
import com.eldero.platform.util.ImageLoader;

import java.util.ArrayList;

public class SubListAdapter extends BaseAdapter {
    Activity activity;
    private ArrayList<SubEntity> entities;
    /**
     * Static, so every instance of this adapter shares one loader.
     */
    public static ImageLoader imageLoader = new ImageLoader();
    /**
     * Passed unchanged to ResSub when a resource is subscribed.
     */
    int subType;

    HomeService homeService;
    ResSubService resSubService;

    public SubListAdapter(ArrayList<SubEntity> list, Activity activity, int subType, Handler handler) {
        super();
        entities = list;
        this.activity = activity;
        this.subType = subType;
        homeService = new HomeService();
        // The caller's handler goes only to ResSubService; this adapter does not use it otherwise.
        resSubService = new ResSubService(handler);
    }

    public int getCount() {
        return entities.size();
    }

    public Object getItem(int position) {
        return entities.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Built per row and stored as its tag; subIcon is package-visible so SubClickListener can swap
     * its image.
     */
    class ViewHolder {
        private ImageView picView;
        private TextView nameText;	
        private TextView timeText;
        ImageView subIcon;	
        private ImageView arrowIcon;	
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each holder
        // belongs to exactly one row view.
        View layoutInflater=LayoutInflater.from(activity).inflate(R.layout.resourcesub_item,null);
        final ViewHolder holder = new ViewHolder();
        holder.picView = (ImageView) layoutInflater
                .findViewById(R.id.reslist_item_img);
        holder.nameText = (TextView) layoutInflater
                .findViewById(R.id.reslist_item_resname);
        holder.timeText = (TextView) layoutInflater
                .findViewById(R.id.reslist_item_time);
        holder.subIcon = (ImageView) layoutInflater
                .findViewById(R.id.reslist_item_dingyue);
    
        holder.arrowIcon = (ImageView) layoutInflater
                .findViewById(R.id.reslist_item_dingyue_jiantou);

        layoutInflater.setTag(holder);

        SubEntity entity = entities.get(position);
        holder.nameText.setText(entity.getResourceName());
        holder.nameText.setTextSize(16f);
        // When SplashService.windowWidth is over 480, names are 18sp and fake-bold instead of
        // 16sp.
        if (SplashService.windowWidth>480) {
            holder.nameText.setTextSize(18f);
            holder.nameText.getPaint().setFakeBoldText(true);
        }
        // A remark that is not the empty string wins, null included; otherwise a set time is
        // parsed as a long and formatted by DateUtils.
        if(!"".equals(entity.getRemark())){
            holder.timeText.setText(entity.getRemark());
        }else{
            if(entity.getTime() != null && !entity.getTime().equals("")){
                // The time must be decimal digits; any other text throws NumberFormatException
                // here.
                Long l = Long.parseLong(entity.getTime().toString());
                holder.timeText.setText(DateUtils.formatTime(l));
            }
        }
        // Arrow instead of toggle only when the type is not "1" and HanSonCate is "1"; e.g. type
        // "2" with cate "1" shows the arrow, while type "1" always shows the toggle.
        if(!"1".equals(entity.getResourceType()) && "1".equals(entity.getHanSonCate())){ 
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.subIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
            holder.subIcon.setVisibility(View.VISIBLE);
            if(entity.isSub){
                holder.subIcon.setImageResource(R.drawable.resourceunsub);
            }else{
                holder.subIcon.setImageResource(R.drawable.resourcesub);
            }
        }

        holder.subIcon.setOnClickListener(new SubClickListener(this, entity, holder));
        String path = AppConfig.respicDir;
        if (entity.getResourcePic() != null&&!"".equals(entity.getResourcePic())) {
            // The local copy is named by the URL's String hashCode under respicDir; a non-null
            // result is shown at once, and the callback covers a bitmap delivered later.
            Bitmap bitmap = imageLoader.load(
                    // 网络路径
                    entity.getResourcePic(),
                    // 本地路径
                    path + "/" + entity.getResourcePic().hashCode(),
                    // 加载完成回调
                    new ImageLoadCallback(this, holder.picView));
            if (bitmap != null) {
                holder.picView.setImageBitmap(bitmap);
            }
        }
        return layoutInflater;
    }
}
