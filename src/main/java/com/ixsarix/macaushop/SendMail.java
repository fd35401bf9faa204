/*
 * Lets the user write a message about a shop and hands it to an email app, with the shop name from
 * the intent extras shown on screen and added to the subject. Sending starts an ACTION_SENDTO
 * mailto intent and finishes this screen, while the back button and the Back key both go through
 * onBackPressed.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class SendMail extends Activity {

	private TextView textTo;
	private EditText textSubject;
	private EditText textMessage;
	private Button buttonSend;
	private String shopname;
	private ImageButton backbtn;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_send);
		buttonSend = (Button) findViewById(R.id.buttonSend);
		textTo =(TextView) findViewById(R.id.nametv);
		textSubject = (EditText) findViewById(R.id.editTextSubject);
		textMessage = (EditText) findViewById(R.id.editTextMessage);
		backbtn=(ImageButton) findViewById(R.id.back_top);
		
		Bundle bundle = getIntent().getExtras();	
		// The shopname extra fills the header text, which sendmail later reads back as the subject
		// prefix.
		shopname=bundle.getString("shopname");
		textTo.setText(shopname);
		
		backbutton();
	    sendmail();
	}
    public void sendmail(){
	buttonSend.setOnClickListener(new OnClickListener(){
		public void onClick(View view) {
			String to = textTo.getText().toString();
			String subject = textSubject.getText().toString();
			String message = textMessage.getText().toString();

			Intent email = new Intent(Intent.ACTION_SENDTO);
			email.setType("text/plain");
			// The shop name is prefixed to the subject: "Shop" and "Hi" become "Shop: Hi".
			email.putExtra(Intent.EXTRA_SUBJECT,to+": "+subject);
			email.putExtra(Intent.EXTRA_TEXT, message);
			// setData clears the type set above, so email apps match this intent by its mailto
			// scheme.
			email.setData(Uri.parse("mailto:"+ "support@mail.example"));
			email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(email);
			// The screen closes as soon as the email app is launched, so it does not stay under
			// it.
			SendMail.this.finish();
		}
	});
    }
   
	public void backbutton(){
        	//返回按鈕按下效果
        	backbtn.setOnTouchListener(new OnTouchListener() {
    		
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    		// Pressing highlights the back area; releasing clears it to transparent and goes back.
    		if (event.getAction() == MotionEvent.ACTION_DOWN)
    		{
    			View backgroundimage = findViewById(R.id.top_backbackground); 
    			backgroundimage.setBackgroundColor(Color.parseColor("#FFCC00"));
    			}
    		else if(event.getAction() == MotionEvent.ACTION_UP)
    		{
    			View backgroundimage = findViewById(R.id.top_backbackground); 
    			backgroundimage.setBackgroundColor(Color.parseColor("#00000000"));
    			SendMail.this.onBackPressed();
    		}
    		return false;
    		}
    		});
	
    }
	/**
	 * Handles only Back on key release by going back and consuming it; other keys return false.
	 */
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result=false;
        switch (keyCode) {        
        case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			result=true;
        }
        
        return result;
    }
}
