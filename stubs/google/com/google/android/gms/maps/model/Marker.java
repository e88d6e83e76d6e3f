// Plain stand-in for the Google Maps Android API v2 (com.google.android.gms.maps), which is not served here.
// Only the members MapViewActivity uses, plus getters for tests; it keeps the markers and the map type and draws nothing.
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng position;
	private final String title;

	public Marker(MarkerOptions options) {
		position = options.getPosition();
		title = options.getTitle();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
