/*
 * Shows one event photo in a zoomable view, loaded from a server address built from the "id"
 * extra. onCreate records the screen width and binds the zoom view before starting a
 * DownloadWebPicture load that reports back through mHandler. On message 1 the handler hides the
 * progress bar, scales the loaded picture to the screen width keeping its aspect ratio, and shows
 * it. Messages 0 and 2 change nothing.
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
import android.view.WindowManager;
import android.widget.ProgressBar;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.ixsarix.macaushop.util.Constants;

public class ImageViewTestActivity3 extends Activity {
	private static final String LOG_TAG = "image-test";
	private static final String url = "http://images2.fanpop.com/images/photos/4000000/Ironman-iron-man-4030720-1280-882.jpg";
	ImageViewTouch mImage;
	private String id;
	private String scale;
	private Handler mHandler;
	private Bitmap bitmap;
	private DownloadWebPicture loadpic;
	private String shopwebsite;
	private Double raito;
	private int width;
	private int height;
	private ProgressBar progressBar;
	static int displayTypeCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photozoom);
		// Needs an extras bundle carrying "id"; without one getExtras() returns null and this line
		// throws.
		id = this.getIntent().getExtras().getString("id");
		shopwebsite =Constants.url("http://203.0.113.10/MacauShop/eventphoto/") +id+"/"+ id + "_01.jpg";
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		// Binds mImage here so it is set before the handler can deliver message 1 and call
		// setImageBitmap.
		onContentChanged();
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		loadpic = new DownloadWebPicture();
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:

					break;
				case 1:
					progressBar.setVisibility(View.GONE);
					int imgHeight = loadpic.getImg().getHeight();
					int imgWidth = loadpic.getImg().getWidth();
					// Example: a 1280x882 picture gives raito 1280/882 ≈ 1.451, so on a
					// 720-pixel-wide screen height = 720/1.451 ≈ 496.
					raito = (double) imgWidth / (double) imgHeight;
					// scale the picture to the screen width, keeping its aspect ratio
					height = (int) ((double) width / raito);
					// The false flag turns off filtering, so resizing picks nearest pixels instead
					// of smoothing them.
					bitmap = Bitmap.createScaledBitmap(loadpic.getImg(), width,
							height, false);
					mImage.setImageBitmap(bitmap);
					break;
				case 2:
					break;
				}
				super.handleMessage(msg);
			}
		};
		loadpic.handleWebPic(shopwebsite, mHandler);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		mImage = (ImageViewTouch) findViewById(R.id.image);
		// FIT_IF_BIGGER shrinks a picture larger than the view to fit, while a smaller one stays
		// at its own size.
		mImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
