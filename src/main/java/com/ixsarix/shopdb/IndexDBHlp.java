/*
 * Keeps a local SQLite table of shop ids and photo URLs, and reads favourite shops from the same
 * database. Each public method opens the database, does its work and closes it again, so no
 * connection is held between calls. insertinfo and updateshop keep one row per id by deleting
 * before inserting. The table has no unique constraint, so insertindexshop can add duplicates.
 * getShop rewrites stored photo URLs to the current server base from Constants.
 */
package com.ixsarix.shopdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixsarix.macaushop.util.Constants;

import java.util.ArrayList;

public class IndexDBHlp extends SQLiteOpenHelper{
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "indexshop";  
	private static final String TABLE_NAME = "indexshop";	     
	       
	/**
	 * Key handed to MyfavDBHlp.Decrypt when findfav reads favourite shop icons.
	 */
	private static final String cKey = "CHANGE_ME_16CHAR";

	private static final String COL_id = "id";
	private static final String COL_photo = "photo";
	
	/**
	 * Inserting a row without an id violates NOT NULL, and insert then returns -1.
	 */
	private static final String TABLE_CREATE = "CREATE TABLE " + TABLE_NAME + " (  "+COL_id + " TEXT NOT NULL,  "+
									 			 COL_photo + " TEXT ) ";
	public IndexDBHlp(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change discards all stored rows rather than migrating them.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(db);
	}
	
	public void cleardb(){
		SQLiteDatabase db = this.getWritableDatabase();
    	// Dropping and recreating the table empties it and also resets its schema to TABLE_CREATE.
    	db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
    	db.execSQL(TABLE_CREATE);
    	db.close();
	}
	public void insertinfo(String id, String photourl){
		SQLiteDatabase db = this.getWritableDatabase();
		// Deleting first keeps at most one row per id as long as only this method and updateshop
		// write; the -1 failure result of insert is discarded.
		db.delete(TABLE_NAME, "id=?", new String[]{id});
		ContentValues values = new ContentValues();
		values.put(COL_id, id);
		values.put(COL_photo,photourl);
		db.insert(TABLE_NAME, null, values);
		db.close();
	}
	public long insertindexshop(Indexshop indexshop){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COL_id, indexshop.getId());
		values.put(COL_photo,indexshop.getphoto());
		long row = db.insert(TABLE_NAME, null, values);
		
		db.close();
		return row;
	}
	/**
	 * Replaces the row of the shop's id, as insertinfo does, or adds it when there is none. Returns
	 * the new row id, or -1 if the insert fails.
	 */
	public long updateshop(Indexshop indexshop){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NAME, "id=?", new String[]{indexshop.getId()});
		ContentValues values = new ContentValues();
		values.put(COL_id, indexshop.getId());
		values.put(COL_photo,indexshop.getphoto());
		long rid = db.insert(TABLE_NAME, null, values);
		db.close();    
		return rid;
	}
	
	public ArrayList<String[]> findfav(){
		SQLiteDatabase db = this.getReadableDatabase(); 
		
		String MY_QUERY = "SELECT fav.id, fav.name, fav.shopicon FROM favshopid fav;";
		Cursor cursor = db.rawQuery(MY_QUERY,null);
		ArrayList<String[]> favshop = new ArrayList<String[]>();
		
		while (cursor.moveToNext()) {
			/*
			 * 0 -id
			 * 1 name
			 * 2 photo
			 * 3 remark
			 */
			String[] oneshop = new String[4];
			oneshop[0] = cursor.getString(0);                     
			oneshop[1] = cursor.getString(1);
			try {
				// If decryption throws, the stack trace is printed and slot 2 stays null, but the
				// row is still added.
				oneshop[2] = MyfavDBHlp.Decrypt(cursor.getString(2),cKey);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			oneshop[3] = "";
		
			favshop.add(oneshop);

		}
		cursor.close();
		db.close();
		
		return favshop;
	}
	
	public ArrayList<String[]> getShop(){
		SQLiteDatabase db = this.getReadableDatabase(); 
		
		String MY_QUERY = "SELECT shop.id, shop.photo FROM "+TABLE_NAME+" shop;";
		Cursor cursor = db.rawQuery(MY_QUERY,null);
		ArrayList<String[]> inshop = new ArrayList<String[]>();
		
		while (cursor.moveToNext()) {
			/*
			 * 0 -id
			 * 1 photo url
			 */
			String[] oneshop = {"",""};
			oneshop[0] = cursor.getString(0);                     
			// Only the fixed old host prefix is swapped for Constants.httpUrl; replace is called
			// on the stored photo, so every row read here must have a non-null photo.
			oneshop[1] = cursor.getString(1).replace("http://shop.example/", Constants.httpUrl);
			inshop.add(oneshop);
		}
		cursor.close();
		db.close();
		
		return inshop;
	}
}
