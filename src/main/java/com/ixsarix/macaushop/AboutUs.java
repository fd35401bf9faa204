/*
 * Shows the about screen with no title bar, tracks each visit with Google Analytics and puts a
 * back button in the top bar. onCreate gets the tracker that onStart later uses to send the
 * "/AboutUs" view, so onStart relies on onCreate having run first. The back button tints the top
 * bar while pressed and leaves the screen on release.
 */
package com.ixsarix.macaushop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

/*
 * 關於我們Class
 */
@SuppressLint("ClickableViewAccessibility")
public class AboutUs extends Activity {
	private EditText textSubject ;
	private EditText textMessage;
	private TextView textTo;
	private Button buttonSend;

	private ImageButton backbtn;
	private TextView facebook;
	private TextView contactus;
	private String shopname;
	
	
	private Tracker mGaTracker;
   private GoogleAnalytics mGaInstance;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
        //抓Googl Analytics service
        mGaInstance = GoogleAnalytics.getInstance(this);
        //取得追蹤器
        mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		//hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_about_us);
		backbutton();
	}

	//back button function
	public void backbutton(){
		backbtn=(ImageButton)findViewById(R.id.back_index);
		//set automatic linearlayout background
				backbtn.setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false below leaves the event unconsumed, so the button still
						// gets its normal press handling after the tint changes.
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							View backgroundimage = findViewById(R.id.top_backbackground);
							backgroundimage.setBackgroundColor(Color.parseColor("#FFCC00"));	
						}else if(event.getAction() == MotionEvent.ACTION_UP){
							View backgroundimage = findViewById(R.id.top_backbackground);
							backgroundimage.setBackgroundColor(Color.parseColor("#186078"));	
							onBackPressed();
						}
						return false;
					}
				});
				
			}
	
	@Override
	public void onStart() {
	  super.onStart();
	  // Runs on every start, so coming back to this screen from another one counts as a new view.
	  mGaTracker.sendView("/AboutUs");
	}
}
