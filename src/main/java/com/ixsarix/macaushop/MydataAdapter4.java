/*
 * Builds ListView rows for the viewitem2 layout from String[] records. Index 0 is both the hidden
 * id and the picture key passed to GetWebImg, 1 goes into hideid2 and 2 into the class text. An
 * uncached picture is requested with messageHandler, and a message there calls
 * notifyDataSetChanged so the rows are drawn again from the cache. The number of rows comes from
 * count, not from data.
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

public class MydataAdapter4 extends BaseAdapter {
	public ArrayList<String[]> data;
	private LayoutInflater mInflater;
	GetWebImg ImgCache;
	Boolean networkstate;
	/**
	 * Visible row count. The caller sets it after construction; until then it is 0 and the list is
	 * empty.
	 */
	int count=0;
	/**
	 * ARGB row colours: alpha 0 for even positions and a faint grey for odd ones.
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
	 * Stores the list and cache by reference. The network flag passed here controls picture
	 * loading for this adapter's whole life.
	 */
	public MydataAdapter4(Context context, ArrayList<String[]> items, GetWebImg cache, Boolean netstate){
		mInflater = LayoutInflater.from(context);
		data=items;
		ImgCache=cache;
		networkstate=netstate;
		
	}
	/**
	 * Child views kept in the row's tag; scale is bound to the hideid2 view.
	 */
	private class ViewHolder {
		public ImageView pic;
		public TextView textid,scale,text, classes;
		public ProgressBar wait;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.viewitem2, null);
			holder = new ViewHolder();
			holder.textid= (TextView) convertView.findViewById(R.id.hideid);
			holder.scale= (TextView) convertView.findViewById(R.id.hideid2);
			holder.text = (TextView) convertView.findViewById(R.id.main_content_text);
			holder.classes= (TextView) convertView.findViewById(R.id.classes);
			holder.pic = (ImageView) convertView.findViewById(R.id.main_content_pic);
			holder.wait=(ProgressBar)convertView.findViewById(R.id.main_content_wait);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Skips filling rows whose position is past the end of data, since count is set
		// separately.
		if(position<data.size()){
			holder.textid.setText(data.get(position)[0]);
			holder.scale.setText(data.get(position)[1]);
			holder.classes.setText(data.get(position)[2]);
			holder.pic.setVisibility(View.INVISIBLE);
			holder.wait.setVisibility(View.VISIBLE);
			// The same value, index 0, is used as both the row id and the picture key. A picture
			// that is cached but still incomplete keeps the spinner showing.
			if(networkstate){
				if(!ImgCache.IsCache(data.get(position)[0])){
					ImgCache.LoadUrlPic(data.get(position)[0], this.messageHandler);
				}else{
					if(ImgCache.IsDownLoadFine(data.get(position)[0])){
						holder.pic.setImageBitmap(ImgCache.getImg(data.get(position)[0]));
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
	 * Runs on the looper of the thread that created the adapter. Any message refreshes the list,
	 * so later getView calls show downloaded images.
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
