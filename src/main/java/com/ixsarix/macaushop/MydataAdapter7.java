/*
 * Fills list rows from String[] records in data, using the itemlistview3 layout. Fields 5, 4 and 3
 * go to the id, main text and classes views. The picture address is not stored in the record but
 * built from field 3, and that address is the key in the shared GetWebImg cache. A spinner stays
 * up until the cache has a finished download for that address. Starting a download hands over
 * refreshHandler, whose notifyDataSetChanged makes getView run again and show the bitmap.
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
import com.ixsarix.macaushop.util.Constants;

public class MydataAdapter7 extends BaseAdapter {

    private LayoutInflater mInflater;
    public ArrayList<String[]> data;
    GetWebImg ImgCache;
    /**
     * This is unboxed in getView, so it must be non-null; false disables image loading.
     */
    Boolean networkstate;

    // 色彩陣列
    public static final int[] colors = { 0xFFFFFF, 0x10888888 };

    public MydataAdapter7(Context c,ArrayList<String[]> d,GetWebImg cache,Boolean netstate)
    {
        mInflater = LayoutInflater.from(c);
        data=d;
        ImgCache=cache;
        networkstate=netstate;
    }

    /**
     * getCount reports this field, not data.size(). It starts at 0 and nothing here changes it, so
     * package code must set it before rows show.
     */
    int count=0;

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null ) {
            // Passing a null parent means the root's layout parameters from the layout file are
            // not kept.
            convertView = mInflater.inflate(R.layout.itemlistview3, null);
            holder = new ViewHolder();
            holder.textid = (TextView) convertView.findViewById(R.id.hideid);
            holder.text = (TextView) convertView.findViewById(R.id.main_content_text);
            holder.classes  = (TextView) convertView.findViewById(R.id.classes);
            holder.pic = (ImageView) convertView.findViewById(R.id.main_content_pic);
            holder.wait = (ProgressBar) convertView.findViewById(R.id.main_content_wait);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows past the end of data are left as recycled and only get their background colour.
        if(position<data.size()) {
            holder.textid.setText(data.get(position)[5]);
            holder.text.setText(data.get(position)[4]);
            holder.classes.setText(data.get(position)[3]);
            holder.pic.setVisibility(View.INVISIBLE);
            holder.wait.setVisibility(View.VISIBLE);
            // Field 3 appears twice: once as a folder name and once as the file-name prefix. For
            // example, "A12" gives a path ending in "A12/A12_icon.jpg" after the Constants.url
            // base.
            String website=Constants.url("http://203.0.113.10/MacauShop/shopphoto/")+data.get(position)[3]+"/"+data.get(position)[3]+"_icon.jpg";
            if(networkstate) {
                // An address not yet cached starts a load. A cached address not reported fine
                // keeps the spinner showing.
                if (!ImgCache.IsCache(website)) {
                    ImgCache.LoadUrlPic(website, refreshHandler);
                } else if (ImgCache.IsDownLoadFine(website)) {
                    holder.pic.setImageBitmap(ImgCache.getImg(website));
                    holder.wait.setVisibility(View.GONE);
                    holder.pic.setVisibility(View.VISIBLE);
                }
            } else{
                // Offline, the picture view is shown without a new bitmap, so it keeps its
                // previous image.
                holder.wait.setVisibility(View.INVISIBLE);
                holder.pic.setVisibility(View.VISIBLE);
            }
        }
        // Stripes alternate by position parity: even positions get colors[0] (transparent, alpha
        // 0) and odd positions get colors[1]. For example, position 7 % 2 = 1.
        int colorPos = position % colors.length;
        convertView.setBackgroundColor(colors[colorPos]);
        return convertView;
    }

    /**
     * The no-argument Handler uses the Looper of the thread that creates the adapter, which must
     * have one.
     */
    Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Log.d("m", "notifyDataSetChanged");
            notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    private class ViewHolder {
        TextView textid;
        TextView text;
        TextView classes;
        ImageView pic;
        ProgressBar wait;
    }
}
