/*
 * Lists the entries of the shopping2 string array in a filterable ListView. When one is tapped, it
 * opens Search with that entry's text under the "name" extra and then finishes itself. onCreate
 * inflates the layout, searchlist binds an ArrayAdapter to list2 and turns on type-to-filter, and
 * findview attaches the tap listener to that same view. The listener maps the tapped row back to
 * its index in the full array by text, so the right entry is sent whether or not the list is
 * filtered. Both helpers look up list2, so setContentView has to run first.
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

public class search_detail_second extends Activity{

	/**
	 * Set by findview to the list2 view. It is the same view searchlist already gave the adapter,
	 * fetched again by id rather than shared between the two helpers.
	 */
	private ListView Searchlv;


	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.search_detail_second);  
		// Both helpers call findViewById for list2, which only finds it after setContentView
		// above. Called earlier, it would return null and the next method call on the view would
		// throw.
		searchlist();
		findview();

	}
	private void findview(){

		Searchlv = (ListView) findViewById(R.id.list2);  
		Searchlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// With this flag, if a Search activity is already in the task, the activities
				// above it are cleared before it is shown. This screen is also finished after the
				// launch below.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Resources res = getResources();                        //取得该资源
				// The array is read again from the same resource the adapter was built from. Typing
				// filters the rows, so position becomes the index of the tapped row's entry in it.
				String[] shopping = res.getStringArray(R.array.shopping2);
				// getItemAtPosition returns the string the filtered adapter shows at that row, and
				// indexOf finds it in the full array by equals. Example: if typing leaves only
				// array entries 3 and 7 visible, tapping the second row gives position 1 here and
				// 7 after this line. A text that appears twice in the array maps to its first
				// index, and a text not found gives -1, which matches no case below.
				position = Arrays.asList(shopping).indexOf(parent.getItemAtPosition(position));
				// Every case from 0 to 20 runs the same steps, so the case numbers only bound
				// which entries respond. An index above 20, or -1, matches no case and the tap
				// does nothing.
				switch (position) {                           //根据position确定处理
				case 0:
					intent.setClass(getApplicationContext(), Search.class);

			
		// Because position now holds the array index, this is exactly the text of the tapped row,
		// and Search reads it under the key "name".
		String name = shopping[position];
			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			intent.putExtras(bundle);
					startActivity(intent);
					// finish runs after startActivity, so this list is removed from the back stack
					// once Search is launched. Pressing back from Search does not come back to it.
					search_detail_second.this.finish();
					break;
				case 1:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name1 = shopping[position];
			Bundle bundle1 = new Bundle();
			bundle1.putString("name", name1);
			intent.putExtras(bundle1);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 2:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name2 = shopping[position];
			Bundle bundle2 = new Bundle();
			bundle2.putString("name", name2);
			intent.putExtras(bundle2);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 3:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name3 = shopping[position];
			Bundle bundle3 = new Bundle();
			bundle3.putString("name", name3);
			intent.putExtras(bundle3);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 4:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name4 = shopping[position];
			Bundle bundle4 = new Bundle();
			bundle4.putString("name", name4);
			intent.putExtras(bundle4);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 5:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name5 = shopping[position];
			Bundle bundle5 = new Bundle();
			bundle5.putString("name", name5);
			intent.putExtras(bundle5);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 6:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name6 = shopping[position];
			Bundle bundle6 = new Bundle();
			bundle6.putString("name", name6);
			intent.putExtras(bundle6);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 7:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name7 = shopping[position];
			Bundle bundle7 = new Bundle();
			bundle7.putString("name", name7);
			intent.putExtras(bundle7);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 8:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name8 = shopping[position];
			Bundle bundle8 = new Bundle();
			bundle8.putString("name", name8);
			intent.putExtras(bundle8);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 9:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name9 = shopping[position];
			Bundle bundle9 = new Bundle();
			bundle9.putString("name", name9);
			intent.putExtras(bundle9);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 10:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name10 = shopping[position];
			Bundle bundle10 = new Bundle();
			bundle10.putString("name", name10);
			intent.putExtras(bundle10);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 11:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name11 = shopping[position];
			Bundle bundle11 = new Bundle();
			bundle11.putString("name", name11);
			intent.putExtras(bundle11);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 12:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name12 = shopping[position];
			Bundle bundle12 = new Bundle();
			bundle12.putString("name", name12);
			intent.putExtras(bundle12);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 13:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name13 = shopping[position];
			Bundle bundle13 = new Bundle();
			bundle13.putString("name", name13);
			intent.putExtras(bundle13);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 14:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name14 = shopping[position];
			Bundle bundle14 = new Bundle();
			bundle14.putString("name", name14);
			intent.putExtras(bundle14);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 15:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name15 = shopping[position];
			Bundle bundle15 = new Bundle();
			bundle15.putString("name", name15);
			intent.putExtras(bundle15);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 16:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name16 = shopping[position];
			Bundle bundle16 = new Bundle();
			bundle16.putString("name", name16);
			intent.putExtras(bundle16);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 17:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name17 = shopping[position];
			Bundle bundle17 = new Bundle();
			bundle17.putString("name", name17);
			intent.putExtras(bundle17);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 18:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name18 = shopping[position];
			Bundle bundle18 = new Bundle();
			bundle18.putString("name", name18);
			intent.putExtras(bundle18);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 19:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name19 = shopping[position];
			Bundle bundle19 = new Bundle();
			bundle19.putString("name", name19);
			intent.putExtras(bundle19);
					startActivity(intent);
					search_detail_second.this.finish();
					break;
				case 20:
					intent.setClass(getApplicationContext(), Search.class);

			
		String name20 = shopping[position];
			Bundle bundle20 = new Bundle();
			bundle20.putString("name", name20);
			intent.putExtras(bundle20);
					startActivity(intent);
					search_detail_second.this.finish();
					// Index 20 is the last case, so only the first 21 entries of shopping2 open
					// Search. Later entries are shown and can be tapped but do nothing.
					break;

				} 
			}

		});




	}
	/**
	 * Builds one row per string of shopping2 using the list_item layout. The click handler reads
	 * the same resource again, so both must keep naming the same array or the text lookup there
	 * will miss and return -1.
	 */
	private void searchlist() {
		Resources res = getResources();                        //取得该资源
		String[] shopping = res.getStringArray(R.array.shopping2);	
		// This is the same list2 view that findview later stores in Searchlv and attaches the
		// listener to.
		ListView listView_one = (ListView) findViewById(R.id.list2);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  
				R.layout.list_item, shopping);  
		listView_one.setAdapter(adapter);  
		// 设置该ListView 的过滤功能(点击输入后会对ListView 进行过滤)  
		listView_one.setTextFilterEnabled(true); 
	}
}
