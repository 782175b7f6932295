package nl.galraren.android.bestellen.fragments.base;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import nl.galraren.android.bestellen.R;

import org.androidannotations.annotations.EFragment;

/**
 * This is a base fragment. A few basic things are defined here which are used throughout the
 * other fragments.
 */
@EFragment
public abstract class BaseMapFragment extends BaseFragment {
    protected MapFragment mapFragment;
    protected GoogleMap googleMap;

    /* Init maps */
    protected void initMap() {
        // Get map fragment
        mapFragment = (MapFragment) getActivity().getFragmentManager()
                .findFragmentById(R.id.google_map_fragment);

        // Setup google maps
        // The map arrives asynchronously. googleMap stays null until then, so map work belongs in
        // mapsLoaded.
        mapFragment.getMapAsync(googleMap -> {
            this.googleMap = googleMap;
            mapsLoaded(googleMap);
        });
    }

    /* Setup map loaded listener */
    @Override
    public void onStart() {
        super.onStart();

        // The map fragment is looked up in the activity's fragment manager. The layout must
        // contain google_map_fragment by onStart, or getMapAsync fails on null.
        if (mapFragment == null) {
            mapFragment = (MapFragment)
                    getActivity().getFragmentManager().findFragmentById(R.id.google_map_fragment);
        }

        // A map is requested only while none has arrived. If initMap and onStart both request it
        // before the first callback, mapsLoaded can run twice.
        if (googleMap == null) {
            mapFragment.getMapAsync(googleMap -> {
                this.googleMap = googleMap;
                mapsLoaded(googleMap);
            });
        }
    }

    /* When maps is loaded */
    protected abstract void mapsLoaded(GoogleMap googleMap);
}
