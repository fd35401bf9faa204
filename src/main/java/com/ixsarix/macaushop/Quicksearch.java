/*
 * Lets the user find shops by name. Every text change that leaves something other than an empty
 * field or a single space posts show, which asks ShopDBHlp for matches and lists them as
 * suggestions. The search button checks the text and opens SearchResult with it, and tapping a
 * suggestion opens that shop's detail screen. dbHlp exists only between onResume and onPause.
 * Analytics records the screen on start and an event for each search or suggestion tap.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;

public class Quicksearch extends Activity {
	private EditText keyword;
	private ImageButton quickbtn, backbtn;
	private ListView listView;
	private Handler handler = new Handler();
	private ArrayList<String[]> shop;
	private TipdataAdapter ma;
	private ShopDBHlp dbHlp = null;
	private GoogleAnalytics mGaInstance = null;
	private Tracker mGaTracker = null;
	private String name, name2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGaInstance = GoogleAnalytics.getInstance(this);
		EasyTracker.getInstance().setContext(this);
		// This tracker is used for the screen view in onStart and for the search and tap events
		// below.
		mGaTracker = mGaInstance.getTracker("UA-00000000-0");
		setContentView(R.layout.activity_quicksearch);
		findviews();
		back();
		Clickfunction();
	}

	private void findviews() {
		keyword = (EditText) findViewById(R.id.keyword);
		listView = (ListView) findViewById(R.id.listView1);
		quickbtn = (ImageButton) findViewById(R.id.quick_search);
	}

	private void Clickfunction() {
		quickbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent quicks = new Intent();
				quicks.setClass(Quicksearch.this, SearchResult.class);
				Bundle bundle = new Bundle();
				// The leading-space check comes before the empty check. " tea" and "" are both
				// refused with a centred toast, and only other text goes on to the search.
				if (keyword.getText().toString().startsWith(" ")) {
					Toast T = Toast.makeText(getApplicationContext(),
							"不能以空格開頭", 1500);
					T.setGravity(Gravity.CENTER, 0, 0);
					T.show();
				} else if (keyword.getText().toString().equals("")) {
					Toast T = Toast.makeText(getApplicationContext(), "請輸入店鋪名稱",
							1500);
					T.setGravity(Gravity.CENTER, 0, 0);
					T.show();
				} else {
					name2 = keyword.getText().toString();
					mGaTracker.sendEvent("快速搜尋2", name2, name2, null);
					// SearchResult gets the keyword together with an empty area, an empty type and
					// mode 0.
					bundle.putString("keyword", keyword.getText().toString());
					bundle.putString("area", "");
					bundle.putString("type", "");
					bundle.putInt("mode", 0);
					quicks.putExtras(bundle);
					startActivity(quicks);
				}

			}
		});
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only a field of exactly one space is skipped, so " a" still queries. Each
				// keystroke posts a fresh lookup.
				if (s.length() != 0 && !s.toString().equals("")
						&& !s.toString().equals(" ")) {
					handler.post(show);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				TextView tt = (TextView) view.findViewById(R.id.tiptext);
				keyword.setText(tt.getText().toString());
			}
		});
		// The row's hidden id view gives the shop id for Fooddetail, and its visible text is the
		// name sent with the analytics event.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tt = (TextView) view.findViewById(R.id.hid);
				TextView tt2 = (TextView) view.findViewById(R.id.tiptext);

				name = tt2.getText().toString();
				mGaTracker.sendEvent("快速搜尋", name, name, null);

				Intent it = new Intent();
				it.setClass(Quicksearch.this, Fooddetail.class);
				Bundle data = new Bundle();
				data.putString("id", tt.getText().toString());
				it.putExtras(data);
				startActivity(it);
			}
		});

	}

	/**
	 * count comes from the shop field, which show sets to this same list just before the call; 0
	 * rows gives count 0 and an empty list.
	 */
	private void dolv(ArrayList<String[]> ss) {
		ma = new TipdataAdapter(this, ss);

		if (shop.size() != 0) {
			ma.count = shop.size();
		} else {
			ma.count = 0;
		}

		listView.setAdapter(ma);
		ma.notifyDataSetChanged();
	}

	private Runnable show = new Runnable() {
		public void run() {
			// Runs on the main thread and reads the field's text as it is when the runnable runs,
			// not when it was posted.
			shop = dbHlp.QucikSearch(keyword.getText().toString());
			dolv(shop);
		}
	};

	public void onResume() {
		super.onResume();
		if (dbHlp == null) {
			dbHlp = new ShopDBHlp(this);
		}

	}

	public void onPause() {
		super.onPause();
		// Closed and nulled so that onResume opens a fresh helper.
		if (dbHlp != null) {
			dbHlp.close();
			dbHlp = null;
		}

	}

	private void back() {
		backbtn = (ImageButton) findViewById(R.id.back_search);
		backbtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press paints the button in the highlight colour; a release makes it
				// transparent, goes back and then finishes. Returning false leaves the event
				// unconsumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					backbtn.setBackgroundColor(Color.parseColor("#FFCC00"));

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					backbtn.setBackgroundColor(Color
							.parseColor("#00000000"));
					onBackPressed();
					finish();

				}
				return false;
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so EasyTracker sees when this activity starts and
		// stops.
		EasyTracker.getInstance().activityStart(this);
		mGaTracker.sendView("/Quicksearch");
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
