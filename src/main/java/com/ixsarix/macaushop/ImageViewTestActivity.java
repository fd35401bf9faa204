/*
 * Shows a zoomable picture downloaded from the address passed in the launching intent.
 * DownloadWebPicture fetches it and messages mHandler. On what 1 the handler hides the progress
 * bar, scales the bitmap against the screen width and puts it into the ImageViewTouch bound in
 * onContentChanged.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ImageViewTestActivity extends Activity {
	ImageViewTouch mImage;
	private int width,height;
	private String scale,shopwebsite;
	private Double raito;
	private Bitmap bitmap;
	private ProgressBar progressBar;
	private DownloadWebPicture loadPic;
    private Handler mHandler;
    


	static int displayTypeCount = 0;

	private static final String LOG_TAG = "image-test";
	private static final String url = "http://images2.fanpop.com/images/photos/4000000/Ironman-iron-man-4030720-1280-882.jpg";

	@Override
	protected void onCreate( final Bundle savedInstanceState ) {
		
		super.onCreate( savedInstanceState );
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView( R.layout.photozoom );
		Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras with an "id" string, which is the picture address
        // passed to handleWebPic.
        shopwebsite=bundle.getString("id");
        
        Display display = getWindowManager().getDefaultDisplay(); //取得目前手機的解析度
        width = display.getWidth(); //取得寬解析度描述
        onContentChanged();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        loadPic=new DownloadWebPicture();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 1 is handled, and it reads the finished picture from loadPic.
                switch (msg.what) {
                case 1:
                	progressBar.setVisibility(View.GONE);
                	int h = loadPic.getImg().getHeight();
                    int w = loadPic.getImg().getWidth();
                	// The height for the screen width follows from the aspect ratio: a 400x300
                	// picture on a 720 px screen gives ratio 1.333 and height 540.
                	raito = (double) w / (double) h;
                	height=(int)(width/raito);
                	// A picture wider than the screen is copied at its own size, for example
                	// 1280x882 on 720 px, and left to the FIT_IF_BIGGER display type. A narrower
                	// one is stretched to the screen width.
                	if(w>width){
                		bitmap=Bitmap.createScaledBitmap(loadPic.getImg(), w, h, false);
                	}else{
                		bitmap=Bitmap.createScaledBitmap(loadPic.getImg(), width, height, false);
                	}
                    mImage.setImageBitmap(bitmap);;                   
                    break;             
                }
                super.handleMessage(msg);
            }

        };

        // 调用取得远程图片的线程
        
        loadPic.handleWebPic(shopwebsite,mHandler);
		
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mImage = (ImageViewTouch) findViewById( R.id.image );
		mImage.setDisplayType( ImageViewTouchBase.DisplayType.FIT_IF_BIGGER );
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );
	}
	
}
