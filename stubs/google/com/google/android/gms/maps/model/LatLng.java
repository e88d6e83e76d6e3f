// Plain stand-in for the Google Maps Android API v2 (com.google.android.gms.maps), which is not served here.
// Only the members MapViewActivity uses, plus getters for tests; it keeps the markers and the map type and draws nothing.
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
