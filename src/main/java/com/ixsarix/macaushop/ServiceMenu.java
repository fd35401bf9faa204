/*
 * Shows the service-category shops of a local shop database as a paged list, filtered by a top
 * category tab, an optional sub-type tab and a district picked from a dialog. onCreate finds the
 * views, wires every listener, then posts one loader runnable chosen by the "name" extra. Each
 * category method clears the tab selection, sets the bigtype and keyword filters, queries
 * getServiceShop with the current smallarea, and hands the rows to dolv, which builds a new
 * adapter and sets up the "more" footer. The database helper exists only between onResume and
 * onPause, so every query must run inside that window. A sliding drawer offers the same categories
 * as a jump list, and screen views and shop taps are sent to Google Analytics.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

public class ServiceMenu extends Activity {
	private ImageButton backbtn, easysearch;
	// google analytics
	private GoogleAnalytics mGaInstance;
	/**
	 * Analytics tracker used for the screen view in onStart and for the event sent on each shop
	 * tap.
	 */
	private Tracker mGaTracker;
	private ProgressDialog myDialog;

	private ListView lv, jumplv;
	private HorizontalScrollView sv;
	private RelativeLayout smalltypebar;
	private ImageView next, back, imageView;
	private TextView allservice, hotel, estate, insurance, proman, remake,
			healthy, beauty, education, repair, car, consultant, copy, wedding,
			travel, otherservice;

	/**
	 * Created in onResume and closed and nulled in onPause; every getServiceShop call depends on
	 * this being non-null.
	 */
	private ShopDBHlp dbHlp = null;
	private MydataAdapter shopAdapter;
	private ArrayList<String[]> shop;
	private TextView type1, type2, type3, type4, type5, type6, type7, type8;
	private Button areabutton;
	private SlidingDrawer slidingDrawer;
	/**
	 * One image cache handed to each adapter that dolv builds, so the same cache object is reused
	 * across list reloads.
	 */
	GetWebImg ImgCache = new GetWebImg();
	private View view;
	private Button footerButton;
	private LinearLayout footerProgressBarLayout;
	/**
	 * Total rows in the current result; dolv overwrites it, so the starting value only matters to
	 * scroll events fired before the first load.
	 */
	private int datasize = 10000;
	/**
	 * Paging counter that dolv resets to 0. It grows by 20 per footer load and is clamped to
	 * datasize; once it reaches datasize the scroll listener marks the list as complete.
	 */
	private int nowcount = 20;
	/**
	 * Written by the scroll listener and read by the footer click. This is the index of the last
	 * visible row, which can be the footer itself.
	 */
	private int lastItem;
	private int nowscrollState;
	private int nowvisibleItemCount;
	/**
	 * 1 while the sliding drawer is open and 0 once it closes; the drawer listeners set it and
	 * onKeyDown reads it.
	 */
	private int open;
	private String name;
	/**
	 * District labels for the area dialog. The chosen label itself becomes the smallarea filter,
	 * so index 0 passes its own text rather than "all".
	 */
	private String[] citys = { "全部商區", "高士德區", "新口岸區", "新馬路中區", "新橋區", "筷子基區",
			"台山區", "黑沙環區", "下環區", "氹仔區", "路環區" };
	private int selectedCityIndex;
	/**
	 * The three query filters passed to getServiceShop. Category methods reset keyword to "all",
	 * while smallarea is kept across category changes.
	 */
	private String bigtype = "all";
	private String keyword = "all";
	private String smallarea = "all";
	private String shopname;
	String pendingLabel;
	String lastNote;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-00000000-0");
		setContentView(R.layout.activity_service);
		// The dialog is closed by a background thread after about one second, whatever the data
		// state is. The actual query runs later, on the main thread, from the posted runnable.
		myDialog = ProgressDialog.show(this, "資料讀取中", "Loading...", true);
		new Thread() {
			public void run() {
				try {
					sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
			}
		}.start();

		findview();
		clicklistener();
		jumplist();

		// The launching screen can pass a category label under "name"; each known label maps to
		// one setlv runnable. A label with no match posts nothing, so the list gets no adapter.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			name = bundle.getString("name");
			if (name.equals("所有服務")) {
				allservice.setSelected(true);
				// Posting with a delay makes the query run after onResume has created dbHlp. It
				// also gives layout a chance to run, so the getLeft() used by the runnables can
				// report the tab's real position.
				handler.postDelayed(setlv, 100);
			} else if (name.equals("酒店")) {
				handler.postDelayed(setlv2, 100);
			} else if (name.equals("地產")) {
				handler.postDelayed(setlv3, 100);
			} else if (name.equals("保險")) {
				handler.postDelayed(setlv4, 100);
			} else if (name.equals("專業人士")) {
				handler.postDelayed(setlv5, 100);
			} else if (name.equals("修理")) {
				handler.postDelayed(setlv6, 100);
			} else if (name.equals("醫生及醫療")) {
				handler.postDelayed(setlv7, 100);
			} else if (name.equals("美容/剪髮")) {
				handler.postDelayed(setlv8, 100);
			} else if (name.equals("教育")) {
				handler.postDelayed(setlv9, 100);
			} else if (name.equals("工程")) {
				handler.postDelayed(setlv10, 100);
			} else if (name.equals("汽車服務")) {
				handler.postDelayed(setlv11, 100);
			} else if (name.equals("顧問")) {
				handler.postDelayed(setlv12, 100);
			} else if (name.equals("沖曬影印")) {
				handler.postDelayed(setlv13, 100);
			} else if (name.equals("婚禮")) {
				handler.postDelayed(setlv14, 100);
			} else if (name.equals("旅遊")) {
				handler.postDelayed(setlv15, 100);
			} else if (name.equals("更多服務")) {
				handler.postDelayed(setlv16, 100);
			}

		} else {
			allservice.setSelected(true);
			handler.postDelayed(setlv, 100);
		}
	}

	/**
	 * Fills the drawer list from the string array resource. Its row order must match the 16 cases
	 * in the jump list click handler, where position 0 means all services and position 15 means
	 * other services.
	 */
	private void jumplist() {
		String[] service = getResources().getStringArray(R.array.service);

		jumplv = (ListView) findViewById(R.id.Jumplist);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.list_item2, service);
		jumplv.setAdapter(adapter);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.sliding_drawer);
		imageView = (ImageView) findViewById(R.id.my_image);
		slidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					// Swaps the handle arrow and records the open state that onKeyDown checks.
					public void onDrawerOpened() {
						imageView.setImageResource(R.drawable.down1);
						open = 1;
					}
				});
		slidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					public void onDrawerClosed() {
						imageView.setImageResource(R.drawable.up1);
						open = 0;
					}
				});
	}

	private void findview() {
		backbtn = (ImageButton) findViewById(R.id.back_top);
		next = (ImageView) findViewById(R.id.next);
		back = (ImageView) findViewById(R.id.back);
		sv = (HorizontalScrollView) findViewById(R.id.sv);
		lv = (ListView) findViewById(R.id.foodlv);
		jumplv = (ListView) findViewById(R.id.Jumplist);
		allservice = (TextView) findViewById(R.id.allservice);
		hotel = (TextView) findViewById(R.id.hotel);
		estate = (TextView) findViewById(R.id.estate);
		insurance = (TextView) findViewById(R.id.insurance);
		proman = (TextView) findViewById(R.id.proman);
		remake = (TextView) findViewById(R.id.remake);
		healthy = (TextView) findViewById(R.id.healthy);
		beauty = (TextView) findViewById(R.id.beauty);
		education = (TextView) findViewById(R.id.education);
		repair = (TextView) findViewById(R.id.repair);
		car = (TextView) findViewById(R.id.car);
		consultant = (TextView) findViewById(R.id.consultant);
		copy = (TextView) findViewById(R.id.copy);
		wedding = (TextView) findViewById(R.id.wedding);
		travel = (TextView) findViewById(R.id.travel);
		otherservice = (TextView) findViewById(R.id.otherservice);
		// footer
		view = LayoutInflater.from(this).inflate(R.layout.main_more, null);
		footerButton = (Button) view.findViewById(R.id.button);
		footerProgressBarLayout = (LinearLayout) view
				.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.GONE);
		// Passing false for isSelectable keeps footer taps away from the item click listener, so
		// only the footer button reacts to them.
		lv.addFooterView(view, null, false);

		areabutton = (Button) findViewById(R.id.area);
		easysearch = (ImageButton) findViewById(R.id.easysearch);
		type1 = (TextView) findViewById(R.id.type1);
		type2 = (TextView) findViewById(R.id.type2);
		type3 = (TextView) findViewById(R.id.type3);
		type4 = (TextView) findViewById(R.id.type4);
		type5 = (TextView) findViewById(R.id.type5);
		type6 = (TextView) findViewById(R.id.type6);
		type7 = (TextView) findViewById(R.id.type7);
		type8 = (TextView) findViewById(R.id.type8);
		smalltypebar = (RelativeLayout) findViewById(R.id.smalltypebar);
	}

	/**
	 * Clears the 16 category tabs and the 8 sub-type tabs, so that exactly one category is
	 * highlighted after a category method runs.
	 */
	private void refreshtestview() {
		allservice.setSelected(false);
		hotel.setSelected(false);
		estate.setSelected(false);
		insurance.setSelected(false);
		proman.setSelected(false);
		remake.setSelected(false);
		healthy.setSelected(false);
		beauty.setSelected(false);
		education.setSelected(false);
		repair.setSelected(false);
		car.setSelected(false);
		consultant.setSelected(false);
		copy.setSelected(false);
		wedding.setSelected(false);
		travel.setSelected(false);
		otherservice.setSelected(false);
		type1.setSelected(false);
		type2.setSelected(false);
		type3.setSelected(false);
		type4.setSelected(false);
		type5.setSelected(false);
		type6.setSelected(false);
		type7.setSelected(false);
		type8.setSelected(false);
	}

	/**
	 * Clears only the sub-type tabs, so the category highlight survives a sub-type change.
	 */
	private void refreshsmallview() {
		type1.setSelected(false);
		type2.setSelected(false);
		type3.setSelected(false);
		type4.setSelected(false);
		type5.setSelected(false);
		type6.setSelected(false);
		type7.setSelected(false);
		type8.setSelected(false);
	}

	private void clicklistener() {
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			// lastItem is firstVisibleItem + visibleItemCount - 1. For example, rows 15 to 21
			// visible gives 15 + 7 - 1 = 21.
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				nowvisibleItemCount = visibleItemCount;
				lastItem = firstVisibleItem + visibleItemCount - 1;
				// Once the paging counter has reached the result size, the footer is locked with a
				// "got all shops" message. Lists of at most 20 rows show datasize, and longer
				// lists show nowcount, which at that point equals datasize.
				if (datasize > 0 && nowcount >= datasize)
					if (datasize <= 20) {
						footerButton.setClickable(false);
						footerButton.setText("閣下已獲得此分類" + datasize + "間(全部)商店資訊");
					} else {
						footerButton.setClickable(false);
						footerButton.setText("閣下已獲得此分類" + nowcount + "間(全部)商店資訊");
					}
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				nowscrollState = scrollState;
			}
		});
		footerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The list holds count shop rows plus the footer at index count. This test
				// therefore passes only when the footer is the last visible row and the list is
				// not scrolling.
				if (lastItem == shopAdapter.count
						&& nowscrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					footerButton.setVisibility(View.GONE);
					footerProgressBarLayout.setVisibility(View.VISIBLE);
					if (shopAdapter.count <= datasize) {

						// Adds the next page after a one-second pause. Example with 45 results and
						// 20 rows shown (nowcount 0): the first load gives count 40 and nowcount
						// 20. The second load gives count 60 and nowcount 40, both clamped to 45,
						// after which onScroll locks the footer.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								shopAdapter.count =shopAdapter.count+ 20;
								nowcount = nowcount + 20;
								if (shopAdapter.count >= datasize){
									shopAdapter.count = datasize;
									nowcount = datasize;
								}
								shopAdapter.notifyDataSetChanged();
								// lastItem - visibleItemCount + 1 is the first visible row from
								// before the reload. Selecting it keeps the view in place instead
								// of jumping back to the top.
								lv.setSelection(lastItem - nowvisibleItemCount
										+ 1);
								footerButton.setVisibility(View.VISIBLE);
								footerProgressBarLayout
										.setVisibility(View.GONE);
								footerButton.setText("更多商店(已顯示第1至"+(nowcount+20)+"筆資料)");
							}
						}, 1000);
					}
				}
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// Reads the shop id from a hidden TextView in the row layout. The row must contain
				// both R.id.hideid and R.id.main_content_text, or the cast and getText calls fail.
				final TextView text = (TextView) view.findViewById(R.id.hideid);
				final TextView text2 = (TextView) view
						.findViewById(R.id.main_content_text);
				shopname = text2.getText().toString();
				// The shop name goes to analytics as both the action and the label of the event.
				mGaTracker.sendEvent("服務分類", shopname, shopname, null);
				Intent intent = new Intent();
				intent.setClass(ServiceMenu.this, Fooddetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", text.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		jumplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Each case loads its category, scrolls the tab bar so that the tab is in view,
				// and closes the drawer. Positions past 15 do nothing.
				switch (position) {
				case 0:
					allservice();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							allservice.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 1:
					hotel();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							hotel.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 2:
					estate();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							estate.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 3:
					insurance();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							insurance.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 4:
					proman();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							proman.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 5:
					remake();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							remake.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 6:
					healthy();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							healthy.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 7:
					beauty();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							beauty.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 8:
					education();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							education.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 9:
					repair();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							repair.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 10:
					car();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							car.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 11:
					consultant();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							consultant.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 12:
					copy();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							copy.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 13:
					wedding();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							wedding.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 14:
					travel();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							travel.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				case 15:
					otherservice();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
							otherservice.getLeft(), 10);
					slidingDrawer.animateClose();
					break;
				}
			}
		});
		backbtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Highlights the button area on press. Release restores the drawable, opens
				// Homepage2 and finishes this screen. Returning false lets the event continue to
				// the view's default handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					View backgroundimage = findViewById(R.id.top_backbackground);
					backgroundimage.setBackgroundColor(Color.parseColor("#FFCC00"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					findViewById(R.id.top_backbackground).setBackgroundResource(R.drawable.tab_two_highlight_back);
					Intent intent = new Intent();
					intent.setClass(ServiceMenu.this, Homepage2.class);
					startActivity(intent);
					finish();
				}
				return false;
			}
		});
		allservice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				allservice();
			}
		});
		hotel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				hotel();
			}
		});
		estate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				estate();
			}
		});
		insurance.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				insurance();
			}
		});
		proman.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				proman();
			}
		});
		remake.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				remake();
			}
		});
		healthy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				healthy();
			}
		});
		beauty.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				beauty();
			}
		});
		education.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				education();
			}
		});
		repair.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				repair();
			}
		});
		car.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				car();
			}
		});
		consultant.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				consultant();
			}
		});
		copy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				copy();
			}
		});
		wedding.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				wedding();
			}
		});
		travel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				travel();
			}
		});
		otherservice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				otherservice();
			}
		});
		// show or hide the scroll arrows while the category bar is dragged
		sv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					HorizontalScrollView scrollView = (HorizontalScrollView) v;
					View view = scrollView.getChildAt(0);

					// The child's measured width no greater than scrollX + width means the bar is
					// at its right end. For example, a child 800 wide with a view 320 wide at
					// scrollX 480 gives 800 <= 800, so only the back arrow shows.
					if (view.getMeasuredWidth() <= scrollView.getScrollX()
							+ scrollView.getWidth()) {
						next.setVisibility(View.INVISIBLE);
						back.setVisibility(View.VISIBLE);
					} else {
						if (scrollView.getScrollX() > 0) {
							back.setVisibility(View.VISIBLE);
							next.setVisibility(View.VISIBLE);
						} else if (scrollView.getScrollX() < 5) {
							back.setVisibility(View.INVISIBLE);
						}
					}
					break;
				}
				return false;
			}
		});

		areabutton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					areabutton.setBackgroundColor(Color.parseColor("#FFCC00"));

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					areabutton.setBackgroundColor(Color.parseColor("#00000000"));

					// The index is reset before each dialog, so the first district is always
					// pre-checked, whatever was chosen last time.
					selectedCityIndex = 0;
					new AlertDialog.Builder(ServiceMenu.this)
							.setTitle("請選擇地區")
							.setSingleChoiceItems(citys, selectedCityIndex,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											smallarea = citys[which];
											areabutton.setText(citys[which]
													+ "▼");
											// Re-queries with the current bigtype and keyword plus
											// the new district. Tab selection and the sub-type bar
											// are left unchanged.
											handler.post(setlv);
											selectedCityIndex = which;
											dialog.dismiss();
										}
									}).create().show();
				}
				return false;
			}
		});

		easysearch.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					easysearch.setBackgroundColor(Color.parseColor("#FFCC00"));

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					easysearch.setBackgroundColor(Color.parseColor("#00000000"));
					Intent intent = new Intent();
					intent.setClass(ServiceMenu.this, Quicksearch.class);
					startActivity(intent);
				}
				return false;
			}
		});

		// type1 to type6 share one listener. Each category method relabels and shows or hides
		// these tabs, so a tap sends whichever label is currently set.
		type1.setOnClickListener(clicklistener);
		type2.setOnClickListener(clicklistener);
		type3.setOnClickListener(clicklistener);
		type4.setOnClickListener(clicklistener);
		type5.setOnClickListener(clicklistener);
		type6.setOnClickListener(clicklistener);
	}

	/**
	 * Highlights only the tapped sub-type and uses its visible text as the keyword. For example,
	 * tapping "牙醫" under the medical category queries bigtype "healthy" with keyword "牙醫".
	 */
	private View.OnClickListener clicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			refreshsmallview();
			((TextView) v).setSelected(true);
			TextView tab = (TextView) v;
			keyword = tab.getText().toString();
			handler.post(setlv);
		}
	};

	/**
	 * Replaces the adapter on every load, so scroll position and paging restart. It sets how many
	 * rows the adapter exposes through its count field, and sets the footer text and clickability:
	 * all rows and a locked footer for at most 20 results, one page and a clickable footer above
	 * 20, and "no data" for none.
	 */
	private void dolv(ArrayList<String[]> shop) {
		datasize = shop.size();
		nowcount = 0;
		shopAdapter = new MydataAdapter(this, shop, ImgCache, checknetwork());
		if (!(shop.size() == 0)) {
			if (datasize <= 20) {
				shopAdapter.count = datasize;
				footerButton.setText("閣下已獲得此分類" + datasize + "間(全部)商店資訊");
				footerButton.setClickable(false);
				lv.setAdapter(shopAdapter);
				shopAdapter.notifyDataSetChanged();
			} else {
				// Adds 20 to whatever count a fresh adapter starts with, so only the first page is
				// shown; footer clicks add later pages.
				shopAdapter.count = shopAdapter.count + 20;
				footerButton.setText("更多商店(已顯示第1至" + (nowcount + 20) + "筆資料)");
				footerButton.setClickable(true);
				lv.setAdapter(shopAdapter);
				shopAdapter.notifyDataSetChanged();
			}
		} else {
			footerButton.setText("沒有資料");
			footerButton.setClickable(false);
			shopAdapter.count = 0;
			lv.setAdapter(shopAdapter);
			shopAdapter.notifyDataSetChanged();
		}
	}

	Handler messageHandler = new Handler() {
		public void handleMessage(Message m) {
			Log.d("m", "notifyDataSetChanged");
			super.handleMessage(m);

		}
	};

	private Handler handler = new Handler();
	/**
	 * Re-runs the query with whatever filters are current. The initial load, the area dialog and
	 * the sub-type tabs all use it.
	 */
	private Runnable setlv = new Runnable() {
		public void run() {
			shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
			dolv(shop);
		}
	};

	/**
	 * Like the other category methods, this selects its tab, resets keyword to "all", loads the
	 * list, then shapes the sub-type bar. Here two sub-type tabs are sized to their text and the
	 * rest are collapsed to zero size.
	 */
	private void otherservice() {
		refreshtestview();
		otherservice.setSelected(true);
		bigtype = "otherservice";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);
		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type3.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type4.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type5.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type6.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type1.setText("電訊營運商 ");
		type2.setText("洗衣業 ");
	}

	/**
	 * Loads the category and scrolls the tab bar to its tab; setlv2 to setlv16 all follow this
	 * pattern.
	 */
	private Runnable setlv16 = new Runnable() {
		public void run() {
			otherservice();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					otherservice.getLeft(), 10);
		}
	};

	private void travel() {
		refreshtestview();
		travel.setSelected(true);
		bigtype = "travel";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);
		// Categories without sub-types collapse the whole sub-type bar to zero size instead of
		// hiding each tab.
		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
	}

	private Runnable setlv15 = new Runnable() {
		public void run() {
			travel();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					travel.getLeft(), 10);
		}
	};

	private void wedding() {
		refreshtestview();
		wedding.setSelected(true);
		bigtype = "wedding";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);

		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
	}

	private Runnable setlv14 = new Runnable() {
		public void run() {
			wedding();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					wedding.getLeft(), 10);
		}
	};

	private void copy() {
		refreshtestview();
		copy.setSelected(true);
		bigtype = "copy";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);
		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
	}

	private Runnable setlv13 = new Runnable() {
		public void run() {
			copy();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					copy.getLeft(), 10);
		}
	};

	private void consultant() {
		refreshtestview();
		consultant.setSelected(true);
		bigtype = "consultant";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);
		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
	}

	private Runnable setlv12 = new Runnable() {
		public void run() {
			consultant();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					consultant.getLeft(), 10);
		}
	};

	/**
	 * Shows three sub-type tabs and collapses type4 to type6. Sub-type tabs past the ones a
	 * category sets keep their old text, but they stay collapsed.
	 */
	private void car() {
		refreshtestview();
		car.setSelected(true);
		bigtype = "car";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);
		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		type1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type3.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type4.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type5.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type6.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type1.setText("車行");
		type2.setText("駕駛學校");
		type3.setText("物流貨運");
	}

	private Runnable setlv11 = new Runnable() {
		public void run() {
			car();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					car.getLeft(), 10);
		}
	};

	private void repair() {
		refreshtestview();
		repair.setSelected(true);
		bigtype = "repair";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);

		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		type1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type3.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type4.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type5.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type6.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type1.setText("裝修");
		type2.setText("土木工程");
		type3.setText("機電工程");
	}

	private Runnable setlv10 = new Runnable() {
		public void run() {
			repair();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					repair.getLeft(), 10);
		}
	};

	/**
	 * Shows five sub-type tabs and collapses only type6.
	 */
	private void education() {
		refreshtestview();
		education.setSelected(true);
		bigtype = "education";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);

		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		type1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type3.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type4.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type5.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type6.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type1.setText("補習服務");
		type2.setText("托兒所");
		type3.setText("音樂培訓");
		type4.setText("語言培訓");
		type5.setText("舞蹈培訓");
	}

	private Runnable setlv9 = new Runnable() {
		public void run() {
			education();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					education.getLeft(), 10);
		}
	};

	private void beauty() {
		refreshtestview();
		beauty.setSelected(true);
		bigtype = "beauty";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);

		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		type1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type3.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type4.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type5.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type6.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type1.setText("髮型屋");
		type2.setText("美容店");
	}

	private Runnable setlv8 = new Runnable() {
		public void run() {
			beauty();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					beauty.getLeft(), 10);
		}
	};

	/**
	 * Shows all six sub-type tabs, the most any category uses. type7 and type8 are never sized or
	 * labelled here.
	 */
	private void healthy() {
		refreshtestview();
		healthy.setSelected(true);
		bigtype = "healthy";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);

		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		type1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type3.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type4.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type5.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type6.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type1.setText("中醫");
		type2.setText("西醫");
		type3.setText("牙醫");
		type4.setText("婦科");
		type5.setText("眼科");
		type6.setText("跌打");
	}

	private Runnable setlv7 = new Runnable() {
		public void run() {
			healthy();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					healthy.getLeft(), 10);
		}
	};

	private void remake() {
		refreshtestview();
		remake.setSelected(true);
		bigtype = "remake";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);

		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		type1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type3.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type4.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type5.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type6.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type1.setText("五金");
		type2.setText("燃油產品");
		type3.setText("玻璃");
	}

	private Runnable setlv6 = new Runnable() {
		public void run() {
			remake();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					remake.getLeft(), 10);
		}
	};

	private void proman() {
		refreshtestview();
		proman.setSelected(true);
		bigtype = "proman";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);

		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		type1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type3.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		type4.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type5.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type6.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		type1.setText("會計師");
		type2.setText("藝術設計");
		type3.setText("職業介紹");
	}

	private Runnable setlv5 = new Runnable() {
		public void run() {
			proman();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					proman.getLeft(), 10);
		}
	};

	private void insurance() {
		refreshtestview();
		insurance.setSelected(true);
		bigtype = "insurance";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);

		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
	}

	private Runnable setlv4 = new Runnable() {
		public void run() {
			insurance();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					insurance.getLeft(), 10);
		}
	};

	private void estate() {
		refreshtestview();
		estate.setSelected(true);
		bigtype = "estate";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);

		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
	}

	private Runnable setlv3 = new Runnable() {
		public void run() {
			estate();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					estate.getLeft(), 10);
		}
	};

	private void hotel() {
		refreshtestview();
		hotel.setSelected(true);
		bigtype = "hotel";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);

		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
	}

	private Runnable setlv2 = new Runnable() {
		public void run() {
			hotel();
			((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(
					hotel.getLeft(), 10);
		}
	};

	private void allservice() {
		refreshtestview();
		allservice.setSelected(true);
		bigtype = "all";
		keyword = "all";
		shop = dbHlp.getServiceShop(bigtype, keyword, smallarea);
		dolv(shop);

		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
	}

	public void onResume() {
		super.onResume();
		// Creates the helper only if onPause has cleared it, so repeated resumes never open a
		// second one.
		if (dbHlp == null) {
			dbHlp = new ShopDBHlp(this);
		}
	}

	public void onPause() {
		super.onPause();
		if (dbHlp != null) {
			// Nulling after close lets onResume build a fresh helper when the screen returns.
			dbHlp.close();
			dbHlp = null;
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// A screen left within the loading second takes its dialog along, so no window leaks.
		myDialog.dismiss();
	}

	/**
	 * Reports true only when an active network exists, is connected and is available; a missing
	 * network returns false. The result is passed to each new adapter.
	 */
	private boolean checknetwork() {
		boolean available = false;
		ConnectivityManager connManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
		} else {
			if (info.isAvailable()) {
				return available = true;
			}
		}
		return available;
	}

	private void back() {
		backbtn = (ImageButton) findViewById(R.id.back_top);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ServiceMenu.this, Homepage2.class);
				startActivity(intent);
			    finish();
				
			}
		});
	}

	/**
	 * Keys other than Back keep their normal action. Back first closes the sliding drawer if it is
	 * open; otherwise it leaves the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Set by the drawer listeners in jumplist. An open drawer swallows Back and only closes.
		if (open==1) {
			slidingDrawer.animateClose();
			} else{
				onBackPressed();
				finish();
			}
		return false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Pairs with activityStop in onStop. A screen view is also sent on every start, so each
		// return to this screen counts again.
		EasyTracker.getInstance().activityStart(this);
		mGaTracker.sendView("/ServiceMenu");
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
