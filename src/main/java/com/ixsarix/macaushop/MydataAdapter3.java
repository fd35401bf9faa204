/*
 * Fills ListView rows for the viewitem layout from String[] records. Here index 1 is the picture
 * key, 2 the main text, 3 the class text, and 0 and 4 go into the two hidden id fields. Pictures
 * not yet in GetWebImg are requested with messageHandler, and a message on it refreshes the list
 * so getView can read the cached bitmap. The visible row count is the count field, set by the
 * caller.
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

public class MydataAdapter3 extends BaseAdapter {
	public ArrayList<String[]> data;
	private LayoutInflater mInflater;
	GetWebImg ImgCache;
	Boolean networkstate;
	/**
	 * Count of rows to show. The caller assigns it; it stays 0 until then and can exceed
	 * data.size().
	 */
	int count=0;
	/**
	 * ARGB colours: the first has zero alpha, so even rows stay transparent, and odd rows are
	 * faint grey.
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
	 * Keeps references to the caller's list and shared cache. The network flag is read once here
	 * and never updated.
	 */
	public MydataAdapter3(Context context, ArrayList<String[]> items, GetWebImg cache, Boolean netstate){
		mInflater = LayoutInflater.from(context);
		data=items;
		ImgCache=cache;
		networkstate=netstate;
		
	}
	/**
	 * Cached child views of a row, including the second hidden id field hideid2.
	 */
	private class ViewHolder {
		public ImageView pic;
		public TextView textid,textid2,text, classes;
		public ProgressBar wait;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
		
			convertView = mInflater.inflate(R.layout.viewitem, null);
			holder = new ViewHolder();
			holder.textid= (TextView) convertView.findViewById(R.id.hideid);
			holder.textid2= (TextView) convertView.findViewById(R.id.hideid2);
			holder.text = (TextView) convertView.findViewById(R.id.main_content_text);
			holder.classes= (TextView) convertView.findViewById(R.id.classes);
			holder.pic = (ImageView) convertView.findViewById(R.id.main_content_pic);
			holder.wait=(ProgressBar)convertView.findViewById(R.id.main_content_wait);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bounds check lets count run ahead of data without throwing; extra rows stay
		// unfilled.
		if(position<data.size()){
			holder.textid.setText(data.get(position)[0]);
			holder.textid2.setText(data.get(position)[4]);
			holder.text.setText(data.get(position)[2]);
			holder.classes.setText(data.get(position)[3]);
			holder.pic.setVisibility(View.INVISIBLE);
			holder.wait.setVisibility(View.VISIBLE);
			// Online, an uncached key starts a download. A cached key whose download is not
			// finished leaves the spinner visible until the next redraw.
			if(networkstate){
				if(!ImgCache.IsCache(data.get(position)[1])){
					ImgCache.LoadUrlPic(data.get(position)[1], this.messageHandler);
				}else{
					if(ImgCache.IsDownLoadFine(data.get(position)[1])){
						holder.pic.setImageBitmap(ImgCache.getImg(data.get(position)[1]));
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
	 * Bound to the looper of the thread that built the adapter. Each message it gets redraws the
	 * list so finished images appear.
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
