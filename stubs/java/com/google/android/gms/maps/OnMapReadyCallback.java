/*
 * Stand-in for Google Maps (com.google.android.gms.maps.OnMapReadyCallback): the served map
 * can't load or call back here. Called members only.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
