/*
 * Stand-in for Google Maps (com.google.android.gms.maps.UiSettings): the served map can't load
 * here. Called members only; the settings are kept and change nothing, as nothing is drawn.
 */
package com.google.android.gms.maps;

public class UiSettings {
    private boolean allGesturesEnabled = true;
    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
