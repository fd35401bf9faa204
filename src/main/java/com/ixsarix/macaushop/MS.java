/*
 * Application object that stores itself in a static field for getInstance and sets up the shared
 * image loader on start. When a network is present it compares the current time with the last
 * update time kept by Helper. It writes a new time on first run or when more than eight hours have
 * passed. In every branch updatedata is left at 0, so the elapsed-time check only decides whether
 * the stored time is reset.
 */
package com.ixsarix.macaushop;

import android.app.Application;
import android.content.Context;

import com.ixsarix.macaushop.util.Helper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MS extends Application {
	private static final int CWJ_HEAP_SIZE = 1048576*1000;
	private static MS instance;
	public static int totalSize = 0;
	public static int downloadedSize = 0;
	public static int updatedata = 0;
	public String keyword = "";
	public int postion = 0;
	

	/**
	 * Returns null until onCreate has run and set instance.
	 */
	public static MS getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MS.instance = this;
		// -----常駐時間更新資料押後動作----
		if (Helper.checkConnection(this)) {
			String updatetime = Helper.getISUPDATE(this);
			// An empty stored value means no time was ever saved, so the current time becomes the
			// starting point.
			if (updatetime.equals("")) {
				Helper.saveUPDATE(this, String.valueOf(new Date().getTime()));

			} else {
				long nowtime = new Date().getTime();
				// The stored value must be a number of milliseconds; any other text makes
				// parseLong throw NumberFormatException.
				long oldtime = Long.parseLong(updatetime);
				System.out.println("-nowtime-" + formatDate(nowtime));
				System.out.println("-oldtime-" + formatDate(oldtime));
				long hour = nowtime - oldtime;
                // 8*60*60*1000
				if (hour > 28800000) {
					System.out.println("-更新-");
					updatedata = 0;
					Helper.saveUPDATE(this, String.valueOf(new Date().getTime()));
				} else {
					System.out.println("-不更新-");
					updatedata = 0;
				}
			}
		} else {
			// 無網路不更新
			updatedata = 0;
		}
		// -----常駐時間更新資料押後動作----
		MS.initImageLoader(getApplicationContext());
	}

	public static void initImageLoader(Context context) {
		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). Only one size of each image
		// is kept in the memory cache, disk-cache file names are MD5 hashes of the image key, and
		// LIFO order loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).enableLogging()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Formats in the device's default time zone; used only for the log lines above.
	 */
	public static String formatDate(long time){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return form.format(c.getTime());
	}
	
}
