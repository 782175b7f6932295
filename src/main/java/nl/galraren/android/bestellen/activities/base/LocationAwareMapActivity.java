/*
 * Adds a Google map to the location-aware base. afterViews looks up the MapFragment with ID
 * google_map_fragment and asks for the map asynchronously, and onMapReady stores it in googleMap.
 * Each onStart asks again while the map has not arrived. The layout must contain that fragment, or
 * the lookup returns null.
 */
package nl.galraren.android.bestellen.activities.base;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

import nl.galraren.android.bestellen.R;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class LocationAwareMapActivity extends LocationAwareActivity implements OnMapReadyCallback {
    protected GoogleMap googleMap;
    protected MapFragment mapFragment;

    @Override
    protected void afterViews() {
        // super runs first, so the permission check starts before the map is requested.
        super.afterViews();

        // try to get the fragment by ID
        mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.google_map_fragment);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // we might need to recreate the fragment, try to find it
        if (mapFragment == null) {
            mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.google_map_fragment);
        }

        // googleMap stays null until onMapReady, so each start before then requests the map again.
        if (googleMap == null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onStop() {
        // Only delegates; location updates stop in the parent's onStop.
        super.onStop();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
    }
}
