/*
 * Shows tip rows in a list, each row a String array whose first entry goes to a hidden id view and
 * whose second entry goes to the visible text. The row count comes from the count field rather
 * than from the data, so the caller decides how many rows show. Any message sent to messageHandler
 * refreshes the list on the thread that created the adapter.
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
import android.widget.TextView;

import java.util.ArrayList;

public class TipdataAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    public ArrayList<String[]> data;
    /**
     * Starts at 0, so no rows show until the caller raises it; it must not exceed data.size() or
     * getView reads past the list.
     */
    int count=0;
    public TipdataAdapter(Context c,ArrayList<String[]> d){
        mInflater = LayoutInflater.from(c);
        data = d;
    }
    
    /**
     * Any message, whatever its content, triggers notifyDataSetChanged on this handler's thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	
            Log.d("m", "notifyDataSetChanged");
            TipdataAdapter.this.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    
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
     * Rows alternate between these two background colours: even positions get the first and odd
     * positions the second.
     */
    public static final int[] colors = new int[] { 0xFFFFFF,0x10888888};
    
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder= null;
        // Recycled rows reuse the text views stored in their tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
        	
            convertView = mInflater.inflate(R.layout.tipstext, null);
          
            holder = new ViewHolder();
            holder.textid=(TextView) convertView.findViewById(R.id.hid);
            holder.text = (TextView) convertView.findViewById(R.id.tiptext);
            
            convertView.setTag(holder);
            
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
 
        int colorPos = position % colors.length;
        convertView.setBackgroundColor(colors[colorPos]);
        
        holder.textid.setText(data.get(position)[0]);
        holder.text.setText(data.get(position)[1]);
        return convertView;

    }

    private class ViewHolder {
    		TextView text;
    		TextView textid;
    }

}
