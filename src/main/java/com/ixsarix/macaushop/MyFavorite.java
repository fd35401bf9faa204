/*
 * Shows the user's saved favourite shops in a list and lets them open or remove one. onCreate
 * wires the bottom tab bar and posts setlv, which reads rows through the favourites database
 * helper and gives them to an adapter. The helper is created only in onResume and is closed and
 * set to null in onPause, so database calls must happen while the activity is resumed. A tap opens
 * the detail screen for the row's hidden id. A long press asks for confirmation, deletes that id
 * and reloads the list through lvnotify.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.ixsarix.shopdb.MyfavDBHlp;

import java.util.ArrayList;

public class MyFavorite extends Activity {
	private ImageButton index2,classes,love, search,setting;
	
	/**
	 * Used by onStart to send a "/MyFavorite" screen view each time the activity becomes visible.
	 */
	private Tracker mGaTracker;
	private GoogleAnalytics mGaInstance;
	
	/**
	 * Exists only between onResume and onPause; any code that uses it has to run in that window.
	 */
	private MyfavDBHlp myfavHlp =null;
	private int index=0;
	private String name,shopid;
	private String pageLink;
	
	private ArrayList<String[]> shop;
	/**
	 * Stays null until the first load that returns rows; dolv replaces it with a fresh adapter on
	 * every non-empty load.
	 */
	private MydataAdapter9 adapter=null;
	private ListView listView;
	/**
	 * One image cache is handed to every adapter this activity creates, so pictures already
	 * fetched are reused after a reload.
	 */
	GetWebImg ImgCache = new GetWebImg ();
	/**
	 * Created during activity construction on the main thread, so runnables posted to it run on
	 * the main thread and may update views.
	 */
	private Handler handler=new Handler();

	private static final String TAG = "Testing";
	/**
	 * Menu.FIRST is 1, so About_ID is 1 and Update_ID is 2; onOptionsItemSelected switches on
	 * these values.
	 */
	public static final int Update_ID = Menu.FIRST+1;
	public static final int About_ID = Menu.FIRST;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");

		setContentView(R.layout.activity_fav);
		listView=(ListView)findViewById(R.id.favlv);
		menubutton();
		// Posted rather than called directly, so it runs on a later pass of the main loop; setlv
		// needs myfavHlp, which only onResume creates.
		handler.post(setlv);
		Clickfunction();
	}
	
	private void Clickfunction(){
		// A tap passes the shop id to Fooddetail under the key "id". The id is read from the row
		// view's hidden hideid text, not looked up by position.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView texts=(TextView)view.findViewById(R.id.hideid);
				Intent intent=new Intent();
				intent.setClass(MyFavorite.this,Fooddetail.class); 
				Bundle bundle = new Bundle(); 
				bundle.putString("id", texts.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
		listView.setOnItemLongClickListener(new  AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int arg2, long arg3) {
				TextView texts=(TextView)view.findViewById(R.id.hideid);
				// Kept in a field because the dialog's "是" listener runs later, after this method
				// has already returned.
				deleteid=texts.getText().toString();
				AlertDialog.Builder builder=new AlertDialog.Builder(MyFavorite.this);
				builder.setMessage("從我的最愛裹刪除店鋪?");//設置提示內容
				builder.setTitle("提示");//設置標題
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Deletes the row, then lvnotify reloads the whole list from the database
						// instead of removing the item in place.
						myfavHlp.deleterecord(deleteid);
						adapter.notifyDataSetChanged();
						lvnotify();
					}
				});
				//設置否按鈕並且為此按鈕添加監聽事件
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				//建立對話
				builder.create().show();
				adapter.notifyDataSetChanged();
				// Returning true consumes the long press, so the ordinary item click does not also
				// open the detail screen.
				return true;
			}
		});
	}
	/**
	 * Posts setlv again, so the list is rebuilt from the database after a deletion.
	 */
	private void lvnotify(){
		adapter.notifyDataSetChanged();
		handler.post(setlv);
	}
	/**
	 * Reloads every favourite from the database and hands the rows to dolv; runs on the main
	 * thread through handler.
	 */
	private Runnable setlv = new Runnable() {
	    @Override
	    public void run() {
	    	shop = myfavHlp.findfav();
			dolv(shop);
	    }
	};
	/**
	 * With rows, dolv builds a new adapter, sets its count to the row total and attaches it. With
	 * no rows, it only sets the old adapter's count to 0. Example: deleting the single remaining
	 * favourite makes findfav return size 0, so count becomes 0 and the list empties. With no rows
	 * and no adapter yet, nothing changes.
	 */
	private void dolv(ArrayList<String[]> shop){
		if(shop.size()!=0){
			// The network state is checked once per load and kept by the adapter; it is not
			// re-checked when connectivity changes later.
			adapter=new MydataAdapter9(MyFavorite.this,shop,ImgCache,checknetwork());
			adapter.count=shop.size();
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else if(shop.size()==0&&adapter!=null){
			adapter.count=0;
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns true only when there is an active network that is both connected and available; a
	 * null NetworkInfo gives false.
	 */
	private boolean checknetwork(){
		boolean nstate;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(
  			  Context.CONNECTIVITY_SERVICE);
  			NetworkInfo info = connManager.getActiveNetworkInfo();

  			if (info != null && info.isConnected())  
  			{  
  				nstate=info.isAvailable();
  			}
  			else{
  				nstate=false;
  			}
  			return nstate;
	}
	/**
	 * Binds the five bottom tab buttons and marks the favourites tab as the current one.
	 */
	private void menubutton(){
		index2=(ImageButton)findViewById(R.id.index);
		classes=(ImageButton)findViewById(R.id.classes);
		love=(ImageButton)findViewById(R.id.love);
		search=(ImageButton)findViewById(R.id.search);
		setting=(ImageButton)findViewById(R.id.setting);
		
		index2.setClickable(true);
		love.setClickable(true);
		search.setClickable(true);
		classes.setClickable(true);
		setting.setClickable(true);
		
		love.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_fav_select));
		
		// Each tab acts on ACTION_UP: it starts its screen and finishes this one. Returning false
		// lets the button's own touch handling still run.
		index2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent=new Intent();
				
	  			if(event.getAction() == MotionEvent.ACTION_UP){
	  				//注册按钮的抬起事件
	  	  			intent.setClass(MyFavorite.this,TestUIActivity.class); 
	  				startActivity(intent);
	  				MyFavorite.this.finish();
	  			}
				return false;
			}
		});
		classes.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent=new Intent();
				
	  			if(event.getAction() == MotionEvent.ACTION_UP){
	  				
	  				intent.setClass(MyFavorite.this,Homepage2.class); 
	  				startActivity(intent);
	  				MyFavorite.this.finish();
	  			}
				return false;
			}
		});
		search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent=new Intent();
				
	  			if(event.getAction() == MotionEvent.ACTION_UP){
	  				//注册按钮的抬起事件
	  	  			intent.setClass(MyFavorite.this,Search.class); 
	  				startActivity(intent);
	  				MyFavorite.this.finish();
	  			}
				return false;
			}
		});
		ImageButton setting=(ImageButton)findViewById(R.id.setting);
		setting.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent=new Intent();
	  			if(event.getAction() == MotionEvent.ACTION_UP){
	  				((ImageButton) v).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_set));
	  	  			intent.setClass(MyFavorite.this,Setting.class); 
	  				startActivity(intent);
	  				MyFavorite.this.finish();
	  			}
				return false;
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) { 
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) { 

		AlertDialog.Builder builder=new AlertDialog.Builder(MyFavorite.this);
			builder.setMessage("確定要退出 MacauShops 嗎?");//設置提示內容
			builder.setTitle("提示");//設置標題
			builder.setPositiveButton("確認", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Confirming exit sends the task to the background, then kills this process
					// and exits the VM, ending the whole app rather than just this screen.
					moveTaskToBack(true);
			    	android.os.Process.killProcess(android.os.Process.myPid());
			    	System.exit(0);
				}
			});
			//設置否按鈕並且為此按鈕添加監聽事件
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			//建立對話
			builder.create().show(); 
		}
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(myfavHlp==null){
			myfavHlp = new MyfavDBHlp(MyFavorite.this);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(myfavHlp!=null){
			myfavHlp.close();
			myfavHlp=null;
		}
	}
	/**
	 * Shop id picked by the last long press; the delete dialog's confirm button reads it.
	 */
	private String deleteid;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.v(TAG, "onCreateOptionsMenu");
        boolean supRetVal = super.onCreateOptionsMenu(menu);
        menu.add(0, About_ID, 0, "關於我們").setIcon(R.drawable.aboutus);
        menu.add(0, Update_ID, 1, "資料更新").setIcon(R.drawable.update);
        return supRetVal;
	}
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		Intent intent = new Intent();
		Log.v(TAG, "onOptionsItemSelected");
		switch(item.getItemId()){
		case About_ID:
			intent.setClass(MyFavorite.this, AboutUs.class);
			startActivity(intent);
			break;
		case Update_ID:
			if(checknetwork()){
				intent.setClass(MyFavorite.this, Downloadpage.class);
 				startActivity(intent);
 				MyFavorite.this.finish();
			}else{
				Toast.makeText(getApplicationContext(), "請先開啟網路功能", 1500).show();
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.v(TAG, "onPrepareOptionsMenu");
		return super.onPrepareOptionsMenu(menu);
	}
    @Override
    public void onStart() {
        super.onStart();
        mGaTracker.sendView("/MyFavorite");
          }
}
