/*
 * Fills list rows from String[] records in data, using the itemlistview4 layout. Field 6 goes to
 * the hidden id view, field 0 to the main text and field 3 to classes, and field 5 is the key for
 * a picture in the shared GetWebImg cache. A row shows a spinner until the cache has a finished
 * download. A cache miss starts a load that later posts to refreshHandler, which calls
 * notifyDataSetChanged so that getView runs again and finds the bitmap.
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

public class MydataAdapter6 extends BaseAdapter {

    private LayoutInflater mInflater;
    public ArrayList<String[]> data;
    GetWebImg ImgCache;
    /**
     * This is unboxed in getView, so a null value would throw; false means no image is requested.
     */
    Boolean networkstate;

    // 色彩陣列
    public static final int[] colors = { 0xFFFFFF, 0x10888888 };

    public MydataAdapter6(Context c,ArrayList<String[]> d,GetWebImg cache,Boolean netstate)
    {
        mInflater = LayoutInflater.from(c);
        data=d;
        ImgCache=cache;
        networkstate=netstate;
    }

    /**
     * The list size comes from here rather than from data. It begins at 0 and is not changed in
     * this class, so code in the package must set it before any row appears.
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
            // A null parent means the layout root's own layout parameters are not applied.
            convertView = mInflater.inflate(R.layout.itemlistview4, null);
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
        // Positions at or beyond data.size() are skipped, so a recycled view keeps its old content
        // and only gets its stripe colour.
        if(position<data.size()) {
            holder.textid.setText(data.get(position)[6]);
            holder.text.setText(data.get(position)[0]);
            holder.classes.setText(data.get(position)[3]);
            holder.pic.setVisibility(View.INVISIBLE);
            holder.wait.setVisibility(View.VISIBLE);
            if(networkstate) {
                // A miss triggers a download. A hit whose download is not reported fine keeps the
                // spinner showing.
                if (!ImgCache.IsCache(data.get(position)[5])) {
                    ImgCache.LoadUrlPic(data.get(position)[5], refreshHandler);
                } else if (ImgCache.IsDownLoadFine(data.get(position)[5])) {
                    holder.pic.setImageBitmap(ImgCache.getImg(data.get(position)[5]));
                    holder.wait.setVisibility(View.GONE);
                    holder.pic.setVisibility(View.VISIBLE);
                }
            } else{
                // Without a network the picture view is made visible with no bitmap set, so it
                // shows whatever it held before.
                holder.wait.setVisibility(View.INVISIBLE);
                holder.pic.setVisibility(View.VISIBLE);
            }
        }
        // Rows alternate between colors[0] (alpha byte 0, so transparent) and colors[1]. For
        // example, position 4 % 2 = 0 and position 5 % 2 = 1.
        int colorPos = position % colors.length;
        convertView.setBackgroundColor(colors[colorPos]);
        return convertView;
    }

    /**
     * Built with the no-argument Handler, so it runs on the constructing thread's Looper, and that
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
    }
}
