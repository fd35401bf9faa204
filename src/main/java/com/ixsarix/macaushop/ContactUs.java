/*
 * Shows the contact screen with no title bar. It has an email link and a social page link that
 * open when tapped, two company name lines in a fixed color, and a top back button that tints the
 * bar while pressed and goes back on release. Everything is set up once in onCreate after the
 * layout is inflated, since the views are looked up from it.
 */
package com.ixsarix.macaushop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/*
 * 聯絡我們Class
 */
@SuppressLint("ClickableViewAccessibility")
public class ContactUs extends Activity {
	private EditText textSubject;
	private EditText textMessage;
	
	private TextView textTo;
	private Button buttonSend;

	private ImageButton backbtn;
	private TextView facebook;
	private TextView contactus;
	private TextView companyname;
	private TextView companyname2;
	private String shopname;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		//hide the title bar

        requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature above has to come before this call, or the platform refuses the
		// feature.
		setContentView(R.layout.activity_contact_us);
		backbutton();
		contactus = (TextView) findViewById(R.id.contactus);
		// Html.fromHtml turns the anchor into a link span, and the LinkMovementMethod set next is
		// what makes that span respond to taps.
		contactus.setText(Html.fromHtml("Email: <a href=\"mailto:info@storefinder.example\">info@storefinder.example</a>"));
		contactus.setMovementMethod(LinkMovementMethod.getInstance());
		
		facebook = (TextView) findViewById(R.id.facebook);
		facebook.setText(Html.fromHtml("<a href=\"https://www.facebook.com/ExampleStorePage\">facebook.com/ExampleStorePage</a>"));
		facebook.setMovementMethod(LinkMovementMethod.getInstance());
		
		companyname = (TextView) findViewById(R.id.companyname);
		companyname2 = (TextView) findViewById(R.id.companyname2);
		companyname.setTextColor(Color.parseColor("#0b429a"));
		companyname2.setTextColor(Color.parseColor("#0b429a"));
	}

	//back button function
	public void backbutton(){
		backbtn=(ImageButton)findViewById(R.id.back_index);
		//set automatic linearlayout background
				backbtn.setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false lets the button still handle the touch itself; release
						// restores the bar color before leaving.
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
}
