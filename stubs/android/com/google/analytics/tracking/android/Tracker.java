// Stand-in for Google Analytics v2 (Tracker), which no registry serves: it sends nothing.
package com.google.analytics.tracking.android;

public class Tracker {
	public void sendView(String screen) {
	}

	public void sendEvent(String category, String action, String label, Long value) {
	}
}
