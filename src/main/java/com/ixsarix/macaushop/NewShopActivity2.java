/*
 * Reuses the whole form and replaces only the success step, so no Fooddetail is started and no id
 * extra is read.
 */
package com.ixsarix.macaushop;

import android.widget.Toast;

/**
 * The same form, started from the home screen with no extras: on success it says that the data
 * was added and closes.
 */
public class NewShopActivity2 extends NewShopActivity {

	@Override
	protected void added() {
		Toast.makeText(getApplicationContext(), "店舖資料己新增,請等待更新,謝謝!", Toast.LENGTH_LONG).show();
		finish();
	}
}
