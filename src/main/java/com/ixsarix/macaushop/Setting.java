/*
 * Builds one tab screen. menubutton wires the five bottom buttons, and tab gives each one except
 * settings a touch listener that opens its screen. onKeyDown turns the back key into a
 * confirmation dialog that ends the process.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

/**
 * The settings tab: its rows open ContactUs and SendMail2, and the bottom tab bar shows this tab
 * as selected.
 */
public class Setting extends Activity {
	private ImageButton index2, classes, love, search, setting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_settings);
		menubutton();
		findViewById(R.id.aboutmacaushop).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Setting.this, ContactUs.class));
			}
		});
		findViewById(R.id.feedback).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Setting.this, SendMail2.class));
			}
		});
	}

	private void menubutton() {
		index2 = (ImageButton) findViewById(R.id.index);
		classes = (ImageButton) findViewById(R.id.classes);
		love = (ImageButton) findViewById(R.id.love);
		search = (ImageButton) findViewById(R.id.search);
		setting = (ImageButton) findViewById(R.id.setting);

		index2.setClickable(true);
		love.setClickable(true);
		search.setClickable(true);
		classes.setClickable(true);
		setting.setClickable(true);

		// The settings tab is drawn as selected because this screen is that tab.
		setting.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_set_select));

		tab(index2, TestUIActivity.class);
		tab(classes, Homepage2.class);
		tab(love, MyFavorite.class);
		tab(search, Search.class);
	}

	/**
	 * As on the other tab screens, the tab opens its screen on ACTION_UP and this one finishes.
	 */
	private void tab(ImageButton button, final Class<?> screen) {
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Reacting to ACTION_UP alone gives one screen start per touch; down and move
				// events pass through.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Intent intent = new Intent();
					intent.setClass(Setting.this, screen);
					startActivity(intent);
					// Finishing this screen leaves only the newly opened tab screen on the back
					// stack in its place.
					Setting.this.finish();
				}
				// Returning false leaves the event to the button, so its pressed state and normal
				// click handling still happen.
				return false;
			}
		});
	}

	/** As on the other tab screens, the first back key event asks before the whole app ends. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 marks the first event of a press, so holding the key does not open
		// more dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("確定要退出 MacauShops 嗎?");
			builder.setTitle("提示");
			builder.setPositiveButton("確認", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The task is moved to the background before the process is killed.
					moveTaskToBack(true);
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		// Every key, back included, is reported as not handled, and super.onKeyDown is never
		// called.
		return false;
	}
}
