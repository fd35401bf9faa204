/*
 * Shows a browsable list of shops by category for a shopping screen, backed by a local shop
 * database. A horizontal strip of category tabs, a sliding drawer list and an incoming "name"
 * extra all lead to the same category methods. Each of those methods sets the three filter fields
 * bigtype, keyword and smallarea, queries dbHlp and passes the rows to dolv. dolv builds a fresh
 * MydataAdapter that reveals the rows twenty at a time through a footer button. dbHlp exists only
 * between onResume and onPause, so every query runs on the main thread while the screen is in
 * front.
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
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

/**
 * Pairs lifecycle callbacks: onResume/onPause open and close the database helper, and
 * onStart/onStop start and stop analytics tracking.
 */
public class Shoppingmenu extends Activity{
		/**
		 * Created in onResume and closed and set back to null in onPause, so queries made while
		 * the screen is paused would find it null.
		 */
		private ShopDBHlp dbHlp = null;
		private Button areabutton;
		private HorizontalScrollView sv;
		private ImageView next;
		private ImageView headerpic;
		private ImageView back;
		private ListView lv;
		private TextView othershop;
	    private TextView allshop;
	    private TextView computer;
	    private TextView cloth;
	    private TextView shoe;
	    private TextView furniture;
	    private TextView stationery;
	    private TextView kidcloth;
	    private TextView makeup;
	    private TextView glass;
	    private TextView petshop;
	    private TextView supermarket;
	    private TextView foodandtea;
	    private TextView jewellery;
	    private TextView medicine;
	    private TextView sport;
	    private TextView cameradevice;
	    private TextView baby;
	    private TextView allgood;
	    private TextView souvenir;
	    private ImageButton backbtn;
	    private RelativeLayout smalltypebar;
	    private ImageButton easysearch;
	    private TextView type1;
	    private TextView type2;
	    private TextView type3;
	    private TextView type4;
	    private TextView type5;
	    private TextView type6;
	    private TextView type7;
	    private TextView type8;
	    private GoogleAnalytics mGaInstance;
	    private ListView jumplv;
	    private SlidingDrawer slidingDrawer;
	    private ImageView imageView;
	 	/**
	 	 * 1 while the sliding drawer is open and 0 when it is closed. It is written only by the
	 	 * drawer listeners in jumplist and read by onKeyDown.
	 	 */
	 	private int open;
	    private Tracker mGaTracker;
	    /**
	     * Rows returned by the most recent getShoppingShop query, which is also the list handed to
	     * the current adapter.
	     */
	    private ArrayList<String[]> shop;
	    /**
	     * Index pre-checked in the area dialog. It is reset to 0 each time the dialog opens.
	     */
	    private int selectedCityIndex;
	    /**
	     * Main-thread handler used to defer the first category load from onCreate and to rerun the
	     * current query after a filter change.
	     */
	    private Handler handler = new Handler();
	    private int index = 0;
	    private String name;
	    private View viewh;
	    String n;
	    String pl;
	    /**
	     * The one image cache instance handed to every adapter that dolv creates, so it outlives
	     * category switches.
	     */
	    GetWebImg ImgCache = new GetWebImg();
	    private Button footerButton;
	    private LinearLayout footerProgressBarLayout;
	    /**
	     * Total rows of the current query. The starting values 10000 and 20 keep the onScroll "all
	     * loaded" test false until dolv stores real numbers.
	     */
	    private int datasize=10000;
	    /**
	     * Running count of rows revealed so far. dolv resets it to 0 and the footer runnable
	     * raises it in steps of 20, never above datasize.
	     */
	    private int nowcount=20;
	    /**
	     * Adapter position of the last visible row, footer included. It is kept by onScroll and
	     * compared with ma.count when the footer is tapped.
	     */
	    private int lastItem;
	    private View view;
	    private int nowvisibleItemCount;
	    private int nowscrollState;
	    /**
	     * Adapter for the current query. It is replaced by dolv on every category, area or subtype
	     * change, and its count field limits how many rows the list shows.
	     */
	    private MydataAdapter ma;
		private String shopname;
		/**
		 * Progress dialog shown during the first second. It is dismissed by the timer thread and
		 * again in onDestroy.
		 */
		private ProgressDialog myDialog;
		
