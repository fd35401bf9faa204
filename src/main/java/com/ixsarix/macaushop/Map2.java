/*
 * Shows a map centred on the device position and pins nearby shops read from a local database,
 * with a popup for the tapped shop. onCreate binds the views and posts getinfo, which builds the
 * overlays, wires the buttons and spinner, and pins the shops around the last known position.
 * onResume opens the ShopDBHlp that the pin methods query, and onPause closes it. The position
 * lives in gpsx and gpsy and is refreshed by getGPS before each use; shop rows become map points
 * by adding argx and argy to their stored offsets. Tapping a pin swaps its icon, fills a popup and
 * stores the shop id in a hidden view, which the popup's click hands to Fooddetail.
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

/**
 * Map activity whose map, overlays, current position and last query results are fields shared by
 * the callbacks below, all of which run on the main thread.
 */
public class Map2 extends MapActivity {
	private MarkerOverlay markOverlay;
	private MyLocationOverlay mlOverlay;
	private MapOverlay mapOverlay;
	private ArrayList<GeoPoint> coordinate = new ArrayList<GeoPoint>();
	private GeoPoint coord;
	private ShopDBHlp dbHlp = null;
	/**
	 * Upper bound on pins per query; each showaround loop stops at this count even when the
	 * database returns more rows.
	 */
	private int ShopNum = 100;
	/**
	 * pic is the normal shop pin, picselect the selected shop's pin and marker the user's own pin;
	 * picselect borrows pic's bounds, which MapOverlay.draw sets.
	 */
	Drawable pic;
	Drawable picselect;
	Drawable marker;
	/**
	 * Created on the main thread, so getinfo and show, posted here, run later on that same thread.
	 */
	private Handler handler = new Handler();

	/**
	 * 0 until the first pin tap, then 1; tells onTap whether a previously selected pin at idx has
	 * to be switched back to pic.
	 */
	private int start = 0;
	/**
	 * Index in MapOverlay of the pin currently shown as selected; reset to 0 whenever the pins are
	 * reloaded.
	 */
	private int idx = 0;
	private MapController mControl;
	private MapView mView;
	/**
	 * sname and stel are rebound to each new popup's views by showPopupWindow; sid sits in the
	 * activity layout and keeps the tapped shop's id for the popup's click handler.
	 */
	private TextView sname, stel, sid;
	private Button enterbtn, targetbtn, aroundbtn, update;
	private ImageButton backbtn, myplacebtn;
	private PopupWindow popupWindow;
	private ArrayList<String[]> shop;
	/**
	 * Rows from the last unfiltered, smalltype and bigtype queries; in each row index 0 is the
	 * shop id, 1 the title, 2 the phone, and 3 and 4 the coordinate offsets.
	 */
	private ArrayList<String[]> aroundshop;
	private ArrayList<String[]> aroundshop2;
	private ArrayList<String[]> aroundshop3;
	private OverlayItem overlayItem;
	/**
	 * smalltype and bigtype are set by the spinner listener just before showaround2 or showaround3
	 * reads them.
	 */
	private String name, tel, telname, shopid,smalltype,bigtype;
	/**
	 * Base added to each stored shop offset and subtracted from the device position before
	 * querying; argx pairs with latitude and argy with longitude.
	 */
	private final double argx = 18.250000;
	private final double argy = 112.670000;
	/**
	 * Latitude (gpsx) and longitude (gpsy) in degrees from the last known location; 0 means no
	 * position yet, and a lookup that finds nothing leaves the previous values.
	 */
	private float gpsx = 0, gpsy = 0;
	private Spinner spinner;
	private ImageButton lv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// findViews runs first because MyLocationOverlay, getController and getinfo use mView, pic
		// and marker, which it sets.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		findViews();
		backbutton();
		getGPS();
		mlOverlay = new MyLocationOverlay(this, mView);
		mControl = mView.getController();

