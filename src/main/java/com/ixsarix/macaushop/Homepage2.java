/*
 * Shows a category browser in which five TextView tabs choose which string-array resource fills
 * the single ListView smalltype, and tapping a row opens a menu activity with that row's text.
 * Each tab click swaps the list adapter and also replaces the list's item-click listener, so the
 * listener in place reads the same array the adapter was built from. onCreate installs the food
 * adapter and a food listener first. A row tap maps the row's text back to its index in the array,
 * sends an analytics event, and starts Foodmenu, ServiceMenu, Shoppingmenu, EntertainMenu or
 * OtherMenu with the text under the extra "name". A back button and a bottom bar of image buttons
 * lead to other activities and finish this one, and the hardware back key asks before ending the
 * process.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.Arrays;

/**
 * Activity holding the looked-up views and the analytics tracker. The view fields are filled by
 * the helpers onCreate calls, before any listener those helpers install can fire.
 */
public class Homepage2 extends Activity {
	
	/**
	 * The five category tabs. After onCreate and after each tab click exactly one of them is
	 * selected, because refreshtestview clears all five before one is set.
	 */
	private TextView food,service,shopping,entertain2,more;
	/**
	 * The one list shared by all five categories. Its adapter and its item-click listener are
	 * replaced together on each tab click, keeping rows and tap handling tied to one array.
	 */
	private ListView smalltype;
	private String shopname;
	/**
	 * Assigned on each ACTION_DOWN of the back button. It is the view whose background turns a
	 * solid color while the finger is down.
	 */
	private View backgroundimage;
	/**
	 * backbtn is found in backbutton and the other five in menubutton.
	 */
	private ImageButton backbtn,index2,classes,love,search,setting;
	/**
	 * Set in onCreate before any listener exists. Each row tap that matches a case sends an event
	 * through it, and onStart sends a page view through it; onStart always runs after onCreate, so
	 * it is set by then.
	 */
	private Tracker mGaTracker;
	private GoogleAnalytics mGaInstance;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tracker is created ahead of the layout and every listener, because the item-click
		// handlers and onStart call it without checking for null.
		mGaInstance = GoogleAnalytics.getInstance(this);
    	mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_homepage2);
		
		// The helpers run in a fixed order. findViewById needs the layout set above. findview must
		// fill smalltype and the tabs before the two listener helpers attach to them. food() then
		// loads the first list so the screen opens on the food category.
		backbutton();
		findview();
		clicklistenerorignal();
		clicklistener();
		food();
		// Clearing all tabs and then selecting food leaves food as the only selected tab, matching
		// the list that food() just loaded.
		refreshtestview();
		food.setSelected(true);
		// menubutton runs last and looks up the bottom bar itself, so it does not depend on the
		// views found by findview.
		menubutton();

	}

	/**
	 * Looks up the five tabs and the list, and gives every tab the same fixed text color. The
	 * color is set once here and is not changed by selection.
	 */
	private void findview() {
		food = (TextView) findViewById(R.id.food);
		service = (TextView) findViewById(R.id.service);
		shopping = (TextView) findViewById(R.id.shopping);
		entertain2 = (TextView) findViewById(R.id.entertain2);
		this.more = (TextView) findViewById(R.id.more);
		smalltype = (ListView)findViewById(R.id.smalltype);
		food.setTextColor(Color.parseColor("#336699"));
		service.setTextColor(Color.parseColor("#336699"));
		shopping.setTextColor(Color.parseColor("#336699"));
		entertain2.setTextColor(Color.parseColor("#336699"));
		this.more.setTextColor(Color.parseColor("#336699"));
	}
		
	/**
	 * Clears the selected state of all five tabs. Callers select one tab after this call;
	 * selecting before it would be undone here.
	 */
	private void refreshtestview() {
		food.setSelected(false);
		service.setSelected(false);
		shopping.setSelected(false);
		entertain2.setSelected(false);
		this.more.setSelected(false);
	}
	
	/**
	 * 默认显示
	 * 根據第二菜單價簽序號，進相應核心頁面
	 */
	private void clicklistenerorignal(){
		
		// Listener for the food list shown at startup. Clicking the food tab later installs an
		// equivalent listener, and clicking any other tab replaces this one.
		smalltype.setOnItemClickListener(new OnItemClickListener() {

				

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A fresh Intent is built for each tap. FLAG_ACTIVITY_CLEAR_TOP means that if the
				// target activity is already in the task, the activities above it are closed
				// instead of another copy being stacked on top.
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				Resources res = getResources();
				// The array is read again on every tap. The tapped row's text is looked up in it, so
				// a row of a list filtered by typing gives its own index in R.array.food.
				String food[] = res.getStringArray(R.array.food);
				// indexOf returns -1 when the row text is not in the array, and returns the first
				// match when the array holds duplicate entries. -1 matches no case below, so such
				// a tap starts nothing.
				position = Arrays.asList(food).indexOf(parent.getItemAtPosition(position));
				String str;
				Bundle bundle;

				// Cases 0 through 15 all run the same steps with their own index, so any index in
				// that range opens Foodmenu and any other index leaves the switch with no effect.
				// Example: tapping the fourth row of an unfiltered list gives position 3, and
				// food[3] is sent and passed on.
				switch(position){
				
				case 0:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					// The event category is the fixed text 分類. The row text is sent as both action
					// and label, and the value is null.
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					// Foodmenu receives the row text itself under the key name, not the array
					// index.
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 1:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 2:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 3:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 4: 
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 5:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 6:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 7:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 8:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 9:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 10:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 11:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 12:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 13:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
			
				case 14:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				case 15:
					intent.setClass(getApplicationContext(), Foodmenu.class);
					str = food[position];
					mGaTracker.sendEvent("分類", str , str, null);
					bundle = new Bundle();
					bundle.putString("name", str);
					intent.putExtras(bundle);
					startActivity(intent);
				break;
				
				}
			}
		});
		
	}
	
	/**
	 * 根據第一菜單分類顯示
	 * 根據第一菜單項，顯示相應第二菜單
	 */
	private void clicklistener() {
		
		// Food tab: reloads the food list, moves the selection to this tab, then installs a
		// listener that reads R.array.food, the same array the new adapter was built from.
		food.setOnClickListener(new OnClickListener(){
					
				@Override
				public void onClick(View v) {
					
					// The list is reloaded before the selection changes and before the listener is
					// replaced. All three steps finish within this click, so no row tap can see a
					// mismatched adapter and listener.
					food();
					refreshtestview();
					food.setSelected(true);
					
					/**
					 * 根據第二菜單價簽序號，進相應核心頁面
					 */
					smalltype.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							
							Resources res = getResources();
							// Same array as food(); the tapped row's text gives its index, filtered or not.
							String food[] = res.getStringArray(R.array.food);
							position = Arrays.asList(food).indexOf(parent.getItemAtPosition(position));
							String str;
							Bundle bundle;

							// Same mapping as the startup listener: indexes 0 to 15 open Foodmenu
							// with food[index], and anything else does nothing.
							switch(position){
							
							case 0:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 1:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 2:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 3:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 4: 
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 5:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 6:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 7:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 8:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 9:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 10:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 11:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 12:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 13:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
						
							case 14:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							case 15:
								intent.setClass(getApplicationContext(), Foodmenu.class);
								str = food[position];
								mGaTracker.sendEvent("分類", str , str, null);
								bundle = new Bundle();
								bundle.putString("name", str);
								intent.putExtras(bundle);
								startActivity(intent);
							break;
							
							}
						}
					});
					
				}

		});
		
