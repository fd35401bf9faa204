/*
 * Shows a paged list of shops that match a search, and lets the user start a new search by text,
 * keyboard or voice. The starting intent's extras pick the query: mode 0 runs a keyword search,
 * and any other mode runs a detailed search by keyword, area and type. The setlv runnable fetches
 * rows through dbHlp, which exists only between onResume and onPause, and hands them to dolv,
 * which builds the adapter and the footer. Each footer click then reveals 20 more rows, and it
 * relies on lastItem and the scroll state that the scroll listener keeps up to date.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;
import java.util.List;

public class SearchResult extends Activity {
	private String type,keywordresult,area;
	private EditText searchtext;
	private ImageButton backbtn,QuickSearch,voicebtn;
	private ListView resultlv;
	/**
	 * Written by the scroll listener and read by the footer click: lastItem is the adapter index
	 * of the last visible item, and the footer counts as an item.
	 */
	private int lastItem,nowvisibleItemCount,nowscrollState;
	private View view;
	private LinearLayout footerProgressBarLayout;
	private Button footerButton;
	private MydataAdapter adapter;
	/**
	 * mode selects the query in setlv; nowcount counts the rows revealed by footer clicks, and the
	 * footer labels treat nowcount+20 as the last row shown.
	 */
	private int mode=0,nowcount=20;
	private ArrayList<String[]> shop;
	private Handler handler = new Handler();
	/**
	 * Opened in onResume and closed and nulled in onPause, so it must only be used while the
	 * activity is resumed.
	 */
	private ShopDBHlp dbHlp=null;
	/**
	 * The large start value keeps the end-of-list check in onScroll false until dolv sets the real
	 * result size.
	 */
	private int datasize=10000;
	
	GetWebImg ImgCache=new GetWebImg();
	//先做lv初始資料
	private Runnable setlv=new Runnable(){
		public void run() {
			if(mode==0)
				{
				//from 首頁或前頁
				shop=dbHlp.QucikSearch(keywordresult);
				}
			else
				{
				//from search page
				shop=dbHlp.DetailSearch(keywordresult,area,type);
				}
			dolv(shop);
		}
	};
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		
		Bundle bundle = getIntent().getExtras();
		keywordresult = bundle.getString("keyword");
		area = bundle.getString("area");
		type= bundle.getString("type");
		// getInt returns 0 when the extra is absent, so an intent without a mode runs the keyword
		// search.
		mode = bundle.getInt("mode");
		
	
		findviews();
		// Posting defers the query until after the current launch message, so it runs after
		// onResume has opened dbHlp; calling setlv directly here would find dbHlp still null.
		handler.post(setlv);
		clickfunction();
		//get keyword
		searchtext = (EditText) findViewById(R.id.keyword);
		searchtext.setText(keywordresult);
		
		//快速搜尋
		QuickSearch=(ImageButton) findViewById(R.id.quick_search);
		QuickSearch.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
	        	intent.setClass(SearchResult.this, SearchResult.class);
	        	Bundle bundle = new Bundle();
	        	// Input that starts with a space or is empty only shows a toast; any other text
	        	// opens a new SearchResult with just the keyword and mode 0.
	        	if((searchtext.getText().toString()).startsWith(" ")){
	            	Toast T = Toast.makeText(getApplicationContext(), "不能以空格開頭", 1500);
	    			T.setGravity(Gravity.CENTER, 0, 0); 
	    			T.show();
	        	}else if((searchtext.getText().toString()).equals("")){
	            	Toast T = Toast.makeText(getApplicationContext(), "請輸入店鋪名稱或關鍵字", 1500);
	    			T.setGravity(Gravity.CENTER, 0, 0); 
	    			T.show();
	        	}else{
	        	bundle.putString("keyword",searchtext.getText().toString());
	        	bundle.putInt("mode", 0);//0為快速搜尋
	        	intent.putExtras(bundle);
	        	// This screen is not finished, so it stays on the back stack under the new result
	        	// list.
	        	startActivity(intent);
	        	}
			}
		});
		
		//鍵盤搜尋鍵
		searchtext.setOnEditorActionListener(new OnEditorActionListener(){
	    		public boolean onEditorAction(TextView v, int actionId,KeyEvent event){
	    		boolean result=false;
	    		if (actionId==EditorInfo.IME_ACTION_SEARCH){
	    			Intent it = new Intent();
	    			it.setClass(SearchResult.this, SearchResult.class);
	    			Bundle bundle = new Bundle();
	    			if((searchtext.getText().toString()).startsWith(" ")){
	                	Toast T = Toast.makeText(getApplicationContext(), "不能以空格開頭", 1500);
	        			T.setGravity(Gravity.CENTER, 0, 0); 
	        			T.show();
	            	}else if((searchtext.getText().toString()).equals("")){
	                	Toast T = Toast.makeText(getApplicationContext(), "請輸入店鋪名稱或關鍵字", 1500);
	        			T.setGravity(Gravity.CENTER, 0, 0); 
	        			T.show();
	            	}else{
	            	bundle.putString("keyword",searchtext.getText().toString());
	            	bundle.putInt("mode", 0);//0為快速搜尋
	            	it.putExtras(bundle);
	            	startActivity(it);
	            	}
	    			// The search action is always reported as handled, even when the input was
	    			// rejected; other editor actions return false.
	    			result=true;
	    		}
	    		return result;
	    		}
			});    
	}
	
	/**
	 * Resets paging for a new result list and picks the footer state from the number of rows.
	 */
	private void dolv(ArrayList<String[]> shop2){
		datasize=shop2.size();
		nowcount=0;
		adapter =new MydataAdapter(this,shop2,ImgCache,checknetwork());
		if(shop2.size()!=0)
		{
			// With 12 rows, all 12 show and the footer is locked as complete; with 45 rows, 20
			// more rows are added to the adapter's count and the footer stays clickable for more.
			if(datasize<=20)
			{
				adapter.count=datasize;
				footerButton.setText("閣下已獲得此分類"+datasize+"間(全部)商店資訊");
				footerButton.setClickable(false); 
				resultlv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
	    	}
			else{
				//更新下請求 多顯示
	    		adapter.count+=20;
				footerButton.setText("更多商店(已顯示第1至"+(nowcount+20)+"筆資料)");
				footerButton.setClickable(true); 
				resultlv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
		else
		{
			// With no rows, the adapter shows nothing and the footer only says there is no data.
			footerButton.setText("沒有資料");
			footerButton.setClickable(false); 
			adapter.count=0;
			resultlv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	
	}
	
	private void findviews(){
		backbtn=(ImageButton) findViewById(R.id.back_search);
		resultlv=(ListView) findViewById(R.id.listView1); 
		voicebtn=(ImageButton) findViewById(R.id.voicebtn);
		
		// Footer holding the "more" button and a hidden progress bar, not a selectable row. It is
		// added before any setAdapter call, which older ListView versions require.
		view=LayoutInflater.from(this).inflate(R.layout.main_more, null);  
    	footerButton=(Button) view.findViewById(R.id.button);  
    	footerProgressBarLayout=(LinearLayout) view.findViewById(R.id.linearlayout);  
    	footerProgressBarLayout.setVisibility(View.GONE);
    	resultlv.addFooterView(view, null, false);
    	//返回按鈕按下效果
    	backbtn.setOnTouchListener(new OnTouchListener() {
		
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    		// Pressing highlights the back area; releasing restores its drawable, opens the Search
    		// screen and finishes this one.
    		if (event.getAction() == MotionEvent.ACTION_DOWN)
    		{	
    			View backgroundimage = findViewById(R.id.top_backbackground); 
    			backgroundimage.setBackgroundColor(Color.parseColor("#FFCC00"));
    		}
   		 	else if(event.getAction() == MotionEvent.ACTION_UP){
   		 		findViewById(R.id.top_backbackground).setBackgroundResource(R.drawable.tab_two_highlight_back);
   		 		Intent intent = new Intent();
   		 		intent.setClass(SearchResult.this, Search.class);
   		 		startActivity(intent);
   			 	finish();
   		 	}
    		// Returning false leaves the touch unconsumed, so the button's own handling still
    		// runs.
    		return false;}
    		});
	}
	
	private void clickfunction(){
		resultlv.setOnScrollListener(new OnScrollListener() { 
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				nowscrollState=scrollState;
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  
	                   int totalItemCount) {
	            nowvisibleItemCount=visibleItemCount;
	            // Example: rows 12 to 19 plus the footer visible gives firstVisibleItem 12 and
	            // visibleItemCount 9, so lastItem is 20.
	            lastItem = (firstVisibleItem + visibleItemCount - 1);  
	            
	            //到底時調整顯示
	            if(nowcount>=datasize && datasize>0)
	            	{
	            		if(datasize<=20){
		            	footerButton.setClickable(false);
			            footerButton.setText("閣下已獲得此分類"+datasize+"間(全部)商店資訊");
	            		}
	            	else
		            	{
		            	footerButton.setClickable(false);
		            	footerButton.setText("閣下已獲得此分類"+nowcount+"間(全部)商店資訊");
		            	}
	            	}
			}
			
		});
		footerButton.setOnClickListener(new OnClickListener() {  
		     public void onClick(View v) {  
		    	 // Loads only when the footer is the last visible item and scrolling has stopped;
		    	 // with 20 rows the footer sits at index 20, so lastItem must equal 20.
		    	 if(lastItem == adapter.count && nowscrollState == OnScrollListener.SCROLL_STATE_IDLE){   //如果完全拉到底部  
		    		 footerButton.setVisibility(View.GONE);  
		    		 footerProgressBarLayout.setVisibility(View.VISIBLE);  
		    		 if(adapter.count<=datasize)
		    		 {
			    		 // After a one second delay the next 20 rows are revealed, while the
			    		 // progress bar replaces the button.
			    		 new Handler().postDelayed(new Runnable() {  
			     
			    			 @Override  
			    			 public void run() {  
	                            //加20筆新數據  
			    				adapter.count+=20;
			    				nowcount+=20;
			    			// Clamps to the result size: with 45 rows and a count of 40, the count
			    			// becomes 60 and is cut back to 45, and nowcount becomes 45 as well.
			    			if(adapter.count>=datasize)
			    				{
			    				adapter.count=datasize;
			    				nowcount=datasize;
			    				}
			    				adapter.notifyDataSetChanged();  
	                            //更新listview ， 停留在原先位置  
			    				resultlv.setSelection(lastItem - nowvisibleItemCount + 1);  
	                            //更新footer  
			    				footerButton.setVisibility(View.VISIBLE);  
			    				footerProgressBarLayout.setVisibility(View.GONE);  
			    				// When nowcount reached datasize, the next onScroll call replaces
			    				// this text with the complete-list message and locks the button.
			    				footerButton.setText("更多商店(已顯示第1至"+(nowcount+20)+"筆資料)");
			    			 }  
	    			 	}, 1000); 
		    			 
		    		}}  
		    	 }
		});  
	
	 

		resultlv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The row's hidden text view carries the shop id that the detail page
					// receives.
					TextView txt = (TextView) view.findViewById(R.id.hideid);
					
					Intent intent = new Intent();
	        		intent.setClass(SearchResult.this, Fooddetail.class);//到細節頁
			    	Bundle bundle = new Bundle();
			    	bundle.putString("id",txt.getText().toString());
			    	intent.putExtras(bundle);
					startActivity(intent);
					}
				});
		
		voicebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	PackageManager pm = getPackageManager();
                // Counts the activities that can handle a speech recognition intent, to see if
                // voice input is possible.
                List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                        RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                // The button is disabled when no recognizer exists or the platform is older than
                // FROYO; only when neither holds is recognition started.
                if (activities.size() == 0||Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO ) {
                    voicebtn.setEnabled(false);
                    
                } 
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO && activities.size()!=0){
                	startVoiceRecognitionActivity();
                }
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO){
                	Toast toast = Toast.makeText(getApplicationContext(), "此Android版本不支援語音搜尋", 1500);
        			toast.show();
                }
            }
		});
	}
	
	private void startVoiceRecognitionActivity() {
        Intent intent = new Intent (RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra (RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra (RecognizerIntent.EXTRA_PROMPT, "語音搜尋(例如說:威尼斯,茶餐廳...)");
        startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    }
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
		// Only a successful result for the voice request is handled; every other result goes to
		// the superclass.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
             
            ArrayList<String> matches = data.getStringArrayListExtra (RecognizerIntent.EXTRA_RESULTS);
            // The first recognized phrase becomes the keyword of a new search.
            jumppage(matches.get(0));           
        }
       
        super.onActivityResult(requestCode, resultCode, data);
    }
	private void jumppage(String voiceword){
		Intent intent = new Intent();
		intent.setClass(this, SearchResult.class);
    	Bundle bundle = new Bundle();
    	bundle.putString("keyword",voiceword);
    	// mode 0 makes setlv run the keyword search, so these area and type values do not affect
    	// the query.
    	bundle.putString("area","全部商區");
    	bundle.putString("type","請選擇分類");
		bundle.putInt("mode", 0);//0為快速搜尋
		intent.putExtras(bundle);
		startActivity(intent);
	}
	//確認網路
	private boolean checknetwork(){
	 	boolean networkstatus=false;
	    ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo info = connManager.getActiveNetworkInfo();
	    
	 	// Reports a network only when an active network exists and is both connected and
	 	// available.
	 	if (info == null || !info.isConnected()) {
	 		networkstatus=false;}
		 	else 
		 	{
		 		if (!info.isAvailable()) { //連接但不可用 
		 		networkstatus=false;}
			 	else { 
			 		networkstatus=true;
			 		}
		 	}
	 	 return networkstatus;	
	}	
	
	public void onResume() {
		  super.onResume();
		  	// Opens the database helper again each time the activity resumes after onPause
		  	// released it.
		  	if(dbHlp==null)
				dbHlp = new ShopDBHlp(this);  
		}
	public void onPause() {
	    super.onPause();
	    // Closes the helper and nulls it, so onResume knows to open a new one.
	    if(dbHlp!=null){
        dbHlp.close();
        dbHlp=null;
	    	}
	}
}
