/*
 * Lists shops near a point passed in as the "x" and "y" float extras, reading them from the shop
 * database and showing them 20 at a time behind a "more" footer. onCreate builds the footer and
 * queues setlv, which loads the list once onResume has opened dbHlp. dolv then sets the adapter
 * and the counters datasize and nowcount, which the scroll and footer listeners read to decide
 * when more rows may be shown and when the list is complete. onPause closes the database and drops
 * any pending load, and onResume reopens it and queues the load again if none has finished.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

public class Aroundlist extends Activity {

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
	
	private int nowvisibleItemCount;//list目前可視的數目 非itemtotalCount
	private int lastItem;//最後一個item
	
	/**
	 * Starts far above any real count, so the scroll listener's completed-list check stays off
	 * until dolv sets the true size.
	 */
	private int datasize = 10000;//list數量
	private int nowcount = 20;//目前顯示的數量
	private int nowscrollState;//scroll狀態
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.activity_aroundlist);

		Bundle bundle = getIntent().getExtras();
		x = bundle.getFloat("x");
		y = bundle.getFloat("y");
		//findviews
		findviews();
		//延遲載入列表
		handler.postDelayed(setlv, 100L);	
		clickfunction();
	}
	/**
	 * Queries shops around x and y and hands them to dolv. It reads dbHlp, which only onResume
	 * creates, so it is only ever posted to the handler and never called inline from onCreate.
	 */
	private Runnable setlv = new Runnable() {
	
			public void run() {
				shop = dbHlp.getaroundlist(x,y);
				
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
				// lastItem is the index of the bottom visible row, e.g. first row 12 with 9 rows
				// visible gives 20. The footer click handler compares it with ma.count.
				nowvisibleItemCount = visibleItemCount;
				//取得最後一列是在第幾行
				lastItem = firstVisibleItem + visibleItemCount -1 ;
				//判断list顯示完了
				if(nowcount>=datasize){
					//number is 1-20
					if(datasize<=20){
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

		// Loads the next page only when scrolling has stopped and lastItem equals ma.count,
		// meaning the row just past the first ma.count rows is the bottom one on screen. The load
		// waits one second while the progress bar replaces the button.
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
											// Clamps both counters, e.g. with 45 shops a count of
											// 60 becomes 45, which also makes the scroll listener
											// switch the footer to the completed text.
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
			public void onItemClick(AdapterView<?> parent, View view,int positon,
					long id) {
            	//找尋view view隱藏值
               	TextView getid = (TextView)view.findViewById(R.id.hideid);  
            
            	
            	//轉頁面
    			Intent intent = new Intent();
    			// The row's hidden id text becomes the "id" extra that Fooddetail receives.
    			intent.setClass(Aroundlist.this, Fooddetail.class);
    			Bundle bundle = new Bundle();
    			bundle.putString("id", getid.getText().toString());
    			intent.putExtras(bundle);
    			startActivity(intent);
				
			}
			
		});
	}
	
	
	/**
	 * Builds the footer from main_more with its progress bar hidden. addFooterView runs here,
	 * before dolv first calls setAdapter, and its false argument keeps the footer from firing the
	 * item click listener.
	 */
	private void findviews() {
		lv = (ListView) findViewById(R.id.listView);
		//為list最下面加more按鈕 footerView可依原商店數量而定
		view = LayoutInflater.from(Aroundlist.this).inflate(
				R.layout.main_more, null);
		footerButton = (Button) view.findViewById(R.id.button);
		footerProgressBarLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		//設置footerProgressBarLayout不可見
		footerProgressBarLayout.setVisibility(View.GONE);
		//设置对应资源文件为listView添加footView
		lv.addFooterView(view, null, false);
	}
	private void dolv(ArrayList<String[]> shop) {
		// Resets the paging state from the query result. Up to 20 shops are all shown with a
		// disabled footer, more than 20 start with a clickable footer, and none shows a disabled
		// no-data footer. For example, 22 shops leave nowcount at 0, so the footer text reports
		// rows 1 to 20.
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
		// Reports the network as usable only when an active network exists, is connected and is
		// available; dolv passes the result to the adapter.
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
		// A setlv that onPause took off the queue before it ran is posted again.
		if (shop == null) {
			// Removing first keeps only one load queued, since on the first resume the post made
			// in onCreate is still pending.
			handler.removeCallbacks(setlv);
			handler.postDelayed(setlv, 100L);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// A pending setlv would find dbHlp null; onResume posts it again.
		handler.removeCallbacks(setlv);
		// Nulled after closing so that onResume opens a fresh helper.
		if (dbHlp != null) {
			dbHlp.close();
			dbHlp = null;
		}
	}
	
	
}
