/*
 * Shows the index_item layout as a screen with no further behaviour.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.os.Bundle;

public class index_adv extends Activity {
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_item);
	}
}
