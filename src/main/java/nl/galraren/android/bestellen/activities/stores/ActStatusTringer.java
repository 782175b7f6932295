/*
 * Shows a courier's live position for one package on a locked map, with a status line, a profile
 * picture and a call button. Once the map is ready, the package passed in as an extra is checked
 * for a courier location, and without one the screen closes with a cancelled result. Otherwise the
 * camera is centred near that location, and a polling loop refetches the package with a 3000 ms
 * wait after each fetch. Each result replaces the held package, refreshes the status text and
 * camera, and closes the screen when the status drops below 1. The options menu opens the order
 * history for the current package, and the call button asks before opening the dialer.
 */
package nl.galraren.android.bestellen.activities.stores;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.MapActivity;
import nl.galraren.android.bestellen.activities.messages.ActOrderHistory_;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.helpers.Dialog;
import nl.galraren.android.bestellen.models.Package;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_status_tringer)
@OptionsMenu(R.menu.act_status_tringer)
@SuppressLint("Registered")
public class ActStatusTringer extends MapActivity {

    /**
     * Added to the latitude only: a location at latitude 52.0000 gives a camera centre of 52.0007,
     * so on a north-up map the courier's point sits just below the middle of the view.
     */
    private static final float OFFSET = 0.0007f; // offset from center of map
    @ViewById
    protected Button statusTringerCall;
    @ViewById
    SimpleDraweeView profile;
    @ViewById
    TextView textBubble;
    /**
     * Read from the intent extra before the views are bound, then replaced by each polled result,
     * so later reads see the newest copy.
     */
    @Extra
    Package aPackage;
    /**
     * Last camera target, with OFFSET already added.
     */
    private LatLng latLng;

    @AfterViews
    @Override
    protected void afterViews() {
        super.afterViews();

        Application.trackView(getString(R.string.screen_status_tringer));
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The map is asked for twice (afterViews, then onStart); only the first answer sets it up,
        // so a single polling loop runs.
        if (this.googleMap != null) return;
        super.onMapReady(googleMap);

        if (aPackage != null && aPackage.tringer != null && aPackage.tringer.location != null) {
            // Gestures, marker taps and zoom controls are all turned off, so the view stays on the
            // point the code chooses.
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.setOnMarkerClickListener(null); // removes any marker click listener
            googleMap.getUiSettings().setZoomControlsEnabled(false);

            latLng = new LatLng(aPackage.tringer.location.latitude + OFFSET, aPackage.tringer.location.longitude);
            googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(latLng, 14f)
            );

            updateTringerLocation();
            // Starts the polling loop; the guard above keeps it from starting a second time.
            getUpdatedTringerLocation();
            getProfilePictureForTringer(aPackage.tringer);
            textBubble.setText(getBubbleText());
            // Puts the courier's first name into the call button's format string.
            statusTringerCall.setText(String.format(getString(R.string.status_tringer_call), aPackage.tringer.firstName));
        } else {
            // With no courier or location, the screen shows a short toast and leaves with
            // RESULT_CANCELED.
            cancelActivity();
        }
    }

    private String getBubbleText() {
        // Any status outside the three cases gets the fixed unknown-status text, and a user
        // cancellation shows the package's own reason text.
        switch (aPackage.status) {
            default:
                return "Onbekende status";
            case Package.STATE_ACCEPTED:
                return "Onderweg naar pick-up";
            case Package.STATE_PICKED_UP:
                // Names the street of the next waypoint the package is heading to.
                return String.format("Onderweg naar %s", aPackage.getNextWaypoint().getStreet());
            case Package.STATE_CANCELLED_USER:
                return aPackage.cancelReasonString;
        }
    }

    /**
     * Fetches the package, then waits 3000 ms before handing on the result, and repeats until the
     * activity is finishing or destroyed. Because the delay also holds back errors, retry()
     * resubscribes only after that wait, and failures never end the loop. AutoDispose ends the
     * subscription at destroy, so the polling goes on while the dialer is in front.
     */
    void getUpdatedTringerLocation() {
        Backend.getInstance(this).getPackage(aPackage.id)
                .delay(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread(), true)
                .repeatUntil(() -> isFinishing() || isDestroyed())
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(pack -> {
                    // The whole package is replaced, so the bubble, the state check and the camera
                    // update below all read the fresh copy.
                    aPackage = pack;
                    textBubble.setText(getBubbleText());
                    // This call may finish the activity, but the camera update still runs, and
                    // repeatUntil then stops further fetches.
                    checkPackageState();
                    updateTringerLocation();
                });
    }

    protected void updateTringerLocation() {
        // Each check covers a field a polled package may lack; if any is missing, the camera stays
        // where it was.
        if (googleMap != null && aPackage != null && aPackage.tringer != null
                && aPackage.tringer.location != null) {

            latLng = new LatLng(aPackage.tringer.location.latitude + OFFSET, aPackage.tringer.location.longitude);
            googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(latLng, 14f)
            );
        }
    }

    private void checkPackageState() {
        // Any status below 1 ends the screen the same way as a missing location does.
        if (aPackage.status < 1) {
            cancelActivity();
        }
    }

    private void cancelActivity() {
        Toast.makeText(this, R.string.awaiting_tringer_location, Toast.LENGTH_SHORT).show();
        // The result is set before finishing so the caller receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finishActivity();
    }

    private void getProfilePictureForTringer(UserResponse tringer) {
        // Builds a Graph API picture URL from the courier's facebookId, asking for a 300 by 300
        // image, and hands it to the Fresco view to load.
        String url = String.format("https://graph.facebook.com/%s/picture?width=300&height=300", tringer.facebookId);
        profile.setImageURI(Uri.parse(url));
    }

    @Click(R.id.status_tringer_call)
    protected void call() {
        Dialog dialog = new Dialog(this);
        dialog.setMessage(getString(R.string.status_tringer_call_message));
        dialog.setPositive(
                getString(R.string.yes),
                (dialogInterface, which) -> {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to start the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + aPackage.tringer.phoneNumber));
                    startActivity(intent);
                }
        );
        // A null listener means No just closes the dialog.
        dialog.setNegative(getString(R.string.no), null);
        dialog.show();
    }

    @OptionsItem(R.id.status_tringer_basket)
    protected void showBasket() {
        // Passes the latest polled package, which may differ from the one the screen opened with.
        ActOrderHistory_.intent(this)
                .aPackage(aPackage)
                .start();
    }

    @OptionsItem(android.R.id.home)
    protected void home() {
        finishActivity();
    }

    private void finishActivity() {
        finish();
        // Called right after finish() so the closing uses the slide-right animations instead of
        // the default ones.
        overridePendingTransition(R.anim.slide_right_into_screen, R.anim.slide_right_out_screen);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the default back handling so the slide-right transition is applied.
        finishActivity();
    }
}
