/*
 * Shows shops near the device's last known location as a list filtered by category, twenty rows at
 * a time behind a "more" footer. getGPS fills gpsx/gpsy. Callers subtract argx/argy to form t1/t2.
 * Then setlv or the category popup queries ShopDBHlp and hands the rows to dolv, which builds a
 * MydataAdapter and sets the footer's text and clickability. dbtype holds the active category and
 * is shared by the popup, setlv and the refresh button. The database helper is opened in onResume
 * and closed in onPause, so every query depends on running between those two calls.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;
import java.util.List;

public class Find_Near extends Activity {
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private ShopDBHlp dbHlp = null;
	private ArrayList<String[]> shop;
	private ListView listView;
	private ListView lv;
	private LinearLayout layout;
	private PopupWindow popupWindow;
	private Button button,footerButton,updatebutton;
	private LinearLayout footerProgressBarLayout;
	private View view;
	private MydataAdapter ma;
	private ImageButton backbtn,findnearmap;
	/**
	 * Starts far above any page size, so the onScroll test nowcount >= datasize cannot match
	 * before dolv has set the real row count.
	 */
	private int datasize = 10000;
	/**
	 * Adapter index of the last visible row, kept by onScroll for the footer click and the scroll
	 * restore.
	 */
	private int lastItem;
	private int nowscrollState;
	private int nowvisibleItemCount;
	/**
	 * Rows counted as shown, used only in footer text and the end-of-list test; dolv resets it to
	 * 0 for each new result.
	 */
	private int nowcount = 20;
	private String dbtype;
	private float gpsx;
	private float gpsy;
	/**
	 * Fixed offsets subtracted from latitude and longitude to form t1/t2, the two values every
	 * getaround query takes.
	 */
	private final double argx = 18.25;//18.25
	private final double argy = 112.67;//112.67
	private float t1,t2;
	/**
	 * Created on the main thread with the activity, so work posted here, including from the
	 * refresh thread, runs on the UI thread.
	 */
	private Handler handler = new Handler();
	private Handler handler2 = new Handler();
	GetWebImg ImgCache = new GetWebImg();
	private ProgressDialog myDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    mGaInstance = GoogleAnalytics.getInstance(this);
	    EasyTracker.getInstance().setContext(this);
	    mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		setContentView(R.layout.activity_find_near);
		// setlv matches this against exact strings ("Food", "Shopping", "Entertain", "Service",
		// "Other", "ALL"), so the caller's extra must use those spellings.
		dbtype = this.getIntent().getExtras().getString("type");
		findviews();
		// getinfo repeats getGPS once queued work runs; the direct call on the next line is what
		// fills gpsx/gpsy for the check that follows.
		handler2.post(getinfo);
		getGPS();
		// gpsx and gpsy start at 0 and keep their old values when no last known location exists,
		// so 0 is treated as "no fix".
		if(gpsx == 0 || gpsy == 0){
			Toast.makeText(getApplicationContext(), "無法讀取您的位置, 請稍後再試", Toast.LENGTH_LONG).show();
		}else{
			t1 = (gpsx-(float)argx);
			t2 = (gpsy-(float)argy);
			// setlv touches the list and the database helper; posting it queues it on the main
			// thread to run after onCreate returns.
			handler.post(setlv);
		}

		popupbutton();
		backbutton();
		clickfunction();
	}
	
	public void backbutton(){
		backbtn = (ImageButton)this.findViewById(R.id.back_index);
		backbtn.setOnTouchListener(new Button.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					View backgroundimage = findViewById(R.id.top_backbackground);
					backgroundimage .setBackgroundColor(Color.parseColor("#FFCC00"));
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					View backgroundimage = findViewById(R.id.top_backbackground);
					backgroundimage.setBackgroundResource(R.drawable.tab_two_highlight_back);
					onBackPressed();
				}
				return false;
			}
		});
	}
	
	public void popupbutton(){
		button = (Button)this.findViewById(R.id.type);
		button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) { 
				int button_showtop =  button.getTop();
				// Popup origin is x = one hundredth of the screen width and y = three times the
				// button's bottom edge; a bottom of 80 px gives y = 80*6/2 = 240.
				int button_showbottom = (button.getBottom()*6)/2;
				int button_show = getWindowManager().getDefaultDisplay().getWidth()/100;
				showPopupWindow(button_show, button_showbottom);
			}
		});
	}
	
	public void showPopupWindow(int x, int y) {
		String allstatus[] = getResources().getStringArray(R.array.bigtype);
		// 設置布局
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog, null);
		listView = (ListView) layout.findViewById(R.id.lv_dialog);
		// 使用arrayadapter來放入popwindow裡的東西 一到六分別對應值得狀態
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.text,
				R.id.tv_text, allstatus));
		// 將layout放入popwindow裡
		popupWindow = new PopupWindow(this);
		// With a non-null background plus setOutsideTouchable and setFocusable, a touch outside
		// the popup or the back key closes it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 設置popwindow的大小
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 2);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// 設置popwindow要顯示的layout
		popupWindow.setContentView(layout);

		// 設置popwindow的顯示方式
		popupWindow.showAtLocation((View) findViewById(R.id.main),
				Gravity.LEFT | Gravity.TOP, x, y);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] title = getResources().getStringArray(R.array.bigtype);
				getGPS();
				// With no fix, the popup stays open and dbtype and the label are left unchanged.
				if(gpsx == 0 || gpsy == 0){
					Toast.makeText(Find_Near.this, "無法讀取您的位置, 請稍後再試", Toast.LENGTH_LONG).show();
				}else{
					// The label is first taken from the array, then each case below replaces it
					// with its own text; a position past 5 only sets this label and leaves the
					// popup open.
					button.setText(title[position]);
					t1 = (gpsx-(float)argx);
					t2 = (gpsy-(float)argy);
				// Each case closes the popup, stores the category in dbtype so later refreshes
				// through setlv reuse it, and runs the matching query with the fresh t1/t2.
				switch(position){
				case 0:
					popupWindow.dismiss();
					popupWindow = null;
					button.setText("全部▼");
					dbtype = "ALL";
					shop = dbHlp.getaroundlist(t1,t2);
					dolv(shop);
					break;
				case 1:
					popupWindow.dismiss();
					popupWindow = null;
					button.setText("飲食▼");
					dbtype = "Food";
					shop = dbHlp.getaroundFoodlist(t1,t2);
					dolv(shop);
					break;
				case 2:
					popupWindow.dismiss();
					popupWindow = null;
					button.setText("購物▼");
					dbtype = "Shopping";
					shop = dbHlp.getaroundShoppinglist(t1,t2);

					dolv(shop);
					break;
				case 3:
					popupWindow.dismiss();
					popupWindow = null;
					button.setText("娛樂▼");
					dbtype = "Entertain";
					shop = dbHlp.getaroundEntertainlist(t1,t2);
					dolv(shop);
					break;
				case 4:
					popupWindow.dismiss();
					popupWindow = null;
					button.setText("服務▼");
					dbtype = "Service";
					shop = dbHlp.getaroundServicelist(t1,t2);
					dolv(shop);
					break;
				case 5:
					popupWindow.dismiss();
					popupWindow = null;
					button.setText("其他▼");
					dbtype = "Other";
					shop = dbHlp.getaroundOtherlist(t1,t2);
					dolv(shop);
					break;
				}
				}
			}
		});
	}
	
	private void clickfunction(){
		lv.setOnScrollListener(new OnScrollListener(){

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				nowvisibleItemCount = visibleItemCount;
				
				// Index of the last visible row; with the footer on screen this equals ma.count,
				// which the footer click checks.
				lastItem = firstVisibleItem+visibleItemCount-1;
			    
				// Once every row is shown, the footer turns into a non-clickable "all shops
				// received" label, quoting datasize for short lists and nowcount otherwise.
				if(nowcount>=datasize){
					if(datasize <= 20){
						footerButton.setClickable(false);
						footerButton.setText("閣下已獲得此分類"+(datasize)+"間(全部)商店資訊");
					}else{
						footerButton.setClickable(false);
						footerButton.setText("閣下已獲得此分類"+(nowcount)+"間(全部)商店資訊");
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
	            nowscrollState = scrollState;

				
			}
			
		});
		
		footerButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Loads more only when the last visible row is the footer (it sits at position
				// ma.count) and the list is idle.
				if((lastItem == ma.count)&&(nowscrollState == OnScrollListener.SCROLL_STATE_IDLE))
				{
					footerButton.setVisibility(View.GONE);
					footerProgressBarLayout.setVisibility(View.VISIBLE);
					// Grows the page only while rows remain; the one-second delay keeps the
					// progress bar visible before new rows appear.
					if(ma.count <= datasize)
					{
						new Handler().postDelayed(new Runnable(){

							@Override
							public void run() {
								// Adds twenty rows and clamps at the end: with datasize 45 and
								// ma.count 40, a click gives 60, which is cut back to 45 along
								// with nowcount.
								ma.count+=20;
								nowcount = nowcount+20;
								if(ma.count >= datasize)
								{
									ma.count = datasize;
									nowcount = datasize;
								}
								ma.notifyDataSetChanged();
								// lastItem - visibleCount + 1 is the first visible row, so the
								// view stays where it was: first 10 and 8 visible give 17 - 8 + 1
								// = 10.
								lv.setSelection(lastItem-nowvisibleItemCount+1);
								{
									footerButton.setVisibility(View.VISIBLE);
									footerProgressBarLayout.setVisibility(View.GONE);
									footerButton.setText("更多商店(已顯示第1至"+(nowcount+20)+"筆資料)");
								}
							}
						}, 1000);
					}	
				}
			}	
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row carries its shop id in the hidden hideid view; it is passed to
				// Fooddetail as the "id" extra.
				TextView text = (TextView)view.findViewById(R.id.hideid);
				Intent intent = new Intent();
				intent.setClass(Find_Near.this, Fooddetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", text.getText().toString());
				intent.putExtras(bundle);
				Find_Near.this.startActivity(intent);
			}
			
		});

		updatebutton.setOnClickListener(new OnClickListener(){


			@Override
			public void onClick(View arg0) {

				handler2.post(getinfo);//抓gps
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// With both providers off, no fix can come, so the user is offered the location
				// settings instead of a wait.
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
						&& !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					showGPSDisabledAlertToUser();
				}else{
					myDialog = ProgressDialog.show(Find_Near.this, "位置更新中", "位置更新中",  true);
						new Thread() {
							public void run() {
								try {
									// getGPS asks for location updates, which needs a Looper on this thread.
									Looper.prepare();
									// Gives the listener registered by getGPS two seconds to run
									// before the last known location is read.
									sleep(2000);
									getGPS();
									if(gpsx == 0 || gpsy == 0){
										// Toast must be shown on the UI thread
										handler.post(new Runnable(){
											public void run(){
												Toast.makeText(getApplicationContext(), "無法讀取您的位置, 請稍後再試", Toast.LENGTH_LONG).show();
											}
										});
									}else{
										t1 = (gpsx-(float)argx);
										t2 = (gpsy-(float)argy);
										// setlv updates views, so it is posted to the UI thread
										// rather than run here.
										handler.post(setlv);
									}	
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// Runs on success, on a failed read and on any exception, so
									// the progress dialog is closed in every case.
									myDialog.dismiss();
								}
							};
						}.start();
				}
			}
		});
		
		findnearmap.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(Find_Near.this, Map2.class);
				startActivity(intent);
			}
		});
		
	}
	
	private void findviews(){
		lv = (ListView) findViewById(R.id.listView);
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		updatebutton = (Button)this.findViewById(R.id.update);
		view = mInflater.inflate(R.layout.main_more, null);
		footerButton = (Button) view.findViewById(R.id.button);
		footerProgressBarLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.GONE);
		// The footer must be added before setAdapter, and it occupies position ma.count; it is not a
		// selectable row.
		lv.addFooterView(view, null, false);
		findnearmap = (ImageButton)this.findViewById(R.id.findnearmap);
	}

	private void dolv(ArrayList<String[]> shop){
		// Every call replaces the adapter, so a new category or location starts again at the first
		// page.
		datasize = shop.size();
		nowcount = 0;
		// checknetwork's result is fixed into this adapter, so it reflects connectivity only at
		// the time of the query.
		ma = new MydataAdapter(this, shop, ImgCache, checknetwork());
		if(shop.size() != 0)
		{
			// Up to twenty rows fit on one page, so every row is shown and the footer is disabled;
			// longer results get twenty more rows and a clickable footer.
			if(datasize <= 20)
			{
				ma.count = datasize;
				footerButton.setText("閣下已獲得此分類"+(datasize)+"間(全部)商店資訊");
				footerButton.setClickable(false);
				lv.setAdapter(ma);
				ma.notifyDataSetChanged();
			}else{
				ma.count = ma.count+20;
				footerButton.setText("更多商店(已顯示第1至"+(nowcount+20)+"筆資料)");
				footerButton.setClickable(true);
				lv.setAdapter(ma);
				ma.notifyDataSetChanged();
			}
		}else{
			// An empty result leaves a zero-row adapter and a disabled "no data" footer.
			footerButton.setText("沒有資料");
			footerButton.setClickable(false);
			ma.count = 0;
			lv.setAdapter(ma);
			ma.notifyDataSetChanged();
		}
		

	}
	
    private boolean checknetwork() {
        boolean flag = false;
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // True only when an active network exists and is both connected and available; no network,
        // or one not connected, gives false.
        if (info != null && info.isConnected()) {

            if (!info.isAvailable()) {
                
            } else {
                flag = true;
            }
        }
        return flag;
    }
	
    
	@Override
	public void onResume() {
		super.onResume();
		getGPS();
		// Recreated after onPause closed it; setlv and the popup listener call dbHlp without a
		// null check.
		if (dbHlp == null)
			dbHlp = new ShopDBHlp(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume's getGPS asks for the updates again.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		if (dbHlp != null) {
			dbHlp.close();
			dbHlp = null;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key release: onBackPressed runs, finish ends the activity, and
		// returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			onBackPressed();
			this.finish();
	
			return true;
		}

		return false;
	}
	
	public void getGPS(){
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);  
		// Registers for updates from GPS if it is on, otherwise from the network provider; with
		// neither on, only a cached location can be used.
		if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){//對應各自要求的不同供應商，建立連結
	        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
	    }else if(lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
	        lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
	    }		
		
		// Walks the enabled providers from the last to the first and stops at the first one with a
		// cached location.
		List<String> providers = lm.getProviders(true);//抓最後一次的位置
		Location l = null;
		for(int i=providers.size()-1; i>=0; i--){
	        l = lm.getLastKnownLocation(providers.get(i));
	        if( l != null )
	            break;
	    }
		
		// gpsx takes the latitude and gpsy the longitude; with nothing cached both keep their
		// previous values.
		if( l != null){
			gpsx = (float) l.getLatitude();
			gpsy = (float) l.getLongitude();
	    }

	}
    /**
     * Every callback is empty, so updates are never read here; registering only keeps providers
     * active so getLastKnownLocation can return something newer.
     */
    private final LocationListener locationListener = new LocationListener() {  
        @Override  
        public void onLocationChanged(Location location) {  
        }
        @Override  
        public void onProviderDisabled(String provider) {  
        }
        @Override  
        public void onProviderEnabled(String provider) {  
        }
        @Override  
        public void onStatusChanged(String provider, int status, Bundle extras) {  
        }  
    };  
    
    private Runnable setlv = new Runnable(){
    	public void run(){
    		
				// Runs the query matching dbtype; a value matching none of these six strings
				// leaves the list unchanged.
				if(dbtype.equals("Food")){
					shop = dbHlp.getaroundFoodlist(t1,t2);
					dolv(shop);
				}
				if(dbtype.equals("Shopping")){
					shop = dbHlp.getaroundShoppinglist(t1,t2);
					dolv(shop);
				}
				if(dbtype.equals("Entertain")){
					shop = dbHlp.getaroundEntertainlist(t1,t2);
					dolv(shop);
				}
				if(dbtype.equals("Service")){
					shop = dbHlp.getaroundServicelist(t1,t2);
					dolv(shop);
				}
				if(dbtype.equals("Other")){
					shop = dbHlp.getaroundOtherlist(t1,t2);
					dolv(shop);
				}
				if(dbtype.equals("ALL")){
					shop = dbHlp.getaroundlist(t1,t2);
					dolv(shop);
				}
    	}
    };
    
    private void showGPSDisabledAlertToUser(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must choose: confirm opens the system location settings,
        // cancel closes the dialog.
        alertDialogBuilder.setMessage("GPS並未啟用，你要啟用嗎?")
        .setCancelable(false)
        .setPositiveButton("確定",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        Intent callGPSSettingIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                    }
                });
        alertDialogBuilder.setNegativeButton("取消",
        new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id){
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    
    private Runnable getinfo = new Runnable(){
    	public void run(){
    		getGPS();
    	}
    };
    
	@Override
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	    // Records one screen view under the "/Find_Near" path each time the activity starts.
	    mGaTracker.sendView("/Find_Near");
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	  }
	
}
