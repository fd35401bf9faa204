/*
 * Refreshes the local shop database from three HTTP endpoints in a fixed chain. onCreate starts
 * the event download. Each worker thread posts its table's latest update time, inserts the rows it
 * receives, then messages myhandler, which starts the next step: event, then main data, then item
 * categories. When all three succeed, MS.updatedata is set to 1. A failure sends what 4, which
 * records an update time and ends the chain.
 */
package com.ixsarix.macaushop.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ixsarix.macaushop.MS;
import com.ixsarix.macaushop.http.SyncHttp;
import com.ixsarix.macaushop.json.DataMainJson;
import com.ixsarix.macaushop.json.EventCateJson;
import com.ixsarix.macaushop.json.ItemCateJson;
import com.ixsarix.macaushop.util.Constants;
import com.ixsarix.macaushop.util.Helper;
import com.ixsarix.shopdb.Itemcategory;
import com.ixsarix.shopdb.ShopDBHlp;
import com.ixsarix.shopdb.eventcategory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service {
	
	private ExecutorService executorService = Executors.newFixedThreadPool(3); // 创建一个容纳3个线程的线程池
	Context mContext;
	ShopDBHlp db;
	/**
	 * Sum of the step codes received: event 2, main 1, item 3. It reaches 6 only after all three
	 * steps succeed.
	 */
	private int progressDialogType = 0;
	public Handler myhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.what tells which download finished. Cases 2 and 1 start the next download, so
			// the steps never overlap.
			switch (msg.what) {
			case 1:
				progressDialogType += 1;
				// json1得到datamain
				String json1 = String.valueOf(msg.obj).trim();
				System.out.println("-json1-" + json1);
				updateDataItem();
				break;
			case 2:
				progressDialogType += 2;
				// json2得到event
				String json2 = String.valueOf(msg.obj).trim();
				System.out.println("-json2-" + json2);
				updateDataMain();
				break;
			case 3:
				progressDialogType += 3;
				// json3得到item
				String json3 = String.valueOf(msg.obj).trim();
				System.out.println("-json3-" + json3);
				break;

			case 4:
				// 記錄更新時間
				Helper.saveUPDATE(mContext, String.valueOf(new Date().getTime() - (8 * 60 * 60 * 1000)));
				break;
			default:
				break;
			}
			if (progressDialogType == 6) {
				MS.updatedata = 1;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("---onCreate---");
		mContext = MS.getInstance().getApplicationContext();
		db = new ShopDBHlp(mContext);
		// Only the first step starts here; the rest follow from myhandler, so the chain runs once
		// per service creation.
		updateDataEvent();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			System.out.println("---onStart---");
		}
	}

	private void updateDataMain() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					String param = getParams(1);
					String url = Constants.url("http://203.0.113.10/mshop/main.php");
					System.out.println("-param-" + param);
					SyncHttp sh = new SyncHttp();
					String json = sh.httpPost(url, param);
					DataMainJson.getDataMainJson(json, db);
					msg.obj = json;
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 4;
				}
				// On failure msg.obj stays null, and only what 4 is acted on.
				myhandler.sendMessage(msg);
			}
		}).start();
	}

	private void updateDataEvent() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					String param = getParams(2);
					String url = Constants.url("http://203.0.113.10/mshop/event.php");
					SyncHttp sh = new SyncHttp();
					String json = sh.httpPost(url, param);
					List<eventcategory> eventlist = EventCateJson.getEventJson(json);
					for (eventcategory eventcategorys : eventlist) {
						db.inserteventcate(eventcategorys);
					}
					msg.obj = json;
					msg.what = 2;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 4;
				}
				myhandler.sendMessage(msg);
			}
		}).start();
	}

	private void updateDataItem() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					String param = getParams(3);
					String url = Constants.url("http://203.0.113.10/mshop/item.php");
					SyncHttp sh = new SyncHttp();
					String json = sh.httpPost(url, param);
					List<Itemcategory> itemlist = ItemCateJson.getItemJson(json);
					for (Itemcategory itemcategorys : itemlist) {
						db.insertitemcate(itemcategorys);
					}
					msg.obj = json;
					msg.what = 3;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 4;
				}
				myhandler.sendMessage(msg);
			}
		}).start();
	}

	private String getParams(int type) {
		ArrayList<String[]> info = null;
		db = new ShopDBHlp(mContext);
		// Types 1, 2 and 3 select the main, event and item update-time queries; any other value
		// leaves info null.
		switch (type) {
		case 1:
			info = db.getAllShopUpdateTime();
			break;
		case 2:
			info = db.getAllEventCateUpdateTime();
			break;
		case 3:
			info = db.getAllItemCateUpdateTime();
			break;

		default:
			break;
		}
		System.out.println(type + "-param----------" + info.get(0)[1]);
		// Uses the second column of the first returned row, so a stored "123" gives "updatetime=
		// 123". An empty result throws, and the caller's catch turns that into what 4.
		String param = "updatetime= " + info.get(0)[1];
		System.out.println("----param----" + param);
		return param;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("---onDestroy---");
	}

}
