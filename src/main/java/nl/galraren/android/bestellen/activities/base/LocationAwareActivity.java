/*
 * Base for activities that need the device location. After the views are set, Dexter checks coarse
 * and fine location permission, and only when both are granted is a single fix requested. Every
 * onStart also starts updates, and onStop stops them; results reach the subclass's
 * onLocationUpdated. setupLocationControl creates the shared locationControl lazily, so whichever
 * of onStart or the permission callback runs first creates it.
 */
package nl.galraren.android.bestellen.activities.base;

import android.Manifest;
import android.location.Location;

import com.afollestad.materialdialogs.MaterialDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.List;

import nl.galraren.android.bestellen.R;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class LocationAwareActivity extends BaseActivity implements OnLocationUpdatedListener, MultiplePermissionsListener {
    protected SmartLocation.LocationControl locationControl;

    @Override
    protected void afterViews() {
        super.afterViews();
        // check shows the system prompt if needed; the outcome arrives in onPermissionsChecked.
        Dexter
                .withActivity(this)
                .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(this)
                .check();
    }

    @Override
    protected void onStart() {
        super.onStart();

        setupLocationControl();
        // Runs on every onStart, whatever the permission state, and is paired with stop in onStop.
        locationControl.start(this);
    }

    private void setupLocationControl() {
        if (locationControl == null) {
            // Made once and reused across restarts and the permission callback.
            locationControl = SmartLocation.with(this).location();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(final List<PermissionRequest> permissions, final PermissionToken token) {
        // Both OK and cancel continue the request, so the system prompt follows either way.
        new MaterialDialog.Builder(this)
                .title(R.string.location_permission_request_title)
                .content(R.string.location_permission_request_content)
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> token.continuePermissionRequest())
                .cancelListener(dialog -> token.continuePermissionRequest())
                .show();
    }

    @Override
    public void onPermissionsChecked(final MultiplePermissionsReport report) {
        // If either permission is denied, nothing more happens here and no fix is requested.
        if (report.areAllPermissionsGranted()) {
            setupLocationControl();
            locationControl.oneFix().start(this);
        }
    }

    @Override
    public void onStop() {
        // Guards against a control that was never created.
        if (locationControl != null) {
            locationControl.stop();
        }

        super.onStop();
    }

    @Override
    public abstract void onLocationUpdated(Location location);
}
