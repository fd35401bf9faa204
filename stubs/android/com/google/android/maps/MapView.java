// Stand-in for Google Maps v1 (MapView), which no registry serves: a plain view that keeps its
// overlays and draws no map.
package com.google.android.maps;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void setTraffic(boolean on) {
	}

	public void setStreetView(boolean on) {
	}

	public final List<Overlay> getOverlays() {
		return overlays;
	}
}