// Service tab: runs the same sequence with R.array.service, so the list rows and the listener both
// come from that array.
service.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				service();
				refreshtestview();
				service.setSelected(true);
				
				/**
				 * 根據第二菜單價簽序號，進相應核心頁面
				 */
				smalltype.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						Resources res = getResources();
						// The array is read again on each tap, so it matches the array service()
						// put in the adapter.
						String service[] = res.getStringArray(R.array.service);
						// Example: if typing narrows the list to one row holding the array's sixth
						// entry, getItemAtPosition(0) returns that text and indexOf turns position
						// 0 into 5. Case 5 runs, not case 0.
						position = Arrays.asList(service).indexOf(parent.getItemAtPosition(position));
						String str;
						Bundle bundle;

						// This switch covers indexes 0 through 16, one more than the food switch.
						// Each case opens ServiceMenu with service[index] under name.
						switch(position){
						
						case 0:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 1:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 2:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 3:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 4: 
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 5:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 6:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 7:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 8:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 9:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str, str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;

						case 10:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str, str, null);
							bundle = new Bundle();
							bundle.putString("name",str);
							intent.putExtras(bundle);
							startActivity(intent);
							break;

						case 11:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str, str, null);
							bundle = new Bundle();
							bundle.putString("name",str);
							intent.putExtras(bundle);
							startActivity(intent);
							break;

						case 12:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
							break;

						case 13:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
							
						case 14:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 15:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 16:
							intent.setClass(getApplicationContext(), ServiceMenu.class);
							str = service[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						}
					}
				});
				
			}

	});
		
