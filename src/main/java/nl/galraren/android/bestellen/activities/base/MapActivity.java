/*
 * Base for screens showing a Google map without location tracking. Once the views are bound, it
 * finds the MapFragment with ID google_map_fragment and requests the map asynchronously, and
 * onMapReady stores it. Each onStart repeats the request while the map is still missing.
 */
package nl.galraren.android.bestellen.activities.base;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

import nl.galraren.android.bestellen.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class MapActivity extends BaseActivity implements OnMapReadyCallback {
    protected GoogleMap googleMap;
    protected MapFragment mapFragment;

    @Override
    @AfterViews
    protected void afterViews() {
        super.afterViews();

        // try to get the fragment by ID
        mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.google_map_fragment);
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // we might need to recreate the fragment, try to find it
        if (mapFragment == null) {
            mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.google_map_fragment);
        }

        // Requests again while no map has arrived, since onMapReady is what fills googleMap.
        if (googleMap == null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Until this runs, googleMap is null, so subclass code must check it before drawing.
        this.googleMap = googleMap;
    }
}
