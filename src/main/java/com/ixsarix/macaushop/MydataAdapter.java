/*
 * Turns a list of String[] records into ListView rows for the itemlistview layout. Index 0 goes to
 * the hidden id, 1 is the title, 2 is the picture key for GetWebImg, 3 is the class text and 4 is
 * a recommend flag. If a picture is not cached, getView starts a load and passes messageHandler.
 * Any message that reaches messageHandler triggers notifyDataSetChanged, and the redraw then shows
 * the cached picture. The row count comes from count, which the caller sets, not from data.
 */
package com.ixsarix.macaushop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class MydataAdapter extends BaseAdapter {
	public ArrayList<String[]> data;
	private LayoutInflater mInflater;
	GetWebImg ImgCache;
	Boolean networkstate;
	/**
	 * Number of rows the list shows. It starts at 0, so nothing appears until the caller sets it,
	 * and it may differ from data.size().
	 */
	int count=0;
	/**
	 * ARGB values for alternate rows: the first has alpha 0, so even rows are transparent; the
	 * second is a faint grey.
	 */
	public static final int[] colors = { 0xFFFFFF,0x10888888};  
	@Override
	public int getCount() {
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	/**
	 * Keeps the caller's list and cache by reference. netstate is fixed for the life of this
	 * adapter.
	 */
	public MydataAdapter(Context context, ArrayList<String[]> items, GetWebImg cache, Boolean netstate){
		mInflater = LayoutInflater.from(context);
		data=items;
		ImgCache=cache;
		networkstate=netstate;
		
	}
	/**
	 * Holds each row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public ImageView pic;
		public TextView textid,text, classes;
		public ProgressBar wait;
		public ImageView recommend2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.itemlistview, null);
			holder = new ViewHolder();
			holder.textid= (TextView) convertView.findViewById(R.id.hideid);
			holder.text = (TextView) convertView.findViewById(R.id.main_content_text);
			holder.classes= (TextView) convertView.findViewById(R.id.classes);
			holder.pic = (ImageView) convertView.findViewById(R.id.main_content_pic);
			holder.wait=(ProgressBar)convertView.findViewById(R.id.main_content_wait);
			holder.recommend2=(ImageView)convertView.findViewById(R.id.imageView1);;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Guards against count being larger than data; such rows get only a background colour.
		if(position<data.size()){
			// A null or empty flag hides the recommend badge and sizes the picture to 200x200. "1"
			// shows the badge and uses 300x300. Any other value keeps the recycled row's earlier
			// state.
			if(data.get(position)[4]==null){
				holder.recommend2.setVisibility(View.GONE);
				holder.pic.getLayoutParams().height = 200;
				holder.pic.getLayoutParams().width = 200;
			}
			else if(data.get(position)[4].equals("")){
				holder.recommend2.setVisibility(View.GONE);
				holder.pic.getLayoutParams().height = 200;
				holder.pic.getLayoutParams().width = 200;
			}
			else if(data.get(position)[4].equals("1")){
				holder.recommend2.setVisibility(View.VISIBLE);
				holder.pic.getLayoutParams().height = 300;
				holder.pic.getLayoutParams().width = 300;
			}
			
			holder.textid.setText(data.get(position)[0]);
			holder.text.setText(data.get(position)[1]);
			holder.classes.setText(data.get(position)[3]);
			// Each bind starts from the waiting state. A picture that is cached but not fully
			// downloaded leaves the spinner showing until a later redraw.
			holder.pic.setVisibility(View.INVISIBLE);
			holder.wait.setVisibility(View.VISIBLE);
			if(networkstate){
				if(!ImgCache.IsCache(data.get(position)[2])){
					ImgCache.LoadUrlPic(data.get(position)[2], this.messageHandler);
				}else{
					if(ImgCache.IsDownLoadFine(data.get(position)[2])){
						holder.pic.setImageBitmap(ImgCache.getImg(data.get(position)[2]));
						holder.wait.setVisibility(View.GONE);
						holder.pic.setVisibility(View.VISIBLE);
					}
				}
			}else{
				holder.wait.setVisibility(View.INVISIBLE);
				holder.pic.setVisibility(View.VISIBLE);
			}
		}
		// 依次取得颜色数据  
	    int colorPos =  position % colors.length;  
	    convertView.setBackgroundColor(colors[colorPos]);  

		return convertView;
	}
	
	/**
	 * Created with the adapter, so it uses the looper of the thread that built it; the adapter
	 * therefore has to be made on the main thread.
	 */
	Handler messageHandler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
       	Log.d("m", "notifyDataSetChanged");
           //更新view
           notifyDataSetChanged();
           super.handleMessage(msg);
       }
	};
}