		/**
		 * Builds the screen, then schedules which category to load from the "name" extra. The
		 * database helper is not yet open here, so every load is posted rather than run inline.
		 */
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			mGaInstance = GoogleAnalytics.getInstance(this);
	        mGaTracker = mGaInstance.getTracker("UA-00000000-0");
	        setContentView(R.layout.activity_shopping);
	        // Indeterminate, so it only marks time. It does not track the actual query.
	        myDialog  = ProgressDialog.show(this,"資料讀取中","Loading...", true);
	        // Sleeps one second and then dismisses the dialog in finally, so the dialog closes
	        // even if the sleep is interrupted.
	        new Thread() {
			    public void run() {
			        try{
			            sleep(1000);
			        }catch (Exception e) {
			            e.printStackTrace();
			        }finally{
			        	myDialog.dismiss();
			        }
			    } 
	        }.start();
	        // Order matters: findview fills the fields, back wires the top button, clicklistener
	        // attaches listeners to those fields, and jumplist then fills the drawer list.
	        findview();
	        back();
	        clicklistener();
	        jumplist();
	        // No extras means no category was requested, and the else branch below falls back to
	        // all shops.
	        Bundle bundle = this.getIntent().getExtras();
	        if(bundle!=null){
	        name=bundle.getString("name");
	        // Each known label posts the matching runnable, setlv for all shops and setlv2 to
	        // setlv20 for the tabs in strip order. A label that matches none posts nothing, and
	        // the list stays empty.
	        if(name.equals("所有購物")){
	        	allshop.setSelected(true);
	        	// onResume runs before any posted message is handled, so after the 100 ms delay
	        	// dbHlp is open when the query runs.
	        	handler.postDelayed(setlv,100);
	        }
	        else if(name.equals("數碼/電腦")){
	        	handler.postDelayed(setlv2,100);
	        }
	        else if(name.equals("服裝")){
	        	handler.postDelayed(setlv3,100);
	        }
	        else if(name.equals("鞋/包")){
	        	handler.postDelayed(setlv4,100);	
	        }
	        else if(name.equals("家具/電器")){
	        	handler.postDelayed(setlv5,100);	
	        }
	        else if(name.equals("文具精品")){
	        	handler.postDelayed(setlv6,100);	
	        }
	        else if(name.equals("童裝")){
	        	handler.postDelayed(setlv7,100);	
	        }
	        else if(name.equals("護理/化粧品")){
	        	handler.postDelayed(setlv8,100);	
	        }
	        else if(name.equals("眼鏡")){
	        	handler.postDelayed(setlv9,100);	
	        }
	        else if(name.equals("寵物")){
	        	handler.postDelayed(setlv10,100);	
	        }
	        else if(name.equals("超市/便利店")){
	        	handler.postDelayed(setlv11,100);	
	        }
	        else if(name.equals("食品/茶酒")){
	        	handler.postDelayed(setlv12,100);	
	        }
	        else if(name.equals("珠寶/飾物")){
	        	handler.postDelayed(setlv13,100);	
	        }
	        else if(name.equals("藥品")){
	        	handler.postDelayed(setlv14,100);	
	        }
	        else if(name.equals("體育/戶外")){
	        	handler.postDelayed(setlv15,100);	
	        }
	        else if(name.equals("攝影器材")){
	        	handler.postDelayed(setlv16,100);	
	        }
	        else if(name.equals("母/嬰")){
	        	handler.postDelayed(setlv17,100);	
	        }
	        else if(name.equals("日用百貨")){
	        	handler.postDelayed(setlv18,100);	
	        }
	        else if(name.equals("手信")){
	        	handler.postDelayed(setlv19,100);	
	        }
	        else if(name.equals("更多購物")){
	        	handler.postDelayed(setlv20,100);	
	        }
	        }
	        else{
	        	// Same as the first branch: highlight the all-shops tab and load every shop under
	        	// the current filters.
	        	allshop.setSelected(true);
	        	handler.postDelayed(setlv,100);	
	        }
			
	    }
		/**
		 * Choices shown in the area dialog. The chosen string itself becomes smallarea and is
		 * passed to the query.
		 */
		private String [] citys = { "全部商區","高士德區","新口岸區","新馬路中區","新橋區","筷子基區","台山區","黑沙環區","下環區","氹仔區","路環區" };
		/**
		 * Together with keyword and smallarea, the filter triple sent to getShoppingShop. A value
		 * of "all" leaves that dimension unfiltered, and category methods reset keyword to "all"
		 * while keeping smallarea.
		 */
		private String bigtype="all";
		private String keyword="all";
		private String smallarea="all";
		/**
		 * Fills the drawer list from the string array and keeps the drawer handle image and the
		 * open flag in step with the drawer state.
		 */
		private void jumplist(){
			String [] jumpmenulist=getResources().getStringArray(R.array.shopping);
			ListView jumplv=(ListView) findViewById(R.id.Jumplist);
			// The same Jumplist view that clicklistener already gave its item listener, looked up
			// again by id. Only its adapter is set here.
			jumplv.setAdapter(new ArrayAdapter(Shoppingmenu.this,R.layout.list_item2,jumpmenulist));
			  slidingDrawer = (SlidingDrawer)findViewById(R.id.sliding_drawer); 
		        imageView = (ImageView) findViewById(R.id.my_image);  
		        // The open and close callbacks swap the handle arrow and set open to 1 or 0, which
		        // onKeyDown later uses to decide what Back does.
		        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {  
		  
		            public void onDrawerOpened() {  
		            imageView.setImageResource(R.drawable.down1);  
		            open=1;
		      }
		    });  
		        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {  
		            public void onDrawerClosed() {  
		              imageView.setImageResource(R.drawable.up1);
		              open=0;
		          	}  
		  
		        });     
			
		}
		/**
		 * Looks up every view once and builds the list footer. It must run before clicklistener
		 * and the category methods, which use these fields.
		 */
		private void findview(){
			backbtn=(ImageButton) findViewById(R.id.back_top);
			next=(ImageView) findViewById(R.id.next);
			back=(ImageView) findViewById(R.id.back);
			sv=(HorizontalScrollView) findViewById(R.id.sv);
			lv=(ListView) findViewById(R.id.foodlv);
			jumplv=(ListView) findViewById(R.id.Jumplist);
			allshop = (TextView) findViewById(R.id.allshop);
			computer = (TextView) findViewById(R.id.computer);
	        cloth = (TextView) findViewById(R.id.cloth);
	        shoe = (TextView) findViewById(R.id.shoe);
	        furniture = (TextView) findViewById(R.id.furniture);
	        stationery = (TextView) findViewById(R.id.stationery);
	        kidcloth = (TextView) findViewById(R.id.kidcloth);
	        makeup = (TextView) findViewById(R.id.makeup);
	        glass = (TextView) findViewById(R.id.glass);
	        petshop = (TextView) findViewById(R.id.petshop);
	        supermarket = (TextView) findViewById(R.id.supermarket);
	        foodandtea = (TextView) findViewById(R.id.foodandtea);
	        jewellery = (TextView) findViewById(R.id.jewellery);
	        medicine = (TextView) findViewById(R.id.medicine);
	        sport = (TextView) findViewById(R.id.sport);
	        cameradevice = (TextView) findViewById(R.id.cameradevice);
	        baby = (TextView) findViewById(R.id.baby);
	        allgood = (TextView) findViewById(R.id.allgood);
	        souvenir = (TextView) findViewById(R.id.souvenir);
	        othershop = (TextView) findViewById(R.id.othershop);
			// The footer layout holds the load-more button and a progress row, and the code swaps
			// between them.
			view=LayoutInflater.from(this).inflate(R.layout.main_more, null);
			footerButton=(Button) view.findViewById(R.id.button);
			footerProgressBarLayout=(LinearLayout) view.findViewById(R.id.linearlayout);
			// The progress row appears only while a page is loading.
			footerProgressBarLayout.setVisibility(View.GONE);
			// Added as not selectable, so taps on the footer never reach the list's item listener,
			// which expects the id and name views of a shop row.
			lv.addFooterView(view, null, false);
			areabutton = (Button)findViewById(R.id.area);
			easysearch= (ImageButton)findViewById(R.id.easysearch);
			type1 = (TextView) findViewById(R.id.type1);
			type2 = (TextView) findViewById(R.id.type2);
			type3 = (TextView) findViewById(R.id.type3);
			type4 = (TextView) findViewById(R.id.type4);
			type5 = (TextView) findViewById(R.id.type5);
			type6 = (TextView) findViewById(R.id.type6);
			type7 = (TextView) findViewById(R.id.type7);
			type8 = (TextView) findViewById(R.id.type8);
			smalltypebar=(RelativeLayout) findViewById(R.id.smalltypebar);
		}
		/**
		 * Clears the highlight on all twenty category tabs and all eight subtype tabs before a
		 * category method highlights its own tab.
		 */
		private void refreshtestview(){
			allshop.setSelected(false);
			computer.setSelected(false);
	        cloth.setSelected(false);
	        shoe.setSelected(false);
	        furniture.setSelected(false);
	        stationery.setSelected(false);
	        kidcloth.setSelected(false);
	        makeup.setSelected(false);
	        glass.setSelected(false);
	        petshop.setSelected(false);
	        supermarket.setSelected(false);
	        foodandtea.setSelected(false);
	        jewellery.setSelected(false);
	        medicine.setSelected(false);
	        sport.setSelected(false);
	        cameradevice.setSelected(false);
	        baby.setSelected(false);
	        allgood.setSelected(false);
	        souvenir.setSelected(false);
	        othershop.setSelected(false);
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
		 * Clears only the subtype tabs, so picking a subtype leaves the current category tab
		 * highlighted.
		 */
		private void refreshsmallview(){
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
		 * Wires the list paging, row taps, drawer jumps, the category tabs, the strip arrows, the
		 * area dialog, quick search and the subtype tabs.
		 */
		private void clicklistener(){
			lv.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// The visible count is kept so the footer runnable can restore the scroll
					// position after it grows the list.
					nowvisibleItemCount=visibleItemCount;
				    lastItem = firstVisibleItem + visibleItemCount -1; //最後一個item位置
					// Once every row is revealed, the footer turns into a disabled total. For
					// example, with datasize 45 and nowcount clamped to 45, it reports 45 and
					// stops taking clicks.
					if(datasize > 0 && nowcount>=datasize){
						// For twenty rows or fewer, dolv already showed them all, so the total
						// comes from datasize. Otherwise nowcount equals datasize after clamping
						// and is used instead.
						if(datasize<=20){
							footerButton.setClickable(false);
							footerButton.setText("閣下已獲得此分類"+datasize+"間(全部)商店資訊");
							
						}
						else{
							footerButton.setClickable(false);
					  		 footerButton.setText("閣下已獲得此分類"+nowcount+"間(全部)商店資訊");
				  		}
					}
				}
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Kept so a footer tap is handled only while the list is idle.
					nowscrollState=scrollState;
				}
			});
			footerButton.setOnClickListener(new View.OnClickListener() {
		         @Override
		         public void onClick(View v) {
		          // The footer sits just after the ma.count shop rows, at position ma.count. For
		          // example, with 20 rows shown, first visible 15 and 6 visible, lastItem is
		          // 15+6-1=20, which equals ma.count, so the footer is the last row and is on
		          // screen.
		          if (lastItem == ma.count && nowscrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		        	  // The button and the progress row swap for the one-second delay, and the
		        	  // runnable swaps them back.
		        	  footerButton.setVisibility(View.GONE);
		        	  footerProgressBarLayout.setVisibility(View.VISIBLE);
				            // Paging continues only while the revealed count has not gone past the
				            // total.
				            if(ma.count<=datasize){
				            	// A plain delay: the rows are already in the adapter's list, and
				            	// the second only lets the progress row show before more rows are
				            	// revealed.
				            	new Handler().postDelayed(new Runnable() {
					                  @Override
					                  public void run() {
					                  // Adds 20 to both counts and clamps them to the total. For
					                  // example, 40 of 45 becomes 60, which is cut back to 45.
					                  ma.count+=20;
					                  nowcount+=20;
					                  if(ma.count>=datasize){
					                	  ma.count=datasize;
					                	  nowcount=datasize;
					                  }
					                  ma.notifyDataSetChanged();
					                  // lastItem - visible + 1 is the first visible position from
					                  // the last scroll. For example, 20-6+1=15 keeps the same top
					                  // row after the list grows.
					                  lv.setSelection(lastItem-nowvisibleItemCount+1); 
					                  footerButton.setVisibility(View.VISIBLE);
					                  footerProgressBarLayout.setVisibility(View.GONE);
					                  // Shows nowcount + 20 as the upper bound. When the rows run
					                  // out, onScroll replaces this text with the total.
					                  footerButton.setText("更多商店(已顯示第1至"+(nowcount+20)+"筆資料)");
				            }},1000);
				    }
		         }
		        }});
			
			 // Reads the shop id from the row's hidden text view and the shop name from its label,
			 // logs the name, then opens the detail screen with the id as the "id" extra.
			 lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView name = (TextView)view.findViewById(R.id.hideid);
						TextView namelabel = (TextView)view.findViewById(R.id.main_content_text);
						shopname=namelabel.getText().toString();
						  // Sends the shop name as both the event action and the label, with no
						  // value.
						  mGaTracker.sendEvent("購物分類", shopname, shopname, null);
						Intent intent = new Intent();
						intent.setClass(Shoppingmenu.this,Fooddetail.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", name.getText().toString());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			 // Positions 0 to 19 map in order to the same category methods as the tabs. The strip
			 // is then scrolled so the chosen tab's left edge is at the start, and the drawer
			 // closes. Any other position does nothing.
			 jumplv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						switch(position){
						case 0:
							allshop();
							// getLeft is the tab's offset inside the strip's content, which is
							// what scrollTo expects as the strip's X scroll.
							int left=allshop.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
							 slidingDrawer.animateClose();  
						break;
						case 1:
							computer();
							int left2=computer.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left2, 10);
							 slidingDrawer.animateClose(); 
						break;
						case 2:
							cloth();
							int left3=cloth.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left3, 10);
							 slidingDrawer.animateClose();
						break;
						case 3:
							shoe();
							int left4=shoe.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left4, 10);
							 slidingDrawer.animateClose();
						break;
						case 4:
							furniture();
							int left5=furniture.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left5, 10);
							 slidingDrawer.animateClose();
						break;
						case 5:
							stationery();
							int left6=stationery.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left6, 10);
							 slidingDrawer.animateClose();
						break;
						case 6:
							kidcloth();
							int left7=kidcloth.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left7, 10);
							 slidingDrawer.animateClose();
						break;
						case 7:
							makeup();
							int left8=makeup.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left8, 10);
							 slidingDrawer.animateClose();
						break;
						case 8:
							glass();
							int left9=glass.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left9, 10);
							 slidingDrawer.animateClose();
						break;
						case 9:
							petshop();
							int left10=petshop.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left10, 10);
							 slidingDrawer.animateClose();
						break;
						case 10:
							supermarket();
							int left11=supermarket.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left11, 10);
							 slidingDrawer.animateClose();
						break;
						case 11:
							foodandtea();
							int left12=foodandtea.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left12, 10);
							 slidingDrawer.animateClose();
						break;
						case 12:
							jewellery();
							int left13=jewellery.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left13, 10);
							 slidingDrawer.animateClose();
						break;
						case 13:
							medicine();
							int left14=medicine.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left14, 10);
							 slidingDrawer.animateClose();
						break;
						case 14:
							sport();
							int left15=sport.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left15, 10);
							 slidingDrawer.animateClose();
						break;
						case 15:
							cameradevice();
							int left16=cameradevice.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left16, 10);
							 slidingDrawer.animateClose();
						break;
						case 16:
							baby();
							int left17=baby.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left17, 10);
							 slidingDrawer.animateClose();
						break;
						case 17:
							allgood();
							int left18=allgood.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left18, 10);
							 slidingDrawer.animateClose();
						break;
						case 18:
							souvenir();
							int left19=souvenir.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left19, 10);
							 slidingDrawer.animateClose();
						break;
						case 19:
							othershop();
							int left20=othershop.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left20, 10);
							 slidingDrawer.animateClose();
						break;
						}
						
					}});
			// Each category tab runs its own category method directly. The runnables below do the
			// same and also scroll the strip.
			allshop.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                allshop();
	            }
	            
	        });
			  computer.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                computer();
		            }
		        });
			  cloth.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                cloth();
		            }
		        });
			  shoe.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                shoe();
		            }
		        });
			  furniture.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                furniture();
		            }
		        });
			  stationery.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	stationery();
		            }
		        });
			  kidcloth.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                kidcloth();
		            }
		        });
			  makeup.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	makeup();
		            }
		        });
			  glass.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	glass();
		            }
		        });
			  petshop.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	petshop();
		            }
		        });
			  supermarket.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	supermarket();
		            }
		        });
			  foodandtea.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	foodandtea();
		            }
		        });
			  jewellery.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	jewellery();
		            }
		        });
			  medicine.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	medicine();
		            }
		        });
			  sport.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	sport();
		            }
		        });
			  cameradevice.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	cameradevice();
		            }
		        });
			  baby.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	baby();
		            }
		        });
			  allgood.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	allgood();
		            }
		        });
			  souvenir.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	souvenir();
		            }
		        });
			  othershop.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	othershop();
		            }
		        });
			  // On each drag of the strip, toggles the left and right arrow images to show whether
			  // more tabs lie to either side.
			  sv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
					case MotionEvent.ACTION_MOVE:
						View content=((HorizontalScrollView)v).getChildAt(0);
						// At the right end when the content width is no more than the scroll
						// offset plus the visible width. For example, 1200 <= 720 + 480, so the
						// right arrow hides and the left one shows.
						if(content.getMeasuredWidth()<=v.getScrollX()+v.getWidth()){
							next.setVisibility(View.INVISIBLE);
							back.setVisibility(View.VISIBLE);
						}
						else if(v.getScrollX()>0){
							back.setVisibility(View.VISIBLE);
							next.setVisibility(View.VISIBLE);
						}
						else if(v.getScrollX()<5){
							back.setVisibility(View.INVISIBLE);
				}}
				// Returning false lets the strip go on scrolling with its own touch handling.
				return false;}});
			  // Highlights the area button while it is pressed and opens the single-choice area
			  // dialog on release.
			  areabutton.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						areabutton.setBackgroundColor(Color.parseColor("#FFCC00"));  
					}
					else if(event.getAction()==MotionEvent.ACTION_UP){
						areabutton.setBackgroundColor(Color.parseColor("#00000000"));  
						// Reset before building the dialog, so the first area is always
						// pre-checked whatever was picked last time.
						selectedCityIndex=0;
						new AlertDialog.Builder(Shoppingmenu.this)
				        .setTitle("請選擇地區")
				        .setSingleChoiceItems(citys,selectedCityIndex,new DialogInterface.OnClickListener() {
				                @Override
				                public void onClick(DialogInterface dialog, int which) {
				                	// Stores the chosen area name as the filter, shows it on the
				                	// button with a down marker, and requeries with the current
				                	// category and subtype unchanged.
				                	smallarea=citys[which];
				                	areabutton.setText(citys[which]+"▼");
				                	// Posting setlv reruns the query with the new area and does
				                	// not touch the tab highlights.
				                	handler.post(setlv);
				                	selectedCityIndex=which;
				                    dialog.dismiss();
				                }
				             }).create().show();
					}
					return false;
				}});
			  // Same press highlight as the area button, and on release it opens the quick search
			  // screen.
			  easysearch.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction()==MotionEvent.ACTION_DOWN){
							easysearch.setBackgroundColor(Color.parseColor("#FFCC00"));  
						}
						else if(event.getAction()==MotionEvent.ACTION_UP){
							easysearch.setBackgroundColor(Color.parseColor("#00000000"));  
							Intent intent = new Intent();
			            	intent.setClass(Shoppingmenu.this,Quicksearch.class);
			            	startActivity(intent);
						}
						return false;
					}});
			  // type1 to type6 share one listener, and each one filters by its own label text.
			  type1.setOnClickListener(clicklistener);
			  type2.setOnClickListener(clicklistener);
			  type3.setOnClickListener(clicklistener);
			  type4.setOnClickListener(clicklistener);
			  type5.setOnClickListener(clicklistener);
			  type6.setOnClickListener(clicklistener);
				}
		 /**
		  * Highlights the tapped subtype and reruns the current category's query with that
		  * subtype's text as keyword.
		  */
		 private View.OnClickListener clicklistener =new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	refreshsmallview();
	            	TextView tab = (TextView)v;
	            	tab.setSelected(true);
	            	// The visible label doubles as the query keyword, so the text a category
	            	// method sets on type1 to type3 is what gets searched.
	            	keyword=tab.getText().toString();
	            	handler.post(setlv);
	            }
	            
	        };
	   /**
	    * Reruns the query with whatever bigtype, keyword and smallarea currently hold. It is used
	    * for the initial all-shops load, area changes and subtype taps.
	    */
	   private Runnable setlv=new Runnable(){
			@Override
			public void run(){
				shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
				dolv(shop);
		    } };
		    /**
		     * setlv2 to setlv20 each run one category method and then scroll the strip so that
		     * category's tab is at its left edge, for loads started from the incoming extra.
		     */
		    private Runnable setlv2=new Runnable(){
				@Override
				public void run(){
					computer();
					int left=computer.getLeft();
					((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
			    } };
			    private Runnable setlv3=new Runnable(){
					@Override
					public void run(){
						cloth();
						int left=cloth.getLeft();
						((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
				    } };
				    private Runnable setlv4=new Runnable(){
						@Override
						public void run(){
							shoe();
							int left=shoe.getLeft();
							((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
					    } };
					    private Runnable setlv5=new Runnable(){
							@Override
							public void run(){
								furniture();
								int left=furniture.getLeft();
								((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
						    } };
						    private Runnable setlv6=new Runnable(){
								@Override
								public void run(){
									stationery();
									int left=stationery.getLeft();
									((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
							    } };
							    private Runnable setlv7=new Runnable(){
									@Override
									public void run(){
										kidcloth();
										int left=kidcloth.getLeft();
										((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
								    } };
								    private Runnable setlv8=new Runnable(){
										@Override
										public void run(){
											makeup();
											int left=makeup.getLeft();
											((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
									    } };
									    private Runnable setlv9=new Runnable(){
											@Override
											public void run(){
												glass();
												int left=glass.getLeft();
												((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
										    } };
										    private Runnable setlv10=new Runnable(){
												@Override
												public void run(){
													petshop();
													int left=petshop.getLeft();
													((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
											    } };
											    private Runnable setlv11=new Runnable(){
													@Override
													public void run(){
														supermarket();
														int left=supermarket.getLeft();
														((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
												    } };
												    private Runnable setlv12=new Runnable(){
														@Override
														public void run(){
															foodandtea();
															int left=foodandtea.getLeft();
															((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
													    } };
													    private Runnable setlv13=new Runnable(){
															@Override
															public void run(){
																jewellery();
																int left=jewellery.getLeft();
																((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
														    } };
														    private Runnable setlv14=new Runnable(){
																@Override
																public void run(){
																	medicine();
																	int left=medicine.getLeft();
																	((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
															    } };
															    private Runnable setlv15=new Runnable(){
																	@Override
																	public void run(){
																		sport();
																		int left=sport.getLeft();
																		((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
																} };
																private Runnable setlv16=new Runnable(){
																	@Override
																	public void run(){
																		cameradevice();
																		int left=cameradevice.getLeft();
																		((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
																} };
																private Runnable setlv17=new Runnable(){
																	@Override
																	public void run(){
																		baby();
																		int left=baby.getLeft();
																		((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
																} };
																private Runnable setlv18=new Runnable(){
																	@Override
																	public void run(){
																		allgood();
																		int left=allgood.getLeft();
																		((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
																} };
																private Runnable setlv19=new Runnable(){
																	@Override
																	public void run(){
																		souvenir();
																		int left=souvenir.getLeft();
																		((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
																} };
																private Runnable setlv20=new Runnable(){
																	@Override
																	public void run(){
																		othershop();
																		int left=othershop.getLeft();
																		((HorizontalScrollView) findViewById(R.id.sv)).scrollTo(left, 10);
																} };
		 /**
		  * Receives messages and only logs them.
		  */
		 Handler notifyHandler = new Handler() {
			 @Override
			 public void handleMessage(Message msg) {
			 Log.d("m","notifyDataSetChanged");
			 super.handleMessage(msg);}
			 };
		    /**
		     * Installs a new adapter for the given rows and sets the footer: a plain total for 20
		     * rows or fewer, a load-more button above that, or a no-data notice for none.
		     */
		    private void dolv(ArrayList<String[]> shop){
		    	datasize=shop.size();
		        // Reset so that the footer reads 1 to 20 (0+20) and onScroll's all-loaded test
		        // starts over for the new list.
		        nowcount=0;
		    	// The network state is checked once per list, when the adapter is built.
		    	ma=new MydataAdapter(Shoppingmenu.this,shop,ImgCache,checknetwork());
			if(shop.size()!=0){
		    	// With 20 rows or fewer, everything is shown at once and the footer is disabled.
		    	// For example, 12 rows set count to 12.
		    	if(datasize<=20){
		    	ma.count=datasize;
		    	footerButton.setText("閣下已獲得此分類"+datasize+"間(全部)商店資訊");
		    	footerButton.setClickable(false);}
		    	else{
		    	// More than 20 rows: the adapter shows 20 more than its starting count, and the
		    	// footer becomes clickable for paging.
		    	ma.count+=20;
		    		 footerButton.setText("更多商店(已顯示第1至"+(nowcount+20)+"筆資料)");
		    		 footerButton.setClickable(true);
		    	}
		    	lv.setAdapter(ma);
		    	ma.notifyDataSetChanged();}
			else{
				// An empty result still installs the adapter, with count 0, so the previous
				// category's rows disappear.
				footerButton.setText("沒有資料");
				footerButton.setClickable(false);
				 ma.count=0;
				 lv.setAdapter(ma);
				 ma.notifyDataSetChanged();
			}}
		    /**
		     * Selects all shops: clears both category and subtype filters and hides the subtype
		     * bar by giving it zero size.
		     */
		    private void allshop(){
	        	refreshtestview();
	        	allshop.setSelected(true);
	        	bigtype="all";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		// 0 by 0 layout params collapse the bar in place instead of changing its
	    		// visibility.
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    /**
		     * A category with subtypes: after the query it shows the bar with the first three
		     * subtype tabs labelled and collapses tabs four to six.
		     */
		    private void computer(){
	        	refreshtestview();
	        	computer.setSelected(true);
	        	bigtype="computer";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	    		type1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	    		type2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	    		type3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	    		// Tabs four to six are collapsed to zero size, so only the three labelled tabs
	    		// take space.
	    		type4.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	    		type5.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	    		type6.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	    		type1.setText("電腦產品");
	    		type2.setText("手機設備");
	    		type3.setText("影音器材");
	        }
		    /**
		     * This and the other single-level categories follow allshop's pattern with their own
		     * bigtype value and keep the subtype bar collapsed.
		     */
		    private void cloth(){
	        	refreshtestview();
	        	cloth.setSelected(true);
	        	bigtype="cloth";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    /**
		     * Shows two subtype tabs, with tabs three to six collapsed.
		     */
		    private void shoe(){
	        	refreshtestview();
	        	shoe.setSelected(true);
	        	bigtype="shoe";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	    		type1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	    		type2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	    		type3.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	    		type4.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	    		type5.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	    		type6.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	    		type1.setText("皮具");
	    		type2.setText("鞋");
	        }
		    private void furniture(){
	        	refreshtestview();
	        	furniture.setSelected(true);
	        	bigtype="furniture";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void stationery(){
	        	refreshtestview();
	        	stationery.setSelected(true);
	        	bigtype="stationery";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void kidcloth(){
	        	refreshtestview();
	        	kidcloth.setSelected(true);
	        	bigtype="kidcloth";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void makeup(){
	        	refreshtestview();
	        	makeup.setSelected(true);
	        	bigtype="makeup";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void glass(){
	        	refreshtestview();
	        	glass.setSelected(true);
	        	bigtype="glass";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void petshop(){
	        	refreshtestview();
	        	petshop.setSelected(true);
	        	bigtype="petshop";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void supermarket(){
	        	refreshtestview();
	        	supermarket.setSelected(true);
	        	bigtype="supermarket";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void foodandtea(){
	        	refreshtestview();
	        	foodandtea.setSelected(true);
	        	bigtype="foodandtea";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void jewellery(){
	        	refreshtestview();
	        	jewellery.setSelected(true);
	        	bigtype="jewellery";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void medicine(){
	        	refreshtestview();
	        	medicine.setSelected(true);
	        	bigtype="medicine";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void sport(){
	        	refreshtestview();
	        	sport.setSelected(true);
	        	bigtype="sport";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void cameradevice(){
	        	refreshtestview();
	        	cameradevice.setSelected(true);
	        	bigtype="cameradevice";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void baby(){
	        	refreshtestview();
	        	baby.setSelected(true);
	        	bigtype="baby";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void allgood(){
	        	refreshtestview();
	        	allgood.setSelected(true);
	        	bigtype="allgood";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    private void souvenir(){
	        	refreshtestview();
	        	souvenir.setSelected(true);
	        	bigtype="souvenir";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	        }
		    /**
		     * Like shoe, shows two labelled subtype tabs and collapses tabs three to six.
		     */
		    private void othershop(){
	        	refreshtestview();
	        	othershop.setSelected(true);
	        	bigtype="othershop";
	        	keyword="all";
	    		shop=dbHlp.getShoppingShop(bigtype,keyword,smallarea);
	    		dolv(shop);
	    		smalltypebar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	    		type1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	    		type2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	    		type3.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	    		type4.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	    		type5.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	    		type6.setLayoutParams(new LinearLayout.LayoutParams(0,0));
	    		type1.setText("鐘錶");
	    		type2.setText("花店");
	        }
		
		/**
		 * Reopens the database helper only if onPause closed it, so a resume without a pause keeps
		 * the existing one.
		 */
		@Override
		public void onResume() {
			super.onResume();
			if (dbHlp == null){
	            dbHlp = new ShopDBHlp(this);
			}
		}
		
		/**
		 * Closes the helper and clears the field, so the next onResume builds a fresh one.
		 */
		@Override
		public void onPause() {
			super.onPause();
			if (dbHlp != null){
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
		 * True only when an active network exists, is connected and is available. If there is no
		 * active network, the result is false.
		 */
		private boolean checknetwork(){
			  ConnectivityManager connManager =
			    (ConnectivityManager) this.getSystemService(Activity.CONNECTIVITY_SERVICE);
			  NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			  if (networkInfo != null && networkInfo.isConnected()) {
			      if (!networkInfo.isAvailable()) {
			         return false;
			      }
			      return true;
			  } return false;
			    
		}
		/**
		 * Wires the top back button: pressing tints its background, and releasing restores the
		 * drawable, opens the home screen and closes this one.
		 */
		private void back() {
			backbtn=(ImageButton) findViewById(R.id.back_top);
			backbtn.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event){
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						View backgroundimage = findViewById(R.id.top_backbackground);
		                backgroundimage.setBackgroundColor(Color.parseColor("#FFCC00"));
					}
					else if(event.getAction()==MotionEvent.ACTION_UP){
						View backgroundimage = findViewById(R.id.top_backbackground);
		                backgroundimage.setBackgroundResource(R.drawable.tab_two_highlight_back);
		                 Intent intent = new Intent();
						    intent.setClass(Shoppingmenu.this,Homepage2.class);
						    startActivity(intent);
						    // Finishing removes this screen from the back stack, so Back from the
						    // home screen does not return here.
						    finish();
					}
					return false;
				}
			});
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Keys other than Back keep their normal action. With the drawer open, Back only
			// closes it. Otherwise the screen is left.
			if(keyCode!=KeyEvent.KEYCODE_BACK){
				return super.onKeyDown(keyCode, event);
			}
			// The flag is kept in step with the drawer by the listeners set in jumplist.
			if(open==1){
			 slidingDrawer.animateClose();
			}
			else{
			onBackPressed();
			finish();}
			return false;
		}
		/**
		 * Starts automatic tracking and reports a view of this screen on every start, including a
		 * return from the detail screen.
		 */
		@Override
	    public void onStart() {
	        super.onStart();
	        EasyTracker.getInstance().activityStart(this);
	        mGaTracker.sendView("/Shoppingmenu");
	    }
	    
	    /**
	     * Paired with activityStart in onStart, so tracking stops whenever the screen is no longer
	     * visible.
	     */
	    @Override
	    public void onStop() {
	      super.onStop();
	      EasyTracker.getInstance().activityStop(this); 
	    }
}
