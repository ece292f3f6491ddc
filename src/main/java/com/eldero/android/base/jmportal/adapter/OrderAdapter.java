/*
 * Lists subscribed column names, each row with an unsubscribe icon. Row text comes from the String
 * list given to the ArrayAdapter, and entities must line up with it by index. A click on the icon
 * goes through DeleteClickListener to confirmDelete, which shows a dialog. Its positive button
 * goes through ConfirmDeleteListener to deleteOrder. deleteOrder asks HomeService to delete the
 * subscription, sends message 456 to the handler and shows a toast.
 */
package com.eldero.android.base.jmportal.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.blf.HomeService;
import com.eldero.model.entity.HomeEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends ArrayAdapter<String>
{
  private Context context;
  private Handler handler;
  ArrayList<HomeEntity> entities;
  
  public OrderAdapter(Context context, List<String> list, ArrayList<HomeEntity> entities, Handler handler)
  {
    // Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter never
    // builds a view from a resource.
    super(context, 0, list);
    this.entities = entities;
    this.context = context;
    this.handler = handler;
  }
  
  public android.view.View getView(int position, View view, ViewGroup viewGroup)
  {
    if (view == null) {
      view = LayoutInflater.from(getContext()).inflate(R.layout.sub_order_list_item, null);
    }
    TextView titleTextview = (TextView)view.findViewById(R.id.sub_list_item_text);
    titleTextview.setText((CharSequence)getItem(position));
    ImageView imageView = (ImageView)view.findViewById(R.id.sub_list_tuiding_image);
    // When only one entity remains the icon is hidden, so the last subscription cannot be removed
    // from this list. INVISIBLE keeps the icon's space in the row.
    if (this.entities.size() == 1) {
      imageView.setVisibility(View.INVISIBLE);
    } else {
      imageView.setVisibility(View.VISIBLE);
    }
    // A new listener is attached on each bind, capturing the row's current position.
    imageView.setOnClickListener(new DeleteClickListener(this,position));
    return view;
  }
  
  /**
   * The entity is not removed from any list here. delRes runs on the calling thread, and reacting
   * to the change is left to whatever handles what == 456 on the given handler.
   */
  public void deleteOrder(HomeEntity entity, int index, ArrayList<HomeEntity> entities)
  {
    HomeService homeService = new HomeService();
    homeService.delRes(String.valueOf(entity.getI_id()));
    Message message = new Message();
    message.what = 456;
    this.handler.sendMessage(message);
    Toast.makeText(this.context, "退订成功", Toast.LENGTH_SHORT).show();
  }
  
  public void confirmDelete(HomeEntity entity, int index)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    builder.setTitle(this.context.getString(R.string.tuiding_title));
    // The message is the tuiding_message text followed by the column name and a question mark.
    builder.setMessage(this.context.getString(R.string.tuiding_message) + entity.getVc_name() + "?");
    builder.setPositiveButton(this.context.getString(com.eldero.platform.android.R.string.sure), new ConfirmDeleteListener(this,entity,index));
    // A null listener means the cancel button only dismisses the dialog.
    builder.setNegativeButton(this.context.getString(R.string.cancle), null);
    builder.create().show();
  }
}
