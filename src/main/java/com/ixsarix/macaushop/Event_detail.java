/*
 * Shows one event's detail screen: it reads an event id from the launching intent, loads that
 * event's rows through ShopDBHlp in runnables posted to a main-thread Handler, fills the title and
 * description, binds the rows to a horizontal list and a shop list, and opens other screens on
 * taps. The database helpers are opened in onResume or onRestart and closed in onPause, so the
 * posted runnables rely on running while the activity is resumed. Taps on the horizontal list need
 * a network connection, while taps on the shop list open the shop taken from the first event row.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsarix.shopdb.MyfavDBHlp;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

public class Event_detail extends Activity {
private ImageButton backbtn, classes,love,index2,search;  
private TextView tap,des;
private ListView shoplv;
private LinearLayout l1,l2,Rlayout,barline;
private HorizontialListView lv; 
private String branchid,id,folderno,photoid,shopname,whatnews,shopicon,ShopId;
private ShopDBHlp dbHlp=null;
private MyfavDBHlp myfavHlp=null;
private ArrayList<String[]> shop=null;
private ArrayList<String[]> shop2=null;
private ArrayList<String[]> shop3=null;
private ArrayList<String[]> shop4=null;
private Button add,fav;
private Button branchbutton,mapbtn;
private ImageView allbank,visa,master;
private TextView itemanme,description,time,spend,tel,online,address,website,fsname,keyword,sname,classes2,messtittle,mess;
private String str1,send;
private FrameLayout fely;
private MyScrollView ms;
private Rect rect;
private Handler handler = new Handler();
private Handler secondHandler = new Handler();
private ViewGroup main;		
private ViewGroup group;		
private ImageView imageView;	
private ImageView[] imageViews;	
private ArrayList<View> pageViews;	
private MydataAdapter8 ma;
private MydataAdapter7 ma2;
private TextPaint tp;
GetWebImg ImgCache= new GetWebImg();
/**
 * Both are reset by dolv and dolv3: datasize becomes the row count and nowcount becomes 0.
 */
