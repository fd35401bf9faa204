// Stand-in for Google Maps v1 (MyLocationOverlay), which no registry serves: it draws nothing.
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(Context context, MapView mapView) {
	}
}
