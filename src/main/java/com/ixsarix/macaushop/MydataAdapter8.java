/*
 * Fills list rows from String[] records in data, using the viewitem3 layout. Only two text views
 * are filled: field 6 into hideid and field 1 into hideid2. Field 5 is the key for a picture in
 * the shared GetWebImg cache. The spinner stays until the cache has a finished download. A miss
 * starts a load that posts to refreshHandler, and its notifyDataSetChanged makes the list call
 * getView again so the cached bitmap is shown.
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

public class MydataAdapter8 extends BaseAdapter {

    private LayoutInflater mInflater;
    public ArrayList<String[]> data;
    GetWebImg ImgCache;
    /**
     * This is unboxed in getView, so it cannot be null; false means pictures are never requested.
     */
    Boolean networkstate;

    // 色彩陣列
    public static final int[] colors = { 0xFFFFFF, 0x10888888 };

    public MydataAdapter8(Context c,ArrayList<String[]> d,GetWebImg cache,Boolean netstate)
    {
        mInflater = LayoutInflater.from(c);
        data=d;
        ImgCache=cache;
        networkstate=netstate;
    }

    /**
     * The list's size comes from this field, not from data. It is 0 until package code sets it, so
     * rows only appear once it does.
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
            // With a null parent, the layout root's own layout parameters are dropped.
            convertView = mInflater.inflate(R.layout.viewitem3, null);
            holder = new ViewHolder();
            holder.textid= (TextView) convertView.findViewById(R.id.hideid);
            holder.scale= (TextView) convertView.findViewById(R.id.hideid2);
            holder.text = (TextView) convertView.findViewById(R.id.main_content_text);
            holder.pic = (ImageView) convertView.findViewById(R.id.main_content_pic);
            holder.wait = (ProgressBar) convertView.findViewById(R.id.main_content_wait);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // When count is larger than data, extra rows skip this block and keep whatever a recycled
        // view displayed.
        if(position<data.size()) {
            holder.textid.setText(data.get(position)[6]);
            holder.scale.setText(data.get(position)[1]);
            // The picture is hidden and the spinner shown until the row's image is ready.
            holder.pic.setVisibility(View.INVISIBLE);
            holder.wait.setVisibility(View.VISIBLE);
            if(networkstate) {
                // A cache miss starts the download. A hit that is not reported fine leaves the row
                // with its spinner.
                if (!ImgCache.IsCache(data.get(position)[5])) {
                    ImgCache.LoadUrlPic(data.get(position)[5], refreshHandler);
                } else if (ImgCache.IsDownLoadFine(data.get(position)[5])) {
                    holder.pic.setImageBitmap(ImgCache.getImg(data.get(position)[5]));
                    holder.wait.setVisibility(View.GONE);
                    holder.pic.setVisibility(View.VISIBLE);
                }
            } else{
                // With no network, the picture view is shown but no bitmap is assigned, so it
                // shows its previous image.
                holder.wait.setVisibility(View.INVISIBLE);
                holder.pic.setVisibility(View.VISIBLE);
            }
        }
        // Background alternates: colors[0] has alpha 0 and is transparent, colors[1] is a faint
        // grey. For example, position 2 % 2 = 0 picks colors[0].
        int colorPos = position % colors.length;
        convertView.setBackgroundColor(colors[colorPos]);
        return convertView;
    }

    /**
     * The no-argument Handler is tied to the creating thread's Looper, so the adapter must be
     * built on a thread that has one.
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
        TextView scale;
        TextView text;
        TextView classes;
        ImageView pic;
        ProgressBar wait;
    }
}
