/*
 * The last step of adding or editing an address: it shows the chosen spot on a map, takes
 * free-text instructions, and saves the whole address to the backend. The address parts and
 * coordinates arrive as extras. saveAddress updates the passed address when inEditMode is true and
 * creates a new one otherwise; both requests are marked preferred. On success onAddress posts
 * HomeAddressChangedEvent, returns the saved address to the caller and closes the screen. On
 * failure onError reports the problem and re-enables saving.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.MapActivity;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.AddressRequest;
import nl.galraren.android.bestellen.events.HomeAddressChangedEvent;
import nl.galraren.android.bestellen.helpers.BusHelper;
import nl.galraren.android.bestellen.helpers.MapHelper;
import nl.galraren.android.bestellen.models.Address;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_address_instructions)
public class ActAddressAddInstructions extends MapActivity {

    @ViewById protected EditText addressInstructions;
    @ViewById protected TextView addressInstructionsTitle;
    @ViewById protected Button addressSaveButton;

    /**
     * The existing address, used to prefill the remark and, in edit mode, as the base of the
     * update request. It is null when not passed.
     */
    @Extra Address address;
    @Extra boolean inEditMode;
    @AfterViews @Override protected void afterViews() {
        super.afterViews();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar!= null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Only the labels "Boot" and "Park" change the title and hint. Any other label, or null,
        // keeps the layout's own texts.
        if (label != null) {
            if (label.equals("Boot")) {
                addressInstructionsTitle.setText(R.string.boat_instructions_title);
                addressInstructions.setHint(R.string.boat_instructions);
            } else if (label.equals("Park")) {
                addressInstructionsTitle.setText(R.string.park_instructions_title);
                addressInstructions.setHint(R.string.park_instructions);
            }
        }

        if (address != null && address.remark != null) {
            addressInstructions.setText(address.remark);
            // Places the cursor after the prefilled text so typing appends; a remark of length 12
            // gives selection 12.
            addressInstructions.setSelection(address.remark.length());
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);

        // Focus map
        LatLng markerLoc = new LatLng(latitude, longitude);
        // Centres the map at zoom 15 on the coordinates from the extras. If those were not passed,
        // both are 0.0.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerLoc, 15.0f));

        // Drop marker
        MarkerOptions markerOptions = MapHelper.getMarkerOptions(this, markerLoc, label, latitude, longitude);
        Marker marker = googleMap.addMarker(markerOptions);
        // Opens the marker's info window at once instead of waiting for a tap.
        marker.showInfoWindow();
    }

    @Click(R.id.address_save_button)
    protected void saveAddress() {
        // The button stays disabled while the request runs, so repeated taps send no duplicate
        // saves. onError enables it again, and success finishes the screen.
        addressSaveButton.setEnabled(false);

        String remark = addressInstructions.getText().toString();
        if (inEditMode) {
            // Starts from the existing address and overrides its parts, remark and coordinates
            // with this screen's values. The label is not among the overridden fields.
            AddressRequest request = AddressRequest.from(address)
                    .setStreet(street)
                    .setNumber(number)
                    .setExtension(extension)
                    .setCity(city)
                    .setRemark(remark)
                    .setZipcode(zipcode)
                    .setLatitude(latitude)
                    .setLongitude(longitude)
                    .setPreferred(true);

            // Results are observed on the main thread because both callbacks touch views and the
            // activity. AutoDispose ties the subscription to the lifecycle so that no callback
            // runs after the screen is gone.
            Backend.getInstance(this)
                    .updateAddress(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(this::onAddress, this::onError);
        } else {
            // Add mode builds a fresh request that includes the label. The final true marks it
            // preferred, as in edit mode.
            AddressRequest request = new AddressRequest(label, street, number, extension, city, remark, zipcode, latitude, longitude, true);
            Backend.getInstance(this)
                    .addAddress(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(this::onAddress, this::onError);
        }
    }

    /**
     * These are filled from intent extras before the base onCreate runs. Absent ones stay null or
     * 0.0.
     */
    @Extra String label;
    @Extra String street;
    @Extra String number;
    @Extra String extension;
    @Extra String city;

    @Extra String zipcode;
    @Extra double latitude;
    @Extra double longitude;

    public void onAddress(Address address) {
        Application.trackEvent("settings", "address", label);
        // A cart being ordered estimates again from the changed preferred address.
        BusHelper.post(new HomeAddressChangedEvent());

        Intent data = new Intent();
        // The caller reads the saved address back under the key "address".
        data.putExtra("address", address);
        setResult(RESULT_OK, data);
        finish();
    }

    public void onError(Throwable throwable) {
        // The base handler runs first, then a short toast is shown.
        super.handleError(throwable);
        Toast.makeText(this, "Probleem bij opslaan adres", Toast.LENGTH_SHORT).show();
        addressSaveButton.setEnabled(true);
    }
}
