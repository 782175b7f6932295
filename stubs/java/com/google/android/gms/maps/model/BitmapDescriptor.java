/*
 * Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor): the served map
 * can't load here. A marker icon: the bitmap given, or none for the default marker.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
