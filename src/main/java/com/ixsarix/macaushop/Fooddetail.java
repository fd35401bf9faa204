/*
 * Shows one shop's detail screen. onCreate reads the shop id from the launching intent and posts
 * two runnables: getinfo loads the shop row through ShopDBHlp and fills labels and buttons in
 * InterfaceSetting, and setlv loads the shop's item rows and hands them to a horizontal list in
 * dolv. Both runnables use dbHlp, which exists only from onResume (or onRestart) until onPause, so
 * they are queued on the main-thread handler instead of run at once. Buttons and list rows open
 * other activities with ids in Bundles, the favourite button writes through MyfavDBHlp, and a
 * bottom tab bar from menubutton replaces this screen with one of five sections.
 */
package com.ixsarix.macaushop;

import android.annotation.SuppressLint;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.ixsarix.macaushop.util.Constants;
import com.ixsarix.shopdb.Favshop;
import com.ixsarix.shopdb.MyfavDBHlp;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Fooddetail extends Activity {
	private Button fav;
	private Button disbtn;
	private Button branchbutton;
	private Button add;
	private Button photoButton;
	private TextView tel;
	private TextView address;
	private TextView website;
	private TextView messtittle;
	private TextView mess;
	private TextView time;
	private TextView fsname;
	private TextView sname;
	private TextView keyword;
	private TextView online;
	private TextView about_information;
	private TextView ShopTitle;
	private TextPaint tp;
	private ImageView visa;
	private ImageView master;
	private ImageView allbank;
	private ImageView recommend;
	private ImageView addphoto;
	private FrameLayout fely;
	private WebView picView;
	/**
	 * Created in onResume or onRestart when null, and closed and set back to null in onPause; both
	 * helpers follow this lifetime.
	 */
	private ShopDBHlp dbHlp = null;
	private MyfavDBHlp myfavHlp = null;
	/**
	 * Rows from getShopByID; InterfaceSetting reads only row 0 and picks fields by fixed index,
	 * for example 1 for the name, 13 for the image key and 15 for the branch id.
	 */
	private ArrayList<String[]> shop = null;
	/**
	 * Item rows for the horizontal list; stays null until setlv has run, which onResume uses to
	 * decide whether setlv must be posted again.
	 */
	private ArrayList<String[]> shop2 = null;
	private Handler handler = new Handler();
	private ViewGroup main, group;
	private ArrayList<View> pageViews;
	private ImageView imageView;
	private ImageView[] imageViews;
	private String folderno;
	private int foldernumber;
	private String whatnews;
	private String name;
	private String str1;
	private Button mapbtn;
	private Button share2;
	private String shopname;
	private String shopicon;
	private String webphotolinkhavenot;
	private FrameLayout Rlayout;
	private ImageButton backbtn;
	private ImageButton index2, classes, love, search, setting;
	/**
	 * Bounds of whichever tab button is being touched; every tab listener rebuilds it from that
	 * view's size before testing the touch point.
	 */
	private Rect rect;
	private Handler uiHandler = new Handler();
	/**
	 * Image cache handed to each MydataAdapter3 that dolv builds.
	 */
	GetWebImg ImgCache = new GetWebImg();
	private TextView classes2;
	private ScrollView scrollView1;
	private HorizontialListView lv;
	private String shopid;
	private String send;
	private MydataAdapter3 ma;
	private LinearLayout l1, footerProgressBarLayout, barline;
	private RelativeLayout R1;
	private TextView spend;
	private TextView stel;
	private Handler handler2 = new Handler();
	private String branchid;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mGaInstance = GoogleAnalytics.getInstance(this);
		EasyTracker.getInstance().setContext(this);
		// The tracker is kept for the screen view sent in onStart and the events sent by the
		// favourite and photo buttons.
		mGaTracker = mGaInstance.getTracker("UA-00000000-0");
		setContentView(R.layout.activity_fooddetail);
		picView = (WebView) findViewById(R.id.pic_view);

		// back and menubutton look up views of the layout just set, so they need setContentView to
		// have run first.
		back();
		menubutton();
		Bundle bundle = this.getIntent().getExtras();
		// The extras are read without a null check, so the activity expects to be started with a
		// Bundle holding the shop id under "id".
		shopid = bundle.getString("id");
		send = bundle.getString("send");
		// A non-null "send" extra only triggers the notice toast; its value is not otherwise used.
		if(send!=null){
			Toast.makeText(getApplicationContext(), "店舖資料己新增,請等待更新,謝謝!", Toast.LENGTH_LONG).show();
		}
		fav = (Button) findViewById(R.id.favorite);
		mapbtn = (Button) findViewById(R.id.map);
		share2 = (Button) findViewById(R.id.share);
		disbtn = (Button) findViewById(R.id.disable);
		fsname = (TextView) findViewById(R.id.fsnametv);
		classes2 = (TextView) findViewById(R.id.classitem);
		keyword = (TextView) findViewById(R.id.keyword);
		sname = (TextView) findViewById(R.id.nametv);
		address = (TextView) findViewById(R.id.addresstv);
		tel = (TextView) findViewById(R.id.teltv);
		website = (TextView) findViewById(R.id.websitetv);
		time = (TextView) findViewById(R.id.timetv);
		mess = (TextView) findViewById(R.id.shopmessagetv);
		messtittle = (TextView) findViewById(R.id.messagetittle);
		fely = (FrameLayout) findViewById(R.id.framely);
		add = (Button) findViewById(R.id.button2);
		online = (TextView) findViewById(R.id.nametv3);

		visa = (ImageView) findViewById(R.id.imageView6);
		master = (ImageView) findViewById(R.id.imageView5);
		allbank = (ImageView) findViewById(R.id.imageView7);
		branchbutton = (Button) findViewById(R.id.branch);
        photoButton=(Button)findViewById(R.id.photobutton);
        recommend=(ImageView)findViewById(R.id.recommend);
        about_information=(TextView)findViewById(R.id.about_information);
		visa.setAlpha(0);
		master.setAlpha(0);
		allbank.setAlpha(0);
		// Posted rather than run now: the message runs after onResume has created dbHlp, which
		// getShopByID needs.
		handler.post(getinfo);
		// Fake bold thickens the name label's strokes without switching to a bold typeface.
		tp = sname.getPaint();
		tp.setFakeBoldText(true);// 加粗
		fav.setBackgroundResource(R.layout.button);
		mapbtn.setBackgroundResource(R.layout.button);
		share2.setBackgroundResource(R.layout.button);
		photoButton.setBackgroundResource(R.layout.button3);
		barline = (LinearLayout) findViewById(R.id.barline);
		lv = (HorizontialListView) findViewById(R.id.listview);
		l1 = (LinearLayout) findViewById(R.id.l1);
		// Delayed 100 ms behind getinfo, so it also runs after onResume; onPause may remove it,
		// and onResume posts it again while shop2 is still null.
		handler.postDelayed(setlv, 100);
		clickfunction();
		picView.setLongClickable(true);
	}

	/**
	 * Returns true only when an active network exists and reports both connected and available; a
	 * null info, a disconnected network or an unavailable one gives false. dolv passes the result
	 * to the adapter, and InterfaceSetting uses it to decide whether to load the shop picture.
	 */
	private boolean checknetwork() {
		/* 檢查網路狀態，是否能夠連線 */
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if ((info != null) && (info.isConnected())) {
			if (!info.isAvailable()) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Starting values until dolv runs, which sets datasize to the number of item rows and nowcount
	 * to 0.
	 */
	private int datasize = 10000;
	private int nowcount = 20;

	/**
	 * Fills the screen from shop row 0 and wires each button whose target depends on the shop.
	 * Most text views are appended to, keeping the label text the layout gives them, so a second
	 * call would add the values again. Expects shop to hold at least one row.
	 */
	private void InterfaceSetting() {
		String placeholder = "-";
		// fsname gets the bare name while sname below gets it after its label; fsname's text is
		// what the report button passes on.
		fsname.setText(shop.get(0)[1]);
		// A null value shows "-" after the label for name, phone and address, whereas the optional
		// fields below collapse their view to zero height.
		if (shop.get(0)[1] == null) {
			sname.setText(sname.getText() + placeholder);
		} else {
			sname.setText(sname.getText() + shop.get(0)[1]);
		}

		if (shop.get(0)[3] == null) {
			tel.setText(tel.getText() + placeholder);
		} else {
			tel.setText(tel.getText() + shop.get(0)[3]);
		}

		if (shop.get(0)[4] == null) {
			address.setText(address.getText() + placeholder);
		} else {
			address.setText(address.getText() + shop.get(0)[4]);
		}

		if (shop.get(0)[8] == null) {
			website.setHeight(0);
		} else {
			website.setText(website.getText() + shop.get(0)[8]);
		}

		if (shop.get(0)[9] == null) {
			mess.setHeight(0);
			messtittle.setHeight(0);

		} else {
			// The stored message marks line breaks with the two characters backslash and n; they
			// become real newlines, so a stored "Open\nDaily" shows as two lines.
			String me = shop.get(0)[9].replace("\\n", "\n");
			mess.setText(mess.getText() + me);
		}

		if (shop.get(0)[11] == null) {
			time.setHeight(0);

		} else {
			time.setText(time.getText() + shop.get(0)[11]);
		}
		if (shop.get(0)[5] == null) {
			classes2.setHeight(0);
		} else {
			classes2.setText(classes2.getText() + "   " + shop.get(0)[5]);
		}
		if (shop.get(0)[17] == null) {
			keyword.setHeight(0);
		} else {
			keyword.setText(keyword.getText() + "   " + shop.get(0)[17]);
		}
		// Field 15 is read as a branch id: "0" hides the button, any other value is passed as
		// "bid" to Branch_Shop.
		if (shop.get(0)[15].equals("0")) {
			branchbutton.setVisibility(View.GONE);
		} else {
			branchbutton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Read again at click time from row 0, the same value tested above.
					branchid = shop.get(0)[15];
					Intent intent = new Intent();
					intent.setClass(Fooddetail.this, Branch_Shop.class);
					Bundle bundle = new Bundle();
					bundle.putString("bid", branchid);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			});
		}
        // Null and empty both hide the photo button; otherwise a click sends an analytics event
        // and opens Photo_Shop with the folder from field 18 and the value from field 19.
        if(shop.get(0)[18]==null){
        	photoButton.setVisibility(View.GONE);
        }
        else{
        if(shop.get(0)[18].equals("")){
        	photoButton.setVisibility(View.GONE);
        }else{
        	photoButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					
					// sname's text includes its layout label, so the event label carries that
					// prefix as well.
					name=sname.getText().toString();
					mGaTracker.sendEvent("更多圖文資訊", name, name, null);
					folderno=shop.get(0)[18];
					whatnews=shop.get(0)[19];
					Intent intent= new Intent();
					intent.setClass(Fooddetail.this, Photo_Shop.class);
					Bundle bundle =new Bundle();
					// shopname is assigned further down in InterfaceSetting, before any click can
					// arrive, so it is set by the time this runs.
					bundle.putString("shopname", shopname);
					bundle.putString("id", shopid);
					bundle.putString("fno", folderno);
					bundle.putString("whs", whatnews);
					intent.putExtras(bundle);
					startActivity(intent);
					
				}
            	
            });
        }
        }
        // Only "1" shows the badge and sets the about text; null or empty hide it, and any other
        // value leaves both as the layout defines them.
        if(shop.get(0)[20]==null){
        	recommend.setVisibility(View.GONE);
        }
        else{
        	if(shop.get(0)[20].equals("")){
        		recommend.setVisibility(View.GONE);
            }
        	else
        		if(shop.get(0)[20].equals("1")){
        			about_information.setText("認証商戶");
        		recommend.setVisibility(View.VISIBLE);
        		}
        }

		// Kept in fields for the favourite button and the picture touch listener, which read them
		// later at click time.
		shopname = shop.get(0)[1];
		shopicon = shop.get(0)[13];
		webphotolinkhavenot = shop.get(0)[16];
		// Offline: a hint replaces the online label at 30 pixels and the picture frame collapses
		// to zero height, so no page is requested.
		if (checknetwork() == false) {
			online.setText("請連線上網以取得商店圖片");
			online.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
			Rlayout = (FrameLayout) findViewById(R.id.framely);
			ViewGroup.LayoutParams layoutParams = Rlayout.getLayoutParams();
			layoutParams.height = 0;
			Rlayout.setLayoutParams(layoutParams);

		} else {
			// Field 16 equal to "0" means there is no picture to load; the WebView is only made
			// transparent.
			if(shop.get(0)[16].equals("0")){
				picView.setBackgroundColor(Color.TRANSPARENT);
				
			}else{
				// Single-column layout fits the page to the view width, and the app cache with
				// LOAD_DEFAULT lets the WebView reuse cached content while it is still valid.
				WebSettings webSettings = picView.getSettings(); 
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setDefaultTextEncodingName("utf-8");
                webSettings.setAppCacheEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	            // Constants.url turns the image key from field 13 into the address loaded here.
	            picView.loadUrl(Constants.url(shop.get(0)[13]));
	            picView.setOnTouchListener(new OnTouchListener(){
	
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							// rect2 is a single field reused on each touch, filled in with the
							// currently visible part of the view.
							v.getLocalVisibleRect(rect2);
							if (rect2.contains((int) event.getX(),
									(int) event.getY()) == true) {
							} else if (rect2.contains((int) event.getX(),
									(int) event.getY()) == false) {
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							v.getLocalVisibleRect(rect2);
							if (rect2.contains((int) event.getX(),
									(int) event.getY()) == true) {
								 Intent intent = new Intent(Fooddetail.this,ImageViewTestActivity.class);									
								 Bundle bundle =new Bundle();
								 bundle.putString("id", shopicon);
								 intent.putExtras(bundle);
								 Fooddetail.this.startActivity(intent);	
							} else if (rect2.contains((int) event.getX(),
									(int) event.getY()) == false) {
							}

						}
						return false;
					}
	            });	
			
			}
			
			
			
		}

		// The map button and the address text both open Map with the same shop id.
		mapbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent();
				intent.setClass(Fooddetail.this, Map.class);
				Bundle bundle =new Bundle();
				bundle.putString("id", shopid);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});


		// The report button passes the bare shop name from fsname to SendMail.
		disbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent();
				intent.setClass(Fooddetail.this, SendMail.class);
				Bundle b =new Bundle();
				b.putString("shopname", fsname.getText().toString());
				intent.putExtras(b);
				startActivity(intent);
			}

		});

		share2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The shared text uses each label's full text, label plus value, followed by a
				// fixed tagline; the options-menu share builds the same data in a different order.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "「分享」");
				intent.putExtra(Intent.EXTRA_TEXT, sname.getText()+"\n"+tel.getText()+"\n"+address.getText()+"\n\n澳門商店 MacauShop, 澳門人，澳門商店 "+"\n");
				startActivity(Intent.createChooser(intent, "分享到"));
			}
		});

		// Opens NewShopActivity with this shop's id.
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				intent.setClass(Fooddetail.this, NewShopActivity.class);
				Bundle bundle =new Bundle();
				bundle.putString("id", shopid);
				intent.putExtras(bundle);
				startActivity(intent);

			}

		});

		address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Fooddetail.this, Map.class);
				Bundle bundle =new Bundle();
				bundle.putString("id", shopid);
				intent.putExtras(bundle);
				startActivity(intent);

			}

		});

		// checkrepeat keeps a shop from being stored twice under the same id; a new entry saves
		// the id with the name and image key kept by InterfaceSetting. myfavHlp is open while the
		// activity is resumed, which is when clicks arrive.
		fav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (myfavHlp.checkrepeat(shopid)) {
					Toast.makeText(getApplicationContext(), "已在我的收藏", 1500)
							.show();
				} else {
					
					name=sname.getText().toString();
					
					mGaTracker.sendEvent("加到收藏", name, name, null);
					Favshop favshop = new Favshop(shopid, shopname, shopicon);
					myfavHlp.insertfavshop(favshop);
					Toast toast = Toast.makeText(getApplicationContext(),
							"已加到我的收藏", 1500);
					// The toast view is cast to LinearLayout and turned horizontal so the heart
					// inserted at index 0 sits left of the text; when the toast has no view, the
					// icon is skipped and the plain toast is shown.
					toast.setGravity(Gravity.CENTER, 0, 0);
					ImageView imageView = new ImageView(getApplicationContext());
					imageView.setImageResource(R.drawable.heart);
					LinearLayout toastView = (LinearLayout) toast.getView();
					if (toastView != null) {
					toastView.setOrientation(LinearLayout.HORIZONTAL);
					toastView.addView(imageView, 0);
					}
					toast.show();
				}

			}
		});

	}

	/**
	 * Loads the rows for shopid and fills the screen; it runs on the main thread through handler,
	 * so the database query does too.
	 */
	private Runnable getinfo = new Runnable() {

		@Override
		public void run() {
			shop = dbHlp.getShopByID(shopid);
			InterfaceSetting();
		}

	};

	/**
	 * Loads item rows for shopid with the fixed second argument "1", keeps them in shop2 and
	 * builds the list; once shop2 is set, onResume stops reposting this.
	 */
	private Runnable setlv = new Runnable() {

		@Override
		public void run() {
			String number1 = "1";
			shop2 = dbHlp.getitem(shopid, number1);
			dolv(shop2);
		}

	};

	/**
	 * Reopens the helpers that onPause closed. The empty list keeps shop non-null until getinfo
	 * replaces it with the query result.
	 */
	public void onResume() {
		super.onResume();
		if (dbHlp == null) {
			dbHlp = new ShopDBHlp(this);
		}
		if (myfavHlp == null) {
			myfavHlp = new MyfavDBHlp(this);
		}
		if (shop == null) {
			shop = new ArrayList<String[]>();
		}
		// A setlv that onPause took off the queue before it ran is posted again.
		if (shop2 == null) {
			// Removing first leaves at most one pending copy on the queue.
			handler.removeCallbacks(setlv);
			handler.postDelayed(setlv, 100);
		}
	}

	/**
	 * Creates the helpers when the activity returns from stopped; onResume follows and checks for
	 * null as well, so either path leaves them open.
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
		// A pending setlv would find dbHlp null; onResume posts it again.
		handler.removeCallbacks(setlv);
		// Closed and set to null so that the null checks in onResume and onRestart open new
		// helpers.
		if (dbHlp != null) {
			dbHlp.close();
			dbHlp = null;
		}
		if (myfavHlp != null) {
			myfavHlp.close();
			myfavHlp = null;
		}
	}

	/**
	 * ACTION_DOWN paints the top bar yellow as press feedback; ACTION_UP restores its drawable and
	 * goes back wherever the finger is lifted. Returning false lets the button's own touch
	 * handling continue.
	 */
	private void back() {
		backbtn = (ImageButton) findViewById(R.id.back_top);
		backbtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					View backgroundimage = findViewById(R.id.top_backbackground);
					backgroundimage.setBackgroundColor(Color
							.parseColor("#FFCC00"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					View backgroundimage = findViewById(R.id.top_backbackground);
					backgroundimage
							.setBackgroundResource(R.drawable.tab_two_highlight_back);
					Fooddetail.this.onBackPressed();
				}

				return false;
			}
		});
	}

	/**
	 * One item with id 0, matched in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "分享");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 0 shares name, phone and address text after a fixed heading; other ids return false
		// so the framework can handle them.
		switch (item.getItemId()) {
		case 0:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "「分享」");
			intent.putExtra(
					Intent.EXTRA_TEXT, "澳門商店Macau Shop: " + "\n" + sname.getText()
							+ "\n" + tel.getText() + "\n" + address.getText());
			startActivity(Intent.createChooser(intent, "分享到"));
			return true;
		}
		return false;
	}

	/**
	 * Each of the five tab buttons uses one touch pattern: during ACTION_MOVE the background shows
	 * the selected drawable while the finger stays inside the button and the normal one once it
	 * leaves; ACTION_UP inside opens that section with FLAG_ACTIVITY_CLEAR_TOP and finishes this
	 * screen, while ACTION_UP outside only restores the normal drawable, so dragging off a tab
	 * before lifting cancels it.
	 */
	private void menubutton() {
		index2 = (ImageButton) findViewById(R.id.index);
		classes = (ImageButton) findViewById(R.id.classes);
		love = (ImageButton) findViewById(R.id.love);
		search = (ImageButton) findViewById(R.id.search);
		setting = (ImageButton) findViewById(R.id.setting);
		index2.setClickable(true);
		love.setClickable(true);
		search.setClickable(true);
		classes.setClickable(true);
		setting.setClickable(true);

		index2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// The rectangle uses the view's own coordinates, matching getX and getY; for a
					// 120 by 80 button, lifting at (130, 40) falls outside and cancels.
					rect = new Rect(0, 0, v.getWidth(), v.getHeight());
					if (rect.contains((int) event.getX(), (int) event.getY()) == true) {
						index2.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_home_select));
					} else if (rect.contains((int) event.getX(),
							(int) event.getY()) == false) {
						index2.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_home));
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					rect = new Rect(0, 0, v.getWidth(), v.getHeight());
					if (rect.contains((int) event.getX(), (int) event.getY()) == true) {
						index2.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_home_select));
						Intent intent = new Intent();
						intent.setClass(Fooddetail.this, TestUIActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// Finishing removes this detail screen, so going back from the opened
						// section does not return here.
						Fooddetail.this.finish();

					} else if (rect.contains((int) event.getX(),
							(int) event.getY()) == false) {
						index2.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_home));
					}

				}
				return false;
			}
		});
		// Same pattern as the home tab, leading to MyFavorite.
		love.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					rect = new Rect(0, 0, v.getWidth(), v.getHeight());
					if (rect.contains((int) event.getX(), (int) event.getY()) == true) {
						love.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.tab_fav_select));
					} else if (rect.contains((int) event.getX(),
							(int) event.getY()) == false) {
						love.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.tab_fav));
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					rect = new Rect(0, 0, v.getWidth(), v.getHeight());
					if (rect.contains((int) event.getX(), (int) event.getY()) == true) {
						love.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.tab_fav_select));
						Intent intent = new Intent();
						intent.setClass(Fooddetail.this, MyFavorite.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						Fooddetail.this.finish();

					} else if (rect.contains((int) event.getX(),
							(int) event.getY()) == false) {
						love.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.tab_fav));
					}

				}
				return false;
			}
		});
		// Same pattern, leading to Search.
		search.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					rect = new Rect(0, 0, v.getWidth(), v.getHeight());
					if (rect.contains((int) event.getX(), (int) event.getY()) == true) {
						search.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_search_select));
					} else if (rect.contains((int) event.getX(),
							(int) event.getY()) == false) {
						search.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_search));
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					rect = new Rect(0, 0, v.getWidth(), v.getHeight());
					if (rect.contains((int) event.getX(), (int) event.getY()) == true) {
						search.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_search_select));
						Intent intent = new Intent();
						intent.setClass(Fooddetail.this, Search.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						Fooddetail.this.finish();

					} else if (rect.contains((int) event.getX(),
							(int) event.getY()) == false) {
						search.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_search));
					}

				}
				return false;
			}
		});
		// Same pattern, leading to Homepage2.
		classes.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					rect = new Rect(0, 0, v.getWidth(), v.getHeight());
					if (rect.contains((int) event.getX(), (int) event.getY()) == true) {
						classes.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_channel_select));
					} else if (rect.contains((int) event.getX(),
							(int) event.getY()) == false) {
						classes.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_channel));
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					rect = new Rect(0, 0, v.getWidth(), v.getHeight());
					if (rect.contains((int) event.getX(), (int) event.getY()) == true) {
						classes.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_channel_select));
						Intent intent = new Intent();
						intent.setClass(Fooddetail.this, Homepage2.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						Fooddetail.this.finish();

					} else if (rect.contains((int) event.getX(),
							(int) event.getY()) == false) {
						classes.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_channel));
					}

				}
				return false;
			}
		});
		// Same pattern, leading to Setting.
		setting.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					rect = new Rect(0, 0, v.getWidth(), v.getHeight());
					if (rect.contains((int) event.getX(), (int) event.getY()) == true) {
						setting.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_set_select));
					} else if (rect.contains((int) event.getX(),
							(int) event.getY()) == false) {
						setting.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_set));
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					rect = new Rect(0, 0, v.getWidth(), v.getHeight());
					if (rect.contains((int) event.getX(), (int) event.getY()) == true) {
						setting.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_set_select));
						Intent intent = new Intent();
						intent.setClass(Fooddetail.this, Setting.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						Fooddetail.this.finish();
					} else if (rect.contains((int) event.getX(),
							(int) event.getY()) == false) {
						setting.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.tab_set));
					}

				}
				return false;
			}
		});
	}

	/**
	 * Each list row carries hidden text views with its ids; they are read from the tapped row and
	 * passed to Photo_Shop_detail together with this shop's id. The keys "shopId" and "shopid"
	 * differ only in case and carry different values.
	 */
	private void clickfunction() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				TextView textid = (TextView) view.findViewById(R.id.hideid);
				TextView textid2 = (TextView) view.findViewById(R.id.hideid2);
				TextView foldernumber=(TextView) view.findViewById(R.id.classes);
				Intent intent = new Intent();
				intent.setClass(Fooddetail.this, Photo_Shop_detail.class);
				Bundle bundle =new Bundle();
				bundle.putString("shopId", shopid);
				bundle.putString("shopid", textid.getText().toString());
				bundle.putString("id", textid2.getText().toString());
				bundle.putString("foldernumber",foldernumber.getText().toString());
				intent.putExtras(bundle);		
				startActivity(intent);
			}
		});

	}

	/**
	 * The parameter shadows the field shop and here holds the item rows from shop2. A new
	 * MydataAdapter3 is built and its count field sets how many rows it shows: 12 rows gives count
	 * 12, while 35 rows adds 20 to the count the new adapter starts with.
	 */
	private void dolv(ArrayList<String[]> shop) {
		datasize = shop.size();
		nowcount = 0;
		ma = new MydataAdapter3(this, shop, ImgCache, checknetwork());
		if (shop.size() != 0) {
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
			// No rows: the list shows nothing and l1 and barline are hidden so the empty section
			// takes no space.
			ma.count = 0;
			l1.setVisibility(View.GONE);
			barline.setVisibility(View.GONE);
			lv.setAdapter(ma);
			ma.notifyDataSetChanged();

		}

	}
	/**
	 * Set up when the activity is constructed, so it exists before the picture touch listener
	 * first uses it.
	 */
	private Rect rect2 = new Rect();
	/**
	 * activityStart pairs with activityStop in onStop; mGaTracker was set in onCreate, which runs
	 * before onStart.
	 */
	public void onStart() {
		super.onStart();

		EasyTracker.getInstance().activityStart(this);
		mGaTracker.sendView("/Fooddetail");
	}

	public void onStop() {
		super.onStop();

		EasyTracker.getInstance().activityStop(this);
	}
}
