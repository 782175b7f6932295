/*
 * Stand-in for Google Maps (com.google.android.gms.maps.MapFragment, a framework
 * android.app.Fragment, declared in layouts with <fragment android:name=...>): the served map
 * can't load or call back here. It fills its area with one plain solid colour and draws no map;
 * getMapAsync hands this fragment's GoogleMap, which keeps markers and camera in memory, to the
 * callback on the main looper.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFC8E6C9);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
