/*
 * Confirms a house address on a map and saves it as the preferred address. The address parts
 * arrive as extras; when the map is ready they are geocoded to a position and a marker is placed,
 * and only then is the save button enabled. In edit mode, saving sends an update built from the
 * existing address; otherwise it sends a new address labelled "Adres". On success both paths
 * finish through onAddress, which returns the saved address to the caller; on failure they go to
 * onError, which re-enables the button.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.content.Intent;
import android.location.Geocoder;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.MapActivity;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.AddressRequest;
import nl.galraren.android.bestellen.events.HomeAddressChangedEvent;
import nl.galraren.android.bestellen.helpers.BusHelper;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.Address;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_address_house)
public class ActAddressAddHouse
    extends MapActivity {

    private static final String TAG = "ActAddressHouse";

    @Extra
    Address address;
    @Extra
    boolean inEditMode;
    /**
     * Joined with number and city for geocoding; extension, instructions and zipcode are used only
     * when saving.
     */
    @Extra
    String street;
    @Extra
    String number;
    @Extra
    String extension;
    @Extra
    String city;
    @Extra
    String instructions;
    /**
     * Replaced by the geocoder's postal code on a match, which may itself be null.
     */
    @Extra
    String zipcode;

    @ViewById
    protected Button addressSaveButton;

    @Bean
    protected Storage storage;

    /**
     * Stays null until geocoding succeeds. saveAddress reads it without a check and relies on the
     * save button staying disabled until then.
     */
    private LatLng position;

    /*
     * Initialisation after views are initialized
     */
    @Override
    @AfterViews
    protected void afterViews() {
        super.afterViews();

        // Stays disabled until onMapReady finds a position, so saving cannot run without one.
        addressSaveButton.setEnabled(false);

        //set toolbar
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /*
     * Move marker to location based on input
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        super.onMapReady(googleMap);

        // For example, street "A", number "5" and city "B" give "A 5, B"; a null part appears as
        // the text null.
        final String address = street + " " + number + ", " + city;
        final Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        try {
            // Asks for at most one match; an empty list leaves the map unmoved and the button
            // disabled.
            final List<android.location.Address> listAddresses = geocoder.getFromLocationName(address, 1);

            if (listAddresses.size() > 0) {
                final android.location.Address addressResult = listAddresses.get(0);
                position = new LatLng(addressResult.getLatitude(), addressResult.getLongitude());
                zipcode = addressResult.getPostalCode();

                // Zoom 15 centres the camera on the match at street level.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
                googleMap.addMarker(new MarkerOptions().position(position)
                                                       .title(address))
                         .showInfoWindow();

                addressSaveButton.setEnabled(true);
            }
        } catch (final IOException e) {
            // A geocoder I/O failure is only logged, and the button stays disabled, so the address
            // cannot be saved from this screen.
            e.printStackTrace();
        }
    }

    /*
     * Saves the address to the user, through API
     */
    @Click(R.id.address_save_button)
    protected void saveAddress() {
        // Disabled while the request runs to prevent a second submission; onError turns it back on
        // and onAddress closes the screen.
        addressSaveButton.setEnabled(false);

        if (inEditMode) {
            // Starts from the existing address so fields not set here keep their values, and marks
            // the result as preferred.
            final AddressRequest request = AddressRequest.from(address)
                                                         .setStreet(street)
                                                         .setNumber(number)
                                                         .setExtension(extension)
                                                         .setCity(city)
                                                         .setRemark(instructions)
                                                         .setZipcode(zipcode)
                                                         .setLatitude(position.latitude)
                                                         .setLongitude(position.longitude)
                                                         .setPreferred(true);

            Backend.getInstance(this).updateAddress(request)
                   .observeOn(AndroidSchedulers.mainThread())
                   .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                   .subscribe(this::onAddress, this::onError);
        } else {
            // New addresses from this screen always get the label "Adres" and preferred set to
            // true.
            final AddressRequest request = new AddressRequest("Adres", street, number, extension, city, instructions,
                                                              zipcode, position.latitude, position.longitude, true);

            Backend.getInstance(this).addAddress(request)
                   .observeOn(AndroidSchedulers.mainThread())
                   .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                   .subscribe(this::onAddress, this::onError);
        }
    }

    /*
     * Processes the saved address
     */
    public void onAddress(final Address address) {
        Application.trackEvent("settings", "address", "house");
        // A cart being ordered estimates again from the changed preferred address.
        BusHelper.post(new HomeAddressChangedEvent());

        final Intent intent = new Intent();
        // The address as returned by the backend, handed back under "address" with RESULT_OK.
        intent.putExtra("address", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onError(final Throwable error) {
        // Runs the base error handling first, then shows a toast and re-enables save so the user
        // can retry.
        super.handleError(error);

        Toast.makeText(this, "Probleem bij opslaan adres", Toast.LENGTH_SHORT).show();
        addressSaveButton.setEnabled(true);
    }
}
