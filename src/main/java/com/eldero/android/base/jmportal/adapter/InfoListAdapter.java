/*
 * Builds list rows for CollectionEntity items using three layouts: text only, text with a picture,
 * and a large first item. getItemViewType picks the layout. getView inflates that layout, or
 * reuses the recycled row and its holder, then fills in the title and content. It then shows
 * either the distance to the item's point of interest or its insert time. Rows with a picture go
 * through loadImage. loadImage starts a background download into the article directory when the
 * cached file is missing, and separately shows the picture through Universal Image Loader.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.eldero.android.base.jmportal.activity.home.LocationHelper;
import com.eldero.appcore.AppConfig;
import com.eldero.appcore.CacheUtils;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.SplashService;
import com.eldero.model.entity.CollectionEntity;
import com.eldero.platform.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class InfoListAdapter extends BaseAdapter
{
  /**
   * The values 0, 1 and 2 match the case labels in getView and the count of 3 returned by
   * getViewTypeCount.
   */
  private int typeNoPic = 0;
  private int typeNormal = 1;
  private int typeFirst = 2;
  ArrayList<CollectionEntity> entities;
  Activity activity;
  private Bitmap defaultBitmap;
  public static com.eldero.platform.util.ImageLoader utils = new com.eldero.platform.util.ImageLoader();
  private DisplayImageOptions displayOptions;

  
  public InfoListAdapter(Activity activity, ArrayList<CollectionEntity> entities)
  {
    this.entities = entities;
    this.activity = activity;
    
    // Images are cached in memory and on disk and drawn with corners of radius 5.
    this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(5))
                .build();
        
  }
  
  public int getCount()
  {
    return this.entities.size();
  }
  
  public Object getItem(int position)
  {
    return this.entities.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  /**
   * A null or empty picture URL gives type 0. Any picture gives type 1, except that position 0
   * with no POI location gives type 2. For example, position 0 with a picture and location
   * "36.6,117.0" gives 1, and the same row with no location gives 2.
   */
  public int getItemViewType(int position)
  {
    CollectionEntity element = this.entities.get(position);
    String url = element.getVc_infopic();
    int n = typeNoPic;
    if ((url != null)&&(!"".equals(url)))
    {
      n = typeNormal;
      if (position == 0)
      {
        String location = element.getVc_poiLocation();
        if (("".equals(location)) || (location == null)) {
          n = typeFirst;
        }
      }
    }
    return n;
  }
  
  public int getViewTypeCount()
  {
    // This must stay equal to the number of distinct values getItemViewType returns, so the
    // ListView keeps a separate recycle pool per layout.
    return 3;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    int type = getItemViewType(position);
    InfoListAdapter.NoPicViewHolder np = null;
    InfoListAdapter.PicViewHolder pi = null;
    InfoListAdapter.FirstViewHolder fi = null;
    // The default bitmap is decoded again on every call and kept in a field, because loadImage
    // reads it from there.
    this.defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pertool_default);
    // A new row is inflated for its type and tagged with a matching holder. A recycled row only
    // arrives with the same view type, so the casts in the else branch find the holder class they
    // expect.
    if (convertView == null)
    {
      switch (type)
      {
       default: 
        break; 
      case 0: 
        convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, null);
        np = new InfoListAdapter.NoPicViewHolder();
        np.titleView = ((TextView)convertView.findViewById(R.id.infolist_item_title));
        np.contentView = ((TextView)convertView.findViewById(R.id.infolist_item_content));
        np.timeView = ((TextView)convertView.findViewById(R.id.infolist_item_time));
        np.markView = ((ImageView)convertView.findViewById(R.id.marka));
        convertView.setTag(np);
        break;
      case 1: 
        convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item, null);
        pi = new InfoListAdapter.PicViewHolder();
        pi.titleView = ((TextView)convertView.findViewById(R.id.infolist_item_title));
        pi.contentView = ((TextView)convertView.findViewById(R.id.infolist_item_content));
        pi.timeView = ((TextView)convertView.findViewById(R.id.infolist_item_time));
        pi.imageView = ((ImageView)convertView.findViewById(R.id.infolist_item_image));
        pi.markView = ((ImageView)convertView.findViewById(R.id.marka));
        
        convertView.setTag(pi);
        break;
      case 2: 
        fi = new InfoListAdapter.FirstViewHolder();
        convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_first, null);
        fi.imageView = ((ImageView)convertView.findViewById(R.id.infolist_item_first_img));
        fi.titleView = ((TextView)convertView.findViewById(R.id.infolist_item_first_text));
        convertView.setTag(fi);
      }
    }
    else{
        switch (type)
        {
        case 0: 
          np = (InfoListAdapter.NoPicViewHolder)convertView.getTag();
          break;
        case 1: 
          pi = (InfoListAdapter.PicViewHolder)convertView.getTag();
          break;
        case 2: 
          fi = (InfoListAdapter.FirstViewHolder)convertView.getTag();
        }
    }
    CollectionEntity element = this.entities.get(position);
    String title = element.getVc_infotitle();
    String url = element.getVc_infopic();
    String content = element.getVc_infosubtext();
    // vc_inserttime must be a numeric string, or parseLong throws NumberFormatException.
    Long time = Long.parseLong(element.getVc_inserttime().toString());
    // For resource id 7 and item id 42 this gives articleDir + "/res7/info42", the directory the
    // download thread writes into.
    String path = AppConfig.articleDir + "/res" + element.getI_inforesourceid() + "/info" + element.getI_id();
    // On screens wider than 480 pixels the title grows from 17 to 19 and is drawn fake-bold.
    int width = SplashService.windowWidth;
    String location = element.getVc_poiLocation();
    switch (type)
    {

     default: 
      break; 
    case 0: 
      np.titleView.setText(title);
      np.titleView.setTextSize(17.0F);
      if (width > 480)
      {
        np.titleView.setTextSize(19.0F);
        np.titleView.getPaint().setFakeBoldText(true);
      }
      np.contentView.setText(content.trim());
      np.contentView.setTextSize(15.0F);
      // The location is expected as "lat,lng". Both parts, and the current position from
      // LocationHelper, are scaled by 1E6 to the integer microdegrees GeoPoint takes, so 36.65
      // becomes 36650000.
      if ((location != null)&&(!"".equals(location))){
        
        int poiType = element.getPoiType();
        String[] coordinate = location.split(",");
        double lat = Double.valueOf(coordinate[0]).doubleValue();
        double longt = Double.valueOf(coordinate[1]).doubleValue();
        
        GeoPoint current = new GeoPoint((int)(LocationHelper.latitude * 1E6D), 
            (int)(LocationHelper.longitude * 1E6D));
        GeoPoint poi = new GeoPoint((int)(lat * 1E6D), (int)(longt * 1E6D));
        
        double balance = DistanceUtil.getDistance(current, poi);
        String balanceStr;
        // Distances under 1000 are shown as whole metres with the fraction dropped, so 850.7 shows
        // as "850m". Larger distances are shown in kilometres with one decimal, so 1534 shows as
        // "1.5km".
        if (balance < 1000.0D)
        {
          balanceStr = String.valueOf((int)balance) + "m";
        }
        else
        {
          DecimalFormat df = new DecimalFormat("#.0");
          balanceStr = String.valueOf(df.format(balance / 1000.0D)) + "km";
        }
        np.timeView.setText(balanceStr);
        np.markView.setVisibility(View.VISIBLE);
        // poiType 1, 2 and 3 each choose a marker icon. Any other value leaves the marker visible
        // with whatever background the view already had, which may come from a recycled row.
        if (poiType == 1)
        {
          np.markView.setBackgroundResource(R.drawable.icon_location);
        }
        else if (poiType == 2)
        {
             np.markView.setBackgroundResource(R.drawable.icon_navigation);
        }
        else if (poiType == 3)
        {
          np.markView.setBackgroundResource(R.drawable.icon_streetscape);
        }
      }
      else
      {
        // Without a location, the time field shows the formatted insert time and the marker is
        // removed from the layout.
        np.timeView.setText(DateUtils.formatDate(time.longValue()));
        np.markView.setVisibility(View.GONE);
      }
      break;
    case 1: 
      pi.titleView.setText(title);
      pi.titleView.setTextSize(17.0F);
      if (width > 480)
      {
        pi.titleView.setTextSize(19.0F);
        pi.titleView.getPaint().setFakeBoldText(true);
      }
      pi.contentView.setText(content.trim());
      pi.contentView.setTextSize(15.0F);
      // Uses the same distance and marker rules as the text-only branch, then also loads the row
      // picture.
      if ((location != null)&&(!"".equals(location))){
        int poiType = element.getPoiType();
        String[] coordinate = location.split(",");
        double lat = Double.valueOf(coordinate[0]).doubleValue();
        double longt = Double.valueOf(coordinate[1]).doubleValue();
        
        GeoPoint current = new GeoPoint((int)(LocationHelper.latitude * 1E6D), 
            (int)(LocationHelper.longitude * 1E6D));
        GeoPoint poi = new GeoPoint((int)(lat * 1E6D), (int)(longt * 1E6D));
        
        double balance = DistanceUtil.getDistance(current, poi);
        String balanceStr;
        if (balance < 1000.0D)
        {
          balanceStr = String.valueOf((int)balance) + "m";
        }
        else
        {
          DecimalFormat df = new DecimalFormat("#.0");
          balanceStr = String.valueOf(df.format(balance / 1000.0D)) + "km";
        }
        pi.timeView.setText(balanceStr);
        pi.markView.setVisibility(View.VISIBLE);
        if (poiType == 1)
        {
          pi.markView.setBackgroundResource(R.drawable.icon_location);
        }
        else if (poiType == 2)
        {
          pi.markView.setBackgroundResource(R.drawable.icon_navigation);
        }
        else if (poiType == 3)
        {
          pi.markView.setBackgroundResource(R.drawable.icon_streetscape);
        }
      }
      else
      {
        pi.markView.setVisibility(View.GONE);
        pi.timeView.setText(DateUtils.formatDate(time.longValue()));
      }
      loadImage(path, pi.imageView, url);
      
      break;
    case 2: 
      // The first-item layout shows only the title and the picture, with no content, time or
      // marker.
      fi.titleView.setText(title);
      loadImage(path, fi.imageView, url);
      break;
    }
    return convertView;
  }
  /**
   * Checks for the cached file path/md5(url).jpg. If it is missing, a download thread is started
   * to write it, and each call made while the file is still absent starts another thread. The view
   * gets the default bitmap at once, and ImageLoader then fetches the URL on its own,
   * independently of that thread, and replaces it.
   */
  private void loadImage(String path, ImageView imageview,String imageurl)
  {
    if (!new File(path, CacheUtils.md5(imageurl) + ".jpg").exists())
    {
      ImageDownloadThread imgThread = new ImageDownloadThread(this,imageurl,path);
      imgThread.start();
    }
    imageview.setImageBitmap(this.defaultBitmap);
    ImageLoader.getInstance().displayImage(imageurl, imageview, displayOptions);
  }
  
  /**
   * The holders keep the row's child views, found once when the row is inflated, so a recycled row
   * is refilled without another findViewById.
   */
  private class NoPicViewHolder
  {
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private ImageView markView;
    
    private NoPicViewHolder() {}
  }
  
  private class PicViewHolder
  {
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private ImageView imageView;
    private ImageView markView;
    
    private PicViewHolder() {}
  }
  
  private class FirstViewHolder
  {
    private TextView titleView;
    private ImageView imageView;
    
    private FirstViewHolder() {}
  }
}
