/*
 * Lists food shops from a local database, filtered by food category and district, in a ListView
 * that reveals rows twenty at a time. onCreate shows a loading dialog for about one second, finds
 * the views and wires the listeners. It then posts a delayed Runnable that picks the category
 * named by the "name" extra, or all food when there are no extras. Each category method marks its
 * tab, sets bigtype, queries dbHlp.getFoodShop with bigtype, keyword and smallarea, and hands the
 * rows to dolv. dolv builds a fresh adapter and sets how many rows it shows, and the footer button
 * raises that count by twenty per tap. dbHlp exists only between onResume and onPause, so every
 * query has to run inside that window.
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
import com.ixsarix.macaushop.util.Constants;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

public class Foodmenu extends Activity {
	/**
	 * Category tabs in the horizontal strip; refreshtestview clears all of them, so the selected
	 * one marks the current bigtype.
	 */
	private TextView allfood,restaurant,noodle,teashop,fastfood,chifood ,westfood,bread ,buffet,japan,thailand ,coffee,hotpot ,drink,portuguesa,otherfood;
	private Button footerButton,areabutton;
	private ImageButton backbtn,easysearch;
	private LinearLayout footerProgressBarLayout;
	private View view;
	private Handler handler = new Handler();
	private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;
	private MydataAdapter adapter;
	private ListView foodList,jumplv;
	private ShopDBHlp dbHlp = null;
	private String shopname,name;
    private ArrayList<String[]> shop;
    /**
     * Index of the last visible list position, footer included, written by onScroll and compared
     * with adapter.count to tell whether the footer is in view.
     */
    private int lastItem;
    private SlidingDrawer slidingDrawer;
	private ImageView imageView,back,next,headerpic;
	/**
	 * 1 while the sliding drawer is open and 0 when it is closed; onKeyDown reads it to decide
	 * what Back does.
	 */
	private int open;
	/**
	 * Preselected row of the area dialog; it is reset to 0 each time the dialog opens, so the
	 * first area is checked on opening.
	 */
	private int areaIndex;
	private ProgressDialog myDialog;
	private int nowvisibleItemCount;
	private int nowscrollState;
	private HorizontalScrollView categoryScroll;


	/**
	 * Image cache shared with every adapter built in dolv and used for the arrow image and the
	 * header icon.
	 */
	GetWebImg ImgCache = new GetWebImg();
	/**
	 * Row count of the last query. Before the first query, 10000 against a nowcount of 20 keeps
	 * the "everything loaded" check in onScroll false.
	 */
	private int datasize=10000;
	/**
	 * Extra rows revealed by footer taps. dolv sets it to 0, each tap adds 20, and it is capped at
	 * datasize.
	 */
	private int nowcount=20;
	/**
	 * District labels for the area dialog. The chosen label itself, not its index, becomes
	 * smallarea and is passed to getFoodShop.
	 */
	private String[] citys={"全部商區","高士德區","新口岸區","新馬路中區","新橋區","筷子基區","台山區","黑沙環區","下環區","氹仔區","路環區"};
	/**
	 * Loop flag for downloadimage; the loop runs until the icon is shown and this flag is cleared.
	 */
	private boolean temp=true;
    /**
     * Query filters kept between calls. Each category method sets bigtype and resets keyword to
     * "all". The area dialog replaces smallarea, and setlv reruns the query with the current
     * values.
     */
    private String bigtype = "all";
    private String keyword = "all";
    private String smallarea = "all";
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		setContentView(R.layout.activity_food);
		// Indeterminate dialog; the thread below closes it after about one second, whether or not
		// the list is filled by then.
		myDialog = ProgressDialog.show(Foodmenu.this, "資料讀取中", "Loading...", true);
		 // Dismissal sits in finally, so an interrupted sleep still closes the dialog.
		 Thread timerdissmissthread = new Thread() {
		        public void run() {
		 
		            try {
		                sleep(1000);
		 
		            } catch (Exception e) { 
		                e.printStackTrace();
		 
		            } finally {
		                myDialog.dismiss();
		                
		            }
		 
		        }
		    };   
		    timerdissmissthread.start();  
		findview();
		back();
		clicklistener();
		jumplist();
		// The launching screen passes the category label under "name". Each known label posts the
		// Runnable that selects that tab and scrolls the strip to it.
		Bundle bundle=this.getIntent().getExtras();
		if(bundle != null){
			name=bundle.getString("name");
			if (name.equals("日式")) {
				// The 100 ms delay lets onResume create dbHlp before the Runnable queries it. A
				// label that matches no branch posts nothing, and the list stays unfilled.
				handler.postDelayed(setlv2, 100);
			} else if (name.equals("所有飲食")) {
				allfood.setSelected(true);
				handler.postDelayed(setlv, 100);
			} else if (name.equals("酒樓")) {
				handler.postDelayed(setlv3, 100);
			} else if (name.equals("小吃面食")) {
				handler.postDelayed(setlv4, 100);
			}else if (name.equals("茶餐廳")) {
				handler.postDelayed(setlv5, 100);
			}else if (name.equals("快餐")) {
				handler.postDelayed(setlv6, 100);
			}else if (name.equals("中餐")) {
				handler.postDelayed(setlv7, 100);
			}else if (name.equals("西餐")) {
				handler.postDelayed(setlv8, 100);
			}else if (name.equals("面包甜點")) {
				handler.postDelayed(setlv9, 100);
			}else if (name.equals("自助餐")) {
				handler.postDelayed(setlv10, 100);
			}else if (name.equals("泰式")) {
				handler.postDelayed(setlv11, 100);
			}else if (name.equals("咖啡店/茶店")) {
				handler.postDelayed(setlv12, 100);
			}else if (name.equals("火鍋/海鮮")) {
				handler.postDelayed(setlv13, 100);
			}else if (name.equals("飲品")) {
				handler.postDelayed(setlv14, 100);
			}else if (name.equals("葡式")) {
				handler.postDelayed(setlv15, 100);
			}else if (name.equals("更多飲食")) {
				handler.postDelayed(setlv16, 100);
			}
		} else{
		// Without extras the screen opens on all food in the current area.
		allfood.setSelected(true);
		handler.postDelayed(setlv, 100);
		}
    }
	
	//跳躍式選單
	private void jumplist() {
				// Drawer rows come from R.array.food. The jumplv click switch maps positions 0 to
				// 15 onto categories, so the array order must match that switch.
				String[] food = getResources().getStringArray(R.array.food);
				   ListView list = (ListView) findViewById(R.id.Jumplist);
				   list.setAdapter
				         (new ArrayAdapter<String>(this, R.layout.list_item2, food));
				   slidingDrawer = (SlidingDrawer)findViewById(R.id.sliding_drawer);
				   imageView = (ImageView)findViewById(R.id.my_image);
				   // Open and close listeners swap the handle icon and keep open in step for
				   // onKeyDown.
				   slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener(){
					   @Override
					   public void onDrawerOpened() {
					    imageView.setImageResource(R.drawable.down1);
					    open = 1;
					   }
				   });
				   slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener(){
				    @Override
				    public void onDrawerClosed() {
				    imageView.setImageResource(R.drawable.up1);
				    open=0;
				   }      
				   });  
	}

	private void findview() {
		backbtn=(ImageButton)findViewById(R.id.back_top);
		next = (ImageView) findViewById(R.id.next);
		back = (ImageView) findViewById(R.id.back);
		categoryScroll = (HorizontalScrollView) findViewById(R.id.sv);

		// Loads the left-arrow image from ImgCache by key. The strip's touch listener later shows
		// or hides this arrow by scroll position.
		back.setImageBitmap(ImgCache.getImg("www.faldkjalj,png"));
		foodList = (ListView) findViewById(R.id.foodlv);
		jumplv=(ListView) findViewById(R.id.Jumplist);
		allfood = (TextView) findViewById(R.id.allfood);
		restaurant=(TextView) findViewById(R.id.restaurant);
		noodle = (TextView) findViewById(R.id.noodle);
		teashop = (TextView) findViewById(R.id.teashop);
		fastfood = (TextView) findViewById(R.id.fastfood);
		chifood = (TextView) findViewById(R.id.chifood);
		westfood = (TextView) findViewById(R.id.westfood);
		bread = (TextView) findViewById(R.id.bread);
		buffet = (TextView) findViewById(R.id.buffet);
		japan = (TextView) findViewById(R.id.japan);
		thailand = (TextView) findViewById(R.id.thailand);
		coffee = (TextView) findViewById(R.id.coffee);
		hotpot = (TextView) findViewById(R.id.hotpot);
		drink = (TextView) findViewById(R.id.drink);
		portuguesa = (TextView) findViewById(R.id.portuguesa);
		otherfood = (TextView) findViewById(R.id.otherfood);
		// The footer row holds the "more" button and a progress bar. It is added as a
		// non-selectable footer before any adapter is set, which older Android versions require
		// for footers.
		view = LayoutInflater.from(this).inflate(R.layout.main_more, null);
		footerButton = (Button) view.findViewById(R.id.button);
		footerProgressBarLayout = (LinearLayout) view
				.findViewById(R.id.linearlayout);
		// The progress bar is hidden until a footer tap starts loading more rows.
		footerProgressBarLayout.setVisibility(View.GONE);
		foodList.addFooterView(view, null, false);
		areabutton=(Button) findViewById(R.id.area);
		easysearch=(ImageButton) findViewById(R.id.easysearch);
	}

	

	
	 
	/**
	 * Clears the selected state of all sixteen tabs, so that a category method can then mark just
	 * its own tab.
	 */
	private void refreshtestview() {
		allfood.setSelected(false);
		restaurant.setSelected(false);
		noodle.setSelected(false);
		teashop.setSelected(false);
		fastfood.setSelected(false);
		chifood.setSelected(false);
		westfood.setSelected(false);
		bread.setSelected(false);
		buffet.setSelected(false);
		japan.setSelected(false);
		thailand.setSelected(false);
		coffee.setSelected(false);
		hotpot.setSelected(false);
		drink.setSelected(false);
		portuguesa.setSelected(false);
		otherfood.setSelected(false);	
		
	}

	private void clicklistener() {
		foodList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				nowvisibleItemCount=visibleItemCount;
				// With the footer counted, the footer is visible exactly when lastItem equals
				// adapter.count. For example, first 0 and visible 21 give lastItem 20, which is
				// the footer's position when 20 shop rows are shown.
				lastItem = firstVisibleItem + visibleItemCount - 1;
				// Once the revealed count reaches the query size, the footer turns into a
				// non-clickable "all N shops loaded" note. For example, datasize 45 with nowcount
				// capped at 45 shows 45.
				if (datasize > 0 && nowcount>=datasize) {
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

		// Loads the next twenty rows, but only when the footer is the last visible row and the
		// list has stopped scrolling.
		footerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (lastItem == adapter.count && nowscrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						 ) {

					footerButton.setVisibility(View.GONE);
					footerProgressBarLayout.setVisibility(View.VISIBLE);

					if(adapter.count<=datasize){
						
						// The one-second delay keeps the progress bar in view before the rows are
						// added on the main thread.
						new Handler().postDelayed(new Runnable() {
						public void run() {
							// For example, with count 40 and datasize 45, the count becomes 60 and
							// is then capped to 45, and nowcount is capped the same way.
							adapter.count=adapter.count + 20;
							nowcount=nowcount+20;
							if(adapter.count>=datasize){
								adapter.count=datasize;
								nowcount=datasize;
							}
							adapter.notifyDataSetChanged();
							// lastItem minus visible plus one is the first visible index, so the
							// list stays at the same spot after the adapter refreshes.
							foodList.setSelection(lastItem - nowvisibleItemCount + 1);
							footerButton.setVisibility(View.VISIBLE);
							footerProgressBarLayout.setVisibility(View.GONE);
							// nowcount + 20 tracks adapter.count before the cap. The first tap
							// gives nowcount 20 and count 40, so the text reads 1 to 40.
							footerButton.setText("更多商店(已顯示第1至" + (nowcount +20) + "筆資料)");
							}
						}, 1000);
					}
				}

			}
		});
		

			// A row's hidden TextView holds the shop id. The visible name is sent as an analytics
			// event, and the id is passed to Fooddetail under "id".
			foodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adpter, View view, int position,
					long id) {
			final	TextView gettextview = (TextView) view.findViewById(R.id.hideid);
			final	TextView gettextview2 = (TextView) view
						.findViewById(R.id.main_content_text);
				shopname = gettextview2.getText().toString();
				mGaTracker.sendEvent("飲食分類",shopname,shopname, null);
				Intent intent = new Intent();
				intent.setClass(Foodmenu.this, Fooddetail.class);	
		        Bundle bundle=new Bundle();
		        bundle.putString("id", gettextview.getText().toString()); 
	        	intent.putExtras(bundle);
				startActivity(intent);
			}
				});
				
				
				// A drawer pick runs the same category method as a tab click, scrolls the strip so
				// that tab's left edge is at the start, and closes the drawer.
				jumplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adpter, View view, int position,
							long id) {
						switch (position) {
						case 0:
							allfood();
							final int scrollX = allfood.getLeft();    //給定位置scrollX，To,allfood為一個textview
							final HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
							sv.scrollTo(scrollX, 10);
							slidingDrawer.animateClose();
							break;
						case 1:
							restaurant();
							final int scrollX1 = restaurant.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv1 = (HorizontalScrollView) findViewById(R.id.sv);
							sv1.scrollTo(scrollX1, 10);
							slidingDrawer.animateClose();
							break;
						case 2:
							noodle();
							final int scrollX2 = noodle.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv2 = (HorizontalScrollView) findViewById(R.id.sv);
							sv2.scrollTo(scrollX2, 10);
							slidingDrawer.animateClose();
							break;
						case 3:
							teashop();
							final int scrollX3 = teashop.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv3 = (HorizontalScrollView) findViewById(R.id.sv);
							sv3.scrollTo(scrollX3, 10);
							slidingDrawer.animateClose();
							break;
						case 4:
							fastfood();
							final int scrollX4 = fastfood.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv4 = (HorizontalScrollView) findViewById(R.id.sv);
							sv4.scrollTo(scrollX4, 10);
							slidingDrawer.animateClose();
							break;
						case 5:
							chifood();
							final int scrollX5 = chifood.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv5 = (HorizontalScrollView) findViewById(R.id.sv);
							sv5.scrollTo(scrollX5, 10);
							slidingDrawer.animateClose();
							break;
						case 6:
							westfood();
							final int scrollX6 = westfood.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv6 = (HorizontalScrollView) findViewById(R.id.sv);
							sv6.scrollTo(scrollX6, 10);
							slidingDrawer.animateClose();
							break;
						case 7:
							bread();
							final int scrollX7 = bread.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv7 = (HorizontalScrollView) findViewById(R.id.sv);
							sv7.scrollTo(scrollX7, 10);
							slidingDrawer.animateClose();
							break;
						case 8:
							buffet();
							final int scrollX8 = buffet.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv8 = (HorizontalScrollView) findViewById(R.id.sv);
							sv8.scrollTo(scrollX8, 10);
							slidingDrawer.animateClose();
							break;
						case 9:
							japan();
							final int scrollX9 = japan.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv9 = (HorizontalScrollView) findViewById(R.id.sv);
							sv9.scrollTo(scrollX9, 10);
							slidingDrawer.animateClose();
							break;
						case 10:
							thailand();
							final int scrollX10 = thailand.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv10 = (HorizontalScrollView) findViewById(R.id.sv);
							sv10.scrollTo(scrollX10, 10);
							slidingDrawer.animateClose();
							break;
						case 11:
							coffee();
							final int scrollX11 = coffee.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv11 = (HorizontalScrollView) findViewById(R.id.sv);
							sv11.scrollTo(scrollX11, 10);
							slidingDrawer.animateClose();
							break;
						case 12:
							hotpot();
							final int scrollX12 = hotpot.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv12 = (HorizontalScrollView) findViewById(R.id.sv);
							sv12.scrollTo(scrollX12, 10);
							slidingDrawer.animateClose();
							break;
						case 13:
							drink();
							final int scrollX13 = drink.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv13 = (HorizontalScrollView) findViewById(R.id.sv);
							sv13.scrollTo(scrollX13, 10);
							slidingDrawer.animateClose();
							break;
						case 14:
							portuguesa();
							final int scrollX14 = portuguesa.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv14 = (HorizontalScrollView) findViewById(R.id.sv);
							sv14.scrollTo(scrollX14, 10);
							slidingDrawer.animateClose();
							break;
						case 15:
							otherfood();
							final int scrollX15 = otherfood.getLeft();    //給定位置scrollX
							final HorizontalScrollView sv15 = (HorizontalScrollView) findViewById(R.id.sv);
							sv15.scrollTo(scrollX15, 10);
							slidingDrawer.animateClose();
							break;
						default:
							break;
						}
					}				});
		
		
		
		
		// Tab clicks run the category method directly, without scrolling the strip or touching the
		// drawer.
		allfood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allfood();			
			}		
		});


		restaurant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restaurant();					
			}
		});
		
		noodle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				noodle();		
			}
		});
		
		teashop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				teashop();
			}
		});
		
		fastfood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fastfood();				
			}
		});

