/*
 * Provides static helpers. One asks ConnectivityManager whether an active network is connected.
 * The other two read and write one string in the "macaushop" preferences file.
 */
package com.ixsarix.macaushop.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state and the time of the last data update (epoch milliseconds as text, kept in the
 * app's preferences).
 */
public class Helper {
	private static final String PREFS = "macaushop";
	private static final String ISUPDATE = "ISUPDATE";

	public static boolean checkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/** "" when nothing is stored yet. */
	public static String getISUPDATE(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(ISUPDATE, "");
	}

	public static void saveUPDATE(Context context, String time) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putString(ISUPDATE, time);
		// commit writes synchronously, so a read right after it sees the new time.
		editor.commit();
	}
}
