/*
 * Holds a synchronized map from URL to bitmap, which one background thread per load fills. IsCache
 * tells whether a load was ever started, IsDownLoadFine whether it produced a bitmap, and getImg
 * returns that bitmap or null.
 */
package com.ixsarix.macaushop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.ixsarix.macaushop.util.Constants;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Web images kept by URL. A URL is entered as soon as its load starts, with no bitmap until the
 * load has ended well, so a rebinding adapter does not start it again.
 */
public class GetWebImg {
	private Map<String, Bitmap> images = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public boolean IsCache(String url) {
		return images.containsKey(url);
	}

	public boolean IsDownLoadFine(String url) {
		return images.get(url) != null;
	}

	public Bitmap getImg(String url) {
		return images.get(url);
	}

	/**
	 * Loads the image on its own thread and then sends a message to handler, whether or not the
	 * load succeeded.
	 */
	public void LoadUrlPic(final String url, final Handler handler) {
		// The null entry makes IsCache true at once while IsDownLoadFine stays false. A second
		// call for the same URL still starts another thread.
		images.put(url, null);
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					// Constants.url maps the stored URL before it is opened. The two 10-second
					// timeouts bound a stalled connect or read.
					URLConnection conn = new URL(Constants.url(url)).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Log.d("GetWebImg", url + ": " + e);
				}
				// After any failure bitmap is still null, so the entry stays present but empty.
				// decodeStream also gives null for data it cannot decode.
				images.put(url, bitmap);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
