/*
 * Shows one item's detail page. onCreate reads the ids and folder number from the launching
 * intent, then queues three runnables on handler that query ShopDBHlp and fill the views: getinfo
 * sets the item name and description, setlv fills the horizontal photo strip, and setlv2 fills the
 * shop list below it. The database helpers exist only between onResume and onPause. onPause
 * removes any loading runnable that has not run yet, and onResume queues it again while its list
 * is still null. Row taps open either the full image screen or the shop's detail screen.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsarix.shopdb.MyfavDBHlp;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

public class Photo_Shop_detail extends Activity {

	private HorizontialListView lv;
	private ListView shoplv;
	private MydataAdapter4 ma;
	private MydataAdapter5 ma2;
	/**
	 * Rows from the database, each a String array. shop4 and shop2 stay null until setlv2 and
	 * setlv have run, and onResume uses that to decide whether to queue them again.
	 */
	private ArrayList<String[]> shop = null;
	private ArrayList<String[]> shop2 = null;
	private ArrayList<String[]> shop3 = null;
	private ArrayList<String[]> shop4 = null;
	private LinearLayout Rlayout ,l1,l2,barline;
	private ViewGroup group, main;
	private ImageButton backbtn, love , classes , index2 ,search ;
	private ImageView imageView ,addphoto;
	private ImageView[] imageViews;
	private TextPaint tp;
	private Button photoButton, branchbutton,disbtn ,add ,mapbtn, share2, fav;
	private String folderno,id,ShopId,photoid ,whatnews ,branchid ,shopname,str1,send ,shopicon;
	private FrameLayout fely;
	private TextView keyword, fsname, sname, spend,classes2;
	private TextView website, mess, tel, messtittle, time, address, online,des,itemanme ,description;
	private TextView tap;
	private ImageView master , allbank ,visa ;
	private Rect rect;
	/**
	 * Both are overwritten by dolv and dolv3 with the size of the latest list and a zero counter,
	 * so they hold whichever of the two ran last.
	 */
	private int datasize = 10000;
	private int nowcount = 20;
	private ShopDBHlp dbHlp = null;
	private MyfavDBHlp myfavHlp = null;
	private Handler handler2 = new Handler();
	GetWebImg ImgCache = new GetWebImg();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_shop_detail);
		back();
		
		Bundle bundle = getIntent().getExtras();
		// "id" keys the item text for getinfo, "shopid" keys the photo lists for setlv, and
		// "shopId" keys the shop list for setlv2 and the shop row tap.
		id = bundle.getString("id");
		photoid = bundle.getString("shopid");
		ShopId = bundle.getString("shopId");
		// folderno must be present: it is compared with equals here and in setlv, so a missing
		// extra would throw.
		folderno = bundle.getString("foldernumber");
		
		lv = (HorizontialListView) findViewById(R.id.listview);
		shoplv = (ListView) findViewById(R.id.Shoplv);
		
		
		l1 = (LinearLayout) findViewById(R.id.L1);
		l2 = (LinearLayout) findViewById(R.id.L2);

		itemanme = (TextView) findViewById(R.id.itemname);
		description = (TextView) findViewById(R.id.description);
		des = (TextView)findViewById(R.id.des);
		barline = (LinearLayout) findViewById(R.id.barline);

		tap = (TextView) findViewById(R.id.tap);
		tap.setTextColor(Color.parseColor("#acacac"));
		l1.setVisibility(View.GONE);	
		l2.setVisibility(View.GONE);	
		

		clickfunction();
		
		// Folder "1" shows the two sections hidden above and makes setlv show the getitem3 rows
		// instead of the getitem2 rows.
		if(folderno.equals("1")){
			l1.setVisibility(View.VISIBLE);	
			l2.setVisibility(View.VISIBLE);		
		
		}
		
		// These run from the main thread's queue after the launch callbacks in progress have
		// finished, so onResume has opened dbHlp before any of them queries it.
		handler.postDelayed(setlv2, 100);
		handler.postDelayed(setlv, 100);
		handler.post(getinfo);
	}

	

	/**
	 * Returns true only when there is an active network that reports both connected and available;
	 * no active network gives false.
	 */
	private boolean checknetwork() {
		boolean isConnected = false;
		ConnectivityManager conn = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.isAvailable()) {
				isConnected = true;
			}
		}
		return isConnected;
	}
	
	private Runnable getinfo = new Runnable() {
		public void run() {
			shop3 = dbHlp.getitem4(id);
			InterfaceSetting();
		}
	};

	/**
	 * Requires getitem4 to return at least one row, whose index 0 holds the item name and index 1
	 * the description.
	 */
	private void InterfaceSetting() {
		checknetwork();
		
		if (shop3.get(0)[0] != null) {
			itemanme.setText(shop3.get(0)[0]);
		}
		// A null description hides its label, its text and the divider line together, so no empty
		// block is left on the page.
		if (shop3.get(0)[1] != null) {
			description.setText(shop3.get(0)[1]);
		} else {
			
			des.setVisibility(View.GONE);
			description.setVisibility(View.GONE);
			barline.setVisibility(View.GONE);
		}
		

	}

	private void clickfunction() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opening the full image needs a connection; offline, a toast is shown and nothing
				// is launched.
				if (!checknetwork()) {
					Toast.makeText(getApplicationContext(), "請連線上網以使用此功能",
							Toast.LENGTH_SHORT).show();
				} else {

					// The tapped row's R.id.classes text is passed on as the "id" of the image to
					// show.
					TextView getlistid = (TextView) view
							.findViewById(R.id.classes);
					TextView getlistid2 = (TextView) view
							.findViewById(R.id.hideid2);
					Intent it = new Intent();
					it.setClass(Photo_Shop_detail.this,
							ImageViewTestActivity.class);
					Bundle data = new Bundle();
					
					data.putString("id", getlistid.getText().toString());
					it.putExtras(data);
					startActivity(it);

				}

			}

		});
		
		shoplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every row opens the same detail screen for ShopId, whatever position was tapped.
				Intent it = new Intent();
				it.setClass(Photo_Shop_detail.this,Fooddetail.class);
				Bundle data = new Bundle();
				data.putString("id", ShopId);
				it.putExtras(data);
				startActivity(it);
			}
		});
	}

	public void onResume() {
		super.onResume();
		// Helpers that onPause closed and nulled are opened again here, so each visible session
		// works on a freshly opened database.
		if (dbHlp == null) {
			dbHlp = new ShopDBHlp(this);
		}
		if (myfavHlp == null) {
			myfavHlp = new MyfavDBHlp(this);
		}
		if (shop == null) {
			shop = new ArrayList<String[]>();
		}
		// A setlv2 or setlv that onPause took off the queue before it ran is posted again.
		if (shop4 == null) {
			handler.removeCallbacks(setlv2);
			handler.postDelayed(setlv2, 100);
		}
		if (shop2 == null) {
			handler.removeCallbacks(setlv);
			handler.postDelayed(setlv, 100);
		}
		

		
	}

	/**
	 * onRestart runs before onResume, so the helpers are already open when onResume checks them.
	 */
	public void onRestart() {
		super.onRestart();
		if (dbHlp == null) {
			dbHlp = new ShopDBHlp(this);
		}
		if (myfavHlp == null) {
			myfavHlp = new MyfavDBHlp(this);
		}

	}

	public void onPause() {
		super.onPause();
		// A pending setlv2 or setlv would find dbHlp null; onResume posts them again.
		handler.removeCallbacks(setlv2);
		handler.removeCallbacks(setlv);
		// Helpers are closed and nulled so that onResume knows to open new ones.
		if (dbHlp != null) {
			dbHlp.close();
			dbHlp = null;
		}
		if (myfavHlp != null) {
			myfavHlp.close();
			myfavHlp = null;
		}

	}

	private void back() {
		backbtn = (ImageButton) findViewById(R.id.back_top);
		backbtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press paints the header background in the highlight colour; a release restores
				// its drawable and goes back. Returning false leaves the event unconsumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					View backgroundimage = findViewById(R.id.top_backbackground);
					backgroundimage.setBackgroundColor(Color
							.parseColor("#FFCC00"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					findViewById(R.id.top_backbackground).setBackgroundResource(R.drawable.tab_two_highlight_back);
					onBackPressed();
				}
				return false;
			}
		});
	}

	/**
	 * Queue for the loading runnables. onPause and onResume remove and repost them on this same
	 * handler, so they must be posted here and not on another handler.
	 */
	private Handler handler = new Handler();
	
	
	
	/**
	 * Builds a new MydataAdapter4 for the strip, where count is how many rows it shows. For
	 * example, 12 rows gives count 12 and 0 rows gives 0, while 30 rows raises the adapter's
	 * starting count by 20 instead of setting it to 30.
	 */
	private void dolv(ArrayList<String[]> ss) {
		datasize = ss.size();
		nowcount = 0;
		ma = new MydataAdapter4(this, ss ,ImgCache,checknetwork());

		if (ss.size() != 0) {
			if (datasize <= 20) {

				ma.count = datasize;
				lv.setAdapter(ma);
				ma.notifyDataSetChanged();

			} else {
				ma.count = ma.count + 20;
				lv.setAdapter(ma);
				ma.notifyDataSetChanged();

			}

		} else {
			ma.count = 0;
			lv.setAdapter(ma);
			ma.notifyDataSetChanged();
		}

	}

	/**
	 * Same steps as dolv, but with MydataAdapter5 on the shop list.
	 */
	private void dolv3(ArrayList<String[]> ss) {

		datasize = ss.size();
		nowcount = 0;
		ma2 = new MydataAdapter5(this, ss ,ImgCache ,checknetwork());

		if (ss.size() != 0) {
			if (datasize <= 20) {

				ma2.count = datasize;
				shoplv.setAdapter(ma2);
				ma2.notifyDataSetChanged();

			} else {
				ma2.count = ma2.count + 20;
				shoplv.setAdapter(ma2);
				ma2.notifyDataSetChanged();

			}

		} else {
			ma2.count = 0;
			shoplv.setAdapter(ma2);
			ma2.notifyDataSetChanged();
		}

	}
	private Runnable setlv2 = new Runnable() {
		@Override
		public void run() {
			shop4 = dbHlp.getShopByID2(ShopId);
		 dolv3(shop4);
		}
	};

	private Runnable setlv = new Runnable() {
		@Override
		public void run() {
			// Both lists are loaded every time, and folderno picks which one is shown; the other
			// stays in its field.
			shop = dbHlp.getitem2(photoid);
			shop2 = dbHlp.getitem3(photoid);
			if(folderno.equals("1")){
				dolv(shop2);
			}else{
				dolv(shop);
			}
		}
	};
}
