/*
 * Shows entertainment shops from a local database as a list, filtered by category tab, area and
 * keyword, and reveals the rows in pages of twenty. Each category method clears the tab
 * highlights, sets bigtype and keyword, queries dbHlp.getEntertainShop with the current smallarea,
 * and hands the rows to dolv, which builds a new MydataAdapter and sets up the footer button. The
 * database helper exists only between onResume and onPause, so queries must run in that window;
 * onCreate therefore posts its first query with a 100 ms delay instead of running it directly. The
 * horizontal tab strip, the sliding drawer list and the area dialog all lead into the same query
 * path, and tapping a row opens Fooddetail with the shop id.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

public class EntertainMenu extends Activity {

	private ListView lv, jumplv;
	private ImageButton backbtn;
	private HorizontalScrollView sv;
	private Handler handler = new Handler();
	private ShopDBHlp dbHlp = null;
	/**
	 * One image cache shared by every adapter that dolv creates, so it outlives each category
	 * switch.
	 */
	GetWebImg ImgCache = new GetWebImg();
	private ImageView next, back;
	private Button footerButton, areabutton;
	/**
	 * Replaced by dolv on every query; the footer button and scroll listener read its count field
	 * together with nowcount.
	 */
	private MydataAdapter ma;
	/**
	 * Holds a large placeholder only until the first dolv call sets it to the number of rows the
	 * query returned.
	 */
	private int datasize = 10000;
	/**
	 * Reset to 0 by dolv and raised by 20 per footer load; it is capped at datasize once the
	 * adapter count reaches datasize.
	 */
	private int nowcount = 20;
	private TextView allentertain, casino, massage, kalaok, bar, cinema, culture, cyberbar, club, entertain, otherentertain;
	private ImageButton easysearch;
	private boolean temp = true;
	/**
	 * Area labels for the area dialog; the chosen label is passed unchanged as smallarea to the
	 * database query.
	 */
	private String[] citys = { "全部商區", "高士德區", "新口岸區", "新馬路中區", "新橋區", "筷子基區", "台山區", "黑沙環區", "下環區", "氹仔區", "路環區" };
	private View view;
	private LinearLayout footerProgressBarLayout;
	private ProgressDialog myDialog;
	/* 設置每次按選單後重讀的資料 */
	private String bigtype = "all", keyword = "all", smallarea = "all";
	/**
	 * shopname is set on each row tap and sent to analytics; name is the category label read from
	 * the launching intent.
	 */
	private String shopname, name;
	private ArrayList<String[]> shop;
	private Tracker mGaTracker;
	private GoogleAnalytics mGaInstance;
	private SlidingDrawer slidingDrawer;
	/**
	 * 1 while the sliding drawer is open and 0 after it closes; onKeyDown reads it to decide what
	 * back does.
	 */
	private int open;
	private ImageView imageView,headerpic;
	private View viewh;

	/**
	 * Re-runs the query with the current bigtype, keyword and smallarea without touching tab
	 * highlights; used at startup and after an area is picked.
	 */
	private Runnable setlv = new Runnable() {
		public void run() {
			shop = dbHlp.getEntertainShop(bigtype, keyword, smallarea);
			dolv(shop);
		}
	};

	/**
	 * Selects one category, then scrolls the tab strip so that tab's left edge is at the start;
	 * setlv3 to setlv11 do the same for the other tabs.
	 */
	private Runnable setlv2 = new Runnable() {
		public void run() {

			casino();
			int left = casino.getLeft();
			HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
			sv.scrollTo(left, 10);
		}
	};
	private Runnable setlv3 = new Runnable() {
		public void run() {

			bar();
			int left = bar.getLeft();
			HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
			sv.scrollTo(left, 10);
		}
	};
	private Runnable setlv4 = new Runnable() {
		public void run() {

			cinema();
			int left = cinema.getLeft();
			HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
			sv.scrollTo(left, 10);
		}
	};
	private Runnable setlv5 = new Runnable() {
		public void run() {

			kalaok();
			int left = kalaok.getLeft();
			HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
			sv.scrollTo(left, 10);
		}
	};
	private Runnable setlv6 = new Runnable() {
		public void run() {

			massage();
			int left = massage.getLeft();
			HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
			sv.scrollTo(left, 10);
		}
	};
	private Runnable setlv7 = new Runnable() {
		public void run() {

			culture();
			int left = culture.getLeft();
			HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
			sv.scrollTo(left, 10);
		}
	};
	private Runnable setlv8 = new Runnable() {
		public void run() {

			cyberbar();
			int left = cyberbar.getLeft();
			HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
			sv.scrollTo(left, 10);
		}
	};
	private Runnable setlv9 = new Runnable() {
		public void run() {

			club();
			int left = club.getLeft();
			HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
			sv.scrollTo(left, 10);
		}
	};
	private Runnable setlv10 = new Runnable() {
		public void run() {
			entertain();
			int left = entertain.getLeft();
			HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
			sv.scrollTo(left, 10);
		}
	};
	private Runnable setlv11 = new Runnable() {
		public void run() {

			otherentertain();
			int left = otherentertain.getLeft();
			HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
			sv.scrollTo(left, 10);
		}
	};

	/**
	 * lastItem is the list position of the last visible row, counting the footer view, and is
	 * compared with the adapter count to tell when the footer is on screen.
	 */
	private int nowvisibleItemCount, nowscrollState, lastItem;
	private int selectedCityIndex;

	/**
	 * Only logs incoming messages.
	 */
	Handler notifyLogHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d("m", "notifyDataSetChanged");
			super.handleMessage(msg);
		};
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The tracker is used by onStart for screen views and by row taps for events.
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-00000000-0");

		setContentView(R.layout.activity_entertainment);
		// The indeterminate dialog is dismissed by the background thread after one second, whether
		// or not any data has loaded.
		myDialog = ProgressDialog.show(EntertainMenu.this, "資料讀取中", "Loading...", true);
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
		// findview must run before clicklistener, because the listeners are attached to the views
		// it looks up.
		findview();
		back();
		clicklistener();
		jumplist();
		// The extra "name" picks the starting category; a name that matches no branch posts
		// nothing and the list stays empty.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			name = bundle.getString("name");
			if (name.equals("所有娛樂")) {
				allentertain.setSelected(true);
				// The 100 ms delay lets onResume create dbHlp first and lets the tab strip lay
				// out, so getLeft in the posted runnables returns real positions.
				handler.postDelayed(setlv, 100);
			} else if (name.equals("賭場")) {

				handler.postDelayed(setlv2, 100);
			} else if (name.equals("酒吧")) {

				handler.postDelayed(setlv3, 100);
			} else if (name.equals("電影院")) {

				handler.postDelayed(setlv4, 100);
			} else if (name.equals("卡拉OK")) {

				handler.postDelayed(setlv5, 100);
			} else if (name.equals("按摩/洗浴")) {

				handler.postDelayed(setlv6, 100);
			} else if (name.equals("文化/遊樂")) {

				handler.postDelayed(setlv7, 100);
			} else if (name.equals("網吧")) {

				handler.postDelayed(setlv8, 100);
			} else if (name.equals("舞廳")) {

				handler.postDelayed(setlv9, 100);
			} else if (name.equals("娛樂場所")) {

				handler.postDelayed(setlv10, 100);
			} else if (name.equals("更多娛樂")) {

				handler.postDelayed(setlv11, 100);
			}
		} else {
			allentertain.setSelected(true);
			handler.postDelayed(setlv, 100);
		}
	}

	/**
	 * slideing setting
	 */
	private void jumplist() {
		// Drawer entries come from a string array; their order must match the position cases in
		// the jumplv click listener, which map 0 to 10 onto the tabs.
		String[] array = getResources().getStringArray(R.array.entertain);

		ListView listView = (ListView) findViewById(R.id.Jumplist);

		listView.setAdapter(new ArrayAdapter<String>(EntertainMenu.this, R.layout.list_item2, array));

		slidingDrawer = (SlidingDrawer) findViewById(R.id.sliding_drawer);
		imageView = (ImageView) findViewById(R.id.my_image);
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				// Swaps the handle arrow and records the drawer state that onKeyDown reads.
				imageView.setImageResource(R.drawable.down1);
				open = 1;
			}
		});

		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				imageView.setImageResource(R.drawable.up1);
				open = 0;

			}
		});

	}

	/**
	 * 宣告元件
	 */
	private void findview() {
		backbtn = (ImageButton) findViewById(R.id.back_top);
		next = (ImageView) findViewById(R.id.next);
		back = (ImageView) findViewById(R.id.back);
		sv = (HorizontalScrollView) findViewById(R.id.sv);
		lv = (ListView) findViewById(R.id.foodlv);
		jumplv = (ListView) findViewById(R.id.Jumplist);
		allentertain = (TextView) findViewById(R.id.allentertain);
		bar = (TextView) findViewById(R.id.bar);
		casino = (TextView) findViewById(R.id.casino);
		cinema = (TextView) findViewById(R.id.cinema);
		kalaok = (TextView) findViewById(R.id.kalaok);
		massage = (TextView) findViewById(R.id.massage);
		culture = (TextView) findViewById(R.id.culture);
		cyberbar = (TextView) findViewById(R.id.cyberbar);
		club = (TextView) findViewById(R.id.club);
		entertain = (TextView) findViewById(R.id.entertain);
		otherentertain = (TextView) findViewById(R.id.otherentertain);
		// The footer is inflated once and kept across adapters; adding it with isSelectable false
		// keeps footer taps from reaching the row click listener.
		view = LayoutInflater.from(this).inflate(R.layout.main_more, null);
		footerButton = (Button) view.findViewById(R.id.button);
		footerProgressBarLayout = (LinearLayout) view
				.findViewById(R.id.linearlayout);

		// The progress layout stays hidden until a footer load starts.
		footerProgressBarLayout.setVisibility(View.GONE);
		lv.addFooterView(view, null, false);
		areabutton = (Button) findViewById(R.id.area);
		easysearch = (ImageButton) findViewById(R.id.easysearch);
	}

	/*
	 * 每次按 refresh
	 */
	private void refreshtestview() {
		// Clears the highlight on all eleven tabs so the caller can then select exactly one.
		allentertain.setSelected(false);
		bar.setSelected(false);
		casino.setSelected(false);
		cinema.setSelected(false);
		kalaok.setSelected(false);
		massage.setSelected(false);
		culture.setSelected(false);
		cyberbar.setSelected(false);
		club.setSelected(false);
		entertain.setSelected(false);
		otherentertain.setSelected(false);
	}

	/**
	 * 利用滑動和按鍵切換樣式
	 */

	/** 加上點選的事件 */
	private void clicklistener() {
		/** 滑動清單 */

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				nowvisibleItemCount = visibleItemCount;
				// Saved for the footer button, which loads more only when the footer is the last
				// visible item.
				lastItem = firstVisibleItem + visibleItemCount - 1;

				// When every row is already revealed, the footer becomes a non-clickable summary.
				// With datasize 15 it shows 15 as the total; with datasize 35 it shows nowcount,
				// which is capped at 35.
				if (datasize > 0 && nowcount >= datasize) {
					if (datasize <= 20) {
						footerButton.setClickable(false);
						footerButton.setText("閣下已獲得此分類" + datasize
								+ "間(全部)商店資訊");
					} else {

						footerButton.setClickable(false);
						footerButton.setText("閣下已獲得此分類" + nowcount
								+ "間(全部)商店資訊");
					}

				}

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				nowscrollState = scrollState;
			}

		});

		footerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Loads the next page only when the last visible position equals ma.count and
				// scrolling has stopped; otherwise the tap does nothing.
				if (lastItem == ma.count && nowscrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					footerButton.setVisibility(View.GONE);
					footerProgressBarLayout.setVisibility(View.VISIBLE);

					if (ma.count <= datasize) {
						// The one-second delay keeps the progress bar visible before the next 20
						// rows are revealed.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								// 每次資料讀取筆數
								ma.count += 20;
								nowcount = nowcount + 20;
								// Clamps both counters to datasize. With datasize 35, a load that
								// raises ma.count to 40 sets ma.count and nowcount to 35.
								if (ma.count >= datasize) {
									ma.count = datasize;
									nowcount = datasize;
								}
								ma.notifyDataSetChanged();
								// lastItem - nowvisibleItemCount + 1 equals the first visible
								// position, so the view stays where it was; for example, first 10
								// with 11 visible gives lastItem 20 and selection 10.
								lv.setSelection(lastItem - nowvisibleItemCount
										+ 1);
								footerButton.setVisibility(View.VISIBLE);
								footerProgressBarLayout
										.setVisibility(View.GONE);

								// The label reports nowcount + 20, one page ahead of nowcount
								// itself.
								footerButton.setText("更多商店(已顯示第1至"
										+ (nowcount + 20) + "筆資料)");
							}
						}, 1000);
					}
				}
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The hidden hideid text holds the shop id passed as "id" to Fooddetail; the title
				// text is sent as both the action and the label of the analytics event.
				TextView hide = ((TextView) view.findViewById(R.id.hideid));
				TextView gettitle = ((TextView) view
						.findViewById(R.id.main_content_text));
				shopname = gettitle.getText().toString();
				mGaTracker.sendEvent("娛樂分類", shopname, shopname, null);
				Intent intent = new Intent();
				intent.setClass(EntertainMenu.this, Fooddetail.class);

				Bundle bundle = new Bundle();
				bundle.putString("id", hide.getText().toString());
				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
		jumplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Each drawer position selects its tab, scrolls the strip to that tab's left edge
				// and closes the drawer, so open returns to 0 through the close listener.
				switch (position) {
					case 0:

						allentertain();
						int left = allentertain.getLeft();
						HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
						sv.scrollTo(left, 10);

						slidingDrawer.animateClose();

						break;
					case 1:

						casino();
						int left2 = casino.getLeft();
						HorizontalScrollView sv2 = (HorizontalScrollView) findViewById(R.id.sv);
						sv2.scrollTo(left2, 10);

						slidingDrawer.animateClose();
						break;
					case 2:

						bar();
						int left3 = bar.getLeft();
						HorizontalScrollView sv3 = (HorizontalScrollView) findViewById(R.id.sv);
						sv3.scrollTo(left3, 10);

						slidingDrawer.animateClose();
						break;
					case 3:

						cinema();
						int left4 = cinema.getLeft();
						HorizontalScrollView sv4 = (HorizontalScrollView) findViewById(R.id.sv);
						sv4.scrollTo(left4, 10);

						slidingDrawer.animateClose();
						break;
					case 4:

						kalaok();
						int left5 = kalaok.getLeft();
						HorizontalScrollView sv5 = (HorizontalScrollView) findViewById(R.id.sv);
						sv5.scrollTo(left5, 10);

						slidingDrawer.animateClose();
						break;
					case 5:

						massage();
						int left6 = massage.getLeft();
						HorizontalScrollView sv6 = (HorizontalScrollView) findViewById(R.id.sv);
						sv6.scrollTo(left6, 10);

						slidingDrawer.animateClose();
						break;
					case 6:

						culture();
						int left7 = culture.getLeft();
						HorizontalScrollView sv7 = (HorizontalScrollView) findViewById(R.id.sv);
						sv7.scrollTo(left7, 10);

						slidingDrawer.animateClose();
						break;
					case 7:

						cyberbar();
						int left8 = cyberbar.getLeft();
						HorizontalScrollView sv8 = (HorizontalScrollView) findViewById(R.id.sv);
						sv8.scrollTo(left8, 10);

						slidingDrawer.animateClose();
						break;
					case 8:

						club();
						int left9 = club.getLeft();
						HorizontalScrollView sv9 = (HorizontalScrollView) findViewById(R.id.sv);
						sv9.scrollTo(left9, 10);

						slidingDrawer.animateClose();
						break;
					case 9:
						entertain();
						int left10 = entertain.getLeft();
						HorizontalScrollView sv10 = (HorizontalScrollView) findViewById(R.id.sv);
						sv10.scrollTo(left10, 10);

						slidingDrawer.animateClose();

						break;
					case 10:

						otherentertain();
						int left11 = otherentertain.getLeft();
						HorizontalScrollView sv11 = (HorizontalScrollView) findViewById(R.id.sv);
						sv11.scrollTo(left11, 10);

						slidingDrawer.animateClose();
						break;
				}

			}
		});

		/** 按menu */

		allentertain.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				allentertain();
			}
		});
		casino.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				casino();
			}
		});
		bar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				bar();
			}
		});
		cinema.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				cinema();
			}
		});
		kalaok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				kalaok();
			}
		});

		massage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				massage();
			}
		});

		culture.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				culture();
			}
		});
		cyberbar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				cyberbar();
			}
		});
		club.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				club();
			}
		});
		entertain.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				entertain();
			}
		});
		otherentertain.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				otherentertain();
			}
		});

		/** 用來控制next-button原理:在快碰到外框即點到後刷新令此消失 */
		sv.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

					// Hides the next arrow when the scroll reaches the right end. For example, a
					// child 900 wide in a view 400 wide scrolled to 500 gives 900 <= 900. Both
					// arrows show in between, and back hides near the start.
					case MotionEvent.ACTION_MOVE:
						View view = ((HorizontalScrollView) v).getChildAt(0);
						if (view.getMeasuredWidth() <= v.getScrollX() + v.getWidth()) {
							next.setVisibility(View.INVISIBLE);
							back.setVisibility(View.VISIBLE);
						} else if (v.getScrollX() > 0) {
							back.setVisibility(View.VISIBLE);
							next.setVisibility(View.VISIBLE);
						} else {

							if (v.getScrollX() < 5) {
								back.setVisibility(View.INVISIBLE);
							}
						}
						break;
				}
				// Returning false lets the scroll view still handle the touch and scroll.
				return false;
			}

		});

		areabutton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Highlights on press; on release, clears the highlight and opens the area dialog.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					areabutton.setBackgroundColor(Color.parseColor("#FFCC00"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					areabutton.setBackgroundColor(Color
							.parseColor("#00000000"));
					// Reset before each dialog, so the dialog always preselects the first area
					// rather than the last one chosen.
					selectedCityIndex = 0;

					new AlertDialog.Builder(EntertainMenu.this)
							.setTitle("請選擇地區")
							.setSingleChoiceItems(citys, selectedCityIndex,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {

											smallarea = citys[which];
											areabutton.setText(citys[which]
													+ "▼");
											// Re-queries with the new area while keeping the
											// current category and keyword.
											handler.post(setlv);

											selectedCityIndex = which;
											dialog.dismiss();
										}
									}).create().show();

				}
				return false;
			}
		});

		// Highlights on press and opens Quicksearch on release; returning false leaves default
		// touch handling in place.
		easysearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					easysearch.setBackgroundColor(Color.parseColor("#FFCC00"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					easysearch
							.setBackgroundColor(Color.parseColor("#00000000"));

					Intent intent = new Intent();
					intent.setClass(EntertainMenu.this, Quicksearch.class);
					startActivity(intent);
				}
				return false;
			}
		});

	}

	/**
	 * 按到不同類時即會刷新當下地區,大類.讓其它無字框為灰色
	 */

	private void allentertain() {

		// Each category method keeps smallarea, so a chosen area stays applied across tab changes,
		// while keyword is reset to "all". dbHlp must be non-null, which holds only between
		// onResume and onPause.
		refreshtestview();
		allentertain.setSelected(true);
		bigtype = "all";
		keyword = "all";
		shop = dbHlp.getEntertainShop(bigtype, keyword, smallarea);
		dolv(shop);
	}

	private void casino() {
		refreshtestview();
		casino.setSelected(true);
		bigtype = "casino";
		keyword = "all";
		shop = dbHlp.getEntertainShop(bigtype, keyword, smallarea);
		dolv(shop);
	}

	private void bar() {
		refreshtestview();
		bar.setSelected(true);
		bigtype = "bar";
		keyword = "all";
		shop = dbHlp.getEntertainShop(bigtype, keyword, smallarea);
		dolv(shop);
	}

	private void cinema() {
		refreshtestview();
		cinema.setSelected(true);
		bigtype = "cinema";
		keyword = "all";
		shop = dbHlp.getEntertainShop(bigtype, keyword, smallarea);
		dolv(shop);
	}

	private void kalaok() {
		refreshtestview();
		kalaok.setSelected(true);
		bigtype = "kalaok";
		keyword = "all";
		shop = dbHlp.getEntertainShop(bigtype, keyword, smallarea);
		dolv(shop);
	}

	private void massage() {
		refreshtestview();
		massage.setSelected(true);
		bigtype = "massage";
		keyword = "all";
		shop = dbHlp.getEntertainShop(bigtype, keyword, smallarea);
		dolv(shop);
	}

	private void culture() {
		refreshtestview();
		culture.setSelected(true);
		bigtype = "culture";
		keyword = "all";
		shop = dbHlp.getEntertainShop(bigtype, keyword, smallarea);
		dolv(shop);
	}

	private void cyberbar() {
		refreshtestview();
		cyberbar.setSelected(true);
		bigtype = "cyberbar";
		keyword = "all";
		shop = dbHlp.getEntertainShop(bigtype, keyword, smallarea);
		dolv(shop);
	}

	private void club() {
		refreshtestview();
		club.setSelected(true);
		bigtype = "club";
		keyword = "all";
		shop = dbHlp.getEntertainShop(bigtype, keyword, smallarea);
		dolv(shop);
	}

	private void entertain() {
		refreshtestview();
		entertain.setSelected(true);
		bigtype = "entertainplace";
		keyword = "all";
		shop = dbHlp.getEntertainShop(bigtype, keyword, smallarea);
		dolv(shop);
	}

	private void otherentertain() {
		refreshtestview();
		otherentertain.setSelected(true);
		bigtype = "otherentertain";
		keyword = "all";
		shop = dbHlp.getEntertainShop(bigtype, keyword, smallarea);
		dolv(shop);
	}

	/** 設定並顯示listview資料 */
	private void dolv(ArrayList<String[]> shop) {

		// Each call starts over: datasize becomes the row count and nowcount restarts at 0 before
		// the new adapter is built.
		datasize = shop.size();
		nowcount = 0;
		ma = new MydataAdapter(EntertainMenu.this, shop, ImgCache,
				checknetwork());
		// Three cases: no rows shows a non-clickable "no data" footer; 20 rows or fewer reveals
		// every row with a summary footer; more than 20 reveals a first page and makes the footer
		// clickable.
		if (shop.size() != 0) {
			if (datasize <= 20) {

				ma.count = datasize;
				footerButton.setText("閣下已獲得此分類" + datasize + "間(全部)商店資訊");
				footerButton.setClickable(false);
				lv.setAdapter(ma);
				ma.notifyDataSetChanged();

			} else {
				// Adds 20 to whatever count the new adapter starts with; the label then reads 20,
				// because nowcount is 0 here.
				ma.count = ma.count + 20;

				footerButton.setText("更多商店(已顯示第1至" + (nowcount + 20) + "筆資料)");
				footerButton.setClickable(true);
				lv.setAdapter(ma);
				ma.notifyDataSetChanged();

			}

		} else {
			footerButton.setText("沒有資料");
			footerButton.setClickable(false);
			// A zero count is still given to the list, so results from an earlier query do not
			// stay on screen.
			ma.count = 0;
			lv.setAdapter(ma);
			ma.notifyDataSetChanged();

		}

	}

	/**
	 * 開啟資料庫連線
	 */
	public void onResume() {
		super.onResume();

		// Created only when absent, because onPause closes the helper and sets it to null; the
		// next resume then builds a fresh one.
		if (dbHlp == null) {
			dbHlp = new ShopDBHlp(EntertainMenu.this);
		}
	}

	public void onPause() {
		super.onPause();
		if (dbHlp != null) {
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
	 * True only when an active network exists, is connected and is available; with no active
	 * network the result is false.
	 */
	private boolean checknetwork() {
		boolean flag = false;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (!info.isAvailable()) {
				flag = false;
			} else {
				flag = true;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 宣告上方切換鍵值
	 */
	private void back() {
		// Looks up the back button again, independently of findview.
		backbtn = (ImageButton) findViewById(R.id.back_top);

		backbtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// On press, only the background behind the button turns highlighted.
					View backgroundimage = findViewById(R.id.top_backbackground);
					backgroundimage.setBackgroundColor(Color
							.parseColor("#FFCC00"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// On release, restores the background, opens Homepage2 and finishes this
					// activity, so returning does not come back here.
					findViewById(R.id.top_backbackground)
							.setBackgroundResource(R.drawable.tab_two_highlight_back);
					Intent intent = new Intent();
					intent.setClass(EntertainMenu.this, Homepage2.class);
					startActivity(intent);
					finish();
				}
				return false;
			}
		});
	}

	/**
	 * 關閉jumpmenu動作
	 */

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back keep their normal action. With the drawer open, back only closes
		// it. Otherwise the activity goes back and finishes. False is returned in both cases.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (open == 1) {
			slidingDrawer.animateClose();

		} else {
			onBackPressed();

			finish();
		}
		return false;
	}

	public void onStart() {
		super.onStart();
		// activityStart here is paired with activityStop in onStop; a screen view is sent on every
		// start, including returns from Fooddetail or Quicksearch.
		EasyTracker.getInstance().activityStart(this);
		mGaTracker.sendView("/EntertainMenu");
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