// Shopping tab: swaps in the shopping array, selects this tab, and installs a listener that
// resolves rows against the same array.
shopping.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
			 shopping();
				refreshtestview();
				shopping.setSelected(true);
				
				/**
				 * 根據第二菜單價簽序號，進相應核心頁面
				 */
				smalltype.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						Resources res = getResources();
						String shopping[] = res.getStringArray(R.array.shopping);
						// Maps the row text to its index in the shopping array. Text that is not
						// found gives -1, which skips every case.
						position = Arrays.asList(shopping).indexOf(parent.getItemAtPosition(position));
						String str;
						Bundle bundle;
						
						// Indexes 0 through 20 each open Shoppingmenu with shopping[index] under
						// name. This is the widest range of the five switches.
						switch(position){
						
						case 0:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 1:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 2:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 3:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 4: 
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 5:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 6:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 7:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 8:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 9:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 10:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 11:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 12:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 13:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						
						case 14:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 15:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
					
						case 16:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;  						
						
						case 17:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str, str, null);
							bundle = new Bundle();
							bundle.putString("name",str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;  						

						case 18:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str, str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 19:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str, str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 20:
							intent.setClass(getApplicationContext(), Shoppingmenu.class);
							str = shopping[position];
							mGaTracker.sendEvent("分類", str, str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						
						}
					}
				});
			}

	});
		