		// Posting defers overlay setup and the first shop query until after the launch callbacks,
		// by which time onResume has created the dbHlp that showaround uses.
		handler.post(getinfo);
	}

	/**
	 * Builds the overlays and wires the controls. If network or GPS is on, it then centres on the
	 * position and pins all nearby shops; otherwise it offers the system settings.
	 */
	private Runnable getinfo = new Runnable() {

		public void run() {
			// mapOverlay has to exist before initMapView, which adds it to the map's overlay list.
			mapOverlay = new MapOverlay(pic);
			initMapView();
			Onclickfunction();
			// Refreshes gpsx and gpsy so that the check below sees the latest last known location.
			getGPS();
			if (checknetwork() || checkGps()) {
				// Both coordinates must be non-zero to move the map; when this is false,
				// showaround still runs and queries around the zero position.
				if (gpsx != 0 && gpsy != 0) {
					// GeoPoint takes microdegrees: a latitude of 22.19 becomes about 22190000, and
					// the cast truncates the float product.
					GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
							(int) (gpsy * 1e6f));
					mControl.setZoom(20);
					mControl.animateTo(gp);

					// MarkerOverlay captures gpsx and gpsy when it is built, so moving the user's
					// pin means removing the old overlay and adding a new one, which also places
					// it last in the overlay list.
					mView.getOverlays().remove(markOverlay);
					markOverlay = new MarkerOverlay(marker);
					mView.getOverlays().add(markOverlay);
				} else {
					Toast.makeText(getApplicationContext(), "無法讀取您的位置, 請稍後再試",
							1500).show();
				}
				showaround();//開峽地先mark
			} else if (checknetwork() || checkGps()) {

			} else {
				// No network connection and GPS is disabled: the positive button opens the system
				// settings, and the negative one only closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Map2.this);
				builder.setMessage("請先開啟網路或GPS功能?");
				builder.setTitle("提示");
				builder.setPositiveButton("確認",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(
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
	};

	private void findViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// An inflated copy of the popup layout that is never shown; its text views are
		// placeholders until showPopupWindow rebinds sname and stel.
		View layout = inflater.inflate(R.layout.mapdialog, null);
		mView = (MapView) findViewById(R.id.mView);
		myplacebtn = (ImageButton) findViewById(R.id.myplace);
		aroundbtn = (Button) findViewById(R.id.around);
		sname = (TextView) layout.findViewById(R.id.shopname);
		stel = (TextView) layout.findViewById(R.id.shoptel);
		// sid comes from the activity layout, not the popup, so the id it holds survives each new
		// popup.
		sid = (TextView) findViewById(R.id.maphideid);
		lv = (ImageButton) findViewById(R.id.aroundlv);
		pic = getResources().getDrawable(R.drawable.pin);
		picselect = getResources().getDrawable(R.drawable.pinselect);
		marker = getResources().getDrawable(R.drawable.mypin);

		// Spinner entries come from R.array.nearitem, and their positions are what the switch in
		// Onclickfunction matches.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.nearitem,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinnerlayout);
		spinner = (Spinner) findViewById(R.id.near_type);
		spinner.setAdapter(adapter);

		// With neither network nor GPS on, the location controls stay hidden; the show runnable
		// makes them visible again once a position exists.
		if (checknetwork() || checkGps()) {

		} else {
			myplacebtn.setVisibility(View.INVISIBLE);
			aroundbtn.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.INVISIBLE);
		}
	}

	/*--------------------GPS--------------------*/
	public void getGPS() {
		// Requests updates from GPS, or from the network provider when GPS is off, so a provider
		// stays active; the position itself is read from getLastKnownLocation below.
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
					locationListener);
		} else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
					locationListener);
		}
		// Enabled providers are tried from the last to the first, and the first one with a cached
		// location wins; if none has one, gpsx and gpsy keep their old values.
		List<String> names = lm.getProviders(true);
		Location l = null;
		for (int i = names.size() - 1; i >= 0; i--) {
			l = lm.getLastKnownLocation(names.get(i));
			if (l != null) {
				break;
			}
		}
		if (l != null) {
			gpsx = (float) l.getLatitude();
			gpsy = (float) l.getLongitude();
		}

	}

	/**
	 * Registered so that a provider keeps producing locations; its callbacks are empty, so new
	 * locations reach gpsx and gpsy only through getLastKnownLocation in getGPS.
	 */
	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {

		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	private void initMapView() {

		mView.setBuiltInZoomControls(true);
		mView.setTraffic(true);
		mView.setStreetView(true);
		mControl = mView.getController();
		mControl.setZoom(20);
		// The user-pin overlay is added first, so in the initial list it comes before mlOverlay
		// and mapOverlay and is drawn beneath them.
		if (checknetwork() || checkGps()) {
			markOverlay = new MarkerOverlay(marker);
			mView.getOverlays().add(markOverlay);
		}
		mControl.setZoom(20);
		mView.getOverlays().add(mlOverlay);
		mView.getOverlays().add(mapOverlay);
		if (checknetwork() || checkGps()) {
			// After 2000 ms the show runnable reads the position again and reveals the location
			// buttons.
			handler.postDelayed(show, 2000);
		} else {
			Toast.makeText(getApplicationContext(), "無法讀取您的位置, 請稍後再試", 1500).show();
		}

	}

	private Runnable show = new Runnable() {

		public void run() {

			getGPS();
			// Casting to int truncates, so a coordinate between -1 and 1, such as 0.5, counts as
			// missing here, while the float checks elsewhere accept it.
			if ((int) gpsx != 0 && (int) gpsy != 0) {
				myplacebtn.setVisibility(View.VISIBLE);
				aroundbtn.setVisibility(View.VISIBLE);
				lv.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(getApplicationContext(), "無法讀取您的位置, 請稍後再試", 1500)
						.show();
			}
		}

	};
	
	private void Onclickfunction() {
		// Sends the position as offsets from argx and argy with type ALL to Find_Near, then
		// finishes this activity so that it leaves the back stack.
		lv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checknetwork() || checkGps()) {
					// With gpsx 22.19 the offset x is about 3.94; with no position yet, gpsx 0
					// gives -18.25.
					float x = gpsx - (float) argx;
					float y = gpsy - (float) argy;
					Intent intent = new Intent();
					intent.setClass(Map2.this, Find_Near.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "ALL");
					bundle.putFloat("x", x);
					bundle.putFloat("y", y);
					intent.putExtras(bundle);
					// 將訊息傳給下一個ACTIVITY
					startActivity(intent);
					Map2.this.finish();
				} else if (!(checknetwork() || checkGps())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Map2.this);
					builder.setMessage("請先開啟網路或GPS功能?");
					builder.setTitle("提示");
					builder.setPositiveButton("確認", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Settings.ACTION_SETTINGS));
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		});

		// Only recentres the map and moves the user's pin; the shop pins stay as they are.
		myplacebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getGPS();
				if (checknetwork() || checkGps()) {
					if (gpsx != 0 && gpsy != 0) {
						GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
								(int) (gpsy * 1e6f));
						mControl.setZoom(20);
						mControl.animateTo(gp);

						mView.getOverlays().remove(markOverlay);
						markOverlay = new MarkerOverlay(marker);
						mView.getOverlays().add(markOverlay);
					} else {
						Toast.makeText(getApplicationContext(), "無法讀取您的位置, 請稍後再試",
								1500).show();
					}
				} else if (!(checknetwork() || checkGps())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Map2.this);
					builder.setMessage("請先開啟網路或GPS功能?");
					builder.setTitle("提示");
					builder.setPositiveButton("確認",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(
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
		// Does the same recentring as myplacebtn, then reloads the pins with the unfiltered query.
		aroundbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				getGPS();
				if (checknetwork() || checkGps()) {
					if (gpsx != 0 && gpsy != 0) {
						GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
								(int) (gpsy * 1e6f));

						mControl.setZoom(20);
						mControl.animateTo(gp);

						mView.getOverlays().remove(markOverlay);
						markOverlay = new MarkerOverlay(marker);
						mView.getOverlays().add(markOverlay);
					} else {
						Toast.makeText(getApplicationContext(), "無法讀取您的位置, 請稍後再試",
								1500).show();
					}
					showaround();
				} else if (!(checknetwork() || checkGps())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Map2.this);
					builder.setMessage("請先開啟網路或GPS功能?");
					builder.setTitle("提示");
					builder.setPositiveButton("確認",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(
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
		// Position 0 has no case, so the selection the spinner reports when first laid out changes
		// nothing. Positions 1 and 3 to 14 filter by smalltype through showaround2, and positions
		// 2 and 4 filter by bigtype through showaround3.
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				switch (position) {
				case 1:
					// The type key must be set before showaround2 reads it; the string is passed
					// to the query unchanged.
					smalltype = "44506d0d982a8ba5e804dfaf34c11fa5f9b6429db65431298cd4ffae33b9cd07";
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							// Each case repeats the myplacebtn recentring before its query; a zero
							// position skips the move but still runs the query.
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround2();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 2:
					// Big-category key from Constants, read by showaround3 when it runs below.
					bigtype = Constants.bigtype_foodcate;
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround3();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 3:
					smalltype = "d622aeb71dd9c60617a38ef913e01b21";
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround2();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 4:
					bigtype = Constants.bigtype_entertaincate;
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround3();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 5:
					smalltype = "46d5a65b27db83e65fe1a51ca85456fb";
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround2();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 6:
					smalltype = "16402948a87ca7b711c6d5f04c952544";
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround2();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 7:
					smalltype = "41a9346c3a55f752672db7857685f235";
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround2();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 8:
					smalltype = "f5acbeacaa81f852d430cc2b5c3d851c";
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround2();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 9:
					smalltype = "22b42bf16f327f0aca8b922e1c3cb101";
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround2();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 10:
					smalltype = "6c58b9e6de3d368df915fcdae0b2f5928773b0d7e7794895e1eba9b588e17054";
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround2();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 11:
					smalltype = "07d2713306f07e942729fef3894442da";
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround2();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 12:
					smalltype = "230bc7193afe9281abb654d33bdf2b6a";
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround2();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 13:
					smalltype = "e864ed60d86a4828b2d20a5d2660c4d1";
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround2();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				case 14:
					smalltype = "e7ffe2250f2a6f165833e8d7a73a97bb";
					getGPS();
					if (checknetwork() || checkGps()) {
						if (gpsx != 0 && gpsy != 0) {
							GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f),
									(int) (gpsy * 1e6f));

							mControl.setZoom(20);
							mControl.animateTo(gp);

							mView.getOverlays().remove(markOverlay);
							markOverlay = new MarkerOverlay(marker);
							mView.getOverlays().add(markOverlay);
						} else {
							Toast.makeText(getApplicationContext(),
									"無法讀取您的位置, 請稍後再試", 1500).show();
						}
						showaround2();
					} else if (!(checknetwork() || checkGps())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Map2.this);
						builder.setMessage("請先開啟網路或GPS功能?");
						builder.setTitle("提示");
						builder.setPositiveButton("確認",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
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
				}
			}

			// Nothing to reset when the selection goes away.
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

	}

	// Shop coordinates are stored as offsets from (18.25, 112.67)
	private void showaround() {

		// The query point is the device position minus the base, the same offset form the rows
		// use; for example, gpsy 113.54 gives y of about 0.87.
		float x = gpsx - (float) argx;
		float y = gpsy - (float) argy;
		// Clearing first and resetting idx keeps the selection index from pointing into the old
		// pin list.
		mapOverlay.clear();
		idx = 0;
		if (aroundshop != null) {
			aroundshop.clear();
		}
		aroundshop = dbHlp.getaroundshop(x, y);
		// Adds at most ShopNum pins; a row whose field 3 or 4 is not a number makes Float.valueOf
		// throw NumberFormatException.
		for (int i = 0; i < ShopNum && i < aroundshop.size(); i++) {
			float cx = Float.valueOf(aroundshop.get(i)[3]);
			float cy = Float.valueOf(aroundshop.get(i)[4]);
			// Converts the offset back to degrees, then to microdegrees: cx 3.94 gives about (3.94
			// + 18.25) * 1e6 = 22190000.
			coord = new GeoPoint(
					(int) ((cx + argx) * 1e6),
					(int) ((cy + argy) * 1e6));
			// The snippet packs phone and id as phone;id, so that onTap can split them with a
			// StringTokenizer.
			OverlayItem overlayItem = new OverlayItem(coord, aroundshop.get(i)[1],
					aroundshop.get(i)[2] + ";" + aroundshop.get(i)[0]);
			mapOverlay.addOverlayItem(overlayItem);
		}
	}
	private void showaround2() {

		// Same flow as showaround, but filtered by the smalltype the spinner listener set; the
		// rows use the same five-field layout.
		float x = gpsx - (float) argx;
		float y = gpsy - (float) argy;
		mapOverlay.clear();
		idx = 0;
		aroundshop2 = new ArrayList<String[]>();
		aroundshop2 = dbHlp.getaroundshop2(x, y,smalltype);
		for (int i = 0; i < ShopNum && i < aroundshop2.size(); i++) {
			float cx = Float.valueOf(aroundshop2.get(i)[3]);
			float cy = Float.valueOf(aroundshop2.get(i)[4]);
			coord = new GeoPoint(
					(int) ((cx + argx) * 1e6),
					(int) ((cy + argy) * 1e6));
			overlayItem = new OverlayItem(coord, aroundshop2.get(i)[1],
					aroundshop2.get(i)[2] + ";" + aroundshop2.get(i)[0]);
			mapOverlay.addOverlayItem(overlayItem);
		}
	}
	private void showaround3() {

		// Same flow as showaround, but filtered by the bigtype the spinner listener set for
		// positions 2 and 4.
		float x = gpsx - (float) argx;
		float y = gpsy - (float) argy;
		mapOverlay.clear();
		idx = 0;
		aroundshop3 = new ArrayList<String[]>();
		aroundshop3 = dbHlp.getaroundshop3(x, y,bigtype);
		for (int i = 0; i < ShopNum && i < aroundshop3.size(); i++) {
			float cx = Float.valueOf(aroundshop3.get(i)[3]);
			float cy = Float.valueOf(aroundshop3.get(i)[4]);
			coord = new GeoPoint(
					(int) ((cx + argx) * 1e6),
					(int) ((cy + argy) * 1e6));
			overlayItem = new OverlayItem(coord, aroundshop3.get(i)[1],
					aroundshop3.get(i)[2] + ";" + aroundshop3.get(i)[0]);
			mapOverlay.addOverlayItem(overlayItem);
		}
	}

	// 資源管理
	@Override
	protected void onResume() {
		super.onResume();
		getGPS();
		// dbHlp is opened here because onPause closes and nulls it, so each resume reopens it
		// before any query can run.
		if (dbHlp == null)
			dbHlp = new ShopDBHlp(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume's getGPS asks for the updates again.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		// Nulling it is what tells onResume to open a new helper.
		if (dbHlp != null) {
			dbHlp.close();
			dbHlp = null;
		}
	}

	protected boolean isRouteDisplayed() {
		// No route is drawn on this map, which MapActivity requires every subclass to report.
		return false;
	}

	/**
	 * Holds the shop pins; each add or clear calls populate so that the base class reads size and
	 * createItem again.
	 */
	private class MapOverlay extends ItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> olItems = new ArrayList<OverlayItem>();
		Drawable marker;

		public MapOverlay(Drawable defaultMarker) {
			super(defaultMarker);
			// Kept so that draw can set its bounds; it is the same pic drawable that onTap
			// switches items back to.
			marker = defaultMarker;
		}

		public void addOverlayItem(OverlayItem oItem) {
			olItems.add(oItem);
			populate();
		}

		public void clear() {
			olItems.clear();
			// ItemizedOverlay remembers its last focused index; resetting it to -1 before populate
			// stops it from referring to an item that no longer exists.
			setLastFocusedIndex(-1);
			populate();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			// Sets pic's bounds so its bottom centre sits on the point; onTap copies these bounds
			// to picselect, which relies on draw having run before the first tap.
			boundCenterBottom(marker);
		}

		@Override
		protected OverlayItem createItem(int arg0) {
			return olItems.get(arg0);
		}

		@Override
		public int size() {
			return olItems.size();
		}

		@Override
		protected boolean onTap(int index) {
			if (start == 0) {
				// A marker set through setMarker needs bounds, so picselect takes pic's bounds and
				// draws in the same spot.
				picselect.setBounds(pic.copyBounds());
				olItems.get(index).setMarker(picselect);
				start = 1;
				idx = index;
			} else {
				// Switches the earlier selection back to pic; when idx equals index, the next line
				// selects that same item again.
				olItems.get(idx).setMarker(pic);
				olItems.get(index).setMarker(picselect);
				idx = index;
			}
			// Must come before the setText calls, because showPopupWindow rebinds sname and stel
			// to the new popup's views, and the text has to land in the popup that is showing.
			popupbutton();
			String t;
			// The snippet is phone;id as built in showaround; StringTokenizer skips empty tokens,
			// so the phone part must be non-empty for the second token to be the id.
			StringTokenizer st = new StringTokenizer(olItems.get(index)
					.getSnippet(), ";");
			sname.setText(olItems.get(index).getTitle());
			name = sname.toString();
			tel = "電話:";
			t = st.nextToken();
			// A null phone became the text null when the snippet was concatenated, so it is shown
			// as a dash.
			if (!t.equals("null")) {
				stel.setText(tel + t);
			} else {
				stel.setText(tel + "-");
			}
			// The id goes to the hidden sid view, where the popup's click handler reads it.
			sid.setText(st.nextToken());
			mControl.animateTo(olItems.get(index).getPoint());

			// Returning true consumes the tap.
			return true;
		}
	}

	// *************标记*************
	private class MarkerOverlay extends ItemizedOverlay<OverlayItem> {
		private List<OverlayItem> olItems = new ArrayList<OverlayItem>();
		/**
		 * Set once from gpsx and gpsy when the overlay is built; moving the user's pin therefore
		 * needs a new MarkerOverlay.
		 */
		GeoPoint gp = new GeoPoint((int) (gpsx * 1e6f), (int) (gpsy * 1e6f));

		public MarkerOverlay(Drawable defaultMarker) {
			// boundCenterBottom places the pin's bottom centre on the point.
			super(boundCenterBottom(defaultMarker));
			// A single untitled item; populate has to follow before the map asks for items.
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

		@Override
		protected boolean onTap(int index) {

			// Taps on the user's pin are consumed and do nothing.
			return true;
		}
	}

	private void popupbutton() {
		Display display = getWindowManager().getDefaultDisplay();
		// Places the popup a quarter of the screen width from the left and 200 px from the top; a
		// 480 px wide display gives an x of 120.
		int cor = display.getWidth();
		int x = cor / 4, y = 200;
		showPopupWindow(x, y);
	}

	public void showPopupWindow(int x, int y) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// A fresh popup layout on each call; a tap anywhere on it opens Fooddetail with the id
		// from sid, then dismisses the popup and finishes this activity.
		View layout = inflater.inflate(R.layout.mapdialog, null);
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Map2.this, Fooddetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", sid.getText().toString());

				intent.putExtras(bundle);
				// 將訊息傳給下一個ACTIVITY
				startActivity(intent);
				popupWindow.dismiss();
				Map2.this.finish();

			}
		});
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable together with focus lets a touch outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Constructed at MATCH_PARENT, then shrunk to wrap its content before update and show.
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.update();
		// With LEFT | TOP gravity, x and y are offsets from the window's top-left corner.
		popupWindow.showAtLocation((View) findViewById(R.id.mView),
				Gravity.LEFT | Gravity.TOP, x, y);

		// Rebinding makes onTap's later setText calls target this popup; sname first gets name,
		// and onTap overwrites it with the title right after.
		sname = (TextView) layout.findViewById(R.id.shopname);
		sname.setText(name);
		stel = (TextView) layout.findViewById(R.id.shoptel);
	}

	public void backbutton() {
		backbtn = (ImageButton) findViewById(R.id.back_top);
		// A touch listener rather than a click listener, so the background turns yellow on press
		// and is restored on release, where the activity goes back; returning false leaves the
		// event to the button itself.
		backbtn.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					View backgroundimage = findViewById(R.id.top_backbackground);
					backgroundimage
							.setBackgroundColor(Color.parseColor("#FFCC00"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					View backgroundimage = findViewById(R.id.top_backbackground);
					backgroundimage
							.setBackgroundResource(R.drawable.tab_two_highlight_back);
					Map2.this.onBackPressed();
				}
				return false;
			}
		});
	}

	private boolean checknetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		// True only when there is an active network that is both connected and available; no
		// active network gives false.
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			if (!activeNetInfo.isAvailable()) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private boolean checkGps() {
		LocationManager alm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Checks only that the GPS provider is enabled, not that it has a position.
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}
}
