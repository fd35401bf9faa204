/*
 * Lists the shops of one branch, given by the "bid" string extra, with 20-at-a-time paging behind
 * a "more" footer. onCreate wires the back button, footer and listeners, then queues setlv, which
 * queries the shop database by branch id and passes the result to dolv. dolv sets the adapter and
 * the counters datasize and nowcount, which the scroll and footer listeners share. The database
 * helper is opened in onResume and closed in onPause, so a query has to run between those calls.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

public class Branch_Shop extends Activity {
	private ShopDBHlp dbHlp = null;
	private Handler handler = new Handler();
	GetWebImg ImgCache = new GetWebImg();

	
	private ListView lv;
	private MydataAdapter ma;
	private ArrayList<String[]> shop;
	private Button footerButton;//more button
	private LinearLayout footerProgressBarLayout;
	private View view;
	private float x;
	private float y;
	private float a;
	private float b;
	private ImageButton backbtn;
	private String branchId;
	private Button button;
	private String dbtype;
	private Spinner spinner;
	private ListView listView;
	private PopupWindow popupWindow;
	private LinearLayout layout;
	
	private int nowvisibleItemCount;//list目前可視的數目 非itemtotalCount
	private int lastItem;//最後一個item
	
	/**
	 * Kept well above any real count until dolv replaces it, so the completed-list check in
	 * onScroll does not fire before data arrives.
	 */
	private int datasize = 10000;//list數量
	private int nowcount = 20;//目前顯示的數量
	private int nowscrollState;//scroll狀態
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_branch_shop);
		backbutton();
		findviews();
		clickfunction();
		
		Bundle bundle = getIntent().getExtras();
		branchId = bundle.getString("bid");
		
		// setlv reads dbHlp, which only onResume creates, so the load is queued on the handler
		// instead of run inline.
		handler.post(setlv);

	}

private void backbutton() {
	// Tints the top bar while pressed. On release it puts back the tab_two_highlight_back drawable
	// rather than a plain color, then goes back. Returning false leaves the event unconsumed.
	backbtn=(ImageButton)findViewById(R.id.back_index);
	//set automatic linearlayout background
			backbtn.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						View backgroundimage = findViewById(R.id.top_backbackground);
						backgroundimage.setBackgroundColor(Color.parseColor("#FFCC00"));	
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						View backgroundimage = findViewById(R.id.top_backbackground);
						backgroundimage.setBackgroundResource(R.drawable.tab_two_highlight_back);
						onBackPressed();
					}
					return false;
				}
			});
		}
	
private Runnable setlv = new Runnable() {

		public void run() {
			// Fetches every shop for branchId and hands the list to dolv, which replaces any
			// previous adapter.
			shop = dbHlp.getShopByBranchID(branchId);
			
			dolv(shop);
			
		}		
	};
	