// Entertainment tab: calls entertain(), which loads R.array.entertain, then selects this tab and
// installs a listener reading the same array.
entertain2.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				entertain();
				refreshtestview();
				entertain2.setSelected(true);
				
				/**
				 * 根據第二菜單價簽序號，進相應核心頁面
				 */
				smalltype.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Resources res = getResources();
						String entertain[] = res.getStringArray(R.array.entertain);
						// Filtered or not, the tapped row's text is looked up in the entertain
						// array to recover its index.
						position = Arrays.asList(entertain).indexOf(parent.getItemAtPosition(position));
						String str;
						Bundle bundle;
						
						// Twelve cases, 0 through 11, each open EntertainMenu with
						// entertain[index].
						switch(position){						

						case 0:
							intent.setClass(getApplicationContext(), EntertainMenu.class);
							str = entertain[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 1:
							intent.setClass(getApplicationContext(), EntertainMenu.class);
							str = entertain[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 2:
							intent.setClass(getApplicationContext(), EntertainMenu.class);
							str = entertain[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 3:
							intent.setClass(getApplicationContext(), EntertainMenu.class);
							str = entertain[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 4:
							intent.setClass(getApplicationContext(), EntertainMenu.class);
							str = entertain[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 5:
							intent.setClass(getApplicationContext(), EntertainMenu.class);
							str = entertain[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 6:
							intent.setClass(getApplicationContext(), EntertainMenu.class);
							str = entertain[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 7:
							intent.setClass(getApplicationContext(), EntertainMenu.class);
							str = entertain[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 8:
							intent.setClass(getApplicationContext(), EntertainMenu.class);
							str = entertain[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
							
						case 9:
							intent.setClass(getApplicationContext(), EntertainMenu.class);
							str = entertain[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 10:
							intent.setClass(getApplicationContext(), EntertainMenu.class);
							str = entertain[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 11:
							intent.setClass(getApplicationContext(), EntertainMenu.class);
							str = entertain[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						}
					}
				});
			}

	});
	
		// More tab: loads R.array.other through more(), selects this tab, and installs a listener
		// that reads the same array.
		more.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				more();
				refreshtestview();
				Homepage2.this.more.setSelected(true);
				
				/**
				 * 根據第二菜單價簽序號，進相應核心頁面
				 */
				smalltype.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Resources res = getResources();
						String other[] = res.getStringArray(R.array.other);
						// Row text is mapped to its index in the other array. Text missing from it
						// gives -1 and starts nothing.
						position = Arrays.asList(other).indexOf(parent.getItemAtPosition(position));
						String str;
						Bundle bundle;
						
						// Five cases, 0 through 4, each open OtherMenu with other[index] under
						// name.
						switch(position){						

						case 0:
							intent.setClass(getApplicationContext(), OtherMenu.class);
							str = other[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 1:
							intent.setClass(getApplicationContext(), OtherMenu.class);
							str = other[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 2:
							intent.setClass(getApplicationContext(), OtherMenu.class);
							str = other[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 3:
							intent.setClass(getApplicationContext(), OtherMenu.class);
							str = other[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						case 4:
							intent.setClass(getApplicationContext(), OtherMenu.class);
							str = other[position];
							mGaTracker.sendEvent("分類", str , str, null);
							bundle = new Bundle();
							bundle.putString("name", str);
							intent.putExtras(bundle);
							startActivity(intent);
						break;
						
						
						}
					}
				});
			}

	});
		
	}
	
/**
* 數據加載區 
*/
	public void backbutton(){
		
		/*第二分頁Lable返回第一分頁*/
		backbtn = (ImageButton)findViewById(R.id.back_top);
		 // Works on raw touch events rather than clicks: putting the finger down recolors a
		 // background view, and lifting it navigates away.
		 backbtn.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN only changes the background color of top_backbackground, a separate
				// view from the button. Nothing navigates until ACTION_UP.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					backgroundimage = Homepage2.this.findViewById(R.id.top_backbackground);
					backgroundimage.setBackgroundColor(Color.parseColor("#FFCC00"));
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					
					// Restores the drawable background, starts TestUIActivity, and finishes this
					// activity so it leaves the back stack.
					findViewById(R.id.top_backbackground).setBackgroundResource(R.drawable.tab_two_highlight_back);
					Intent intent = new Intent();
					intent.setClass(Homepage2.this , TestUIActivity.class);
					startActivity(intent);
					Homepage2.this.finish();
				}
				// Returning false leaves the event to the button's own touch handling. An
				// ImageButton is clickable, so that handling keeps the gesture and the later
				// ACTION_UP still reaches this listener.
				return false;
			}
		});
	}
	
	/**獲得第一分頁的第一個dirtype內容 **/
	private void food() {
		
		// Builds a new ArrayAdapter from the resource array on every call, with list_item as the
		// row layout. The row texts are exactly the array entries, which the click handlers rely
		// on when they call indexOf.
		Resources res = getResources();
		String food[]= res.getStringArray(R.array.food);
		smalltype.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, food));
		// With text filtering on, typed characters narrow the rows through the adapter's filter.
		// That is why the click handlers map a row back by its text instead of trusting its
		// position.
		smalltype.setTextFilterEnabled(true);
	}

	/**獲得第一分頁的第二dirtype內容 **/
	private void shopping() {
		Resources res = getResources();
		String shopping[]= res.getStringArray(R.array.shopping);
		// Same steps as food() with R.array.shopping; the shopping tab's listener reads this same
		// array.
		smalltype.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, shopping));
		smalltype.setTextFilterEnabled(true);
	}

	/**獲得第一分頁的第三dirtype內容 **/
	private void entertain() {
		Resources res = getResources();
		String entertain[]= res.getStringArray(R.array.entertain);
		// Loads R.array.entertain into a new adapter, which replaces whatever list was shown
		// before.
		smalltype.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, entertain));
		smalltype.setTextFilterEnabled(true);
	}

	
	/**獲得第一分頁的第四dirtype內容 **/
	
	private void service() {
		Resources res = getResources();
		String service[]= res.getStringArray(R.array.service);
		// Loads R.array.service into a new adapter; the service tab's listener resolves rows
		// against this array.
		smalltype.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, service));
		smalltype.setTextFilterEnabled(true);
	}

	
	/**獲得第一分頁的第五dirtype內容 **/
	
	private void more() {
		Resources res = getResources();
		String other[]= res.getStringArray(R.array.other);
		// Loads R.array.other, the array that the more tab's listener looks rows up in.
		smalltype.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, other));
		smalltype.setTextFilterEnabled(true);
	}

	   @SuppressWarnings("deprecation")
	@Override
	   public boolean onKeyDown (int keyCode, KeyEvent event) 
	   {
      // Only the first down event of the back key opens the dialog. Auto-repeat events from
      // holding the key have a repeat count above zero and are skipped, so one press shows one
      // dialog.
      if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)

      {


              // The dialog is built on this activity's context, so it appears over this screen,
              // and it has one confirm button and one cancel button.
              AlertDialog.Builder builder = new AlertDialog.Builder(this);

              builder.setMessage("确定要退出MacauShop嗎?");

              builder.setTitle("提示");

              builder.setPositiveButton("確認", 

              new android.content.DialogInterface.OnClickListener(){

              // Confirm dismisses the dialog and moves the task to the background before the
              // process is ended.
              @Override

              public void onClick(DialogInterface dialog, int which) 

              {dialog.dismiss();Homepage2.this.moveTaskToBack(true);
	             android.os.Process.killProcess(android.os.Process.myPid());    //獲取PID 
             System.exit(0);   //常規java、c#的標準退出法，返回值為0代表正常退出
	            }});

             // Cancel only dismisses the dialog and leaves the activity as it was.
             builder.setNegativeButton("取消", 

             new android.content.DialogInterface.OnClickListener(){
 
             @Override
 
             public void onClick(DialogInterface dialog, int which){
 
             dialog.dismiss();} });

             builder.create().show();
       }
       // Returns false for every key, including back after the dialog is shown, and
       // super.onKeyDown is not called here.
       return false;

   }
	
	/**
	 * 功能切換區
	 */
	private void menubutton(){
		
		// Looks up the five bottom-bar buttons and marks them clickable. A clickable view keeps
		// receiving a touch gesture after its touch listener returns false, and the ACTION_UP
		// handlers below depend on that.
		index2 = (ImageButton)findViewById(R.id.index);
		classes = (ImageButton)findViewById(R.id.classes);
		love = (ImageButton)findViewById(R.id.love);
		search = (ImageButton)findViewById(R.id.search);
		setting = (ImageButton)findViewById(R.id.setting);
		
		index2.setClickable(true);
		love.setClickable(true);
		search.setClickable(true);
		classes.setClickable(true);
		setting.setClickable(true);
		
		// Gives the classes button the tab_channel_select drawable while this screen is showing.
		// The love handler sets it back to tab_channel before leaving.
		classes.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_channel_select));
		
		// Looks up the same view already held in index2.
		ImageButton inde = (ImageButton)findViewById(R.id.index);
		// Each bottom-bar listener acts only on ACTION_UP: it swaps the touched button's drawable,
		// starts the target activity and finishes this one. Other actions fall through the switch
		// untouched.
		inde.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A new Intent is built on every touch event, but only the ACTION_UP branch
					// uses it.
					Intent intent = new Intent();
					switch(event.getAction()){
					case MotionEvent.ACTION_UP:
						((ImageButton)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_home));
						intent.setClass(Homepage2.this, TestUIActivity.class);
						startActivity(intent);
						// Finishing here removes this screen from the back stack, so back from
						// TestUIActivity does not return to it.
						Homepage2.this.finish();
					break;
						
					}
					return false;
				}
			});
		
		ImageButton lov = (ImageButton) findViewById(R.id.love);
		// Favorites button: on ACTION_UP it opens MyFavorite and finishes this activity.
		lov.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent = new Intent();
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					((ImageButton)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_fav));
					// Of the four bottom-bar listeners, only this one sets the classes button back
					// to tab_channel before leaving.
					classes.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_channel));
					intent.setClass(Homepage2.this, MyFavorite.class);
					startActivity(intent);
					Homepage2.this.finish();
				break;
					
				}
				return false;
			}
		});

		ImageButton sear = (ImageButton) findViewById(R.id.search);
		// Search button: on ACTION_UP it swaps to the tab_search drawable, opens Search and
		// finishes this activity.
		sear.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent = new Intent();
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					((ImageButton)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_search));
					intent.setClass(Homepage2.this, Search.class);
					startActivity(intent);
					Homepage2.this.finish();
					break;
					
				}
				return false;
			}
		});

		ImageButton set = (ImageButton) findViewById(R.id.setting);
		// Settings button: on ACTION_UP it swaps to the tab_set drawable, opens Setting and
		// finishes this activity.
		set.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent = new Intent();
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					((ImageButton)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_set));
					intent.setClass(Homepage2.this, Setting.class);
					startActivity(intent);
					Homepage2.this.finish();
					break;
					
				}
				// Returning false lets the button's own clickable handling keep the gesture, so
				// ACTION_UP arrives after ACTION_DOWN.
				return false;
			}
		});

}

	@Override
	public void onStart(){
		super.onStart();
		// Sends a page view every time the screen becomes visible, including when the user returns
		// from another activity, not just on first creation. activityStart pairs with activityStop
		// in onStop.
		EasyTracker.getInstance().activityStart(this);
		mGaTracker.sendView("/Homepage2");
	}
	
	@Override
	public void onStop(){
		// super.onStop runs first. Then the tracker is told this activity stopped, closing what
		// onStart opened.
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
