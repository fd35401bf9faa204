/*
 * Shows a list of events read from ShopDBHlp, reveals it 20 rows at a time through a footer
 * button, and lets the user filter by category. The database helper is opened in onResume and
 * closed in onPause, so the loading runnables setlv and setlv3 are always posted to the handler
 * rather than run directly. Both feed dolv, which rebuilds the adapter and resets the paging
 * counters datasize and nowcount. The scroll listener and the footer click then page through the
 * rows by raising the adapter's count. Tapping a row opens Event_detail with that row's hidden id,
 * and analytics views and events are sent along the way.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class Event_Cate extends Activity{
	private float scrollOffset;
	private float selectedIndex;
	
	private int lastItem;
	private MydataAdapter6 eventAdapter;
	private int nowvisibleItemCount;

	private LinearLayout layout;
	
	private Button areabutton;
	private Spinner spinner;
	private int checkedItem;
	private ImageButton backbtn;

	private int nowscrollState;
	private LinearLayout footerProgressBarLayout;
	private View view;
	private Button button;
	private Button footerButton;
	private ListView listView;
	private ListView eventListView;
	private PopupWindow popupWindow;
	private String name;

    private Tracker mGaTracker;
	private GoogleAnalytics mGaInstance;
	
	private ShopDBHlp dbHlp = null;
	
	private Handler handler = new Handler();
	private float x;
	private float y;
	GetWebImg ImgCache = new GetWebImg();
	/**
	 * These start values keep the scroll listener's nowcount >= datasize test false until dolv has
	 * loaded real data and reset both.
	 */
	private int datasize = 10000;
	private int nowcount = 20;
	private String dbtype;
	/**
	 * Labels for the category dialog; the chosen label itself becomes smallarea and is passed to
	 * getevent3.
	 */
	private String[] citys = { "全部", "飲食", "購物", "娛樂", "服務" };
	private String bigtype="all";
	private String keyword="all";
	private ArrayList<String[]> shop;
	private String smallarea="all";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mGaInstance = GoogleAnalytics.getInstance(this);
		EasyTracker.getInstance().setContext(this);
        mGaTracker = mGaInstance.getTracker("UA-00000000-0");
        setContentView(R.layout.activity_event);
        backbutton();
        findviews();
        // Delayed so the first load runs after onResume has created dbHlp.
        handler.postDelayed(setlv, 100);
        clickfunction();
        clicklistener();
	}
	

	private void backbutton() {
		backbtn = (ImageButton) this.findViewById(R.id.back_index);
		backbtn.setOnTouchListener(new View.OnTouchListener() {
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
					onBackPressed();
					finish();
				}
				return false;
			}
		});
	}


	private void clickfunction() {
		eventListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				nowscrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				nowvisibleItemCount = visibleItemCount;
				// Index of the last visible item; the footer sits at index eventAdapter.count, so
				// lastItem equals count exactly when the footer is the last visible item.
				lastItem = firstVisibleItem + visibleItemCount - 1;
				// Once paging has reached the whole set, the footer is disabled and its text
				// becomes the all-loaded message, replacing the page label the footer click wrote.
				if (datasize > 0 && nowcount >= datasize) {
					if (datasize <= 20) {
						footerButton.setClickable(false);
						footerButton.setText("閣下已獲得此分類" + datasize + "筆(全部)資訊");
					} else {
						footerButton.setClickable(false);
						footerButton.setText("閣下已獲得此分類" + nowcount + "筆(全部)資訊");
					}
				}
			}
		});

		// Loads the next 20 rows when the footer is tapped at the end of the list
		footerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when the footer is the last visible item and the list is at rest, so
				// taps during a fling or with rows still below do nothing.
				if (lastItem == eventAdapter.count
						&& nowscrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					footerButton.setVisibility(View.GONE);
					footerProgressBarLayout.setVisibility(View.VISIBLE);
					if (eventAdapter.count <= datasize) {
						Handler handler = new Handler();
						handler.postDelayed(
								new Runnable() {
									public void run() {

										// nowcount trails count by 20 after dolv: with 45 rows and
										// count at 20, count goes to 40 and then 60, which is
										// clamped to 45. Meanwhile nowcount goes 0, 20, then 45,
										// which is why the label shows nowcount + 20.
										eventAdapter.count = eventAdapter.count + 20;
										nowcount = nowcount + 20;
										if (eventAdapter.count >= datasize) {
											eventAdapter.count = datasize;
											nowcount = datasize;
										}

										eventAdapter.notifyDataSetChanged();
										// lastItem - nowvisibleItemCount + 1 is the first visible
										// row, so the list keeps its place after the new rows are
										// added.
										eventListView
												.setSelection(lastItem
														- nowvisibleItemCount
														+ 1);
										footerButton.setVisibility(View.VISIBLE);
										footerProgressBarLayout
												.setVisibility(View.GONE);
										footerButton
												.setText("(已顯示第1至" + (nowcount + 20)
														+ "筆資料)");
									}
								}, 1000);
					}
				}
			}
		});
		
		eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
            	TextView t2 = (TextView) view.findViewById(R.id.main_content_text);
            	// The row's visible title is sent as the analytics label, and the text of the
            	// hidden id view is what Event_detail receives under "id".
            	name = t2.getText().toString();
                mGaTracker.sendEvent("今期推薦",name, name, null);
                TextView tt = (TextView) view.findViewById(R.id.hideid);
           	    Intent intent=new Intent();
           		intent.setClass(Event_Cate.this, Event_detail.class);   		
        		Bundle bundle = new Bundle(); 
        		bundle.putString("id", tt.getText().toString());
        		intent.putExtras(bundle);
        		startActivity(intent);    
          
            }
        });
		
	}

	private void findviews() {
		eventListView = (ListView) findViewById(R.id.listView);
		view = LayoutInflater.from(this).inflate(R.layout.main_more, null);
		footerButton = (Button) view.findViewById(R.id.button);
		footerProgressBarLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.GONE);
		// Added as a non-selectable footer placed after all data rows, which the lastItem == count
		// check relies on.
		eventListView.addFooterView(view, null, false);
		areabutton = (Button) findViewById(R.id.area);
	}
	
	private Runnable setlv = new Runnable() {
		@Override
		public void run() {
			shop=dbHlp.getevent();
			dolv(shop);
		}
	};
	private Runnable setlv3 = new Runnable() {
		@Override
		public void run() {
			shop=dbHlp.getevent3(smallarea);
			dolv(shop);
		}
	};
	
	private void dolv(ArrayList<String[]> shop) {
		// Resets paging for the new result set; nowcount restarts at 0 while the adapter shows its
		// first page.
		datasize = shop.size();
		nowcount = 0;
		eventAdapter = new MydataAdapter6(this, shop,ImgCache,checknetwork());
		if (shop.size() != 0) {
			// Twenty rows or fewer fit in one page, so the footer just reports the total and stays
			// inert; more rows raise the adapter count by 20 and make the footer clickable.
			if (datasize <= 20) {
				eventAdapter.count = datasize;
				footerButton.setText("閣下已獲得"+ datasize + "筆資訊");
				footerButton.setClickable(false);
				eventListView.setAdapter(eventAdapter);
				eventAdapter.notifyDataSetChanged();		
			} else {
				eventAdapter.count = eventAdapter.count + 20;
				footerButton.setText("已顯示第1至" + (nowcount + 20) + "筆資料");
				footerButton.setClickable(true);
				eventListView.setAdapter(eventAdapter);
				eventAdapter.notifyDataSetChanged();
			}
		} else {
			footerButton.setText("沒有資料");
			footerButton.setClickable(false);
			// An empty result still gets a fresh adapter, so rows from an earlier filter are
			// cleared from the list.
			eventAdapter.count = 0;
			eventListView.setAdapter(eventAdapter);
			eventAdapter.notifyDataSetChanged();
		}
	}
	
	private boolean checknetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// No active network, or one that is not connected or not available, counts as offline; the
		// result is passed to the adapter.
		if (info == null || !info.isConnected()) {
			return false;
		} else {
			if (!info.isAvailable()) {
				return false;
			}
			return true;
		}
	}
	
	private void clicklistener() {
		areabutton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					areabutton.setBackgroundColor(Color.parseColor("#FFCC00"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					areabutton.setBackgroundColor(Color.parseColor("#00000000"));
					// Reset on every tap, so the dialog always opens with the first label, 全部,
					// marked rather than the last choice.
					checkedItem = 0;
					new AlertDialog.Builder(Event_Cate.this)
							.setTitle("請選擇分類")
							.setSingleChoiceItems(citys, checkedItem,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											smallarea = citys[which];
											areabutton.setText(citys[which]+ "▼");
											// Posted rather than called, so the reload runs after
											// this click handler returns.
											handler.post(setlv3);
											selectedIndex = which;
											dialog.dismiss();
										}
									}).create().show();
				}
				return false;
			}
		});

	}
	
	
	@Override
    public void onResume() {
        super.onResume();

        // 連接資料庫
        if (dbHlp == null) {
        	dbHlp = new ShopDBHlp(this);
        }
        // A setlv that onPause took off the queue before it ran is posted again.
        if (shop == null) {
        	handler.removeCallbacks(setlv);
        	handler.postDelayed(setlv, 100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending setlv would find dbHlp null; onResume posts it again.
        handler.removeCallbacks(setlv);
        // Nulling the closed helper makes onResume create a new one.
        if (dbHlp != null) {
            dbHlp.close();
            dbHlp = null;
        }
    }
    
    @Override
    public void onStart() 
    {
        super.onStart();
        // Paired with activityStop in onStop so analytics sees the activity's visible span.
        EasyTracker.getInstance().activityStart(this);
        mGaTracker.sendView("/Event_Cate_Shop");
    }
    
    @Override
    public void onStop() 
    {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

}
