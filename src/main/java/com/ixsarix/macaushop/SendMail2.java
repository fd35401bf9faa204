/*
 * Lets the user write a general message, with no shop attached, and hands it to an email app
 * through an ACTION_SENDTO mailto intent, then finishes. The subject is sent as typed, and the
 * back button and the Back key both go through onBackPressed.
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

public class SendMail2 extends Activity {

	private TextView textTo;
	private EditText textSubject;
	private EditText textMessage;
	private Button buttonSend;
	private String shopname;
	private ImageButton backbtn;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_send2);
		buttonSend = (Button) findViewById(R.id.buttonSend);
		textSubject = (EditText) findViewById(R.id.editTextSubject);
		textMessage = (EditText) findViewById(R.id.editTextMessage);
		backbtn=(ImageButton) findViewById(R.id.back_top);
		backbutton();
	    sendmail();
	}
    public void sendmail(){
	buttonSend.setOnClickListener(new OnClickListener(){
		public void onClick(View view) {
			String subject = textSubject.getText().toString();
			String message = textMessage.getText().toString();

			Intent email = new Intent(Intent.ACTION_SENDTO);
			email.setType("text/plain");
			email.putExtra(Intent.EXTRA_SUBJECT,subject);
			email.putExtra(Intent.EXTRA_TEXT, message);
			// setData clears the type set above, so the intent is matched by its mailto scheme.
			email.setData(Uri.parse("mailto:"+ "support@mail.example"));
			email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(email);
			SendMail2.this.finish();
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
			SendMail2.this.onBackPressed();
		}
		return false;
		}
		});
	
   }
	/**
	 * Consumes only the Back key release, routing it to onBackPressed.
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
