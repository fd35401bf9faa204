/*
 * Keeps one GetWebImg loader and one URL. handleWebPic starts the load and passes its completion
 * on to the caller's handler. getImg then reads the stored bitmap.
 */
package com.ixsarix.macaushop;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Downloads one picture through GetWebImg and sends what == 1 to the caller's handler once the
 * bitmap is there; a failed download sends nothing.
 */
public class DownloadWebPicture {
	private GetWebImg loader = new GetWebImg();
	private String url;

	public void handleWebPic(String url, final Handler handler) {
		this.url = url;
		// This handler runs on the caller's looper, so the null check and the relay happen on the
		// caller's thread.
		loader.LoadUrlPic(url, new Handler(handler.getLooper()) {
			public void handleMessage(Message msg) {
				if (getImg() != null) {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	public Bitmap getImg() {
		return loader.getImg(url);
	}
}
