/*
 * Downloads a fresh copy of the app's database file into its databases directory while showing
 * progress, and lets the user back out. onCreate binds the views, picks one of two server URLs,
 * then starts a DownloadTask that writes to path_food. The task's callbacks update the shared
 * percentage field, the progress bar and the status text. onKeyDown reads percentage to choose
 * what Back does: an unfinished download is cancelled, its partial file deleted and the copy
 * bundled in raw resources restored, while a finished one returns to TestUIActivity.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;
import com.ixsarix.macaushop.util.Constants;

public class Downloadpage extends Activity {
	private TextView statusText;
	private ProgressBar progressBar;
	private int percentage;
	private DownloadTask download;
	private final String DATABASE_PATH = "data/data/com.ixsarix.macaushop/databases";
    private final String DATABASE_FILENAME = "msdb";
    /**
     * randomserver replaces this before the download starts, so this first value is never the one
     * handed to the task.
     */
    private String source_food = Constants.url("http://203.0.113.10/MacauShop/msdb");
    private final String path_food = "data/data/com.ixsarix.macaushop/databases/msdb";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloadpage);
		
		findviews();
		
		randomserver();
		
		downdbfromweb();		
		
	}

	// Picks one of the two download servers at random
	private void randomserver() {
		
		Random rand1=new Random();  
		// nextInt(2) yields 0 or 1 with equal chance, so each server gets about half of the
		// downloads.
		int server=rand1.nextInt(2);
		
		if(server==0){
			source_food = Constants.url("http://203.0.113.10/MacauShop/msdb");
		}else{
			source_food = Constants.url("http://www.shop-mirror.example/MacauShop/msdb");
		}
	}

	private void findviews() {
		statusText	 = (TextView) this.findViewById(R.id.downloading);
		
		progressBar = (ProgressBar) findViewById(R.id.processbar2);		
		
		statusText.setText("資料更新中...\n請稍後\n請記得定時更新資料庫喔");
	}

	private void downdbfromweb() {
		 File file = new File(DATABASE_PATH);
		 file.mkdir();
		 download = new DownloadTask();
		 // The URL and the target file are the task's two parameters; the task is kept in download
		 // so the cancel dialog in onKeyDown can stop it.
		 download.execute(source_food, path_food);
		 //執行更新
	}
	 
	private class DownloadTask extends DownloadAsyncTask {
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];
            // Integer math over the inherited size: for size 2000 and progress 500 the bar shows
            // 25, and 100 is reached only when progress equals size.
            percentage = progress * 100 / size;
            progressBar.setProgress(percentage);
            if(percentage == 100){
            	statusText.setText("更新完成\n按一下返回鍵返回上一頁.");
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                Toast.makeText(Downloadpage.this, "Error: " + errorMessage, 1000).show();
            } else {
                // the end of the body, also when the server sent no length
                percentage = 100;
                progressBar.setProgress(percentage);
                statusText.setText("更新完成\n按一下返回鍵返回上一頁.");
            }
        }
    }
	 
	
	// Restores the bundled database from raw resources when no local copy exists
	private SQLiteDatabase openlocalDatabase() {
	    try {
	      File f = new File(DATABASE_PATH);
	      String myPath = f + "/" + DATABASE_FILENAME;

	      if (!f.exists()) {
	        f.mkdirs();
	      }

	      File file = new File(myPath);
	      // Copies only when no file exists, so a database already on disk is never overwritten
	      // here.
	      if (!file.exists()) {

	        InputStream myInput = getResources().openRawResource(
	            R.raw.msdb);
	        FileOutputStream myOutput = new FileOutputStream(myPath);
	        try {
	          // 檔案複製
	          byte[] buffer = new byte[8192];
	          int length;
	          while ((length = myInput.read(buffer)) > 0) {
	            myOutput.write(buffer, 0, length);
	          }
	        } finally {
	          myOutput.close();
	          myInput.close();
	        }
	      }
	    } catch (Exception e) {
	      // a part copy would be kept as the database: the next start copies it again when absent
	      new File(DATABASE_PATH, DATABASE_FILENAME).delete();
	    }
	    // Always null; callers use this only for the copy it makes.
	    return null;
	  }
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 
		 // percentage below 100 means the download has not finished, so Back asks before
		 // cancelling; repeat events from a held key are ignored so only one dialog opens.
		 if (percentage <100 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
			 final String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			 AlertDialog.Builder builder = new AlertDialog.Builder(this); 
			 builder.setMessage("确定要取消更新嗎?"); 
			 builder.setTitle("提示"); 
			 builder.setPositiveButton("確認", 
			   new DialogInterface.OnClickListener() { 
			    public void onClick(DialogInterface dialog, int which) {
			    	 download.cancel(true);
			    	 // Deleted before openlocalDatabase, whose copy runs only when the file is
			    	 // absent, so the partial download is replaced by the bundled database.
			    	 File myDataPath = new File(databaseFilename);
						myDataPath.delete();	
						openlocalDatabase();
			     onBackPressed();
			     finish(); 
			    } 
			   }); 
			 builder.setNegativeButton("取消", 
			   new DialogInterface.OnClickListener() { 
			    public void onClick(DialogInterface dialog, int which) { 
			     dialog.dismiss(); 
			    } 
			   }); 
			  builder.create().show(); 

	        } else if (keyCode == KeyEvent.KEYCODE_BACK) { 
	         onBackPressed();
	         Intent intent=new Intent();
				intent.setClass(Downloadpage.this, TestUIActivity.class);
				startActivity(intent);
	     finish(); 
	        }
	  return false; 

	 } 
}
