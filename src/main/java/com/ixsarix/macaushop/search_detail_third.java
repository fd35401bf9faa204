/*
 * Lists the entries of the entertain2 string array in a filterable ListView on list3. When one is
 * tapped, it opens Search with that entry's text under the "name" extra, then finishes. onCreate
 * inflates the layout, searchlist binds the adapter and enables type-to-filter, and findview
 * attaches the tap listener to the same view. The tapped row is mapped back to its index in the
 * full array by text, so filtering does not change which entry is sent.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

public class search_detail_third extends Activity{
	/**
	 * Set by findview to the list3 view, the same one searchlist already gave the adapter.
	 */
	private ListView Searchlv;


	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.search_detail_third);  
		// Both helpers look up list3, which exists only after setContentView above. The listener
		// goes on the view that already has its adapter.
		searchlist();
		findview();

	}
	private void findview(){

		Searchlv = (ListView) findViewById(R.id.list3);  
		Searchlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// If Search is already in the task, the activities above it are cleared before it
				// is shown. This screen then finishes below.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Resources res = getResources();                        //取得该资源
				// This reads the same resource the adapter shows. Typing filters the rows, so
				// position becomes the index of the tapped row's entry in it.
				String[] entertain = res.getStringArray(R.array.entertain2);
				// The row's string is looked up in the full array by equals. If filtering leaves
				// entries 2 and 9 visible, tapping the second row turns position 1 into 9.
				// Duplicate texts map to the first index, and a text not found gives -1.
				position = Arrays.asList(entertain).indexOf(parent.getItemAtPosition(position));
				// Cases 0 to 11 all run the same steps. An index above 11, or -1, matches no case
				// and the tap does nothing, so entries past index 11 are shown but do not open
				// Search.
				switch (position) {                           //根据position确定处理
				case 0:
					intent.setClass(getApplicationContext(), Search.class);

			
		// position is the array index here, so this is the tapped row's own text, passed to Search
		// under the key "name".
		String name = entertain[position];
			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			intent.putExtras(bundle);
					startActivity(intent);
					// Finishing after the launch removes this list from the back stack, so back
					// from Search skips it.
					search_detail_third.this.finish();
					break;
				case 1:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name1 = entertain[position];
			Bundle bundle1 = new Bundle();
			bundle1.putString("name", name1);
			intent.putExtras(bundle1);
					startActivity(intent);
					search_detail_third.this.finish();
					break;
				case 2:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name2 = entertain[position];
			Bundle bundle2 = new Bundle();
			bundle2.putString("name", name2);
			intent.putExtras(bundle2);
					startActivity(intent);
					search_detail_third.this.finish();
					break;
				case 3:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name3 = entertain[position];
			Bundle bundle3 = new Bundle();
			bundle3.putString("name", name3);
			intent.putExtras(bundle3);
					startActivity(intent);
					search_detail_third.this.finish();
					break;
				case 4:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name4 = entertain[position];
			Bundle bundle4 = new Bundle();
			bundle4.putString("name", name4);
			intent.putExtras(bundle4);
					startActivity(intent);
					search_detail_third.this.finish();
					break;
				case 5:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name5 = entertain[position];
			Bundle bundle5 = new Bundle();
			bundle5.putString("name", name5);
			intent.putExtras(bundle5);
					startActivity(intent);
					search_detail_third.this.finish();
					break;
				case 6:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name6 = entertain[position];
			Bundle bundle6 = new Bundle();
			bundle6.putString("name", name6);
			intent.putExtras(bundle6);
					startActivity(intent);
					search_detail_third.this.finish();
					break;
				case 7:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name7 = entertain[position];
			Bundle bundle7 = new Bundle();
			bundle7.putString("name", name7);
			intent.putExtras(bundle7);
					startActivity(intent);
					search_detail_third.this.finish();
					break;
				case 8:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name8 = entertain[position];
			Bundle bundle8 = new Bundle();
			bundle8.putString("name", name8);
			intent.putExtras(bundle8);
					startActivity(intent);
					search_detail_third.this.finish();
					break;
				case 9:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name9 = entertain[position];
			Bundle bundle9 = new Bundle();
			bundle9.putString("name", name9);
			intent.putExtras(bundle9);
					startActivity(intent);
					search_detail_third.this.finish();
					break;
				case 10:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name10 = entertain[position];
			Bundle bundle10 = new Bundle();
			bundle10.putString("name", name10);
			intent.putExtras(bundle10);
					startActivity(intent);
					search_detail_third.this.finish();
					break;
				case 11:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name11 = entertain[position];
			Bundle bundle11 = new Bundle();
			bundle11.putString("name", name11);
			intent.putExtras(bundle11);
					startActivity(intent);
					search_detail_third.this.finish();
					break;
				} 
			}
		});




	}    private void searchlist() {
		// Builds one list_item row per string of entertain2. The click handler rereads entertain2
		// itself, so both must name the same array for the text lookup to find the tapped entry.
		Resources res = getResources();                        //取得该资源
		String[] entertain = res.getStringArray(R.array.entertain2);	
		ListView listView_one = (ListView) findViewById(R.id.list3);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  
				R.layout.list_item, entertain);  
		listView_one.setAdapter(adapter);  
		// 设置该ListView 的过滤功能(点击输入后会对ListView 进行过滤)  
		listView_one.setTextFilterEnabled(true); 
	}
}
