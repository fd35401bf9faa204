// Stand-in for Google Maps v1 (MapController), which no registry serves: it keeps the zoom and centre.
package com.google.android.maps;

public final class MapController {
	private int zoom;
	private GeoPoint center;

	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		return zoom;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
