/*
 * Shows a paged list of shops from the local shop database for four categories (bank, media, bond,
 * petrol stations), filtered by a district picked in a dialog. A category is chosen from the tab
 * row, from the sliding drawer's list or from the name extra at launch. Each route sets bigtype,
 * queries ShopDBHlp.getOtherShop and hands the rows to dolv, which builds a fresh MydataAdapter
 * and sets how many rows it shows. Tapping the list footer reveals 20 more rows after a one-second
 * delay, with datasize, nowcount and ma.count tracking progress. The database helper exists only
 * between onResume and onPause, so the launch query is posted instead of being run inside
 * onCreate.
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

public class OtherMenu extends Activity {
    private ImageView back,next;
    private ImageButton backbtn,easysearch,foodibtn;
    private String shopname;
    private HorizontalScrollView sv;
    private ListView lv,jumplv;
    private TextView bank,media,bond,petrolstations;
    private Handler handler = new Handler();
    private ShopDBHlp dbHlp = null;
    private int lastItem;
    private MydataAdapter ma;
    private Button footerButton,areabutton;
    private LinearLayout footerProgressBarLayout;
    private View viewh,view;
    private int nowscrollState,nowvisibleItemCount,selectedCity;
    private ProgressDialog myDialog;
    private SlidingDrawer slidingDrawer;
    private ImageView imageView,headerpic;
    private int open;
    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;
    private String name;
    
    GetWebImg ImgCache = new GetWebImg();
    /**
     * datasize is the size of the current result and nowcount trails the shown row count; until
     * dolv first runs, 20 < 10000 keeps the scroll listener's all-loaded branch from firing.
     */
    private int datasize=10000,nowcount=20;
    private ArrayList<String[]> shop;
    private boolean temp=true;
    /**
     * Entries for the area dialog; selectedCity is an index into this array, and the chosen string
     * itself becomes smallarea.
     */
    private String[] citys ={"全部商區","高士德區","新口岸區","新馬路中區","新橋區","筷子基區","台山區","黑沙環區","下環區","氹仔區","路環區"};
	/**
	 * The three arguments passed to getOtherShop; the category methods set bigtype and reset
	 * keyword, while smallarea comes only from the area dialog and is kept across category
	 * switches.
	 */
	private String bigtype ="bank",keyword="all",smallarea="all";
	private int index = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Get tracker.
		mGaInstance = GoogleAnalytics.getInstance(this);
		// Tracker used for the row-click events and the screen view sent in onStart.
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
        setContentView(R.layout.activity_other);
        // 讀取提示，一秒後關閉
        myDialog = ProgressDialog.show(OtherMenu.this,"資料讀取中","Loading...",true);
        // Dismisses the dialog after one second whether or not the sleep is interrupted, since
        // dismissal sits in finally.
        Thread t = new Thread(){
        	public void run(){
        		try{
        			sleep(1000);
        		}
        		catch(Exception e){
        			e.printStackTrace();
        		}
        		finally{
        			myDialog.dismiss();
        		}
        	}     	  	       
        };
        t.start();
        findview();
        clicklistener();
        jumplist();
        // The load is posted 100 ms later because dbHlp is created only in onResume, which runs
        // after onCreate; querying here directly would meet a null helper.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null){
        	name = bundle.getString("name");
        	// A recognised name picks its category; any other name posts nothing and leaves the
        	// list empty. setlv reloads with the current bigtype, whose default is bank, so the
        	// bank tab is marked by hand first.
        	if(name.equals("銀行")){
        		bank.setSelected(true);
        		handler.postDelayed(setlv, 100);
        	}else if(name.equals("傳媒")){
        		handler.postDelayed(setlv2, 100);
        	}else if(name.equals("證券")){
        		handler.postDelayed(setlv3, 100);
        	}else if(name.equals("油站")){
        		handler.postDelayed(setlv4, 100);
        	}
        }else{
        	bank.setSelected(true);
    		handler.postDelayed(setlv, 100);
        }
        
    }
    /**
     * Fills the drawer's jump list from the other string array and keeps open in step with the
     * drawer, so onKeyDown can tell whether Back should close it.
     */
    private void jumplist() {
    	String[] other = this.getResources().getStringArray(R.array.other);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.list_item2,other);
        ListView lst = (ListView)findViewById(R.id.Jumplist);
        lst.setAdapter(adapter);
        slidingDrawer = (SlidingDrawer) findViewById(R.id.sliding_drawer);
        imageView = (ImageView) findViewById(R.id.my_image);
        // drawer open event
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                imageView.setImageResource(R.drawable.down1);
                open =1;
            }
        });

        // drawer close event
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                imageView.setImageResource(R.drawable.up1);
                open =0;
            }
        });
        
    }
    private void findview() {
       	backbtn =  (ImageButton)findViewById(R.id.back_top);
    	next = (ImageView)findViewById(R.id.next);
    	back = (ImageView)findViewById(R.id.back);
    	sv = (HorizontalScrollView)findViewById(R.id.sv);
        lv =  (ListView)findViewById(R.id.foodlv);
        jumplv =  (ListView)findViewById(R.id.Jumplist);
        bank = (TextView)findViewById(R.id.bank);
		media = (TextView)findViewById(R.id.media);
		bond = (TextView)findViewById(R.id.bond);
		petrolstations = (TextView)findViewById(R.id.petrolstations);
		view = LayoutInflater.from(this).inflate(R.layout.main_more, null);//提示 上拉顯示更多
		footerButton = (Button) view.findViewById(R.id.button);//上拉顯示更多文字
		footerProgressBarLayout = (LinearLayout) view//上拉顯示更多圖
                .findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.GONE);//把loading關閉
		// The footer is added before any adapter is set, as ListView on older platforms requires;
		// passing false makes it unselectable, so clicking it never reaches the item click
		// listener.
		lv.addFooterView(view, null, false);//listview底部
		areabutton = (Button)findViewById(R.id.area);
		easysearch = (ImageButton)findViewById(R.id.easysearch);
	}
	private void refreshtestview() {
		bank.setSelected(false);
		media.setSelected(false);
		bond.setSelected(false);
		petrolstations.setSelected(false);
	}
    private void clicklistener() {
    	//listview滑動監聽
    	lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				nowvisibleItemCount = visibleItemCount;
				// Index of the last visible row, footer included. With ma.count rows the footer
				// sits at index ma.count; for example, first visible 12 and 9 visible give 20,
				// which equals ma.count when 20 rows are shown.
				lastItem = firstVisibleItem + visibleItemCount - 1;    
				// Once nowcount reaches datasize the footer turns into a non-clickable all-loaded
				// message; with 20 or fewer rows it quotes datasize, otherwise nowcount, which
				// equals datasize after the clamp below.
				if(datasize > 0 && nowcount>=datasize){
					if(datasize<=20){
						footerButton.setClickable(false);
						footerButton.setText("閣下已獲得此分類"+datasize+"間(全部)商店資訊");
					}else {
						footerButton.setClickable(false);
						footerButton.setText("閣下已獲得此分類"+nowcount+"間(全部)商店資訊");
					}
					
				}
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				nowscrollState = scrollState;
			}
		});
    	footerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				//如果最後的元素已經可見時
				
				if(lastItem == ma.count && nowscrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					footerButton.setVisibility(View.GONE);//把文字關閉
					footerProgressBarLayout.setVisibility(View.VISIBLE);//把loading打開
					
					if(ma.count<=datasize){
						Handler handler = new Handler();
						//-----------------模擬載入過程開始-------------
						handler.postDelayed(new Runnable() {
							public void run() {
								// Both counters grow by a page, and both are clamped to datasize
								// on the last page. For 45 rows: dolv leaves nowcount at 0; the
								// first tap makes nowcount 20 and the footer reads 1 to 40; the
								// second clamps both to 45, and the next scroll event swaps in the
								// all-loaded text.
								ma.count +=20;
								nowcount +=20;
								if (ma.count>=datasize){
									ma.count = datasize;
									nowcount = datasize;
								}
								ma.notifyDataSetChanged();
								// lastItem - visible + 1 is the first visible index (20 - 9 + 1 =
								// 12), so the view stays where it was while the new rows appear
								// below.
								lv.setSelection(lastItem-nowvisibleItemCount + 1);
								footerButton.setVisibility(View.VISIBLE);//把文字打開
								footerProgressBarLayout.setVisibility(View.GONE);//把loading關閉
								footerButton.setText("更多商店(已顯示第1至"+(nowcount+20)+"筆資料)");
								
							}
						}, 1000);
						//------------------模擬過程結束-----------------
					}
				}				  
			}
		});
    	//listview點擊事件
    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {     
            public void onItemClick(AdapterView<?> parent, View convertView, int position,long id) {
            	// Each row carries the shop id in a hidden TextView; that id, not the position, is
            	// what Fooddetail receives.
            	TextView data = ((TextView)convertView.findViewById(R.id.hideid));//取得隱藏在底下的id
            	TextView fooddata3 = ((TextView)convertView.findViewById(R.id.main_content_text));//取得店名
            	shopname = fooddata3.getText().toString();
            	//將點擊的文字，記錄
		    	mGaTracker.sendEvent("更多分類",shopname, shopname, null);
		    	Intent intent = new Intent();
		    	intent.setClass(OtherMenu.this, Fooddetail.class);
		    	Bundle bundle = new Bundle();
		    	bundle.putString("id",data.getText().toString());
	    	   	intent.putExtras(bundle);//把資料放進bundle包裹起來 
	    	   	startActivity(intent);
            }
        });
    	//點擊右側listview，就會跳到選的項目
    	jumplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions 0 to 3 of the jump list map to the four categories in tab order; any
				// other position does nothing and leaves the drawer open.
				switch (arg2){
				case 0:
					bank();
					slidingDrawer.animateClose();
					break;
				case 1:
					media();
					slidingDrawer.animateClose();
					break;
				case 2:
					bond();
					slidingDrawer.animateClose();
					break;
				case 3:
					petrolstations();
					slidingDrawer.animateClose();
					break;
				}
			}
		});
    	//返回上頁
    	backbtn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press tints the top bar, and release restores it, returns to Homepage2 and
				// finishes this activity; returning false lets the button's own touch handling go
				// on.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					View top = findViewById(R.id.top_backbackground);
					top.setBackgroundColor(Color.parseColor("#FFCC00"));
					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					View top = findViewById(R.id.top_backbackground);
					top.setBackgroundResource(R.drawable.tab_two_highlight_back);
					Intent intent = new Intent();
			    	intent.setClass(OtherMenu.this, Homepage2.class);
			    	startActivity(intent);
			    	finish();
				}
				return false;
			}
		});
    	
    	bank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				bank();
			}
		});
    	media.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				media();
			}
		});
    	bond.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				bond();
			}
		});
    	petrolstations.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				petrolstations();
			}
		});
    	// Arrow visibility is updated only while dragging. At the right end next hides; any
    	// positive scroll shows both arrows; at scroll 0 back hides.
    	sv.setOnTouchListener(new View.OnTouchListener() {
           public boolean onTouch(View v, MotionEvent event) {
               switch (event.getAction()) {
               case MotionEvent.ACTION_MOVE:
                   HorizontalScrollView scrollView = (HorizontalScrollView) v;
                   // 依捲動位置切換左右箭頭
                   View child = scrollView.getChildAt(0);
                   if (child.getMeasuredWidth() <= scrollView.getScrollX() + scrollView.getWidth()) {
                       //最后screen
                	   next.setVisibility(View.INVISIBLE);
                	   back.setVisibility(View.VISIBLE);
                   }else if (scrollView.getScrollX()>0) {               	                   	   
                	   back.setVisibility(View.VISIBLE);
                	   next.setVisibility(View.VISIBLE);
                	   
                   }else if (scrollView.getScrollX()<5){
                	   back.setVisibility(View.INVISIBLE);
                   }

                   break;
               }
               return false;
           }
       });
    	areabutton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                	areabutton.setBackgroundColor(Color.parseColor("#FFCC00"));
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                	  areabutton.setBackgroundColor(Color.parseColor("#00000000"));
                	  // The choice is reset before each dialog, so it always opens with the first
                	  // district preselected.
                	  selectedCity=0;
                  	  new AlertDialog.Builder(OtherMenu.this).setTitle("請選擇地區").
                		  setSingleChoiceItems(citys,selectedCity,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                            	smallarea = citys[which];
                            	areabutton.setText(citys[which]+"▼");
                        		// Reloads the current category with the new district through
                        		// setlv, on the activity's handler.
                        		handler.post(setlv);
                        		selectedCity=which;
                        		dialog.dismiss();                                    
                       	          }
                              }).create().show();
                }
                return false;
        }});
            // Opens Quicksearch on release without finishing, so Back returns here.
            easysearch.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                    	easysearch.setBackgroundColor(Color.parseColor("#FFCC00"));
                    }else if(event.getAction() == MotionEvent.ACTION_UP){
                    	easysearch.setBackgroundColor(Color.parseColor("#00000000"));
                    	Intent intent = new Intent();
            	    	intent.setClass(OtherMenu.this, Quicksearch.class);
            	    	startActivity(intent);
                    }
                    return false;
            }});
	}
    /**
     * The four category methods differ only in which tab they mark and which bigtype they query;
     * each clears every tab, resets keyword to all and keeps smallarea.
     */
    private void bank() {
    	refreshtestview();
		bank.setSelected(true);
		bigtype = "bank";
		keyword = "all";
		shop = dbHlp.getOtherShop(bigtype,keyword,smallarea);
		dolv(shop);
	}
    private void media() {
    	refreshtestview();
		media.setSelected(true);
		bigtype = "media";
		keyword = "all";
		shop = dbHlp.getOtherShop(bigtype,keyword,smallarea);
		dolv(shop);
	}
    private void bond() {
    	refreshtestview();
    	bond.setSelected(true);
    	bigtype = "bond";
		keyword = "all";
		shop = dbHlp.getOtherShop(bigtype,keyword,smallarea);
		dolv(shop);
	}
    private void petrolstations() {
    	refreshtestview();
    	petrolstations.setSelected(true);
    	bigtype = "petrolstations";
		keyword = "all";
		shop = dbHlp.getOtherShop(bigtype,keyword,smallarea);
		dolv(shop);
	}
    /**
     * A new adapter replaces the old one on every load, so paging restarts from the first page and
     * nowcount starts at 0. The network state is sampled once here and given to the adapter.
     */
    private void dolv(ArrayList<String[]> shop2) {
    	datasize = shop2.size();
		nowcount = 0;
		ma = new MydataAdapter(this,shop2,ImgCache,checknetwork());
		if(shop2.size()!=0){    
		// Twenty or fewer rows are all shown at once and the footer becomes a non-clickable
		// summary.
		if(datasize<=20){
			ma.count = datasize;
			footerButton.setText("閣下已獲得此分類"+datasize+"間(全部)商店資訊");
			footerButton.setClickable(false);
			lv.setAdapter(ma);
			ma.notifyDataSetChanged();
		}else{
			// More than twenty rows add one page of 20 to the adapter's starting count and leave
			// the footer clickable for further pages.
			ma.count +=20;
			footerButton.setText("更多商店(已顯示第1至"+(nowcount+20)+"筆資料)");
			footerButton.setClickable(true);
			lv.setAdapter(ma);
			ma.notifyDataSetChanged();
		}
		}else{
				// An empty result shows zero rows and a non-clickable no-data footer.
				footerButton.setText("沒有資料");
				footerButton.setClickable(false);
				ma.count = 0;
				lv.setAdapter(ma);
				ma.notifyDataSetChanged();
			}  
    }

    public void onResume() {
        super.onResume();
        // The helper is created here and closed in onPause, so it is null while the activity is
        // paused; code that queries must run while the activity is resumed.
        if(dbHlp==null){dbHlp = new ShopDBHlp(this);}
    }
    
    public void onPause() {
        super.onPause();
        if(dbHlp!=null){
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
     * True only when there is an active network that is both connected and available.
     */
    private boolean checknetwork(){
  		ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
  		NetworkInfo info = cManager.getActiveNetworkInfo();
  		if (info != null && info.isConnected()) {
  		    if (info.isAvailable()) {
  		        return true;
  		    } else {
  		        return false;
  		    }
  		} else {
  		    return false;
  		}

  	}
    
    /**
     * Reruns the query with the current bigtype, keyword and smallarea without touching tab
     * selection; the launch path and the area dialog both rely on this.
     */
    private Runnable setlv = new Runnable() {       
    	    public void run() {
    	    	shop = dbHlp.getOtherShop(bigtype,keyword,smallarea);
    	    	dolv(shop);
            	}
         };
	/**
	 * setlv2 to setlv4 let the launch path post the media, bond and petrol station loads, which
	 * also mark their tabs.
	 */
	private Runnable setlv2 = new Runnable() {       
	    public void run() {
	    	media();
	    	}
	 };
	private Runnable setlv3 = new Runnable() {       
		    public void run() {
		    	bond();
		    	}
	};
	private Runnable setlv4 = new Runnable() {       
		    public void run() {
		    	petrolstations();
		    	}
	};
	/**
	 * Passes every message straight to the default Handler behaviour.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
    /**
     * Wires a plain click on the back button to the same return to Homepage2 as the touch
     * listener.
     */
    private void back() {
		backbtn =  (ImageButton)findViewById(R.id.back_top);
		backbtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
					    	intent.setClass(OtherMenu.this, Homepage2.class);
					    	startActivity(intent);
					    	finish();
						}
					}
				);
		
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Keys other than Back keep their normal action. While the drawer is open, Back closes it.
    	// Otherwise the activity is left.
    	if(keyCode!=KeyEvent.KEYCODE_BACK){
    		return super.onKeyDown(keyCode, event);
    	}
    	// open is kept by the drawer listeners set up in jumplist.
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
	    // Start and stop calls are paired with onStop, and a screen view is sent on every start,
	    // including returns from Fooddetail and Quicksearch.
	    EasyTracker.getInstance().activityStart(this);
	    mGaTracker.sendView("/OtherMenu");
	    }

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	    }
}
