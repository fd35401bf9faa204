/*
 * Fills list rows from String[] records in data, using the itemlistview layout. Fields 0, 1 and 3
 * go into the text views, and field 2 is the key for a picture in the shared GetWebImg cache.
 * Every filled row also hides the recommend2 image. A spinner shows until the cache reports a
 * finished download. A cache miss starts a load that posts to refreshHandler, and its
 * notifyDataSetChanged makes the list redraw, so getView runs again and shows the bitmap.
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

public class MydataAdapter9 extends BaseAdapter {

    private LayoutInflater mInflater;
    public ArrayList<String[]> data;
    GetWebImg ImgCache;
    /**
     * This is unboxed in getView, so a null value would throw; false turns off picture loading.
     */
    Boolean networkstate;

    // 色彩陣列
    public static final int[] colors = { 0xFFFFFF, 0x10888888 };

    public MydataAdapter9(Context c,ArrayList<String[]> d,GetWebImg cache,Boolean netstate)
    {
        mInflater = LayoutInflater.from(c);
        data=d;
        ImgCache=cache;
        networkstate=netstate;
    }

    /**
     * getCount returns this field, not data.size(). It begins at 0 and is never set here, so
     * package code must assign it before rows appear.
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
            // Inflating with a null parent ignores the root's layout parameters from the layout
            // file.
            convertView = mInflater.inflate(R.layout.itemlistview, null);
            holder = new ViewHolder();
            holder.textid = (TextView) convertView.findViewById(R.id.hideid);
            holder.text = (TextView) convertView.findViewById(R.id.main_content_text);
            holder.classes  = (TextView) convertView.findViewById(R.id.classes);
            holder.pic = (ImageView) convertView.findViewById(R.id.main_content_pic);
            holder.wait = (ProgressBar) convertView.findViewById(R.id.main_content_wait);
            // This is looked up once per new view and kept in the holder, so recycled rows can
            // hide it without another lookup.
            holder.recommend2 = (ImageView)convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows beyond data are not filled, so they keep recycled content, including a recommend2
        // image that may still be visible.
        if(position<data.size()) {
            // Each filled row resets this image to GONE, so a recycled view never carries it over
            // to a row that has data.
            holder.recommend2.setVisibility(View.GONE);
            holder.textid.setText(data.get(position)[0]);
            holder.text.setText(data.get(position)[1]);
            holder.classes.setText(data.get(position)[3]);
            holder.pic.setVisibility(View.INVISIBLE);
            holder.wait.setVisibility(View.VISIBLE);
            if(networkstate) {
                // A miss starts the download. A cached key without a fine download keeps the
                // spinner showing.
                if (!ImgCache.IsCache(data.get(position)[2])) {
                    ImgCache.LoadUrlPic(data.get(position)[2], refreshHandler);
                } else if (ImgCache.IsDownLoadFine(data.get(position)[2])) {
                    holder.pic.setImageBitmap(ImgCache.getImg(data.get(position)[2]));
                    holder.wait.setVisibility(View.GONE);
                    holder.pic.setVisibility(View.VISIBLE);
                }
            } else{
                // Offline, the picture view becomes visible without a new bitmap, so it shows
                // whatever it held before.
                holder.wait.setVisibility(View.INVISIBLE);
                holder.pic.setVisibility(View.VISIBLE);
            }
        }
        // Stripes alternate: even positions get colors[0] (alpha 0, transparent) and odd positions
        // get colors[1]. For example, position 9 % 2 = 1.
        int colorPos = position % colors.length;
        convertView.setBackgroundColor(colors[colorPos]);
        return convertView;
    }

    /**
     * The no-argument Handler runs on the Looper of the thread that builds the adapter, so that
     * thread must have one.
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
        ImageView recommend2;
    }
}
