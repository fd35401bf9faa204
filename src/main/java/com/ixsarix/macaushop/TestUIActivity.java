/*
 * Builds a home screen: a swipeable, self-advancing slideshow of shop photos plus buttons, menus
 * and a popup that open other screens. When onCreate finds a connection and the flag it checks is
 * 0, updateData fetches the shop list on a worker thread, stores it and messages myhandler;
 * otherwise getinfo is posted directly. getinfo reads the stored rows into the parallel id and
 * photo lists, and interfacethread posts back to the UI thread one flipper slide per shop. A timer
 * thread sends SHOW_NEXT every 4 seconds to mHandler, which turns slides in the last swipe
 * direction. currentPage tracks the visible slide, so a tap opens that shop's detail screen.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ixsarix.macaushop.http.SyncHttp;
import com.ixsarix.macaushop.service.DownloadService;
import com.ixsarix.macaushop.util.Constants;
import com.ixsarix.macaushop.util.Helper;
import com.ixsarix.shopdb.IndexDBHlp;
import com.ixsarix.shopdb.ShopDBHlp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestUIActivity extends Activity implements OnGestureListener,
		OnTouchListener {
	/** 查询快捷搜索 **/
	private EditText keyword;
	private EditText keyword2;
	/** 底菜Menu **/
	private ImageButton index2, classes, love, search, setting;
	private ImageButton QuickSearch;
	private ImageButton VoiceSearch;
	private ImageButton Mshoplogo;
	private ImageButton voicebtn;
	private ViewFlipper viewFlipper;
	private ArrayList<ImageView> imageViews;

	private LocationManager lms;
	/**
	 * Written by getGPS from the first non-null last-known fix, narrowed to float; it stays 0
	 * until some provider has a fix.
	 */
	private float latitude;
	private float longitude;

	/** 顶部点击弹出的 **/
	private PopupWindow popupWindow;
	private Button button;
	private ListView listView;
	private LinearLayout layout;

	/** 按钮 **/
	private Button hotsearch, hotsearch2, hotsearch3, HotShop, Event, AddShop,
			lv;

	private GestureDetector detector;

	private ViewFlipper flipper;
	private static final String TAG = "Testing";

	/**
	 * A fling must move more than 50 px horizontally between its down and up events to turn a
	 * slide; with the velocity floor at 0, any nonzero horizontal speed passes.
	 */
	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 0;

	/**
	 * 1 while the screen is resumed and 0 after onPause; getGPS registers location updates only
	 * while it is 1.
	 */
	private int check;
	/**
	 * Set to 1 by the flipper's ACTION_DOWN and reset to 0 by its ACTION_UP and by the long-press,
	 * scroll and show-press callbacks; onSingleTapUp opens a shop only while it is 1, so holds and
	 * drags are not treated as taps.
	 */
	private int check2;

	/**
	 * Direction of the last fling; the timer keeps turning slides that way, forward by default.
	 */
	private boolean showNext = true;

	private GestureDetector mGestureDetector;

	/**
	 * Read by the timer thread and cleared on the UI thread in onDestroy; volatile makes that
	 * write visible, so the loop stops.
	 */
	private volatile boolean isRun = true;

	/**
	 * Index of the visible slide, which is also the index into id, because slides are added in
	 * shop order; it wraps at both ends.
	 */
	private int currentPage = 0;

	private final int SHOW_NEXT = 9;

	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	// 定義最佳的定位提供者
	private String bestProvider = LocationManager.GPS_PROVIDER;
	private boolean getService = false;

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Parallel with photo: entry i of each belongs to the same shop, filled by add(i, ...) in
	 * updateData and getinfo.
	 */
	private ArrayList<String> id = new ArrayList<String>();
	private ArrayList<String> photo = new ArrayList<String>();
	private ArrayList<View> views;

	private int frameheight;
	private int window_width;
	private int h;

	private int Width;
	private int Height;
	private IndexDBHlp inHlp;
	ShopDBHlp db;

	DisplayImageOptions options;

	/**
	 * Rows from the stored shop table, where [0] is the shop id and [1] its photo link.
	 */
	private ArrayList<String[]> shop = null;
	private int shopnum = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Context mContext;

	// 接收子线程传递过来的数据
	public Handler myhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			// what is 5 whenever updateData's worker finishes without an exception, including when
			// the server's success is not 1 and the stored table is left untouched.
			switch (msg.what) {

			case 5:

				closeDialog();
				System.out.println("-图片更新完成--5-");
				// thread can be started only once; per activity, one of these two branches or the
				// else branch in onCreate starts it, never two.
				handler.postDelayed(getinfo, 100);
				thread.start();

				break;

			// Reached with what 4 after any exception in updateData; the slideshow is built from the
			// stored table, as in case 5.
			default:

				closeDialog();
				handler.postDelayed(getinfo, 100);
				thread.start();
				break;

			}

		}
	};

	// 触屏监听
	private OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Hands scroll-view touches to mGestureDetector, which calls back onFling,
			// onSingleTapUp and the other gesture methods below.
			return mGestureDetector.onTouchEvent(event);
		}
	};

	/**
	 * Reads the shop table through its own helper, since it may run while the screen is paused,
	 * when inHlp is null; it runs from a delayed post after onCreate has returned.
	 */
	private Runnable getinfo = new Runnable() {
		public void run() {
			shop = new IndexDBHlp(TestUIActivity.this).getShop();
			shopnum = shop.size();
			// With an empty table this loop does not run, shopnum is 0 and the flipper gets no
			// slides.
			for (int i = 0; i < shop.size(); i++) {
				id.add(i, shop.get(i)[0]);
				photo.add(i, shop.get(i)[1]);
			}
			imageViews = new ArrayList<ImageView>();
			views = new ArrayList<View>();

			viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);
			// The slideshow is at least one third of the screen height, e.g. 640 px on a 1920 px
			// screen.
			viewFlipper.setMinimumHeight(Height / 3);
			// A Thread can start only once, so getinfo must run at most once per activity, or this
			// start throws.
			interfacethread.start();

		}
	};
	/**
	 * Its only work is posting the slide-building runnable to handler, so every view below is
	 * created on the UI thread.
	 */
	Thread interfacethread = new Thread() {
		public void run() {

			handler.post(new Runnable() {

				public void run() {

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);

					// One LinearLayout wrapping one ImageView per shop, added in list order, so
					// flipper child i shows photo i and matches id i.
					for (int i = 0; i < shopnum; i++) {

						LinearLayout ll = new LinearLayout(TestUIActivity.this);
						ImageView iv = new ImageView(TestUIActivity.this);

						iv.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						iv.setScaleType(ImageView.ScaleType.FIT_XY);

						System.out.println("------url----" + photo.get(i));
						// Loads asynchronously: the stub drawable shows until the image arrives,
						// and the same drawable is used for an empty link or a failed load.
						imageLoader.displayImage(photo.get(i), iv, options);
						ll.addView(iv, layoutParams);
						viewFlipper.addView(ll, layoutParams);
						views.add(ll);
						imageViews.add(iv);

					}

					// Returning true on ACTION_DOWN keeps the flipper as the target for the rest
					// of the gesture; only DOWN and UP change check2, and other actions return
					// false.
					viewFlipper.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {

							boolean result = false;
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								check2 = 1;
								result = true;
							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								check2 = 0;
								result = true;
							}
							return result;
						}
					});

				}
			});

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the platform rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		this.mContext = TestUIActivity.this;

		// Images are cached in memory and on disk; a corner radius of 0 draws them with square
		// corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.networkloadshop)
				// Display Stub Image
				.showImageForEmptyUri(R.drawable.networkloadshop).showImageOnFail(R.drawable.networkloadshop)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();

		// Screen size is read before setinterface, which sizes bars from Height.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Width = dm.widthPixels;
		Height = dm.heightPixels;
		setinterface();
		detector = new GestureDetector(this);

		hotshopbutton();
		menubutton();
		popupbutton();
		SearchButton();
		addshopbutton();
		eventbutton();
		getGPS();
		Onclickfunction();
		// Set only after getGPS above has run, so that call registered no updates; onResume, which
		// follows onCreate, registers them with check at 1.
		check = 1;
		check2 = 0;
	
		// Uses this activity as its listener; it is fed through the scroll view's touch listener
		// and its setGestureDetector.
		mGestureDetector = new GestureDetector(this);
		MyScrollView2 myScrollView = (MyScrollView2) findViewById(R.id.viewflipper_scrollview);

		// 设置触摸监听
		myScrollView.setOnTouchListener(onTouchListener);

		// 设置手势监听
		myScrollView.setGestureDetector(mGestureDetector);
		db = new ShopDBHlp(mContext);

		// When connected and the flag checked here is 0, the slideshow waits for a server refresh
		// and DownloadService is started; otherwise it is built from stored rows after 500 ms.
		if (Helper.checkConnection(mContext) && MS.updatedata == 0) {
			updateData();
			Intent intent = new Intent(TestUIActivity.this,
					DownloadService.class);
			startService(intent);

		} else {
			handler.postDelayed(getinfo, 500);
			// Starts the 4-second slide timer; in the refresh branch myhandler starts it instead.
			thread.start();

		}
	}

	/**
	 * Shows a progress dialog, then fetches JSON on a worker thread. The JSON is expected to hold
	 * an int "success" and, when that is 1, a "table" array of objects with "id" and "photolink".
	 * The stored table is cleared and rewritten only when success is 1. Any exception, whether
	 * network, parse or a missing key, reports what 4 instead of 5.
	 */
	private void updateData() {
		showDialog();
		new Thread(new Runnable() {
			public void run() {

				// 定義訊息變數
				Message msg = new Message();
				String jsonStr = "";
				try {
					// 提交資料
					String param = "";

					String urlStr = Constants.url("http://203.0.113.1/android_connect2/hpp2.php");

					// 建立http連線物件
					SyncHttp syncHttp = new SyncHttp();
					jsonStr = syncHttp.httpGet(urlStr, param);

					// 取得JSON物件中的success
					JSONObject json = new JSONObject(jsonStr);
					int success = json.getInt("success");// 1 or 0
					if (success == 1) {
						// Its own helper: onPause may close inHlp and set it null meanwhile.
						IndexDBHlp hlp = new IndexDBHlp(mContext);
						hlp.cleardb();
						JSONArray info = json.getJSONArray("table");
						// getinfo later recomputes shopnum from the stored table, so this value is
						// replaced.
						shopnum = info.length();

						for (int i = 0; i < info.length(); i++) {
							id.add(i, info.getJSONObject(i).getString("id"));
							photo.add(i, info.getJSONObject(i).getString(
									"photolink"));

							hlp.insertinfo(id.get(i), photo.get(i));

						}
					}

					msg.what = 5;
				} catch (Exception e) {

					e.printStackTrace();
					msg.what = 4;
				}
				// myhandler was created on the main thread, so handleMessage runs there and can
				// touch views and the dialog.
				myhandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Static so that the static closeDialog can reach it; it holds the most recently shown dialog.
	 */
	public static ProgressDialog progressDialog;

	private void showDialog() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("正在更新中...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * Does nothing if no dialog was ever shown or it is already gone.
	 */
	public static void closeDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Title and footer bars get at least 1/12 of the screen height and the slideshow scroll view
	 * 1/8, e.g. 160 px and 240 px on a 1920 px screen.
	 */
	private void setinterface() {
		RelativeLayout ry = (RelativeLayout) findViewById(R.id.title_ry);
		ry.setMinimumHeight(Height / 12);

		LinearLayout LL = (LinearLayout) findViewById(R.id.footbar_layout_ly);
		LL.setMinimumHeight(Height / 12);

		MyScrollView2 vf = (MyScrollView2) findViewById(R.id.viewflipper_scrollview);
		vf.setMinimumHeight(Height / 8);

	}

	public boolean onDown(MotionEvent e) {

		return false;
	}

	/**
	 * A right-to-left swipe, e.g. down at x 300 and up at x 200 (difference 100 > 50), shows the
	 * next slide and makes the timer run forward. A left-to-right swipe of the same size goes back
	 * and reverses the timer. Swipes of 50 px or less change nothing.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			showNextView();
			showNext = true;
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			showPreviousView();
			showNext = false;
		}

		return false;

	}

	/**
	 * Long press, scroll and show press all clear check2, so the following tap-up does not open a
	 * shop.
	 */
	public void onLongPress(MotionEvent e) {
		check2 = 0;

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		check2 = 0;

		return false;
	}

	public void onShowPress(MotionEvent e) {
		check2 = 0;

	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Clears check2 before launching, so one tap opens one detail screen, passing the id of the
	 * slide at currentPage.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		if (check2 == 1) {
			check2 = 0;
			Intent intent = new Intent();
			intent.setClass(TestUIActivity.this, Fooddetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id.get(currentPage));
			intent.putExtras(bundle);
			TestUIActivity.this.startActivity(intent);
		}
		return false;

	}

	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * The flipper wraps by itself; currentPage is wrapped to match. With 3 slides at page 2, it
	 * becomes 3, equals childCount, and resets to 0.
	 */
	private void showNextView() {

		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		viewFlipper.showNext();

		currentPage = currentPage + 1;
		if (currentPage == viewFlipper.getChildCount()) {
			currentPage = 0;
		}

	}

	/**
	 * Mirror of showNextView: with 3 slides, stepping back from page 0 gives -1, which becomes
	 * childCount - 1 = 2.
	 */
	private void showPreviousView() {
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		viewFlipper.showPrevious();

		currentPage = currentPage - 1;
		if (currentPage == -1) {
			currentPage = viewFlipper.getChildCount() - 1;
		}

	}

	/**
	 * Index 0 maps to home_ratio_img_04 through index 3 to home_ratio_img_01; any index outside
	 * 0..3 throws ArrayIndexOutOfBoundsException.
	 */
	private void displayRatio_selelct(int id) {

		int arr[] = {

		R.id.home_ratio_img_04, R.id.home_ratio_img_03,
				R.id.home_ratio_img_02, R.id.home_ratio_img_01 };
		View v = (ImageView) findViewById(arr[id]);
		v.setSelected(true);

	}

	private void displayRatio_normal(int id) {

		int arr[] = {

		R.id.home_ratio_img_04, R.id.home_ratio_img_03,
				R.id.home_ratio_img_02, R.id.home_ratio_img_01 };
		View v = (ImageView) findViewById(arr[id]);
		v.setSelected(false);

	}

	@Override
	protected void onDestroy() {
		this.finish();
		// Ends the slide timer, which would otherwise keep this screen and turn its slides.
		isRun = false;
		// Interrupting wakes the timer from its sleep, so it rechecks isRun at once instead of
		// after up to 4 seconds.
		thread.interrupt();
		super.onDestroy();
	}

	private void SearchButton() {

		keyword = (EditText) findViewById(R.id.editText2);
		// Touching the field opens Quicksearch instead. Returning true for every event consumes
		// the touch, so the field itself does not take focus from it.
		keyword.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent intent = new Intent();
					intent.setClass(TestUIActivity.this, Quicksearch.class);
					TestUIActivity.this.startActivity(intent);
				}
				return true;
			}
		});
		hotsearch = (Button) findViewById(R.id.button3);
		hotsearch2 = (Button) findViewById(R.id.button1);
		hotsearch3 = (Button) findViewById(R.id.button2);

		// Each hot-search button opens SearchResult with its own fixed keyword and mode 0.
		hotsearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TestUIActivity.this, SearchResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("keyword", "醫療");
				bundle.putInt("mode", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		hotsearch2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TestUIActivity.this, SearchResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("keyword", "日本料理");
				bundle.putInt("mode", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		hotsearch3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TestUIActivity.this, SearchResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("keyword", "酒店");
				bundle.putInt("mode", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	private void hotshopbutton() {
		HotShop = (Button) findViewById(R.id.hot_shop);
		HotShop.setBackgroundResource(R.layout.button4);

		HotShop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TestUIActivity.this, Hot_Shop.class);
				startActivity(intent);

			}
		});

	}

	private void eventbutton() {
		Event = (Button) findViewById(R.id.event);
		Event.setBackgroundResource(R.layout.button4);

		Event.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TestUIActivity.this, Event_Cate.class);
				startActivity(intent);
			}
		});
	}

	private void addshopbutton() {
		AddShop = (Button) findViewById(R.id.add_shop);
		AddShop.setBackgroundResource(R.layout.button4);

		AddShop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TestUIActivity.this, NewShopActivity2.class);
				startActivity(intent);
			}
		});
	}

	private void menubutton() {
		index2 = (ImageButton) findViewById(R.id.index);
		classes = (ImageButton) findViewById(R.id.classes);
		love = (ImageButton) findViewById(R.id.love);
		search = (ImageButton) findViewById(R.id.search);
		setting = (ImageButton) findViewById(R.id.setting);

		index2.setClickable(true);
		classes.setClickable(true);
		love.setClickable(true);
		search.setClickable(true);
		setting.setClickable(true);

		// Marks the home tab as the current one; the home tab has no click handler.
		index2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tab_home_select));

		classes.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TestUIActivity.this, Homepage2.class);
				startActivity(intent);
				// Interrupting the timer only cuts its current sleep short. With isRun still true,
				// the loop skips that one turn and starts a new 4-second wait.
				thread.interrupt();

			}
		});

		love.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TestUIActivity.this, MyFavorite.class);
				startActivity(intent);

			}
		});

		search.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TestUIActivity.this, Search.class);
				thread.interrupt();

				startActivity(intent);

			}
		});

		setting.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TestUIActivity.this, Setting.class);
				thread.interrupt();
				startActivity(intent);
			}
		});
	}

	private void popupbutton() {
		button = (Button) findViewById(R.id.tv_title);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				int y = button.getTop();
				// The popup appears at 1.5 times the button's bottom edge, e.g. bottom 80 gives y
				// 120. x is 1/40 of the display width, e.g. 27 on a 1080 px screen.
				y = 3 * button.getBottom() / 2;
				
				int x = getWindowManager().getDefaultDisplay().getWidth()
						/ 40;
				showPopupWindow(x, y);
			}
		});
	}

	/**
	 * Builds a new popup on each call, half the display wide, listing R.array.tittle. A background
	 * drawable is set because a PopupWindow dismisses on an outside touch only when it has one.
	 */
	public void showPopupWindow(int x, int y) {
		String[] title = getResources().getStringArray(R.array.tittle);
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog, null);
		listView = (ListView) layout.findViewById(R.id.lv_dialog);

		listView.setAdapter(new ArrayAdapter(this, R.layout.text, R.id.tv_text,
				title));
		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth()/2);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAtLocation((View) findViewById(R.id.title_ry),
				Gravity.TOP | Gravity.LEFT, x, y);

		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Rows 0 to 4 open Find_Near with types Food, Shopping, Entertain, Service and
				// ALL. Any other row leaves the popup open. Either enabled GPS or a connected
				// network is enough.
				if (checkGps() || checknetwork()) {
					switch (position) {
					case 0:
						popupWindow.dismiss();
						popupWindow = null;
						intent.setClass(TestUIActivity.this, Find_Near.class);
						bundle.putString("type", "Food");
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 1:
						popupWindow.dismiss();
						popupWindow = null;
						intent.setClass(TestUIActivity.this, Find_Near.class);
						bundle.putString("type", "Shopping");
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 2:
						popupWindow.dismiss();
						popupWindow = null;
						intent.setClass(TestUIActivity.this, Find_Near.class);
						bundle.putString("type", "Entertain");
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 3:
						popupWindow.dismiss();
						popupWindow = null;
						intent.setClass(TestUIActivity.this, Find_Near.class);
						bundle.putString("type", "Service");
						intent.putExtras(bundle);
						startActivity(intent);
						break;

					case 4:
						popupWindow.dismiss();
						popupWindow = null;
						intent.setClass(TestUIActivity.this, Find_Near.class);
						bundle.putString("type", "ALL");
						intent.putExtras(bundle);
						startActivity(intent);
						break;

					default:
						break;
					}
				} else {
					showGPSDisabledAlertToUser();
					popupWindow.dismiss();
				}

			}
		});
	}

	/**
	 * Registers GPS and network updates, with zero minimum time and distance, only when the
	 * provider is enabled and check is 1. It then scans the enabled providers from last to first
	 * and uses the first non-null last-known location. The result is {latitude, longitude}, or {0,
	 * 0} when no provider has a fix. The listener ignores every callback, so the values come only
	 * from last-known locations.
	 */
	public double[] getGPS() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			if (check == 1) {
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
						locationListener);
			}

		}
		if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			if (check == 1) {
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,
						0, locationListener);
			}
		}
		List<String> providers = lm.getProviders(true);

		Location l = null;

		for (int i = providers.size() - 1; i >= 0; i--) {
			l = lm.getLastKnownLocation(providers.get(i));
			if (l != null)
				break;
		}

		double[] gps = new double[2];

		if (l != null) {

			gps[0] = l.getLatitude();
			gps[1] = l.getLongitude();
			latitude = (float) gps[0];
			longitude = (float) gps[1];
		}
		return gps;
	}

	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String s, int i, Bundle b) {
		}
	};

	/**
	 * False when there is no active network, it is not connected, or it is not available.
	 */
	private boolean checknetwork() {
		ConnectivityManager connManager = (ConnectivityManager) TestUIActivity.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connManager.getActiveNetworkInfo();

		if (networkinfo == null || !networkinfo.isConnected()) {
			return false;
		}
		if (!networkinfo.isAvailable()) {
			return false;
		}
		return true;
	}

	/**
	 * Also keeps the result in getService; check2 is left to the flipper's taps.
	 */
	private boolean checkGps() {
		// Only the GPS provider counts here; network location is judged separately by
		// checknetwork.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			getService = true;
			return true;

		} else {
			getService = false;
			return false;
		}
	}

	/**
	 * Cannot be dismissed by back or an outside touch. Confirm opens the location source settings,
	 * and cancel just closes the dialog.
	 */
	private void showGPSDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder
				.setMessage("網路或GPS並未開啟,你要啟動嗎?")
				.setCancelable(false)

				.setPositiveButton("確定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent callGPSSettingIntent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(callGPSSettingIntent);
							}
						});
		alertDialogBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	private void Onclickfunction() {
		lv = (Button) findViewById(R.id.find_near);
		lv.setBackgroundResource(R.layout.button4);

		VoiceSearch = (ImageButton) findViewById(R.id.voicebtn);
		Mshoplogo = (ImageButton) findViewById(R.id.imageButton5);

		// Find Near needs GPS enabled or a connected network; otherwise a dialog offers the
		// general settings screen.
		lv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (checkGps() || checknetwork()) {
					Intent intent = new Intent();
					intent.setClass(TestUIActivity.this, Find_Near.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "ALL");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							TestUIActivity.this);
					builder.setMessage("請先開啟網路或GPS功能?");
					builder.setTitle("提示");
					builder.setPositiveButton("確認",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									TestUIActivity.this.startActivity(new Intent(
											Settings.ACTION_SETTINGS));
								}
							});

					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					builder.create().show();
				}

			}
		});

		VoiceSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PackageManager pm = getPackageManager();
				List<ResolveInfo> activities = pm.queryIntentActivities(
						new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
						0);
				// Without a speech recognizer, or below API level 8 (FROYO), the button is
				// disabled instead of launching. Below API 8 a toast also explains why.
				if (activities.size() == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
					VoiceSearch.setEnabled(false);
				} else {
					startVoiceRecognitionActivity();
				}
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"此Android版本不支援語音搜尋", 1500);
					toast.show();
				}

			}
		});

	}

	/**
	 * Uses the free-form model with an example prompt. The result arrives in onActivityResult
	 * under VOICE_RECOGNITION_REQUEST_CODE.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "語音搜尋(例如說:威尼斯,茶餐廳...)");
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// Only a RESULT_OK reply is used, and only its first match, which the recognizer
				// ranks highest.
				ArrayList<String> matches = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				String text = matches.get(0);

				jumppage(text);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens SearchResult with the spoken text, fixed area and type values, and mode 0.
	 */
	private void jumppage(String voiceword) {
		Intent intent = new Intent();
		intent.setClass(TestUIActivity.this, SearchResult.class);
		Bundle bundle = new Bundle();
		bundle.putString("keyword", voiceword);
		bundle.putString("area", "全部商區");
		bundle.putString("type", "請選擇分類");
		bundle.putInt("mode", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected.
	 */
	public static final int About_ID = 1;
	public static final int Update_ID = 2;

	/* Creates the menu items */
	@SuppressWarnings("static-access")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.v(TAG, "onCreateOptionsMenu");
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(0, About_ID, 0, "關於我們").setIcon(R.drawable.aboutus);
		menu.add(0, Update_ID, 1, "資料更新").setIcon(R.drawable.update);
		return result;
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean Result = true;
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case About_ID:

			intent.setClass(TestUIActivity.this, AboutUs.class);
			startActivity(intent);
			break;

		// Data update needs a connected network; otherwise a dialog offers the general settings
		// screen.
		case Update_ID:
			if (checknetwork()) {
				intent.setClass(TestUIActivity.this, Downloadpage.class);
				startActivity(intent);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(TestUIActivity.this);
				builder.setMessage("請先開啟網路功能?");
				builder.setTitle("提示");
				builder.setPositiveButton("確認",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								TestUIActivity.this.startActivity(new Intent(
										Settings.ACTION_SETTINGS));
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
				builder.create().show();
			}

			break;
		default:
			Result = super.onOptionsItemSelected(item);
		}
		return Result;
	}

	/* Called when the Menu button is pressed */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not a key auto-repeat, asks to exit. Confirming moves the
		// task back and then ends the whole process.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出MacauShop嗎?");
			builder.setTitle("提示");
			builder.setPositiveButton("確認",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							moveTaskToBack(true);
							android.os.Process.killProcess(android.os.Process
									.myPid());
							System.exit(0);
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			builder.create().show();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// inHlp exists only between onResume and onPause; the refresh worker and getinfo, which may
		// run outside that window, open helpers of their own, so nothing reads inHlp now.
		if (inHlp == null) {
			inHlp = new IndexDBHlp(this);
		}
		// Set before getGPS so that this call registers location updates again.
		check = 1;
		getGPS();

	}

	/**
	 * Created in the instance initializer below, before onCreate runs, and started once, from
	 * onCreate or from myhandler.
	 */
	private Thread thread;

	@Override
	protected void onPause() {
		super.onPause();
		if (inHlp != null) {
			inHlp.close();
			inHlp = null;
		}

		// With check 0, getGPS registers no new location updates while paused; onResume asks for
		// them again.
		check = 0;
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		// With check 0 and updates removed, this call only refreshes latitude and longitude from
		// last-known fixes.
		getGPS();

	}

	/**
	 * Created on the main thread during construction, so SHOW_NEXT from the timer is handled where
	 * the flipper can be changed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_NEXT:
				if (showNext) {
					showNextView();
				} else {
					showPreviousView();
				}
				break;

			default:
				break;
			}
		}

	};

	{
		// 每4秒切換一次圖片
		thread = new Thread() {
			@Override
			public void run() {

				// Sleeps 4 seconds, then sends SHOW_NEXT. An interrupt skips that send, and the
				// loop ends only once isRun is false.
				while (isRun) {
					try {
						Thread.sleep(4000);
						Message msg = new Message();
						msg.what = SHOW_NEXT;
						mHandler.sendMessage(msg);
					} catch (InterruptedException e) {

					}
				}
				return;
			}

		};
	}
}