private int datasize=10000,nowcount=20;
private Button disbtn,share2,photoButton;
private ImageView addphoto;

   
			/**
			 * Loads the event rows for id, fills the header through InterfaceSetting and binds the
			 * horizontal list. It then keeps column 3 of the first row as ShopId for shop-list
			 * taps, and hides the shop list when that column is null.
			 */
			private Runnable getinfo = new Runnable(){
				public void run(){

					shop3 = dbHlp.getevent2(id);
					InterfaceSetting();
					dolv(shop3);
					ShopId=shop3.get(0)[3];
					
				    if (shop3.get(0)[3]==null) {
				    	shoplv.setVisibility(View.GONE);
					}
					
					
				}
			};		

			       /**
			        * Loads the same event rows a second time and binds them to the vertical shop
			        * list through MydataAdapter7.
			        */
			       private Runnable setlv2 = new Runnable(){
			       	public void run(){
			       		    shop4 = dbHlp.getevent2(id);
							dolv3(shop4);
										       		    
			       	}
			       };		
			       
			       	private Runnable setlv = new Runnable(){
			       	public void run(){
			       	}
			       };			
    
    /**
     * The launching intent must carry an extras Bundle with an "id" string, because getString is
     * called on it directly.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_event_detail);
        back();
        //得到意向
         Intent i = this.getIntent();
	     Bundle b = i.getExtras();
		 
	     
	     id =b.getString("id");   
	     
	     lv = (HorizontialListView) this.findViewById(R.id.listview);
	     shoplv = (ListView) this.findViewById(R.id.Shoplv);
	     itemanme=(TextView)this.findViewById(R.id.itemname);
		 description=(TextView)this.findViewById(R.id.description);
		 des=(TextView)this.findViewById(R.id.des);
		 barline=(LinearLayout)this.findViewById(R.id.barline);
		 tap=(TextView)this.findViewById(R.id.tap);
		 tap.setTextColor(Color.parseColor("#acacac"));
		 // This local variable hides the ms field, so the field stays null; the scroll view is
		 // only reset to the top here.
		 MyScrollView ms = (MyScrollView) findViewById(R.id.scrollView1);
		 ms.scrollTo(0, 0);

			 	clickfunction();  

			 	// getinfo is posted without delay and setlv2 100 ms later, so the header and
			 	// horizontal list are filled first. On first launch, onResume removes this setlv2
			 	// post and posts it again.
			 	handler.postDelayed(setlv2, 100);
			 	handler.postDelayed(setlv, 100);
			 	handler.post(getinfo);
  }

    /**
     * Returns true only when an active network exists, reports itself connected and is also
     * available; with no active network it returns false.
     */
    private boolean checknetwork(){
        ConnectivityManager connectivity = (ConnectivityManager) Event_detail.this
   				 .getSystemService(Context.CONNECTIVITY_SERVICE);
   		 NetworkInfo info = connectivity.getActiveNetworkInfo();
   		 boolean mobileNetConnected = false;
   		 if (info != null && info.isConnected()) {
   		 mobileNetConnected = info.isAvailable();
   				 }
   				return mobileNetConnected;
   		 }
    
    /**
     * Column 0 is the event name and is skipped when null. A null column 1 hides the description
     * label, text and divider. Otherwise column 2 is appended to the description's current text,
     * with each literal backslash-n pair turned into a real newline, so "Mon\nFri" spread over two
     * lines.
     */
    private void InterfaceSetting(){
    boolean connect = checknetwork();
	if (shop3.get(0)[0]!=null){
	itemanme.setText(shop3.get(0)[0]);
	}
	
	if(shop3.get(0)[1]==null){
		des.setVisibility(View.GONE);
		description.setVisibility(View.GONE);
		barline.setVisibility(View.GONE);
	}else{
		String me =shop3.get(0)[2].replace("\\n", "\n");
		description.setText(description.getText()+me);
	}

       }

   		/**
   		 * On press the top bar background turns yellow; on release the drawable is restored and
   		 * the activity goes back. Returning false leaves the touch unconsumed, so the button's own
   		 * handling still runs.
   		 */
   		private void back(){
   			backbtn = (ImageButton) this.findViewById(R.id.back_top);
   			backbtn.setOnTouchListener(new View.OnTouchListener() { 
   				public boolean onTouch(View v,MotionEvent event) {
   					if (event.getAction() == MotionEvent.ACTION_DOWN){	 
   						View backgroundimage = findViewById(R.id.top_backbackground);
   						backgroundimage.setBackgroundColor(Color.parseColor("#FFCC00"));				
   					}else if (event.getAction() == MotionEvent.ACTION_UP){	 
   					findViewById(R.id.top_backbackground).setBackgroundResource(R.drawable.tab_two_highlight_back); 
   					onBackPressed();
   			}
   				return false; 
   			} 
   			});	
   			}
    
	 /**
	  * Creates each helper only when it is null, which restores the ones onPause closed. The
	  * posted runnables depend on dbHlp being set here before they run.
	  */
	 @Override
	    public void onResume() {
	    	super.onResume();
	    	if( dbHlp==null)dbHlp=new ShopDBHlp(this);
	    	if( myfavHlp==null) myfavHlp=new MyfavDBHlp(this);
	    	if( shop==null)shop=new ArrayList<String[]>();
	    	// A setlv2 that onPause took off the queue before it ran is posted again.
	    	if( shop4==null){
	    		handler.removeCallbacks(setlv2);
	    		handler.postDelayed(setlv2, 100);
	    	}
	    }
    
	    @Override
	    public void onRestart(){
	    	super.onRestart();
	    	if( dbHlp==null)dbHlp=new ShopDBHlp(this);
	    	if( myfavHlp==null) myfavHlp=new MyfavDBHlp(this);
	    }
	 
	    /**
	     * Both helpers are closed and set to null, so onResume and onRestart build fresh ones.
	     */
	    @Override
	    public void onPause(){
	    	super.onPause();
	    	// A pending setlv2 would find dbHlp null; onResume posts it again.
	    	handler.removeCallbacks(setlv2);
	    	if (dbHlp!=null)
	    	{dbHlp.close();
	    	dbHlp=null;
	    	}
	    	if(myfavHlp!=null)
	    	{myfavHlp.close();
	    	myfavHlp=null;}
	    }
	
	/**
	 * Builds a new MydataAdapter8 for the horizontal list on every call. With 20 rows or fewer,
	 * count equals the row count, for example 5 rows give a count of 5. With more rows, such as
	 * 35, count is raised by 20 instead.
	 */
	private void dolv(ArrayList<String[]> shop){
	    datasize = shop.size();

    	nowcount = 0;
    		ma = new MydataAdapter8(Event_detail.this, shop,ImgCache,checknetwork());
	    	if(shop.size()!=0){
	    		if(datasize<=20){
	    			ma.count = datasize;
	    			lv.setAdapter(ma);
	    			ma.notifyDataSetChanged();
	    		}else{
	    			ma.count += 20;
	    			lv.setAdapter(ma);
    				ma.notifyDataSetChanged();
	    		} 	
	    	}else{
	    			ma.count = 0;
	    			lv.setAdapter(ma);
    				ma.notifyDataSetChanged();	    	
	    	
	    	}
	       }
	
	/**
	 * Mirrors dolv for the shop list, using MydataAdapter7 and ma2.
	 */
	private void dolv3(ArrayList<String[]> shop){
	    datasize = shop.size();

    	nowcount = 0;
    		ma2 = new MydataAdapter7(Event_detail.this, shop,ImgCache,checknetwork());
	    	if(shop.size()!=0){
	    		if(datasize<=20){
	    			ma2.count = datasize;
	    			shoplv.setAdapter(ma2);
	    			ma2.notifyDataSetChanged();
	    		}else{
	    			ma2.count += 20;
	    			shoplv.setAdapter(ma2);
    				ma2.notifyDataSetChanged();
	    		} 	
	    	}else{
	    			ma.count = 0;
	    			shoplv.setAdapter(ma2);
	    			ma2.notifyDataSetChanged();	    	
	    	
	    	}
	       }
    
    /**
     * Sets up row taps for both lists; it must run after lv and shoplv are looked up in onCreate.
     */
    private void clickfunction(){
    //clickitem
		 lv.setOnItemClickListener
	     (
	     new AdapterView.OnItemClickListener () 
	     {
	    	public void onItemClick
	    	(
	    	final AdapterView<?> adapterView,//具有事件的组件 
	    	View view,//当前单击的组件 
	    	int position,//组件在当前控件,被单击位置
	    	long rowId//组件的行号 
	    	)
	    	{
	     
	    		// Without a connection, a short toast asks the user to go online and nothing is
	    		// opened.
	    		boolean connect = checknetwork();
	    		    		  if (!connect) {
	    						Toast toast = Toast.makeText(getApplicationContext(),"請連線上網以使用此功能", Toast.LENGTH_SHORT);
	    						toast.show();
	    					}
	    		    		  else
	    		    		  {
	    		    			  // The row's hidden hideid view holds the id that is passed as
	    		    			  // the "id" extra to ImageViewTestActivity3.
	    		    			  TextView hideid = (TextView) view.findViewById(R.id.hideid);
	    		    			  TextView hidetype = (TextView) view.findViewById(R.id.hideid2);
	    		    			  Intent intent = new Intent();
	    					       	  intent.setClass(Event_detail.this, ImageViewTestActivity3.class);
	    							  Bundle b = new Bundle();
	    							  b.putString("id", hideid.getText().toString());
	    					          intent.putExtras(b);
	    					          startActivity(intent);
	    		    			  
	    		    		  }
	    	}
	
	     }
	     );
		 
		 
		 // Whatever row is tapped, Fooddetail receives ShopId, which getinfo set from the first
		 // event row. ShopId stays null if getinfo has not run yet.
		 shoplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	     	public void onItemClick
    	    	(
    	    	final AdapterView<?> adapterView,//具有事件的组件 
    	    	View view,//当前单击的组件 
    	    	int position,//组件在当前控件,被单击位置
    	    	long rowId//组件的行号 
    	    	)
    	    	{
    	    		Intent intent = new Intent();
    				intent.setClass(Event_detail.this, Fooddetail.class);
    	    		  
    	    		  Bundle b = new Bundle();
    		    	  b.putString("id", ShopId);
    		          intent.putExtras(b);
    		          startActivity(intent);    	    		  
    	    	}
    	 });
	      }

}
