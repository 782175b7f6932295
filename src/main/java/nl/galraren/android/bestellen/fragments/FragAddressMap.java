/*
 * Shows one address on a fixed map with a marker, reusing the address card's views. After the
 * parent's afterViews fills them, the label is hidden and the embedded map fragment is fetched;
 * once the map is ready, gestures are turned off, the camera jumps to the address at zoom 15 and a
 * marker with an open info window is added.
 */
package nl.galraren.android.bestellen.fragments;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.helpers.MapHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * A {@link Fragment} subclass to display a specific address on a Google Map
 */
@EFragment(R.layout.fragment_address_map)
public class FragAddressMap extends FragAddress {
    protected Marker marker;
    protected GoogleMap googleMap;
    protected SupportMapFragment mapFragment;

    @AfterViews
    @Override
    protected void afterViews() {
        super.afterViews();

        addressLabel.setVisibility(View.GONE);

        // Null when the layout has no google_map_fragment child, in which case no map is set up.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map_fragment);
        if(mapFragment != null) {
            mapFragment.setRetainInstance(true);

            mapFragment.getMapAsync(googleMap -> {
                this.googleMap = googleMap;
                this.googleMap.getUiSettings().setAllGesturesEnabled(false);
                this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.latitude, address.longitude), 15));

                marker = googleMap.addMarker(MapHelper.getMarkerOptions(getContext(), address));
                marker.showInfoWindow();

                // Returning true consumes marker taps, so the map's default marker-tap behaviour
                // does not run and the info window stays as shown.
                this.googleMap.setOnMarkerClickListener(marker -> true);
            });
        }
    }
}
