/*
 * Lists popular shops read through ShopDBHlp, lets the user filter them by a category picked from
 * a popup, shows them 20 at a time behind a footer button, and opens Fooddetail for a tapped row.
 * onCreate builds the views and posts setlv, and onResume opens the database helper that setlv
 * needs. setlv and every popup choice feed dolv, which builds a fresh adapter and resets the
 * paging state. The scroll and footer listeners then share lastItem, datasize, nowcount and
 * adapter.count to decide when more rows may be revealed. onPause cancels any pending setlv and
 * closes the helper, and analytics screen and event hits are sent along the way.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class Hot_Shop extends Activity {
	private ShopDBHlp dbHlp = null;
	private ImageButton backbtn;
	private MydataAdapter2 adapter;
	private ListView listView;
	private Button footerButton;
	private PopupWindow popupWindow;
	private LinearLayout layout;
	private Button button;
	private Spinner spinner;
	private LinearLayout footerProgressBarLayout;
	/**
	 * name keeps the text of the last tapped row so it can be sent as an analytics event.
	 */
	private String dbtype, name;
	/**
	 * Rows of the current category; it stays null until setlv first runs, which onResume uses to
	 * decide whether to post setlv again.
	 */
	private ArrayList<String[]> shop;
	private Handler handler = new Handler();
	/**
	 * One image helper is handed to every adapter that dolv builds, so all category lists share
	 * it.
	 */
	GetWebImg ImgCache = new GetWebImg();
	/**
	 * Before dolv runs, datasize 10000 and nowcount 20 keep the all-loaded check in onScroll
	 * false, because 20 >= 10000 fails.
	 */
	private int lastItem, nowvisibleItemCount,nowscrollState,datasize=10000,nowcount=20;
	private float x, y, touchStartX, touchStartY;
	private View view;
	private ListView lv;

	// Google Analytics
	private GoogleAnalytics mGaInstance;

	private Tracker mGaTracker;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGaInstance = GoogleAnalytics.getInstance(this);

		EasyTracker.getInstance().setContext(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");

		setContentView(R.layout.activity_hot_shop);
		// findviews must run before clickfunction, because clickfunction attaches listeners to lv
		// and footerButton, which findviews looks up.
		backbutton();
		popupbutton();
		findviews();
		// The load is posted 100 ms later instead of run here, because dbHlp is only created in
		// onResume, which runs after onCreate returns.
		handler.postDelayed(setlv, 100);
		clickfunction();
	}

	private void backbutton() {
		backbtn = (ImageButton) findViewById(R.id.back_index);
		backbtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing tints the header background, and releasing restores its drawable and
				// leaves the screen.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					View backgroundimage = findViewById(R.id.top_backbackground);
					backgroundimage.setBackgroundColor(Color
							.parseColor("#FFCC00"));

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					findViewById(R.id.top_backbackground).setBackgroundResource(
							R.drawable.tab_two_highlight_back);
					onBackPressed();
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});
	}

	public void popupbutton() {// 按鈕
		button = (Button) findViewById(R.id.hot);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				@SuppressWarnings("unused")
				int x = button.getTop(), y = button.getBottom() * 6 / 2;
				Display display = getWindowManager().getDefaultDisplay(); // 取得目前手機的解析度
				int screenWidth = display.getWidth(); // 取得寬解析度描述
				// The popup's left offset is one hundredth of the screen width, so a 1080 px wide
				// screen gives x 10.
				x = (screenWidth / 100);
				showPopupWindow(x, y);
			}
		});
	}

	public void showPopupWindow(int x, int y) {
		String[] title = getResources().getStringArray(R.array.bigtype);
		// 加载布局文件
		layout= (LinearLayout)(LayoutInflater.from(this)   
				.inflate(R.layout.dialog,null));
		
		listView = (ListView) layout.findViewById(R.id.lv_dialog);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.text,
				R.id.tv_text, title));

		popupWindow = new PopupWindow(this);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup takes half the screen width, and its height follows the list content.
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 2);
		// 可以根据listview的高度大小设置
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true); // 设置菜单外是否可以点击
		popupWindow.setFocusable(true); // 设置菜单里的组件可以获取焦点

		// 设置菜单显示的view
		popupWindow.setContentView(layout);
		// 设置菜单显示的位置
		popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.LEFT
				| Gravity.TOP, x, y);
		// 为其中的组件设置监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String[] title = getResources().getStringArray(R.array.bigtype);
				// The label is first taken from the array and then overwritten by each case with a
				// fixed label. A position above 5 keeps the array text and leaves the popup open.
				button.setText(title[position]);
				// Positions 0 to 5 map to the category keys all, food, shopping, entertain,
				// service and other, and each reloads the list through dolv.
				switch (position) {
				case 0:
					popupWindow.dismiss();
					// The field is cleared after dismissing, and the next press of the button
					// builds a new popup.
					popupWindow = null;
					button.setText("全部▼");
					shop = dbHlp.getHotShop("all");
					dolv(shop);
					break;
				case 1:
					popupWindow.dismiss();
					popupWindow = null;
					button.setText("飲食▼");
					shop = dbHlp.getHotShop("food");
					dolv(shop);
					break;
				case 2:
					popupWindow.dismiss();
					popupWindow = null;
					button.setText("購物▼");
					shop = dbHlp.getHotShop("shopping");
					dolv(shop);
					break;
				case 3:
					popupWindow.dismiss();
					popupWindow = null;
					button.setText("娛樂▼");
					shop = dbHlp.getHotShop("entertain");
					dolv(shop);
					break;
				case 4:
					popupWindow.dismiss();
					popupWindow = null;
					button.setText("服務▼");
					shop = dbHlp.getHotShop("service");
					dolv(shop);
					break;
				case 5:
					popupWindow.dismiss();
					popupWindow = null;
					button.setText("其他▼");
					shop = dbHlp.getHotShop("other");
					dolv(shop);
					break;
				}

			}
		});
	}

	private void clickfunction() {
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				nowvisibleItemCount = visibleItemCount;
				// lastItem is the list position of the last visible row; with first row 12 and 9
				// visible rows it is 20.
				lastItem = firstVisibleItem + visibleItemCount - 1;
				
				// When every row is revealed, the footer turns into an unclickable all-loaded
				// label. For 20 rows or fewer the label uses datasize, otherwise nowcount, which
				// the loader has already clamped to datasize.
				if(datasize > 0 && nowcount>=datasize){
					if(datasize<=20){
						footerButton.setClickable(false);
						footerButton.setText("閣下已獲得此分類"+datasize+"間(全部)商店資訊");
						}else{
							footerButton.setClickable(false);
							footerButton.setText("閣下已獲得此分類"+nowcount+"間(全部)商店資訊");
						}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				nowscrollState=scrollState;
			}
		});
		
		footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当不滚动时
                if (lastItem == adapter.count
                        && nowscrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 当滚到最底部时
                    // 隐藏按钮
                    footerButton.setVisibility(View.GONE);
                    // 显示进度栏
                    footerProgressBarLayout.setVisibility(View.VISIBLE);
                    if(adapter.count<=datasize){
                    	 // 加载更多(获取更多数据)
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // 数据更新
                                adapter.count +=20;
                                nowcount+=20;
                                // The count is clamped to the real size. With 57 rows, nowcount
                                // goes 0, 20, 40, then 60, which is cut back to 57.
                                if(adapter.count>=datasize){
                                	adapter.count=datasize;
                                	nowcount=datasize;
                                }
                                // 通知listView刷新
                                adapter.notifyDataSetChanged();
                                // lastItem - nowvisibleItemCount + 1 equals the first visible
                                // position, so the list stays where it was after the refresh; for
                                // example 20 - 9 + 1 = 12.
                                lv.setSelection(lastItem - nowvisibleItemCount
                                        + 1);// 定住
                                // 显示按钮
                                footerButton.setVisibility(View.VISIBLE);
                                // 隐藏进度栏
                                footerProgressBarLayout
                                        .setVisibility(View.GONE);
                                // The label shows nowcount + 20, so after the first load nowcount
                                // 20 reads as rows 1 to 40. Once nowcount reaches datasize, the
                                // next onScroll replaces this label.
                                footerButton.setText("更多商店(已顯示第1至"+(nowcount+20)+"筆資料)");
                            }
                        }, 1000);
                    }
                   
                }
               
        }
       });
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				TextView text2 = (TextView) view
						.findViewById(R.id.main_content_text);
				name = text2.getText().toString();

				mGaTracker.sendEvent("熱門商店", name, name, null);

				// The hidden text view holds the shop id, which Fooddetail receives under the key
				// "id".
				TextView text = (TextView) view.findViewById(R.id.hideid);
				Intent intent = new Intent();
				intent.setClass(Hot_Shop.this, Fooddetail.class);

				Bundle bundle = new Bundle();
				bundle.putString("id", text.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
	}

	@SuppressWarnings("deprecation")
	private void findviews() {
		lv = (ListView) findViewById(R.id.listView);
		// 加载布局文件
		view = LayoutInflater.from(this).inflate(R.layout.main_more, null);

		// 设置footview样式
		footerButton = (Button) view.findViewById(R.id.button);
		footerProgressBarLayout = (LinearLayout) view
				.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.GONE);

		// 为列表添加底部视图
		lv.addFooterView(view, null, false);
	}

	private Runnable setlv = new Runnable() {
		@Override
		public void run() {
			// setlv runs on the main thread through the handler and needs a non-null dbHlp, which
			// is why onPause removes it before closing the helper.
			shop = dbHlp.getHotShop("all");
			dolv(shop);
		}
	};

	private void dolv(ArrayList<String[]> shop) {
		// Each new list resets paging: datasize is the full row count, and nowcount starts at 0.
		datasize=shop.size();
		nowcount=0;
		
		adapter = new MydataAdapter2(this, shop,
				ImgCache, checknetwork());
		if (shop.size() != 0) {
			if(datasize<=20){
				adapter.count = datasize;
				footerButton.setText("閣下已獲得此分類" +  datasize + "間(全部)商店資訊");
				footerButton.setClickable(false);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				}else{
					// More than 20 rows: the new adapter's count grows by 20, and the footer reads
					// rows 1 to 20 and stays clickable.
					adapter.count = adapter.count + 20;
					footerButton.setText("更多商店(已顯示第1至"+(nowcount+20)+"筆資料)");
					footerButton.setClickable(true);
					lv.setAdapter(adapter);
					adapter.notifyDataSetChanged();
			 }
		} else {
			// An empty category shows an unclickable no-data label with an adapter count of 0.
			footerButton.setText("沒有資料");
			footerButton.setClickable(false);
			adapter.count = 0;
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	private boolean checknetwork() {
		boolean networkState;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// The result is true only when an active network exists, is connected and is available; in
		// every other case it is false.
		if (info != null && info.isConnected()) {
			if (info.isAvailable()) {
				networkState = true;
			} else {
				networkState = false;
			}
		} else {
			networkState = false;
		}
		return networkState;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The helper is created here rather than in onCreate, so it is reopened after onPause has
		// closed it.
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
		if (dbHlp != null) {
			dbHlp.close();
			dbHlp = null;
		}
	}

	public void onStart() {
		super.onStart();
		// Screen tracking starts with the activity becoming visible, and a view hit for this
		// screen is sent each time it starts.
		EasyTracker.getInstance().activityStart(this);
		mGaTracker.sendView("/Hot_Shop");
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