chifood.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chifood();
				
			}
		});

westfood.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				westfood();
				
			}
		});

bread.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bread();
				
			}
		});

buffet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buffet();
				
			}
		});

japan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				japan();
				
			}
		});

thailand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				thailand();
				
			}
		});

coffee.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				coffee();
				
			}
		});

hotpot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hotpot();
				
			}
		});

drink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drink();
				
			}
		});

portuguesa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				portuguesa();
				
			}
		});



otherfood.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		otherfood();
		
	}
});

// While the finger moves, the arrows follow the strip's scroll position. For example, a 1200 px
// child in a 480 px view at scrollX 720 is at the right edge, so next is hidden. Returning false
// lets the scroll view still handle the drag.
categoryScroll.setOnTouchListener(new View.OnTouchListener() {
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			HorizontalScrollView view = (HorizontalScrollView) v;
			View child = view.getChildAt(0);
			int measuredWidth = child.getMeasuredWidth();
			if (measuredWidth <= view.getScrollX() + view.getWidth()) {
				//滑动到右边界的时候
				next.setVisibility(View.INVISIBLE);
				back.setVisibility(View.VISIBLE);
			} else if (view.getScrollX() > 0) {
			//在中间的时候
				back.setVisibility(View.VISIBLE);
				next.setVisibility(View.VISIBLE);
			} else if (view.getScrollX() < 5) {
			//左边界
				back.setVisibility(View.INVISIBLE);
			}
			break;
		}
		return false;
	}
});
// Highlights on press. On release it opens the district list; a choice stores the label in
// smallarea, shows it with a down arrow, and posts setlv to re-query the current category.
// Returning false leaves the touch to the button's own handling.
areabutton.setOnTouchListener(new View.OnTouchListener() {
    public boolean onTouch(View v, MotionEvent event) {
    	if(event.getAction()==MotionEvent.ACTION_DOWN){
    		areabutton.setBackgroundColor(Color.parseColor("#FFCC00"));
    	}else if(event.getAction()==MotionEvent.ACTION_UP){
    		areabutton.setBackgroundColor(Color.parseColor("#00000000"));
    		areaIndex=0;
    		new AlertDialog.Builder(Foodmenu.this).setTitle("請選擇地區")
            .setSingleChoiceItems(citys, areaIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {                                      

                    smallarea = citys[which];
                      areabutton.setText(citys[which]+"\u25BC");
                      handler.post(setlv); 
                      areaIndex=which;
                    dialog.dismiss();
                }
            }
            ).create().show();		
    	}
    	return false;
    }
});
// Same press highlight as the area button; release opens the Quicksearch screen.
easysearch.setOnTouchListener(new View.OnTouchListener() {
    public boolean onTouch(View v, MotionEvent event) {
    	if(event.getAction()==MotionEvent.ACTION_DOWN){
    		easysearch.setBackgroundColor(Color.parseColor("#FFCC00"));
    	}else if(event.getAction()==MotionEvent.ACTION_UP){
    		easysearch.setBackgroundColor(Color.parseColor("#00000000"));  	
    		Intent intent = new Intent();
    		intent.setClass(Foodmenu.this, Quicksearch.class);
    		startActivity(intent);
    	}
    	return false;
    }
});

			}

	
	// 其它飲食
	private void otherfood() {
		// Category steps shared by every tab method: clear all tabs, mark this one, set bigtype,
		// reset keyword, query with the current smallarea, and rebuild the list in dolv.
		refreshtestview();
		otherfood.setSelected(true);
		bigtype="otherfood";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);
	}


	private void portuguesa() {
		// Same steps as otherfood with bigtype "portuguesa".
		refreshtestview();
		portuguesa.setSelected(true);
		bigtype="portuguesa";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);	
	}

	// 飲品
	private void drink() {
		// Same steps with bigtype "drink".
		refreshtestview();
		drink.setSelected(true);
		bigtype="drink";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);
	}

 // 火鍋海鮮
	private void hotpot() {
		// Same steps with bigtype "hotpot".
		refreshtestview();
		hotpot.setSelected(true);
		bigtype="hotpot";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);	
	}


