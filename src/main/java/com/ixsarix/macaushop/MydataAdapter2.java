/*
 * Turns String[] records into ListView rows for the itemlistview2 layout. Index 0 fills the hidden
 * id, 1 the main text, 3 the class text, and 2 is the key used to fetch the picture through
 * GetWebImg. Missing pictures are loaded with messageHandler, whose message causes
 * notifyDataSetChanged and a redraw that reads the cache. The row count is whatever the caller
 * stores in count.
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

public class MydataAdapter2 extends BaseAdapter {
	public ArrayList<String[]> data;
	private LayoutInflater mInflater;
	GetWebImg ImgCache;
	Boolean networkstate;
	/**
	 * Rows reported to the list. It is set by the caller and is not tied to data.size(); 0 shows
	 * an empty list.
	 */
	int count=0;
	/**
	 * Alternate row colours in ARGB: transparent for even positions, faint grey for odd ones.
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
	 * The list and cache are kept by reference; netstate decides for the whole life of the adapter
	 * whether pictures are fetched.
	 */
	public MydataAdapter2(Context context, ArrayList<String[]> items, GetWebImg cache, Boolean netstate){
		mInflater = LayoutInflater.from(context);
		data=items;
		ImgCache=cache;
		networkstate=netstate;
		
	}
	private class ViewHolder {
		public ImageView pic;
		public TextView textid,text, classes;
		public ProgressBar wait;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.itemlistview2, null);
			holder = new ViewHolder();
			holder.textid= (TextView) convertView.findViewById(R.id.hideid);
			holder.text = (TextView) convertView.findViewById(R.id.main_content_text);
			holder.classes= (TextView) convertView.findViewById(R.id.classes);
			holder.pic = (ImageView) convertView.findViewById(R.id.main_content_pic);
			holder.wait=(ProgressBar)convertView.findViewById(R.id.main_content_wait);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions at or past data.size() are only coloured, because count can be larger than the
		// list.
		if(position<data.size()){
			holder.textid.setText(data.get(position)[0]);
			holder.text.setText((data.get(position)[1]));
			holder.classes.setText(data.get(position)[3]);
			// Every bind shows the spinner first. It is hidden only once the cache reports the
			// picture as fully downloaded.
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
	 * Any message delivered here rebinds all visible rows, and the next getView picks up the newly
	 * cached image.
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
