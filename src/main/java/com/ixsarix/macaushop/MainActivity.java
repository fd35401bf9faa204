/*
 * Launch screen that makes sure the bundled SQLite files msdb and indexshop are present in the
 * app's databases folder, then opens TestUIActivity and finishes. onCreate does the file work on a
 * background thread and hands the switch to the UI thread through myhandler. Loadhomepage,
 * Queryupdate and DownloadTask share a second route that fills the index table from the server and
 * downloads missing .bin files under sdcard/MacauShops/Index. They share the counters checknum,
 * shopnum, missing and nowupdate with the progress dialog. Whichever step brings checknum up to
 * shopnum dismisses the dialog, rechecks msdb and posts updateTimer.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsarix.macaushop.util.Constants;
import com.ixsarix.shopdb.IndexDBHlp;
import com.ixsarix.shopdb.ShopDBHlp;
import com.ixsarix.shopdb.ShopDBHlpNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	private ProgressDialog pDialog;

	private static String url_all_products = Constants.url("http://203.0.113.10/android_connect/checkver.php");
	private static String indexurl = Constants.url("http://203.0.113.10/android_connect2/hpp2.php");
	private static String queryurl = Constants.url("http://203.0.113.10/android_connect/queryupdate.php");

	ArrayList<HashMap<String, String>> productsList;
	ArrayList<HashMap<String, String>> indexlist;
	private final int DBnewVersion = 4;
	private final String DATABASE_PATH = "data/data/com.ixsarix.macaushop/databases";
	private final String DATABASE_FILENAME = "msdb";
	private final String DATABASE_INDEXFILENAME = "indexshop";
	private final String DATABASE_FILENAME_NEW = "msdbnew";
	private final String source_food = Constants.url("http://203.0.113.10/MacauShop/msdbv104");
	private final String path_food = "data/data/com.ixsarix.macaushop/databases/msdb";
	private ShopDBHlp dbHlp;
	private IndexDBHlp inHlp = new IndexDBHlp(this);
	/**
	 * id and photo are parallel lists: position i in each belongs to the same shop entry from the
	 * server.
	 */
	private ArrayList<String> id = new ArrayList<String>();
	private ArrayList<String> photo = new ArrayList<String>();
	JSONArray info = null;

	private Handler handler = new Handler();

	JSONParser jParser = new JSONParser();
	JSONParser jParser2 = new JSONParser();

	/**
	 * shopnum is the number of entries the server returned, checknum how many are finished
	 * (already present or downloaded), missing how many need a download, and nowupdate the 1-based
	 * number of the download shown in the dialog.
	 */
	private int shopnum = 0;
	private int checknum = 0;
	private int missing = 0;
	private int nowupdate = 1;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may start the next activity when the background thread only sends a message.
	 */
	Handler myhandler = new Handler() {

		public void handleMessage(Message msg) { 
			switch (msg.what) {

			case 1:
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, TestUIActivity.class);
				startActivity(intent);
				MainActivity.this.finish();
				break;
			}
		}

	};

	/**
	 * Same switch to TestUIActivity as message 1, posted through handler by the download route
	 * once every entry is counted.
	 */
	private Runnable updateTimer = new Runnable() {
		public void run() {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, TestUIActivity.class);
			startActivity(intent);
			MainActivity.this.finish();

		}
	};

	/**
	 * The body runs a single time with no loop: it either dismisses the dialog or sleeps one
	 * second.
	 */
	Thread thread = new Thread() {
		public void run() {
			if (checknum == shopnum) {
				pDialog.dismiss();
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// -----檢查本地數據庫是否存在
		new Thread(new Runnable() {
			public void run() {
				checkdbexist();
				checkindexexist();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				myhandler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * If msdb is absent it is copied from the bundled resource. Otherwise the bundle is copied
	 * again as msdbnew and the row counts from the two helpers are compared. msdb is replaced only
	 * when the bundled copy has more rows, for example 120 installed against 135 bundled.
	 */
	private void checkdbexist() {
		String databaseFilename = "data/data/com.ixsarix.macaushop/databases/msdb";
		File myDataPath = new File(databaseFilename);
		if (!myDataPath.exists()) {
			myDataPath.delete();
			openlocalDatabase();
		}else{
			System.out.println("--------msdb数据库存在不用复制--------");
			//先刪除上次的新數據庫
			String databaseFilename_new = "data/data/com.ixsarix.macaushop/databases/msdbnew";
			File myDataPath_new = new File(databaseFilename_new);
			// The copy below only writes when the target is absent, so the earlier msdbnew must go
			// first or a stale file would be compared.
			myDataPath_new.delete();
			//重新复制一个新数据库来做对比 	
			openlocalDatabasenew();
			ShopDBHlpNew dbnew = new ShopDBHlpNew(this);
			ShopDBHlp db = new ShopDBHlp(this);
			int msdbnum = db.getAllShopUpdateTime().size();
			int msdbnewnum = dbnew.getAllShopUpdateTime().size();
			if(msdbnum<msdbnewnum){
				//覆盖
				myDataPath.delete();
				openlocalDatabase();
			}
		}
	}

	private void checkindexexist() {
		String databaseFilename = "data/data/com.ixsarix.macaushop/databases/indexshop";
		File myDataPath = new File(databaseFilename);
		if (!myDataPath.exists()) {
			myDataPath.delete();
			openindexDatabase();
		}else{
			System.out.println("--------indexshop数据库存在不用复制--------");
		}
	}

	// 打开本地数据库
	private SQLiteDatabase openlocalDatabase() {
		try {
			// 要打开的目录
			File myDataPath = new File(DATABASE_PATH);
			// 要打开的文件
			String databaseFilename = myDataPath + "/" + DATABASE_FILENAME;
			// 如果目录不存在，则创建目录
			if (!myDataPath.exists()) {
				myDataPath.mkdirs();
			}
			// 如果文件不存在，则从资源复制
			if (!new File(databaseFilename).exists()) {
				// 打开所要操作的资源的输入流
				InputStream is = this.getResources().openRawResource(R.raw.msdb);
				// 打开所要复制到的文件的输出流
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				try {
					byte[] buffer = new byte[8192];
					int count = 0;
					// 通过循环读取所要操作的资源的内容，再将内容通过循环写入到指定位置，从而实现资源移动功能
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					// 关闭输出流
					fos.close();
					// 关闭输入流
					is.close();
				}
			}else{
				System.out.println("--------msdb数据库存在不用复制--------");
			}
			return null;
		} catch (Exception e) {
			// a part copy would stay and never be copied again, as only an absent file is copied
			new File(DATABASE_PATH, DATABASE_FILENAME).delete();
		}
		return null;
	}
	//复制一个新数据库用来对比
	private SQLiteDatabase openlocalDatabasenew() {
		// Same copy into msdbnew, but a failure is swallowed without cleanup; a partial msdbnew is
		// still removed at the next checkdbexist, which deletes it before copying.
		try {
			// 要打开的目录
			File myDataPath = new File(DATABASE_PATH);
			// 要打开的文件
			String databaseFilename = myDataPath + "/" + DATABASE_FILENAME_NEW;
			// 如果目录不存在，则创建目录
			if (!myDataPath.exists()) {
				myDataPath.mkdirs();
			}
			// 如果文件不存在，则从资源复制
			if (!new File(databaseFilename).exists()) {
				// 打开所要操作的资源的输入流
				InputStream is = this.getResources().openRawResource(R.raw.msdb);
				// 打开所要复制到的文件的输出流
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				try {
					byte[] buffer = new byte[8192];
					int count = 0;
					// 通过循环读取所要操作的资源的内容，再将内容通过循环写入到指定位置，从而实现资源移动功能
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					// 关闭输出流
					fos.close();
					// 关闭输入流
					is.close();
				}
			}else{
				System.out.println("--------msdb数据库存在不用复制--------");
			}
			return null;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Copies the raw indexshop resource in the same way, only when that file is absent.
	 */
	private SQLiteDatabase openindexDatabase() {
		try {
			// 要打开的目录
			File myDataPath = new File(DATABASE_PATH);
			// 要打开的文件
			String databaseFilename = myDataPath + "/" + DATABASE_INDEXFILENAME;
			// 如果目录不存在，则创建目录
			if (!myDataPath.exists()) {
				myDataPath.mkdirs();
			}
			// 如果文件不存在，则从资源复制
			if (!new File(databaseFilename).exists()) {
				// 打开所要操作的资源的输入流
				InputStream is = this.getResources().openRawResource(
						R.raw.indexshop);
				// 打开所要复制到的文件的输出流
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				try {
					byte[] buffer = new byte[8192];
					int count = 0;
					// 通过循环读取所要操作的资源的内容，再将内容通过循环写入到指定位置，从而实现资源移动功能
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					// 关闭输出流
					fos.close();
					// 关闭输入流
					is.close();
				}
			}else{
				System.out.println("--------indexshop数据库存在不用复制--------");
			}
			return null;
		} catch (Exception e) {
			// a part copy would stay and never be copied again, as only an absent file is copied
			new File(DATABASE_PATH, DATABASE_INDEXFILENAME).delete();
		}
		return null;
	}

	/**
	 * The helper is opened on resume and closed and set to null on pause, so each resume creates
	 * one fresh helper and the null check stops a second one.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (dbHlp == null)
			dbHlp = new ShopDBHlp(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (dbHlp != null) {
			dbHlp.close();
			dbHlp = null;
		}
	}

	class Loadhomepage extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created in onPreExecute on the UI thread and not cancelable, so it stays until the
			// finish step dismisses it.
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("檢查更新中...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... t) {

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			// GET with no parameters; the reply must carry "success" and, when that is 1, a
			// "table" array of objects with "id" and "photolink".
			JSONObject json = jParser2.makeHttpRequest(indexurl, "GET", param);
			try {
				int success = json.getInt("success");
				if (success == 1) {
					// The index table is emptied before refilling, so it holds only this reply's
					// entries; each entry is written as it is read.
					inHlp.cleardb();
					info = json.getJSONArray("table");
					shopnum = info.length();
					for (int i = 0; i < info.length(); i++) {
						id.add(i, info.getJSONObject(i).getString("id"));
						photo.add(i,
								info.getJSONObject(i).getString("photolink"));
						inHlp.insertinfo(id.get(i), photo.get(i));
					}
				}
			} catch (JSONException e) {
			}
			// missing must be counted before any download starts, because the progress text shows
			// nowupdate out of missing.
			checkmissingnum();
			checkphoto();
			return null;
		}

		private void checkmissingnum() {
			for (int i = 0; i < id.size(); i++) {
				String filepath = "sdcard/MacauShops/Index/" + id.get(i)
						+ ".bin";
				File file = new File(filepath);
				// Entries whose path leaves the Index folder, such as an id containing "../", are
				// not counted as missing and fall to the else branch in checkphoto.
				if (isInIndexFolder(file) && !file.exists()) {
					missing++;
				}
			}
		}

		private void checkphoto() {
			for (int i = 0; i < id.size(); i++) {
				String filepath = "sdcard/MacauShops/Index/" + id.get(i)
						+ ".bin";
				File file = new File(filepath);
				if (isInIndexFolder(file) && !file.exists()) {
					// -----驗證新的local路徑
					file.getParentFile().mkdirs();
					try {
						file.createNewFile();
					} catch (IOException e) {
					}
					// Passes the photo link and target path; completion is counted in
					// DownloadTask.onPostExecute rather than here.
					DownloadTask dl = new DownloadTask();
					dl.execute(photo.get(i), filepath);
				} else {
					// Files already present count as finished at once. With an empty table the
					// loop body never runs, so the finish step is not reached from here.
					checknum++;
					if (checknum == shopnum) {
						pDialog.dismiss();
						checkdbexist();
						handler.post(updateTimer);
					}

				}
			}
		}

		protected void onPostExecute(String file_url) {
		}

		/**
		 * True only when every id has a .jpg in the Index folder; with an empty list 0 equals 0,
		 * so it returns true.
		 */
		private boolean existfile() {
			int num = 0;
			for (int i = 0; i < id.size(); i++) {
				String filepath = "sdcard/MacauShops/Index/" + id.get(i)
						+ ".jpg";
				File file = new File(filepath);
				if (file.exists()) {
					num++;
				}
			}
			if (num == id.size()) {
				return true;
			} else {
				return false;
			}

		}

	}

	class Queryupdate extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... t) {

			HttpPost httpRequest = new HttpPost(queryurl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Sends one form field, num, encoded as UTF-8 in the POST body.
			params.add(new BasicNameValuePair("num", "123"));

			try {
				// 设置HTTP POST请求参数必须用NameValuePair对象
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				// 发送POST请求
				HttpResponse httpResponse = new DefaultHttpClient()
						.execute(httpRequest);
				/**
				 * 请求发送成功，并得到响应
				 */
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					/**
					 * 读取服务器返回过来的json字符串数据
					 */
					EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		    return null;
		}

		private void checkmissingnum() {
			for (int i = 0; i < id.size(); i++) {
				String filepath = "sdcard/MacauShops/Index/" + id.get(i)
						+ ".bin";
				File file = new File(filepath);
				if (isInIndexFolder(file) && !file.exists()) {
					missing++;
				}
			}
		}

		private void checkphoto() {
			for (int i = 0; i < id.size(); i++) {
				String filepath = "sdcard/MacauShops/Index/" + id.get(i)
						+ ".bin";
				File file = new File(filepath);
				if (isInIndexFolder(file) && !file.exists()) {
					// -----驗證新的local路徑
					file.getParentFile().mkdirs();
					try {
						file.createNewFile();
					} catch (IOException e) {
					}
					DownloadTask dl = new DownloadTask();
					dl.execute(photo.get(i), filepath);
				} else {
					checknum++;
					if (checknum == shopnum) {
						pDialog.dismiss();
						checkdbexist();
						handler.post(updateTimer);
					}

				}
			}
		}

		protected void onPostExecute(String file_url) {
		}

	}

	/**
	 * Progress updates rewrite the dialog text and each completion advances the shared counters,
	 * so the last download to finish can trigger the finish step.
	 */
	private class DownloadTask extends DownloadAsyncTask {
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Example: with nowupdate 3 and missing 7 the dialog reads "更新中...3/7".
					pDialog.setMessage("更新中..." + String.valueOf(nowupdate) + "/"
							+ String.valueOf(missing));
				}
			});
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// nowupdate starts at 1, so it reads 1 during the first download and rises after each
			// one finishes.
			nowupdate++;
			checknum++;
			// Downloads end in any order, so this equality check, not a particular task, decides
			// when all entries are done.
			if (checknum == shopnum) {
				pDialog.dismiss();
				checkdbexist();
				handler.post(updateTimer);
			}

			Log.e("checknum", String.valueOf(checknum));
		}
	}

	/**
	 * Canonical paths resolve ".." and links before the prefix test. The separator appended to the
	 * base keeps a sibling such as "sdcard/MacauShops/Index2/a.bin" from matching "Index". An
	 * IOException counts as outside.
	 */
	private static boolean isInIndexFolder(File file) {
		try {
			String basePath = new File("sdcard/MacauShops/Index")
					.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reports a network only when an active one exists, is connected and is available; any failed
	 * check returns false.
	 */
	private boolean checknetwork() {

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false;
		} else {
			if (!info.isAvailable()) {
				return false;
			} else {
				return true;
			}
		}
	}

}
