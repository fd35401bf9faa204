/*
 * Shows one shop's items as up to six titled horizontal rows, one per folder, and opens a detail
 * screen for a tapped item. onCreate reads the shop id, folder count, comma-separated folder
 * titles and shop name from the launching intent, wires the views, and queues setlv with a 100 ms
 * delay. The database helper exists only between onResume and onPause, so setlv must run while the
 * activity is resumed. onPause cancels a pending setlv, and onResume queues it again while the
 * lists are still unloaded. Each row gets its own adapter; one GetWebImg instance is shared by all
 * six, and each adapter gets the network state read when its row is filled.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

public class Photo_Shop extends Activity {
	
	private ScrollView scrollView1;
	private HorizontialListView lv;
	private HorizontialListView lv2;
	private HorizontialListView lv3;
	private HorizontialListView lv4;
	private HorizontialListView lv5;
	private HorizontialListView lv6;
	private RelativeLayout RR;
	private RelativeLayout R1;
	private RelativeLayout R2;
	private RelativeLayout R3;
	private RelativeLayout R4;
	private RelativeLayout R5;
	private RelativeLayout R6;
	private TextView online;
	private TextView t1;
	private TextView t2;
	private TextView t3;
	private TextView t4;
	private TextView t5;
	private TextView t6;
	private LinearLayout l1;
	private LinearLayout l2;
	private LinearLayout l3;
	private LinearLayout l4;
	private LinearLayout l5;
	private LinearLayout l6;
	private Spinner spinner;
	private String shopid;
	private String whatnews;
	private String folderno;
	private String shopname;
	private int foldernumber;
	private ImageButton backbtn;
	private MydataAdapter3 ma;
	private MydataAdapter3 ma2;
	private MydataAdapter3 ma3;
	private MydataAdapter3 ma4;
	private MydataAdapter3 ma5;
	private MydataAdapter3 ma6;
	private PopupWindow popupWindow;
	private View view;
	private LinearLayout layout;
	private Button button;
	private LinearLayout footerProgressBarLayout;
	/**
	 * Created in onResume, then closed and set to null in onPause; setlv dereferences it, so setlv
	 * must only run while the activity is resumed.
	 */
	private ShopDBHlp dbHlp = null;
	/**
	 * Folder 1's rows as returned by getitem. Only setlv assigns it, so it stays null until the
	 * first load, and onResume uses that null as the sign that loading has not happened yet.
	 */
	private ArrayList<String[]> shop;
	private ArrayList<String[]> shop2;
	private ArrayList<String[]> shop3;
	private ArrayList<String[]> shop4;
	private ArrayList<String[]> shop5;
	private ArrayList<String[]> shop6;
	private Button footerButton;
	private TextView ShopTitle;
	private ListView listView;
	private int lastItem;
	private String dbtype;
	private int nowscrollState;
	private int nowvisibleItemCount;
	private Handler handler = new Handler();
	/**
	 * One instance handed to every adapter that setlv builds.
	 */
	GetWebImg ImgCache=new GetWebImg();
	/**
	 * Each dolv call overwrites both fields, so after setlv they hold folder 6's list size and
	 * zero; these initial values only apply before that.
	 */
	private int datasize = 10000;
	private int nowcount = 20;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_shop);
		
		// getExtras returns null when the intent carries no extras, and the next line would then
		// throw; callers must supply id, fno, whs and shopname.
		Bundle bundle=this.getIntent().getExtras();
		shopid = bundle.getString("id");
		folderno = bundle.getString("fno");
		whatnews = bundle.getString("whs");
		shopname = bundle.getString("shopname");
		// fno must be a decimal integer or parseInt throws NumberFormatException. clickfunction
		// further needs it to be at most 6 and no larger than the number of comma-separated titles
		// in whs.
		foldernumber=Integer.parseInt(folderno);
		// findviews must run before clickfunction, which uses the list fields, and before the
		// network check below, which uses online.
		backbutton();
		findviews();
		// dbHlp is only created in onResume, so setlv is queued here rather than called directly;
		// onResume also re-queues it.
		handler.postDelayed(setlv,100);
		clickfunction();
		
		// The offline notice is shown exactly when checknetwork finds no usable connection.
		if(!checknetwork())
		{
			
			online.setVisibility(View.VISIBLE);

		}
		else
		{
			online.setVisibility(View.GONE);

		}
	}

	/**
	 * Highlights the back button's background on touch-down, restores its drawable on release and
	 * then leaves through onBackPressed. Returning false leaves the events to the button's own
	 * touch handling as well.
	 */
	private void backbutton() {
		backbtn=(ImageButton)findViewById(R.id.back_index);
		backbtn.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					View backgroundimage = findViewById(R.id.top_backbackground);
				    backgroundimage.setBackgroundColor(Color.parseColor("#FFCC00"));
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					findViewById(R.id.top_backbackground).setBackgroundResource(R.drawable.tab_two_highlight_back);
					onBackPressed();
				}
				return false;
			}
		});

		
		
	}

	/**
	 * Looks up the widgets and hides all six row sections, so that clickfunction can reveal only
	 * the ones this shop uses.
	 */
	private void findviews() {
		// The inflated footer is not attached to any parent here; only its button and progress
		// layout are looked up, and the progress layout is hidden.
		view=LayoutInflater.from(this).inflate(R.layout.main_more, null);
		footerButton=(Button)view.findViewById(R.id.button);
		footerProgressBarLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.GONE);
		this.lv = (HorizontialListView) findViewById(R.id.listview);
		this.lv2 = (HorizontialListView) findViewById(R.id.listview2);
		this.lv3 = (HorizontialListView) findViewById(R.id.listview3);
		this.lv4 = (HorizontialListView) findViewById(R.id.listview4);
		this.lv5 = (HorizontialListView) findViewById(R.id.listview5);
		this.lv6 = (HorizontialListView) findViewById(R.id.listview6);

		this.t1 = (TextView) findViewById(R.id.Title1);
		this.t2 = (TextView) findViewById(R.id.Title2);
		this.t3 = (TextView) findViewById(R.id.Title3);
		this.t4 = (TextView) findViewById(R.id.Title4);
		this.t5 = (TextView) findViewById(R.id.Title5);
		this.t6 = (TextView) findViewById(R.id.Title6);
		
		this.R1 = (RelativeLayout) findViewById(R.id.R1);
		this.R2 = (RelativeLayout) findViewById(R.id.R2);
		this.R3 = (RelativeLayout) findViewById(R.id.R3);
		this.R4 = (RelativeLayout) findViewById(R.id.R4);
		this.R5 = (RelativeLayout) findViewById(R.id.R5);
		this.R6 = (RelativeLayout) findViewById(R.id.R6);
		
		this.l1 = (LinearLayout) findViewById(R.id.l1);
		this.l2 = (LinearLayout) findViewById(R.id.l2);
		this.l3 = (LinearLayout) findViewById(R.id.l3);
		this.l4 = (LinearLayout) findViewById(R.id.l4);
		this.l5 = (LinearLayout) findViewById(R.id.l5);
		this.l6 = (LinearLayout) findViewById(R.id.l6);

		this.l1.setVisibility(LinearLayout.GONE);
		this.l2.setVisibility(LinearLayout.GONE);
		this.l3.setVisibility(LinearLayout.GONE);
		this.l4.setVisibility(LinearLayout.GONE);
		this.l5.setVisibility(LinearLayout.GONE);
		this.l6.setVisibility(LinearLayout.GONE);

		this.R1.setVisibility(RelativeLayout.GONE);
		this.R2.setVisibility(RelativeLayout.GONE);
		this.R3.setVisibility(RelativeLayout.GONE);
		this.R4.setVisibility(RelativeLayout.GONE);
		this.R5.setVisibility(RelativeLayout.GONE);
		this.R6.setVisibility(RelativeLayout.GONE);
		this.scrollView1=(ScrollView)findViewById(R.id.scrollView1);

		
		this.ShopTitle = (TextView) findViewById(R.id.PhotoTitle);
		// Prepends rather than replaces, so the layout's own title text ends up after shopname.
		ShopTitle.setText(shopname+ShopTitle.getText());
		this.online = (TextView) findViewById(R.id.online);

	}

	/**
	 * Installs the same item-click behaviour on all six lists, then titles and reveals the first
	 * foldernumber sections.
	 */
	private void clickfunction() {
		this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View detail,
							int position, long id) {
						
						// The item data is read from the TextViews hideid, hideid2 and classes
						// inside the tapped row view, not from the adapter by position.
						TextView tshopid = (TextView)detail.findViewById(R.id.hideid);
						TextView tid = (TextView)detail.findViewById(R.id.hideid2);
						TextView tfno = (TextView)detail.findViewById(R.id.classes);
						
						Intent intent=new Intent();
						intent.setClass(Photo_Shop.this,Photo_Shop_detail.class);
						Bundle bundle=new Bundle();
						// Bundle keys are case-sensitive, so shopId (this screen's shop) and
						// shopid (the row's value) are two separate extras.
						bundle.putString("shopId", shopid);
						bundle.putString("shopid", tshopid.getText().toString());
						bundle.putString("id", tid.getText().toString());
						bundle.putString("foldernumber", tfno.getText().toString());
						intent.putExtras(bundle);
						startActivity(intent);
				}
		});
		
		// Same as the first list's listener; a change to the extras has to be made in all six
		// copies.
		this.lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View detail,
							int position, long id) {
					
					
						TextView tshopid = (TextView)detail.findViewById(R.id.hideid);
						TextView tid = (TextView)detail.findViewById(R.id.hideid2);
						TextView tfno = (TextView)detail.findViewById(R.id.classes);
						
						Intent intent=new Intent();
						intent.setClass(Photo_Shop.this,Photo_Shop_detail.class);
						Bundle bundle=new Bundle();
						bundle.putString("shopId", shopid);
						bundle.putString("shopid", tshopid.getText().toString());
						bundle.putString("id", tid.getText().toString());
						bundle.putString("foldernumber", tfno.getText().toString());
						intent.putExtras(bundle);
						startActivity(intent);
				}
		});
		
		this.lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {


				public void onItemClick(AdapterView<?> parent, View detail,
							int position, long id) {
					
					
						TextView tshopid = (TextView)detail.findViewById(R.id.hideid);
						TextView tid = (TextView)detail.findViewById(R.id.hideid2);
						TextView tfno = (TextView)detail.findViewById(R.id.classes);
						
						Intent intent=new Intent();
						intent.setClass(Photo_Shop.this,Photo_Shop_detail.class);
						Bundle bundle=new Bundle();
						bundle.putString("shopId", shopid);
						bundle.putString("shopid", tshopid.getText().toString());
						bundle.putString("id", tid.getText().toString());
						bundle.putString("foldernumber", tfno.getText().toString());
						intent.putExtras(bundle);
						startActivity(intent);
				}
		});
		
		this.lv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {


				public void onItemClick(AdapterView<?> parent, View detail,
							int position, long id) {
					
					
						TextView tshopid = (TextView)detail.findViewById(R.id.hideid);
						TextView tid = (TextView)detail.findViewById(R.id.hideid2);
						TextView tfno = (TextView)detail.findViewById(R.id.classes);
						
						Intent intent=new Intent();
						intent.setClass(Photo_Shop.this,Photo_Shop_detail.class);
						Bundle bundle=new Bundle();
						bundle.putString("shopId", shopid);
						bundle.putString("shopid", tshopid.getText().toString());
						bundle.putString("id", tid.getText().toString());
						bundle.putString("foldernumber", tfno.getText().toString());
						intent.putExtras(bundle);
						startActivity(intent);
				}
		});
		
		this.lv5.setOnItemClickListener(new AdapterView.OnItemClickListener() {


				public void onItemClick(AdapterView<?> parent, View detail,
							int position, long id) {
					
					
						TextView tshopid = (TextView)detail.findViewById(R.id.hideid);
						TextView tid = (TextView)detail.findViewById(R.id.hideid2);
						TextView tfno = (TextView)detail.findViewById(R.id.classes);
						
						Intent intent=new Intent();
						intent.setClass(Photo_Shop.this,Photo_Shop_detail.class);
						Bundle bundle=new Bundle();
						bundle.putString("shopId", shopid);
						bundle.putString("shopid", tshopid.getText().toString());
						bundle.putString("id", tid.getText().toString());
						bundle.putString("foldernumber", tfno.getText().toString());
						intent.putExtras(bundle);
						startActivity(intent);
				}
		});
		
		this.lv6.setOnItemClickListener(new AdapterView.OnItemClickListener() {


				public void onItemClick(AdapterView<?> parent, View detail,
							int position, long id) {
					
					
						TextView tshopid = (TextView)detail.findViewById(R.id.hideid);
						TextView tid = (TextView)detail.findViewById(R.id.hideid2);
						TextView tfno = (TextView)detail.findViewById(R.id.classes);
						
						Intent intent=new Intent();
						intent.setClass(Photo_Shop.this,Photo_Shop_detail.class);
						Bundle bundle=new Bundle();
						bundle.putString("shopId", shopid);
						bundle.putString("shopid", tshopid.getText().toString());
						bundle.putString("id", tid.getText().toString());
						bundle.putString("foldernumber", tfno.getText().toString());
						intent.putExtras(bundle);
						startActivity(intent);
				}
		});
		

		// For foldernumber 3 and whs "A,B,C", sections 1 to 3 become visible with titles A, B and
		// C, while 4 to 6 stay hidden. foldernumber must not exceed the six ids per array nor the
		// number of titles in whs, or the indexing throws ArrayIndexOutOfBoundsException.
		String sArray[] = whatnews.split(",");
		int[]TitleComp={R.id.Title1,R.id.Title2,R.id.Title3,R.id.Title4,R.id.Title5,R.id.Title6};
		int[]RComp={R.id.R1,R.id.R2,R.id.R3,R.id.R4,R.id.R5,R.id.R6};
		int[]LComp={R.id.l1,R.id.l2,R.id.l3,R.id.l4,R.id.l5,R.id.l6};
				
		// show a titled section for each folder of the shop
		for(int i=1;i<=foldernumber;i++)
		{
			TextView tb=(TextView)findViewById(TitleComp[i-1]);
			tb.setText(sArray[i-1]);
			RelativeLayout ra=(RelativeLayout)findViewById(RComp[i-1]);
			ra.setVisibility(RelativeLayout.VISIBLE);
			LinearLayout la=(LinearLayout)findViewById(LComp[i-1]);
			la.setVisibility(LinearLayout.VISIBLE);
		}
	}

	/**
	 * Loads folders 1 to 6 for this shop whatever foldernumber is, then fills each list, so hidden
	 * sections also get adapters.
	 */
	private Runnable setlv=new Runnable() {
		public void run() {
			String number1 = "1";
			String number2 = "2";
			String number3 = "3";
			String number4 = "4";
			String number5 = "5";
			String number6 = "6";
			// dbHlp is null outside the resumed state, which is why onPause removes this runnable
			// from the handler.
			shop=dbHlp.getitem(shopid,number1);
			shop2=dbHlp.getitem(shopid,number2);
			shop3=dbHlp.getitem(shopid,number3);
			shop4=dbHlp.getitem(shopid,number4);
			shop5=dbHlp.getitem(shopid,number5);
			shop6=dbHlp.getitem(shopid,number6);

			dolv(shop);
			dolv2(shop2);
			dolv3(shop3);
			dolv4(shop4);
			dolv5(shop5);
			dolv6(shop6);
		}
	};

	

	/**
	 * Builds a new adapter over items and sets how many entries it exposes through its count
	 * field. With 20 or fewer items it is the full size, e.g. 12 items give 12 and an empty list
	 * gives 0. Larger lists get 20 added to the count the adapter starts with.
	 */
	private void dolv(ArrayList<String[]> items) {

		// Shared with the other dolv methods and overwritten by each, so it ends up reflecting
		// only the last list filled.
		datasize = items.size();
		nowcount = 0;
		// The network state is sampled once, at the moment this list is filled.
		ma = new MydataAdapter3(Photo_Shop.this,items,ImgCache,checknetwork());
		if (items.size() != 0)
		{
			
			if (datasize <= 20) {
				ma.count = datasize;
				lv.setAdapter(ma);
				ma.notifyDataSetChanged();
			}
			else {
				ma.count = ma.count + 20;
				lv.setAdapter(ma);
				ma.notifyDataSetChanged();
			}
		}
		else 
		{
			ma.count = 0;
			lv.setAdapter(ma);
			ma.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Same steps as dolv, applied to lv2 and ma2; the six copies differ only in which list and
	 * adapter field they use.
	 */
	private void dolv2(ArrayList<String[]> items) {

		datasize = items.size();
		nowcount = 0;
		ma2 = new MydataAdapter3(Photo_Shop.this,items,ImgCache,checknetwork());
		if (items.size() != 0)
		{
			if (datasize <= 20) {
				ma2.count = datasize;
				lv2.setAdapter(ma2);
				ma2.notifyDataSetChanged();
			}
			else {
				ma2.count = ma2.count + 20;
				lv2.setAdapter(ma2);
				ma2.notifyDataSetChanged();
			}
		}
		else 
		{
			ma2.count = 0;
			lv2.setAdapter(ma2);
			ma2.notifyDataSetChanged();
		}		
	}
	
	/**
	 * Same steps as dolv, for lv3 and ma3.
	 */
	private void dolv3(ArrayList<String[]> items) {

		datasize = items.size();
		nowcount = 0;
		ma3 = new MydataAdapter3(Photo_Shop.this,items,ImgCache,checknetwork());
		if (items.size() != 0)
		{
			if (datasize <= 20) {
				ma3.count = datasize;
				lv3.setAdapter(ma3);
				ma3.notifyDataSetChanged();
			}
			else {
				ma3.count = ma3.count + 20;
				lv3.setAdapter(ma3);
				ma3.notifyDataSetChanged();
			}
		}
		else 
		{
			ma3.count = 0;
			lv3.setAdapter(ma3);
			ma3.notifyDataSetChanged();
		}
	}
	/**
	 * Same steps as dolv, for lv4 and ma4.
	 */
	private void dolv4(ArrayList<String[]> items) {

		datasize = items.size();
		nowcount = 0;
		ma4 = new MydataAdapter3(Photo_Shop.this,items,ImgCache,checknetwork());
		if (items.size() != 0)
		{
			if (datasize <= 20) {
				ma4.count = datasize;
				lv4.setAdapter(ma4);
				ma4.notifyDataSetChanged();
			}
			else {
				ma4.count = ma4.count + 20;
				lv4.setAdapter(ma4);
				ma4.notifyDataSetChanged();
			}
		}
		else 
		{
			ma4.count = 0;
			lv4.setAdapter(ma4);
			ma4.notifyDataSetChanged();
		}
	}
	/**
	 * Same steps as dolv, for lv5 and ma5.
	 */
	private void dolv5(ArrayList<String[]> items) {

		datasize = items.size();
		nowcount = 0;
		ma5 = new MydataAdapter3(Photo_Shop.this,items,ImgCache,checknetwork());
		if (items.size() != 0)
		{
			if (datasize <= 20) {
				ma5.count = datasize;
				lv5.setAdapter(ma5);
				ma5.notifyDataSetChanged();
			}
			else {
				ma5.count = ma5.count + 20;
				lv5.setAdapter(ma5);
				ma5.notifyDataSetChanged();
			}
		}
		else 
		{
			ma5.count = 0;
			lv5.setAdapter(ma5);
			ma5.notifyDataSetChanged();
		}
	}
	/**
	 * Same steps as dolv, for lv6 and ma6.
	 */
	private void dolv6(ArrayList<String[]> items) {

		datasize = items.size();
		nowcount = 0;
		ma6 = new MydataAdapter3(Photo_Shop.this,items,ImgCache,checknetwork());
		if (items.size() != 0)
		{
			if (datasize <= 20) {
				ma6.count = datasize;
				lv6.setAdapter(ma6);
				ma6.notifyDataSetChanged();
			}
			else {
				ma6.count = ma6.count + 20;
				lv6.setAdapter(ma6);
				ma6.notifyDataSetChanged();
			}
		}
		else 
		{
			ma6.count = 0;
			lv6.setAdapter(ma6);
			ma6.notifyDataSetChanged();
		}
	}
	/**
	 * Returns true only when an active network exists and reports itself both connected and
	 * available; no active network gives false.
	 */
	private boolean checknetwork() {
		ConnectivityManager connManager=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info=connManager.getActiveNetworkInfo();
		if(info!=null &&info.isConnected())
		{
			if(!info.isAvailable())
				return false;
			else 
				return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public void onResume() {
				super.onResume();
				// Each resume after a pause gets a new helper, because onPause closes the old one
				// and sets the field back to null.
				if (dbHlp == null) {
					dbHlp = new ShopDBHlp(this);
				}
				// A setlv that onPause took off the queue before it ran is posted again.
				if (shop == null) {
					// Removing first keeps a second copy from being queued while the one posted by
					// onCreate is still pending, as on the first resume.
					handler.removeCallbacks(setlv);
					handler.postDelayed(setlv,100);
				}
			}
				

	@Override
	public void onPause() {
				super.onPause();
				// A pending setlv would find dbHlp null; onResume posts it again.
				handler.removeCallbacks(setlv);
				// Closing and nulling together let onResume tell that a new helper is needed.
				if (dbHlp != null) {
					dbHlp.close();
					dbHlp = null;
				}
			}
	
}
