/*
 * Reads six text fields and posts them, with the optional id, on a background thread through
 * JSONParser. It then comes back to the main thread through handler to show the result. added is
 * the success step, and a subclass replaces it.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.ixsarix.macaushop.util.Constants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The form that sends a shop's data to the server, started by Fooddetail with the shop's "id", which it
 * posts with the typed fields.
 * The server answers success 1, or success 0 with a message that the form shows while it stays
 * open. On success Fooddetail is started again with "id" and "send", which makes it say that the
 * data was added.
 */
public class NewShopActivity extends Activity {
	private EditText inputName, inputPhone, inputEmail, inputAddress, inputWorktime, inputDesc;
	/**
	 * Created on the main thread, so the runnables the worker posts run there, where Toasts and
	 * activity starts are allowed.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_shop);
		inputName = (EditText) findViewById(R.id.inputName);
		inputPhone = (EditText) findViewById(R.id.inputPhone);
		inputEmail = (EditText) findViewById(R.id.inputEmail);
		inputAddress = (EditText) findViewById(R.id.inputAddress);
		inputWorktime = (EditText) findViewById(R.id.inputWorktime);
		inputDesc = (EditText) findViewById(R.id.inputDesc);
		findViewById(R.id.btnCreateProduct).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Built on the main thread from the fields' current text and handed to the worker
				// as a final list.
				final List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("name", inputName.getText().toString()));
				params.add(new BasicNameValuePair("phone", inputPhone.getText().toString()));
				params.add(new BasicNameValuePair("email", inputEmail.getText().toString()));
				params.add(new BasicNameValuePair("address", inputAddress.getText().toString()));
				params.add(new BasicNameValuePair("worktime", inputWorktime.getText().toString()));
				params.add(new BasicNameValuePair("description", inputDesc.getText().toString()));
				// The id pair is sent only when the starting intent carries one.
				if (getIntent().getStringExtra("id") != null) {
					params.add(new BasicNameValuePair("id", getIntent().getStringExtra("id")));
				}
				// Keeps the network call off the main thread. Each tap starts its own thread and
				// its own request.
				new Thread() {
					public void run() {
						final JSONObject json = new JSONParser().makeHttpRequest(
								Constants.url("http://203.0.113.10/android_connect/create_shop.php"), "POST", params);
						handler.post(new Runnable() {
							public void run() {
								// JSONParser returns null for any failed request or parse, and
								// every such case gets this toast.
								if (json == null) {
									Toast.makeText(getApplicationContext(), "請連線上網以使用此功能", Toast.LENGTH_SHORT).show();
								} else if (json.optInt("success") == 1) {
									added();
								} else {
									Toast.makeText(getApplicationContext(), json.optString("message"), Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				}.start();
			}
		});
	}

	protected void added() {
		Intent intent = new Intent();
		intent.setClass(NewShopActivity.this, Fooddetail.class);
		// CLEAR_TOP returns to a Fooddetail already on the stack and removes the activities above
		// it, instead of stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		// Passes on the id this form was started with, so Fooddetail reopens on the same shop.
		bundle.putString("id", getIntent().getExtras().getString("id"));
		bundle.putString("send", "1");
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
}