//	 咖啡店/茶店
	private void coffee() {
		// Same steps with bigtype "coffee".
		refreshtestview();
		coffee.setSelected(true);
		bigtype="coffee";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);
		
	}
//	泰式
	private void thailand() {
		refreshtestview();
		thailand.setSelected(true);
		bigtype="thailand";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);	
	}

	
	 // 日式
	private void japan() {
		// Same steps with bigtype "japan".
		refreshtestview();
		japan.setSelected(true);
		bigtype="japan";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);
	}

	 // 自助餐
	private void buffet() {
		// Same steps with bigtype "buffet".
		refreshtestview();
		buffet.setSelected(true);
		bigtype="buffet";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);
	}
//	面包甜點
	private void bread() {
		// Same steps with bigtype "bread".
		refreshtestview();
		bread.setSelected(true);
		bigtype="bread";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);
	}
	// 西餐
	private void westfood() {
		// Same steps with bigtype "westfood".
		refreshtestview();
		westfood.setSelected(true);
		bigtype="westfood";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);
		
	}
//	  中餐
	private void chifood() {
		// Same steps with bigtype "chifood".
		refreshtestview();
		chifood.setSelected(true);
		bigtype="chifood";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);	
	}

//	   快餐
	private void fastfood() {
		// Same steps with bigtype "fastfood".
		refreshtestview();
		fastfood.setSelected(true);
		bigtype="fastfood";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);
	}
