/*
 * An SQLiteOpenHelper for one table keyed by shop id. insertfavshop encrypts the icon URL and then
 * writes with replace, and findfav decrypts it row by row. checkrepeat and deleterecord both work
 * by id, and every method opens and closes the database itself.
 */
package com.ixsarix.shopdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The favourite shops, in a database of their own ("myfav"), apart from msdb, which MainActivity and
 * Downloadpage replace. The icon URL is stored AES-encrypted with the 16-character key that
 * IndexDBHlp also decrypts with.
 */
public class MyfavDBHlp extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "myfav";
	private static final String TABLE_NAME = "favshopid";
	/** The same key as IndexDBHlp's. */
	private static final String cKey = "CHANGE_ME_16CHAR";
	private static final String TABLE_CREATE = "CREATE TABLE " + TABLE_NAME
			+ " ( id TEXT PRIMARY KEY, name TEXT, shopicon TEXT ) ";

	public MyfavDBHlp(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The key's UTF-8 bytes are the AES key itself, so they must be 16, 24 or 32 bytes long, or
	 * init throws.
	 */
	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher;
	}

	private static String Encrypt(String data, String key) throws Exception {
		// The ciphertext is stored as Base64 with no line breaks so it fits one TEXT value;
		// Decrypt decodes it with the same flag.
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String Decrypt(String data, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
	}

	/** True when the shop is already a favourite. */
	public boolean checkrepeat(String shopid) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT id FROM " + TABLE_NAME + " WHERE id = ?", new String[] { shopid });
		// moveToFirst is true only when a row matched. Since id is the primary key, there is at
		// most one such row.
		boolean repeat = cursor.moveToFirst();
		cursor.close();
		db.close();
		return repeat;
	}

	public long insertfavshop(Favshop favshop) {
		ContentValues values = new ContentValues();
		values.put("id", favshop.getId());
		values.put("name", favshop.getName());
		try {
			// If encryption throws, the row is written without a shopicon value.
			values.put("shopicon", Encrypt(favshop.getshopicon(), cKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SQLiteDatabase db = this.getWritableDatabase();
		// replace overwrites the row of an existing id instead of failing on the primary key, so
		// adding a favourite twice keeps one row. It returns -1 on failure.
		long row = db.replace(TABLE_NAME, null, values);
		db.close();
		return row;
	}

	/** 0 id, 1 name, 2 icon URL, 3 class label (none kept). */
	public ArrayList<String[]> findfav() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT id, name, shopicon FROM " + TABLE_NAME, null);
		ArrayList<String[]> favshop = new ArrayList<String[]>();
		while (cursor.moveToNext()) {
			// Slot 2 stays null when the stored icon is missing or fails to decrypt; a null value
			// makes Base64.decode throw, and the catch below takes it.
			String[] oneshop = { cursor.getString(0), cursor.getString(1), null, "" };
			try {
				oneshop[2] = Decrypt(cursor.getString(2), cKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			favshop.add(oneshop);
		}
		cursor.close();
		db.close();
		return favshop;
	}

	public int deleterecord(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the number of rows removed: 0 when the id was not a favourite.
		int rows = db.delete(TABLE_NAME, "id = ?", new String[] { id });
		db.close();
		return rows;
	}
}
