package com.ixsarix.shopdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites as Fooddetail adds them and MyFavorite lists and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class MyfavDBHlpTest {
	private static final String ICON = "http://203.0.113.10/MacauShop/shopphoto/1003/1003_icon.jpg";

	@Test
	public void addRepeatListWithIconAndDelete() {
		MyfavDBHlp fav = new MyfavDBHlp(RuntimeEnvironment.getApplication());
		assertFalse(fav.checkrepeat("1003"));
		fav.insertfavshop(new Favshop("1003", "櫻花日本料理", ICON));
		assertTrue(fav.checkrepeat("1003"));
		fav.insertfavshop(new Favshop("1003", "櫻花日本料理", ICON));
		ArrayList<String[]> shops = fav.findfav();
		assertEquals(1, shops.size());
		assertEquals("1003", shops.get(0)[0]);
		assertEquals("櫻花日本料理", shops.get(0)[1]);
		assertEquals(ICON, shops.get(0)[2]);

		SQLiteDatabase db = fav.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT shopicon FROM favshopid", null);
		cursor.moveToFirst();
		assertNotEquals(ICON, cursor.getString(0));
		cursor.close();
		db.close();

		fav.deleterecord("1003");
		assertFalse(fav.checkrepeat("1003"));
		assertEquals(0, fav.findfav().size());
		fav.close();
	}
}