//	  茶餐廳
	private void teashop() {
		// Same steps with bigtype "teashop".
		refreshtestview();
		teashop.setSelected(true);
		bigtype="teashop";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);
	}
//麵食
	private void noodle() {
		// Same steps with bigtype "noodle".
		refreshtestview();
		noodle.setSelected(true);
		bigtype="noodle";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);	
	}
//   酒樓
	private void restaurant() {
		// Same steps with bigtype "restaurant".
		refreshtestview();
		restaurant.setSelected(true);
		bigtype="restaurant";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);		
	}

//	全部
	private void allfood() {
		// bigtype "all" is passed to the query like any other category value.
		refreshtestview();
		allfood.setSelected(true);
		bigtype="all";
	    keyword="all";
	    shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
		dolv(shop);
	}

//	listview回傳結果
	private void dolv(ArrayList<String[]> shop) {
		// Resets the paging state for a new result set; the footer later raises nowcount from 0 in
		// steps of twenty.
		datasize = shop.size();
		nowcount = 0;
		// Each query gets a new adapter, which carries the image cache and the current network
		// state taken at this moment.
		adapter = new MydataAdapter(this, shop,ImgCache,checknetwork());
		if (shop.size() != 0) {
			// Up to twenty rows are all shown and the footer is disabled. For example, 12 rows set
			// count 12 and the text reports 12 shops.
			if(datasize<=20){
				adapter.count=datasize;
				footerButton.setText("閣下已獲得此分類"+datasize+"間(全部)商店資訊");
				footerButton.setClickable(false);
				foodList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				// More than twenty rows: the new adapter's starting count plus 20 become visible,
				// and the text reads rows 1 to 20 because nowcount is 0.
				adapter.count = (adapter.count + 20);
				footerButton.setText("更多商店" + "(已顯示第1至" + (nowcount + 20)+ "筆資料)");
				footerButton.setClickable(true);
				foodList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
	
		} else {
			// An empty result shows the no-data text, sets the count to 0 and disables the footer.
			footerButton.setText("沒有資料");
			footerButton.setClickable(false);
			adapter.count = 0;
			foodList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reruns the query with the current bigtype, keyword and smallarea without changing which tab
	 * is marked; the area dialog and the no-extras start use it.
	 */
	private Runnable setlv = new Runnable() {
	    @Override
	    public void run() {
	        shop = dbHlp.getFoodShop(bigtype, keyword,smallarea);
	        dolv(shop);           
	    }
	};
	/**
	 * The setlv2 to setlv16 Runnables each select one category and then scroll the strip so that
	 * tab's left edge sits at the start. They are used only on start from the "name" extra.
	 */
	private Runnable setlv2 = new Runnable() {
	    @Override
	    public void run() {
	    	japan();
	    	final int scrollX = japan.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.sv);
    		sv.scrollTo(scrollX, 10);
	    }
	};
	private Runnable setlv3 = new Runnable() {
	    @Override
	    public void run() {
	    	restaurant();
	    	final int scrollX2 = restaurant.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv2 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv2.scrollTo(scrollX2, 10);
	    }
	};
	private Runnable setlv4 = new Runnable() {
	    @Override
	    public void run() {
	    	noodle();
			final int scrollX3 = noodle.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv3 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv3.scrollTo(scrollX3, 10);
	    }
	};
	private Runnable setlv5 = new Runnable() {
	    @Override
	    public void run() {
			teashop();
	    	final int scrollX4 = teashop.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv4 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv4.scrollTo(scrollX4, 10);
	    }
	};
	private Runnable setlv6 = new Runnable() {
	    @Override
	    public void run() {
	    	fastfood();
			final int scrollX5 = fastfood.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv5 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv5.scrollTo(scrollX5, 10);
	    }
	};
	private Runnable setlv7 = new Runnable() {
	    @Override
	    public void run() {
	    	chifood();
	    	final int scrollX6 = chifood.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv6 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv6.scrollTo(scrollX6, 10);
	    }
	};
	private Runnable setlv8 = new Runnable() {
	    @Override
	    public void run() {
	    	westfood();
	    	final int scrollX7 = westfood.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv7 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv7.scrollTo(scrollX7, 10);
	    }
	};private Runnable setlv9 = new Runnable() {
	    @Override
	    public void run() {
	    	bread();
	    	final int scrollX8 = bread.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv8 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv8.scrollTo(scrollX8, 10);
	    }
	};private Runnable setlv10 = new Runnable() {
	    @Override
	    public void run() {
	    	buffet();
	    	final int scrollX9 = buffet.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv9 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv9.scrollTo(scrollX9, 10);
	    }
	};private Runnable setlv11 = new Runnable() {
	    @Override
	    public void run() {
	    	thailand();
	    	final int scrollX10 = thailand.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv10 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv10.scrollTo(scrollX10, 10);
	    }
	};private Runnable setlv12 = new Runnable() {
	    @Override
	    public void run() {
	    	coffee();
	    	final int scrollX11 = coffee.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv11 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv11.scrollTo(scrollX11, 10);
	    }
	};
	private Runnable setlv13 = new Runnable() {
	    @Override
	    public void run() {
	    	hotpot();
	    	final int scrollX13 = hotpot.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv13 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv13.scrollTo(scrollX13, 10);
	    }
	};
	private Runnable setlv14 = new Runnable() {
	    @Override
	    public void run() {
	    	drink();
	    	final int scrollX14 = drink.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv14 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv14.scrollTo(scrollX14, 10);	    	
	    }
	};private Runnable setlv15 = new Runnable() {
	    @Override
	    public void run() {
	    	portuguesa();
	    	final int scrollX15 = portuguesa.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv15 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv15.scrollTo(scrollX15, 10);	    	
	    }
	};private Runnable setlv16 = new Runnable() {
	    @Override
	    public void run() {
	    	otherfood();
	    	final int scrollX16 = otherfood.getLeft();    //給定位置scrollX
    		final HorizontalScrollView sv16 = (HorizontalScrollView) findViewById(R.id.sv);
    		sv16.scrollTo(scrollX16, 10);	    	
	    }
	};
	/**
	 * Polls ImgCache in a loop. While the fixed icon is not cached it starts a load that reports
	 * to picHandler; once the icon is cached and reported downloaded, it shows the icon in
	 * headerpic and clears temp to end the loop.
	 */
	private Runnable downloadimage = new Runnable() {
		
		public void run() {
			temp = true;

			while (temp) {
				 if (!ImgCache.IsCache(Constants.url("http://203.0.113.10/shopapp/shopicon/1/1_01.png"))) {
					//取得Bitmap

					 ImgCache.LoadUrlPic(Constants.url("http://203.0.113.10/shopapp/shopicon/1/1_01.png"), picHandler);

				} else {

					if (ImgCache.IsDownLoadFine(Constants.url("http://203.0.113.10/shopapp/shopicon/1/1_01.png"))) {
						
						headerpic.setImageBitmap(ImgCache.getImg(Constants.url("http://203.0.113.10/shopapp/shopicon/1/1_01.png")));
						temp = false;
					}
				}
				
			}
		}
	};

	/**
	 * Handles load messages from ImgCache only by logging them.
	 */
	Handler picHandler = new Handler() {

		public void handleMessage(Message msg) {

			Log.d("m", "notifyDataSetChanged");
			super.handleMessage(msg);

		}
	};


		
		/**
		 * Creates the database helper when it is missing, which is the case on the first resume
		 * and after each pause.
		 */
		@Override
	public void onResume() {
		super.onResume();
		if (dbHlp == null) {
            dbHlp = new ShopDBHlp(this); 
        }
	}
		
	/**
	 * Closes the helper and clears it, so the next onResume opens a fresh one.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (dbHlp != null) {
            dbHlp.close(); 
            dbHlp = null;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A screen left within the loading second takes its dialog along, so no window leaks.
		myDialog.dismiss();
	}
	/**
	 * Returns true only when an active network exists and is both connected and available; dolv
	 * passes the result to each new adapter.
	 */
	private boolean checknetwork(){
		// 讀取網路連接的功能
				ConnectivityManager connManager = (ConnectivityManager) this
						.getSystemService(this.CONNECTIVITY_SERVICE);
				final NetworkInfo info = connManager.getActiveNetworkInfo();
				if ((info != null) && info.isConnected()) {
					if (!info.isAvailable()) {
						return false;
					} else {
						return true;
					}
				} else {
					return false;
				}
	}
	
	/**
	 * Highlights the back area on press. On release it opens Homepage2 and finishes this screen,
	 * so this one leaves the back stack.
	 */
	private void back(){
		backbtn = (ImageButton) findViewById(R.id.back_top);
		backbtn.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	if(event.getAction()==MotionEvent.ACTION_DOWN){
		    		View backgroundimage = findViewById(R.id.top_backbackground);
		    		backgroundimage.setBackgroundColor(Color.parseColor("#FFCC00"));
		    	}else if(event.getAction()==MotionEvent.ACTION_UP){
		    		View backgroundimage = findViewById(R.id.top_backbackground);
		    		backgroundimage.setBackgroundResource(R.drawable.tab_two_highlight_back);
	    			Intent intent = new Intent();
	  				intent.setClass(Foodmenu.this, Homepage2.class);
	  				startActivity(intent);
	  				Foodmenu.this.finish();
		    	}
		    	return false;
		    }
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Keys other than Back keep their normal action. While the drawer is open Back closes it,
	// and otherwise the activity goes back and finishes.
	if(keyCode!=KeyEvent.KEYCODE_BACK){
		return super.onKeyDown(keyCode, event);
	}
	if(open==1){
		slidingDrawer.animateClose();
	}else{
	      onBackPressed();
          finish();
	}
		return false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		 // A screen view is sent each time the activity becomes visible; activityStart pairs with
		 // activityStop in onStop.
		 EasyTracker.getInstance().activityStart(this);
		 mGaTracker.sendView("/Foodmenu");
	}
	@Override
	public void onStop() {
	   super.onStop();
	   // Ends the tracking session that activityStart opened in onStart.
	   EasyTracker.getInstance().activityStop(this);

	}
}