private void clickfunction() {
	lv.setOnScrollListener(new AbsListView.OnScrollListener() {

		@Override
		 //ListView 滚动状态改变时被调用
		// 监听ListView滚动事件
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			nowscrollState = scrollState;
		}
		
	
		@Override
		//ListView 滚动时被调用
		//监听ListView滚动事件
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// lastItem is the index of the lowest visible row, e.g. first visible 30 with 8 rows
			// shown gives 37. Together with nowvisibleItemCount it feeds the footer click.
			nowvisibleItemCount = visibleItemCount;
			//取得最後一列是在第幾行
			lastItem = firstVisibleItem + visibleItemCount -1 ;
			//判断list顯示完了
			if(nowcount>=datasize){
				//number is 1-20
				if(datasize<=20){
					// Reached once nowcount is no less than datasize. The over-20 branch below
					// prints nowcount, which the footer loader has clamped to datasize by then.
					footerButton.setClickable(false);
					footerButton.setText("閣下已獲得此分類" + datasize + "間(全部)商店資訊");
				}
				//number 21 more
				else if(datasize > 20){
					footerButton.setClickable(false);
					footerButton.setText("閣下已獲得此分類" + nowcount + "間(全部)商店資訊");
				}
			}

		}
	});

	// Acts only when scrolling is idle and lastItem equals ma.count, so the row right after the
	// shown ma.count rows is at the bottom. It swaps the button for the progress bar and after one
	// second shows 20 more rows.
	footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否是滑动到了最后一个item item計數從0開始計算index
                if (lastItem == ma.count&&nowscrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //设置按钮不可见
                	footerButton.setVisibility(View.GONE);
                    //设置footerProgressBarLayout可见
                	footerProgressBarLayout.setVisibility(View.VISIBLE);
            		if(ma.count<=datasize){
		                new Handler().postDelayed(new Runnable() {
		                    @Override
		                    public void run() {
		                        //設置 說數據庫一次給20筆 列表計數多20個
		                    	ma.count += 20;  
		                    	nowcount +=20; 
		                   
		                    	// 假設現在有22間店的話
		                    	//因給20間店當給完會變21,22(nowcount)
		                    	//抓超過總數目 纠正顯示
		                    	if(ma.count>=datasize){
										// Caps both counters at the total, e.g. 45 shops turn a
										// count of 60 into 45, so the next scroll event switches
										// the footer to the completed text.
										ma.count = datasize;
										nowcount = datasize;
		                    	}
		                   

		                        //通知listView 数据已发生改变
		                    	ma.notifyDataSetChanged();

		                        //选择显示到listView第 lastItem-nowvisibleItemCount+1行  
		                    	lv.setSelection(lastItem - nowvisibleItemCount + 1);

		                        //设置按钮可见
		                        footerButton.setVisibility(View.VISIBLE);
		                        //设置footerProgressBarLayout不可见
		                        footerProgressBarLayout.setVisibility(View.GONE);
		                        
		                        footerButton.setText("更多商店(已顯示第1至" + (nowcount + 20) + "筆資料)");
			                     
	                       
		                    }
		                }, 1000);
                    }
                    
                }
            }
		
	});
	
	lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int positon,
				long id) {
        	//找尋view view隱藏值
           	TextView getid = (TextView)view.findViewById(R.id.hideid);  
        	
        	//轉頁面
			Intent intent = new Intent();
			// Passes the row's hidden id text to Fooddetail as the "id" extra.
			intent.setClass(Branch_Shop.this, Fooddetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", getid.getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	});
	
	
}

/**
 * Inflates main_more as a non-selectable footer, so taps on it do not reach the item click
 * listener. This runs in onCreate, before dolv sets the adapter.
 */
private void findviews() {
	lv = (ListView) findViewById(R.id.listView);
	//為list最下面加more按鈕 footerView可依原商店數量而定
	view = LayoutInflater.from(Branch_Shop.this).inflate(
			R.layout.main_more, null);
	footerButton = (Button) view.findViewById(R.id.button);
	footerProgressBarLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
	//設置footerProgressBarLayout不可見
	footerProgressBarLayout.setVisibility(View.GONE);
	//设置对应资源文件为listView添加footView
	lv.addFooterView(view, null, false);
	}

private void dolv(ArrayList<String[]> shop) {
	// nowcount restarts at 0 on each load. With more than 20 shops the footer reads as rows 1 to
	// 20, e.g. 35 shops show 20 first and leave the footer clickable. 0 shops show a disabled
	// no-data footer.
	datasize = shop.size();
	nowcount = 0;
	ma = new MydataAdapter(this, shop, ImgCache, checknetwork());
	if(shop.size()!=0){
		
		//是否需要more button
		//number is 1-20
		if(datasize<=20){
			//給他全部列表數量
			ma.count = datasize;
			footerButton.setText("閣下已獲得此分類" + datasize + "間(全部)商店資訊");
			footerButton.setClickable(false);
			//listview settings
			lv.setAdapter(ma);
			ma.notifyDataSetChanged();
		}
		//number 21 more
		else if(datasize > 20){
			//給他預設顯示列表數量
			ma.count = ma.count+20;
			
			footerButton.setText("更多商店(已顯示第1至" + (nowcount+20) + "筆資料)");
			footerButton.setClickable(true);
			//listview settings
			lv.setAdapter(ma);
			ma.notifyDataSetChanged();
		}

	} 
	else{
		footerButton.setText("沒有資料");
		footerButton.setClickable(false);
		ma.count=0;
		lv.setAdapter(ma);
		ma.notifyDataSetChanged();
	}
}

//check internet is available
private boolean checknetwork(){
	// True only when an active network is connected and available; the adapter receives this
	// value.
	Boolean chk = null;
	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
	if(activeNetInfo != null
			&& activeNetInfo.isConnected()){
		chk = activeNetInfo.isAvailable();
	}
	else {
		chk = false;
	}
	return chk;
}

	@Override
	public void onResume() {
		super.onResume();
		if (dbHlp == null) {			
			dbHlp = new ShopDBHlp(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Nulled after closing so that onResume builds a new helper on the next return.
		if (dbHlp != null) {
			dbHlp.close();
			dbHlp = null;
		}
	}

}
