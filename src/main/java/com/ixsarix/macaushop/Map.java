/*
 * Shows one shop, picked by the "id" extra, as a pin on a map screen, and can replace it with pins
 * for shops near the device's last known position, filtered by a spinner choice. onCreate binds
 * views and posts getinfo, which reads the shop from ShopDBHlp, builds MapOverlay, then calls
 * initMapView and Onclickfunction, so every button and spinner listener exists only after that
 * first load. Stored shop coordinates are offsets from argx and argy: the offsets are added back
 * before drawing and subtracted from gpsx and gpsy before each nearby query. Tapping a pin marks
 * it, fills a popup and the hidden sid view, and a tap on the popup opens the detail screen for
 * that id. onResume opens the database and onPause closes it and stops location updates.
 */
package com.ixsarix.macaushop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;
import com.ixsarix.macaushop.util.Constants;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Map extends MapActivity {
	// 地圖
	private MapView mView;
	/**
	 * Fetched in onCreate and again in initMapView; every zoom and pan in this class goes through
	 * it.
	 */
	private MapController mControl;
	/**
	 * Holds a single pin at gpsx and gpsy as they were when it was built, so a new position means
	 * removing this overlay and creating a fresh one.
	 */
	private MarkerOverlay markOverlay;
	private MyLocationOverlay mlOverlay;
	/**
	 * Created by getinfo with the shown shop's pin; the showaround methods empty it and refill it
	 * with nearby shops.
	 */
	private MapOverlay mapOverlay;
	private ImageButton backbtn;

	// 按鈕/下拉
	private ImageButton myplacebtn;
	private Button aroundbtn, enterbtn, targetbtn;
	/**
	 * Filled from the nearitem array resource; its selection index drives the switch in
	 * Onclickfunction.
	 */
	private Spinner spinner;

	// 按鈕(新增)
	private ImageButton lv;
	private Button update;
	

	// 資料庫
	private ArrayList<String[]> shop;
	/**
	 * Rows from the database are read as [0] id, [1] name, [2] phone, [3] and [4] offset
	 * coordinates, the same layout getinfo uses.
	 */
	private ArrayList<String[]> aroundshop;
	private ArrayList<String[]> aroundshop2;
	private ArrayList<String[]> aroundshop3;
	/**
	 * Index 0 holds the point of the shop named by shopid; getinfo adds it and initMapView centres
	 * the map on it.
	 */
	private ArrayList<GeoPoint> coordinate = new ArrayList<GeoPoint>();
	/**
	 * Sits in the activity layout rather than the popup and keeps the id of the last tapped pin;
	 * the popup's click handler reads its text to open the detail screen.
	 */
	private TextView sid;
	private TextView sname;
	private TextView stel;
	/**
	 * Set to a fixed label in onTap and used as the prefix of the phone line.
	 */
	private String tel;
	private String name;
	private OverlayItem overlayItem;
	private GeoPoint coord;
	private ShopDBHlp dbHlp = null;
	private String shopid;
	/**
	 * Upper bound on pins per reload; with 250 rows returned only the first 100 are drawn.
	 */
	private int ShopNum=100;

	// 彈出式視窗
	private PopupWindow popupWindow;

	// 圖片
	Drawable marker, pic, picselect;
	/**
	 * Created on the main thread, so getinfo and show both run on the UI thread where views and
	 * overlays may be changed.
	 */
	private Handler handler=new Handler();
	

	// tag
	private int start = 0;
	/**
	 * start stays 0 until the first pin tap; idx is the index of the pin currently drawn with
	 * picselect, reset to 0 whenever the pin list is rebuilt.
	 */
	private int idx=0;

	// 區域名稱
	private String bigtype;
	/**
	 * smalltype feeds showaround2 and bigtype feeds showaround3; each is set by the spinner case
	 * just before that method runs.
	 */
	private String smalltype;
	private String telname;

	// GPS
	private final double argx = 18.25;
	/**
	 * Database coordinates are stored relative to these two values, argx for the first coordinate
	 * and argy for the second, so both are added when building a GeoPoint and subtracted from the
	 * device position before querying.
	 */
	private final double argy = 112.67;
	/**
	 * gpsx holds latitude and gpsy longitude from getGPS; 0 is treated as no position, since
	 * nothing else marks a missing fix.
	 */
	private float gpsx=0, gpsy=0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_map);
		// Requires extras carrying "id"; without extras getExtras returns null and this line
		// throws.
		shopid = this.getIntent().getExtras().getString("id");
		// Views must be bound before backbutton sets its listener and before getinfo writes into
		// sid, sname and stel.
		this.findViews();
		this.backbutton();
		getGPS();
		
		// Needs mView, which findViews has just assigned.
		mlOverlay = new MyLocationOverlay(this, mView); // 地圖畫面上顯示自己目前位置
		mControl = mView.getController(); // 影響地圖顯示的控制器

		
		
		// Posting defers getinfo until after onCreate returns, so onResume, the only place that
		// creates dbHlp, has run by the time getinfo queries it.
		handler.post(getinfo); //取得商舖圖標
	}

	/**
	 * Binds views and marker drawables, fills the spinner, and hides the location buttons when
	 * neither a network nor GPS is on.
	 */
	private void findViews() {
		// 彈出式視窗的版面
		View layout = LayoutInflater.from(Map.this).inflate(R.layout.mapdialog,
				null);

		// 取得地圖view
		mView = (MapView) findViewById(R.id.mView);
		// 取得目前位置按鈕
		myplacebtn = (ImageButton) findViewById(R.id.myplace);
		// 取得鬧區按鈕
		aroundbtn = (Button) findViewById(R.id.around);

		// 彈出式視窗名稱
		sname = (TextView) layout.findViewById(R.id.shopname);
		// These first bindings point into a layout inflated above that is not shown; getinfo
		// writes into them, and showPopupWindow rebinds sname and stel to each popup it creates.
		stel = (TextView) layout.findViewById(R.id.shoptel);
		sid = (TextView) findViewById(R.id.maphideid);

		// 取得按鈕(新增)
		lv = (ImageButton) findViewById(R.id.aroundlv);

		// 取得marker
		pic = getResources().getDrawable(R.drawable.pin);
		// picselect marks the tapped shop, pic the others, and marker the device position.
		picselect = getResources().getDrawable(R.drawable.pinselect);
		marker = getResources().getDrawable(R.drawable.mypin);

		// 出現搜尋鬧區選單
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.nearitem,
				android.R.layout.simple_spinner_item);
		//Spinner設定使用自定位置
		adapter.setDropDownViewResource(R.layout.spinnerlayout);  
		spinner = (Spinner) findViewById(R.id.near_type);
		spinner.setAdapter(adapter);

		// 沒網路隱藏特殊按鈕
		if (!checknetwork() && !checkGps()) {
			// The show runnable makes these three visible again once getGPS yields a non-zero
			// position.
			myplacebtn.setVisibility(View.INVISIBLE);
			aroundbtn.setVisibility(View.INVISIBLE);// 找鬧區
			lv.setVisibility(View.INVISIBLE);// 列表
		} 
	}

	/**
	 * Called once from getinfo after mapOverlay and coordinate are ready; sets map options, adds
	 * the three overlays, and schedules the location check.
	 */
	private void initMapView() {
		mView.setBuiltInZoomControls(true);// 顯示caontroler
		mView.setTraffic(true);
		mView.setStreetView(true);
		mControl = mView.getController();// 影響地圖顯示的控制器
		mControl.setZoom(20);// 設定初始畫面比例尺

		// 取得目前位置圖示
		if (checknetwork()||checkGps()) {
			// The own-position pin is added only when a location source is on; otherwise
			// markOverlay stays null until a button handler creates it.
			markOverlay = new MarkerOverlay((marker));
			mView.getOverlays().add(markOverlay);
		}
		// 如果有網路或GPS顯示現在位置

		mControl.setZoom(20);
		// Fails with an index error if getinfo has not added the shop point first, which is why
		// only getinfo calls this method.
		mControl.animateTo(coordinate.get(0));

		mView.getOverlays().add(mlOverlay);
		// Overlays are drawn in list order, so the shop pins are painted over the position pin and
		// the my-location layer.
		mView.getOverlays().add(mapOverlay);
		
		 
		if (!checknetwork() && !checkGps()) {
			Toast.makeText(getApplicationContext(), "無法讀取您的位置, 請稍後再試", 1500).show();
		} 
		else {
			// Gives the providers 2000 ms before show checks for a position and reveals the
			// location buttons.
			handler.postDelayed(show, 2000);
		}
	}

	/**
	 * Installs the listeners for the list button, the my-position button, the nearby button and
	 * the category spinner; each one refreshes or checks location first and offers the system
	 * settings screen when neither network nor GPS is on.
	 */
	private void Onclickfunction() {
		// 列表按鈕
		lv.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 沒網路
				if (!checknetwork() && !checkGps()) {
					if (!checknetwork() && !checkGps()) {
						AlertDialog.Builder ad = new AlertDialog.Builder(
								Map.this);

						ad.setMessage("請先開啟網路或GPS功能?");
						ad.setTitle("提示");

						// The positive button opens the general system settings page; the dialog
						// does not wait for the user to return.
						ad.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 進入網路設定頁面
										startActivity(new Intent(
												Settings.ACTION_SETTINGS));

									}
								});
						// 取消
						ad.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						ad.create().show();
					}
				} else {
					// 判斷區域
					float x = gpsx - (float) argx;
					float y = gpsy - (float) argy;

					Intent intent = new Intent();
					intent.setClass(Map.this, Find_Near.class);
					Bundle bundle = new Bundle();
					// "ALL" asks Find_Near for every category, with x and y already offset.
					bundle.putString("type", "ALL");
					bundle.putFloat("x", x);
					bundle.putFloat("y", y);
					intent.putExtras(bundle);

					startActivity(intent);
					// This screen closes, so returning from Find_Near does not come back to this
					// map.
					finish();
				}
			}
		});
		// 回到目前位置
		myplacebtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refreshes gpsx and gpsy from the last known location before deciding whether a
				// position exists.
				getGPS();
				// 沒網路
				if (!checknetwork() && !checkGps()) {
					if (!checknetwork() && !checkGps()) {
						AlertDialog.Builder ad = new AlertDialog.Builder(
								Map.this);

						ad.setMessage("請先開啟網路或GPS功能?");
						ad.setTitle("提示");

						ad.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 進入網路設定頁面
										startActivity(new Intent(
												Settings.ACTION_SETTINGS));

									}
								});
						// 取消
						ad.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						ad.create().show();
					}
				} else {
					// Either coordinate at exactly 0 is taken as no fix; the pin and camera are
					// left where they were.
					if (gpsx == 0 || gpsy == 0) {
						Toast.makeText(getApplicationContext(),
								"無法讀取您的位置, 請稍後再試", 1500).show();
					} else {
						// 目前位置
						GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
								(int) (gpsy * 1E6F));
						// GeoPoint takes integer microdegrees, so 22.19 becomes about 22190000.
						mControl.setZoom(20);
						mControl.animateTo(gp);

						// The old overlay is removed before adding the new one; otherwise each
						// press would leave another stale position pin on the map.
						mView.getOverlays().remove(markOverlay);
						markOverlay = new MarkerOverlay((marker));
						mView.getOverlays().add(markOverlay);
					}
				}
			}
		});

		// 鬧區
		aroundbtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				getGPS();
				if (!checknetwork() && !checkGps()) {
					if (!checknetwork() && !checkGps()) {
						AlertDialog.Builder ad = new AlertDialog.Builder(
								Map.this);

						ad.setMessage("請先開啟網路或GPS功能?");
						ad.setTitle("提示");

						ad.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 進入網路設定頁面
										startActivity(new Intent(
												Settings.ACTION_SETTINGS));

									}
								});
						// 取消
						ad.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						ad.create().show();
					}
				} else {
					if (gpsx == 0 || gpsy == 0) {
						Toast.makeText(getApplicationContext(),
								"無法讀取您的位置, 請稍後再試", 1500).show();
					} else {
						// 目前位置
						GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
								(int) (gpsy * 1E6F));
						mControl.setZoom(20);
						mControl.animateTo(gp);

						mView.getOverlays().remove(markOverlay);
						markOverlay = new MarkerOverlay((marker));
						mView.getOverlays().add(markOverlay);
					}
					// Reloads nearby pins even when the position toast was shown, in which case
					// the query uses whatever gpsx and gpsy hold.
					showaround();
				}

			}
		});
		// Each case stores a filter value, refreshes the position exactly as the nearby button
		// does, then reloads pins through showaround2 or showaround3.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Position 0 matches no case, so the initial selection the spinner reports changes
				// nothing on the map.
				switch (position) {
				case 1:
					// smalltype is passed unchanged to getaroundshop2; cases 1, 3 and 5 to 14 use
					// it.
					smalltype = "44506d0d982a8ba5e804dfaf34c11fa5f9b6429db65431298cd4ffae33b9cd07";
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						// Runs only when a location source is on, replacing all shop pins with the
						// filtered nearby set.
						showaround2();
					}
					break;
				case 2:
					// Cases 2 and 4 set bigtype from Constants and load pins through showaround3
					// instead of showaround2.
					bigtype = Constants.bigtype_foodcate;
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						// Leaves the switch without reloading pins while no location source is on.
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						// Uses the bigtype just stored for this case.
						showaround3();
					}
					break;
				case 3:
					smalltype = "d622aeb71dd9c60617a38ef913e01b21";
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						showaround2();
					}
					break;
				case 4:
					bigtype = Constants.bigtype_entertaincate;
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						showaround3();
					}

					break;
				case 5:
					smalltype = "46d5a65b27db83e65fe1a51ca85456fb";
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						showaround2();
					}
					break;
				case 6:
					smalltype = "16402948a87ca7b711c6d5f04c952544";
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						showaround2();
					}
					break;
				case 7:
					smalltype = "41a9346c3a55f752672db7857685f235";
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						showaround2();
					}
					break;
				case 8:
					smalltype = "f5acbeacaa81f852d430cc2b5c3d851c";
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						showaround2();
					}
					break;
				case 9:
					smalltype = "22b42bf16f327f0aca8b922e1c3cb101";
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						showaround2();
					}
					break;
				case 10:
					smalltype = "6c58b9e6de3d368df915fcdae0b2f5928773b0d7e7794895e1eba9b588e17054";
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						showaround2();
					}
					break;
				case 11:
					smalltype = "07d2713306f07e942729fef3894442da";
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						showaround2();
					}
					break;
				case 12:
					smalltype = "230bc7193afe9281abb654d33bdf2b6a";
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						showaround2();
					}
					break;
				case 13:
					smalltype = "e864ed60d86a4828b2d20a5d2660c4d1";
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						showaround2();
					}
					break;
				case 14:
					smalltype = "e7ffe2250f2a6f165833e8d7a73a97bb";
					getGPS();
					if (!checknetwork() && !checkGps()) {
						if (!checknetwork() && !checkGps()) {
							AlertDialog.Builder ad = new AlertDialog.Builder(
									Map.this);

							ad.setMessage("請先開啟網路或GPS功能?");
							ad.setTitle("提示");

							ad.setPositiveButton("確認",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 進入網路設定頁面
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));

										}
									});
							// 取消
							ad.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							ad.create().show();
						}
						break;
					} else {
						if (gpsx == 0 || gpsy == 0) {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						} else {
							// 目前位置
							GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F),
									(int) (gpsy * 1E6F));
							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay((marker));
							mView.getOverlays().add(markOverlay);
						}
						showaround2();
					}
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});
	}

	/**
	 * Replaces the shop pins with those returned by getaroundshop for the current offset position,
	 * with no category filter.
	 */
	private void showaround() {
		float x = gpsx - (float) argx;
		float y = gpsy - (float) argy;
		// Emptying first means the originally shown shop disappears unless the query returns it
		// again.
		mapOverlay.clear();
		// The pin list is rebuilt, so the selected index goes back to the first item.
		idx=0;
		if(aroundshop!=null){
		aroundshop.clear();
		}
		// 取得鬧區商家坐標
		aroundshop = dbHlp.getaroundshop(x, y);

		// Stops at ShopNum or at the end of the rows, whichever comes first; an empty result
		// leaves the map with no shop pins.
		for (int i = 0; i < ShopNum && i<aroundshop.size(); i++) {
			float cx = Float.valueOf(aroundshop.get(i)[3]);
			float cy = Float.valueOf(aroundshop.get(i)[4]);
			// Adds the offsets back: a stored 0.05 with argx 18.25 gives 18.30, drawn as 18300000
			// microdegrees.
			coord = new GeoPoint((int) ((cx + argx) * 1000000),
					(int) ((cy + argy) * 1000000));
			// The snippet packs phone and id as "phone;id"; MapOverlay.onTap splits it on the
			// semicolon to fill the popup and sid.
			OverlayItem overlayItem = new OverlayItem(coord, aroundshop.get(i)[1], aroundshop.get(i)[2] + ";" + aroundshop.get(i)[0]);
			mapOverlay.addOverlayItem(overlayItem);
		}
	}
	/**
	 * Same as showaround but filtered by smalltype through getaroundshop2.
	 */
	private void showaround2() {
		float x = gpsx - (float) argx;
		float y = gpsy - (float) argy;
		mapOverlay.clear();
		idx=0;
			// 取得鬧區商家坐標
			ArrayList<String[]> aroundshop2=new ArrayList<String[]>();
			// The query result replaces the empty list created just above.
			aroundshop2 = dbHlp.getaroundshop2(x,y,smalltype);
			for (int i = 0; i < ShopNum && i<aroundshop2.size(); i++) {
				float cx = Float.valueOf(aroundshop2.get(i)[3]);
				float cy = Float.valueOf(aroundshop2.get(i)[4]);
				coord = new GeoPoint((int) ((cx + argx) * 1000000),
						(int) ((cy + argy) * 1000000));
				overlayItem = new OverlayItem(coord, aroundshop2.get(i)[1],aroundshop2.get(i)[2] + ";" + aroundshop2.get(i)[0]);
				mapOverlay.addOverlayItem(overlayItem);
			}
	}
	/**
	 * Same as showaround but filtered by bigtype through getaroundshop3.
	 */
	private void showaround3() {
		float x = gpsx - (float) argx;
		float y = gpsy - (float) argy;
		mapOverlay.clear();
		idx=0;
		ArrayList<String[]> aroundshop3=new ArrayList<String[]>();
		// 取得鬧區商家坐標
		aroundshop3 = dbHlp.getaroundshop3(x,y,bigtype);
			// Each row becomes a pin with the same coordinate offset and snippet format as in
			// showaround.
			for (int i = 0; i < ShopNum && i<aroundshop3.size(); i++) {
			float cx = Float.valueOf(aroundshop3.get(i)[3]);
			float cy = Float.valueOf(aroundshop3.get(i)[4]);
			coord = new GeoPoint((int) ((cx + argx) * 1000000),
					(int) ((cy + argy) * 1000000));
			overlayItem = new OverlayItem(coord, aroundshop3.get(i)[1],
					aroundshop3.get(i)[2] + ";" + aroundshop3.get(i)[0]);
			mapOverlay.addOverlayItem(overlayItem);
		}
	}
	
	/**
	 * Restarts location requests and reopens the database, which onPause closed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        getGPS();
		if (dbHlp == null) {
			// Created only when null, so it is opened once per resume; getinfo and the showaround
			// methods depend on it.
			dbHlp = new ShopDBHlp(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume's getGPS asks for the updates again.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		// Nulling the helper lets onResume know to open a new one.
		if (dbHlp != null) {
			dbHlp.close();
			dbHlp = null;
		}
	}

	/**
	 * Holds the shop pins; tapping one swaps its marker to picselect, fills the popup and sid, and
	 * centres the map on it.
	 */
	private class MapOverlay extends ItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> olItems = new ArrayList<OverlayItem>();
		/**
		 * Kept so draw can set its bounds on every pass.
		 */
		Drawable marker;

		public MapOverlay(Drawable defaultMarker) {
			super(defaultMarker);
			marker = defaultMarker;
		}

		/**
		 * populate must follow every change so the overlay re-reads size and createItem; skipping
		 * it leaves the map drawing the old set.
		 */
		public void addOverlayItem(OverlayItem oItem) {
			olItems.add(oItem);
			populate();
		}

		/**
		 * Clears the items and then the focused index, so the overlay holds no index into the
		 * emptied list before populate runs.
		 */
		public void clear() {
			olItems.clear();
			setLastFocusedIndex(-1);
			populate();
		}

		/**
		 * Draws the pins, then anchors the default marker so its bottom centre sits on each point.
		 */
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			boundCenterBottom(marker);
		}

		/**
		 * Called by populate for each index from 0 to size minus 1.
		 */
		@Override
		protected OverlayItem createItem(int i) {
			return olItems.get(i);
		}

		@Override
		public int size() {
			return olItems.size();
		}

		/**
		 * Only one pin shows picselect at a time: the first tap marks the pin, later taps restore
		 * pic on the pin at idx before marking the new one.
		 */
		@Override
		protected boolean onTap(int index) {
			if (start == 0) {
				// picselect takes pic's bounds so the selected marker lines up with the normal
				// ones; later taps reuse those bounds.
				picselect.setBounds(pic.copyBounds());
				olItems.get(index).setMarker(picselect);
				start = 1;
				idx = index;
			} else {
				// idx is reset to 0 by the showaround methods, so after a reload this restores
				// item 0's marker.
				olItems.get(idx).setMarker(pic);
				olItems.get(index).setMarker(picselect);
				idx = index;
			}
			
			// Must run before the setText calls below, because it creates a new popup and rebinds
			// sname and stel to it; texts set earlier would land in the previous layout.
			popupbutton();

					
					
			// Splits the "phone;id" snippet: the first token is the phone and the second the shop
			// id.
			StringTokenizer st = new StringTokenizer(olItems.get(index).getSnippet(), ";");
					   	
			sname.setText(olItems.get(index).getTitle());
			name = sname.getText().toString();
			tel = "電話:";
			String t = st.nextToken();
			// A phone stored as the text "null" is shown as "-".
			if (!t.equals("null")) {
				stel.setText(tel + t);
			}else{
				stel.setText(tel+"-");
			}
			// Stores the id in the hidden view read when the popup is clicked.
			sid.setText(st.nextToken());
			// Returning true consumes the tap so it is not passed on to other overlays.
			mControl.animateTo(olItems.get(index).getPoint());
			return true;
		}

	}
	
	
	/**
	 * Shows a single pin at the device position; it is rebuilt rather than moved when the position
	 * changes.
	 */
	private class MarkerOverlay extends ItemizedOverlay<OverlayItem> {
		private List<OverlayItem> olItems = new ArrayList<OverlayItem>();
		/**
		 * Field initialisers run after the super call and before the constructor body, so gp
		 * reflects gpsx and gpsy at construction and is ready when the item is added below.
		 */
		GeoPoint gp = new GeoPoint((int) (gpsx * 1E6F), (int) (gpsy * 1E6F));

		public MarkerOverlay(Drawable defaultMarker) {
			// boundCenterBottom sets the drawable's bounds so the pin's tip sits on the point.
			super(boundCenterBottom(defaultMarker));
			olItems.add(new OverlayItem(gp, "", ""));
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return olItems.get(i);
		}

		@Override
		public int size() {
			return olItems.size();
		}

		/**
		 * Taps on the position pin are consumed and do nothing.
		 */
		@Override
		protected boolean onTap(int index) {
			return true;
		}
	}

	
	/**
	 * MapActivity requires this; false reports that no route is drawn.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Places the popup a quarter of the screen width from the left and 200 px from the top; a 1080
	 * px wide screen gives x = 270.
	 */
	private void popupbutton() {
		int x = this.getWindowManager().getDefaultDisplay().getWidth() / 4;
		int y = 200;
		this.showPopupWindow(x, y);
	}

	/**
	 * Inflates a new popup layout on each call and binds sname and stel to it, so onTap must fill
	 * them afterwards.
	 */
	public void showPopupWindow(int x, int y) {
		View layout = LayoutInflater.from(Map.this).inflate(R.layout.mapdialog,
				null);
		// A tap anywhere on the popup opens Fooddetail with the id held in sid, then closes the
		// popup and this screen.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(Map.this, Fooddetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", sid.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
				popupWindow.dismiss();
				finish();
			}
		});

		popupWindow = new PopupWindow(layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable together with focusable lets a touch outside or Back dismiss the
		// popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.update();
		// The offsets are measured from the map view's window's top-left because of LEFT | TOP.
		popupWindow.showAtLocation((View) findViewById(R.id.mView), Gravity.LEFT
				| Gravity.TOP, x, y);

		// Fills the name with the previous value of name; onTap overwrites it right after this
		// returns.
		sname = (TextView) layout.findViewById(R.id.shopname);
		sname.setText(name);

		stel = (TextView) layout.findViewById(R.id.shoptel);
	}

	/**
	 * Highlights the back area while pressed and leaves the screen when the finger lifts.
	 */
	public void backbutton() {

		backbtn = (ImageButton) findViewById(R.id.back_top);
		backbtn.setOnTouchListener(new ImageButton.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The colour change shows as feedback only while the finger is down.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 把後面橘色圖片的背景點成黃色
					View backgroundimage = findViewById(R.id.top_backbackground);
					backgroundimage.setBackgroundColor(Color
							.parseColor("#FFCC00"));

				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

					View backgroundimage = findViewById(R.id.top_backbackground);
					backgroundimage
							.setBackgroundResource(R.drawable.tab_two_highlight_back);

					// The tab highlight is restored before leaving so the view is not left in its
					// pressed colour.
					onBackPressed();
					finish();
				}

				// Returning false leaves the touch unconsumed, so the button still receives it.
				return false;
			}

		});

	}

	
    /**
     * Registers locationListener with the GPS provider, or the network provider if GPS is off,
     * then reads a last known location into gpsx and gpsy; with no location anywhere, both keep
     * their old values, 0 on first use.
     */
    public void getGPS(){
    	// 取得系統定位服務
		LocationManager status =(LocationManager) (Map.this.getSystemService(Context.LOCATION_SERVICE));
		
		// GPS wins when both providers are on; with neither on, no updates are requested.
		if(status.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			status.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener); //依時間或距離更新
		}else if(status.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){ //判斷是否有網路供使用端定位
			status.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener); //使用網路定位.
		}
		
		// 取得最後位置
		List<String> providers = status.getProviders(true);
		Location l = null; 
		// Walks the enabled providers from last to first and stops at the first that has a stored
		// location.
		for (int i=providers.size()-1; i>=0; i--) {
			l = status.getLastKnownLocation (providers.get(i));
			if (l!=null){break;}
		}
		
		// Doubles are narrowed to float here, and every later GeoPoint is built from these floats.
		if (l!=null){
			gpsx = (float) l.getLatitude();
			gpsy = (float) l.getLongitude();
		}
    }
	
	//通知GPS與網路的事件
	private final LocationListener locationListener = new LocationListener(){
		// Every callback is empty, so gpsx and gpsy change only when getGPS reads a last known
		// location.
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
	
	//偵查是否有網路?
	private boolean checknetwork() {
		// True only when an active network exists, is connected and reports itself available.
		boolean flag = false;

		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = con.getActiveNetworkInfo();

		if (info != null && info.isConnected()) {
			if (!info.isAvailable())
				flag = false;
			else
				flag = true;
		}

		return flag;
	}

	//偵查是否有開gps?
	private boolean checkGps() {
		// True when the GPS provider is enabled, whether or not it has a fix.
		boolean flag = false;
		LocationManager alm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			flag = true;
		}
		return flag;

	}

	/**
	 * Back leaves the screen; other keys keep their normal action. Returning false leaves the key
	 * event unconsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Non-back keys go to the default handling and keep its return value.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		onBackPressed();
		finish();
		return false;
	}
	
	
	//取得商舖圖標
	private Runnable getinfo=new Runnable(){
		// Loads the shop named by shopid, writes its id, name and phone into the bound views,
		// makes its pin, then sets up the map and listeners.
		public void run(){
			// Uses only the first row; an empty result makes get(0) throw.
			shop = dbHlp.getmap(shopid);
			sid.setText(shop.get(0)[0]);
			sname.setText(shop.get(0)[1]);
			stel.setText(shop.get(0)[2]);
			float x=Float.valueOf(shop.get(0)[3]);
			float y=Float.valueOf(shop.get(0)[4]);
			// Same offset conversion as the showaround methods: stored coordinates plus argx and
			// argy, times one million.
			coord = new GeoPoint((int) ((x + argx) * 1000000),
					(int) ((y + argy) * 1000000));
			coordinate.add(coord);
			// Uses pic as the default marker, so unselected shop pins share its drawable.
			mapOverlay = new MapOverlay(pic);
			OverlayItem overlayItem = new OverlayItem(coordinate.get(0),
					shop.get(0)[1], shop.get(0)[2] + ";" + shopid);
			mapOverlay.addOverlayItem(overlayItem);
			
			// Must follow the coordinate.add above, since initMapView reads coordinate.get(0).
			initMapView();
			Onclickfunction();
		}
	};
	
	private Runnable show=new Runnable(){
		// Runs 2000 ms after initMapView and shows the location buttons only if a position has
		// been read by then.
		public void run(){
			getGPS();
			// The int casts count any value between -1 and 1 as zero; 0.7 becomes 0 and the toast
			// is shown.
			if((int)gpsx!=0 && (int)gpsy!=0){
				myplacebtn.setVisibility(View.VISIBLE);
				aroundbtn.setVisibility(View.VISIBLE);
				lv.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(getApplicationContext(), "無法讀取您的位置, 請稍後再試", 1500).show();
			}
		}
	};
	
}
