// Plain stand-in for the Google Maps Android API v2 (com.google.android.gms.maps), which is not served here.
// Only the members MapViewActivity uses, plus getters for tests; it keeps the markers and the map type and draws nothing.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng position;
	private String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
