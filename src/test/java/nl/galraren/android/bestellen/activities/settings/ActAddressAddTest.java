/*
 * Tests adding and editing delivery addresses through the address tabs screen: a house address
 * typed into a form, a park found by search and placed on the map, and a boat placed at the device
 * location. Geocoder calls are answered by the GeocoderAnswers shadow from a map keyed by name,
 * which each test fills and which is cleared before every test. The follow-up screens are launched
 * by hand from the intent the tabs screen started. Their saved Address is read from the result
 * intent and checked against the backend's address list. A last test checks that the house and
 * instructions screens each place one map marker.
 */
package nl.galraren.android.bestellen.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Geocoder;
import android.location.LocationManager;
import android.widget.SearchView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ANFragmentPagerAdapter;
import nl.galraren.android.bestellen.fragments.FragAddressAddViaMap;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.models.Address;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Registering the shadow makes every Geocoder answer from byName, including the ones the app
 * creates itself.
 */
@Config(shadows = ActAddressAddTest.GeocoderAnswers.class)
public class ActAddressAddTest extends AppTestCase {

    @Before
    public void clearGeocoder() {
        // byName is static and outlives each test, so it is emptied before each one to keep
        // earlier places out.
        GeocoderAnswers.byName.clear();
    }

    @Test
    public void addsAHouseAddressFoundByTheGeocoder() {
        login();
        // The key is the exact query built from street, number and city, here "street number,
        // city"; the extension is not part of it, and any other text finds nothing.
        GeocoderAnswers.byName.put("Prinsengracht 263, Amsterdam", place(52.3752, 4.8840, "1016 GV"));

        ActAddressAdd_ add = launch(ActAddressAdd_.class, ActAddressAdd_.intent(app()).isInOrderFlow(true).get());
        type(add, R.id.address_house_number, "263");
        type(add, R.id.address_house_extension, "2");
        type(add, R.id.address_house_city, "Amsterdam");
        type(add, R.id.address_house_instructions, "Achterdeur");
        click(add, R.id.address_house_next);
        // Next with no street shows a dialog asking for one, and the form stays open.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Vul je straat in."));
        latestDialog().dismiss();

        type(add, R.id.address_house_street, "Prinsengracht");
        click(add, R.id.address_house_next);
        // The house screen is started for a result, so its intent comes from the for-result queue
        // and is launched by hand.
        Intent next = shadowOf(add).getNextStartedActivityForResult().intent;
        ActAddressAddHouse_ house = launch(ActAddressAddHouse_.class, next);
        // Save stays disabled until the geocoder has answered.
        waitFor("geocoded", () -> house.findViewById(R.id.address_save_button).isEnabled());
        click(house, R.id.address_save_button);
        waitFor("saved", house::isFinishing);

        Address saved = (Address) shadowOf(house).getResultIntent().getSerializableExtra("address");
        assertEquals("Adres", saved.label);
        // The extension follows the number on the first display line, and the geocoded postcode
        // leads the second.
        assertEquals("Prinsengracht 263 2", saved.displayFirstPart);
        assertEquals("1016 GV Amsterdam", saved.displaySecondPart);
        assertEquals(52.3752, saved.latitude, 1e-6);
        // The account's existing address plus the new one.
        assertEquals(2, addresses().size());
        // The tabs screen hands the saved address on to the checkout and closes.
        shadowOf(add).receiveResult(next, Activity.RESULT_OK, shadowOf(house).getResultIntent());
        assertTrue(add.isFinishing());
        // The tabs screen passes on the id of the address it received.
        assertEquals(saved.id, ((Address) shadowOf(add).getResultIntent().getSerializableExtra("address")).id);
    }


    @Test
    public void editingAHouseAddressKeepsTheNewExtension() {
        login();
        // The account starts with one address; editing it must change that one in place.
        Address seed = addresses().get(0);
        GeocoderAnswers.byName.put("Keizersgracht 102, Amsterdam", place(52.3739, 4.8869, "1015 AA"));

        ActAddressAdd_ add = launch(ActAddressAdd_.class, ActAddressAdd_.intent(app())
                .address(seed).inEditMode(true).gpsDisabled(true).get());
        type(add, R.id.address_house_number, "102");
        type(add, R.id.address_house_extension, "B");
        click(add, R.id.address_house_next);
        ActAddressAddHouse_ house = launch(ActAddressAddHouse_.class, shadowOf(add).getNextStartedActivityForResult().intent);
        waitFor("geocoded", () -> house.findViewById(R.id.address_save_button).isEnabled());
        click(house, R.id.address_save_button);
        waitFor("saved", house::isFinishing);

        List<Address> all = addresses();
        // Still one address with the same id: the edit replaced it instead of adding a second.
        assertEquals(1, all.size());
        assertEquals(seed.id, all.get(0).id);
        assertEquals("Keizersgracht 102 B", all.get(0).displayFirstPart);
    }

    @Test
    public void addsAParkFoundBySearchAndPlacedOnTheMap() {
        login();
        GeocoderAnswers.byName.put("Vondelpark", place(52.3580, 4.8686, "1071 AA"));
        // The thoroughfare is what ends up as the saved street, and place() does not set it.
        GeocoderAnswers.byName.get("Vondelpark").setThoroughfare("Vondelpark");
        GeocoderAnswers.byName.get("Vondelpark").setLocality("Amsterdam");

        ActAddressAdd_ add = launch(ActAddressAdd_.class, ActAddressAdd_.intent(app()).isInOrderFlow(true).get());
        // Tab 1 is the park page; idling lets the pager create its fragment before page reads it.
        add.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tab_layout).getTabAt(1).select();
        idle();
        FragAddressAddViaMap park = page(add, 1);
        SearchView search = park.getView().findViewById(R.id.search_view);
        // The misspelled query has no entry in byName, so the lookup returns an empty list and the
        // screen shows the not-found toast.
        search.setQuery("Vondelpakr", true);
        waitFor("not found", () -> "Adres niet gevonden".equals(ShadowToast.getTextOfLatestToast()));
        search.setQuery("Vondelpark", true);
        // The fragment keeps its map private; reading it lets the test check and move the camera.
        GoogleMap map = ReflectionHelpers.getField(park, "googleMap");
        // Exact equality holds because the camera moves to the very latitude the lookup returned.
        waitFor("camera on the park", () -> map.getCameraPosition().target.latitude == 52.3580);
        // With no GPS fix, Next sends the place that was searched.
        park.getView().findViewById(R.id.address_map_next).performClick();
        assertEquals(52.3580, shadowOf(add).getNextStartedActivityForResult().intent.getDoubleExtra("latitude", 0), 1e-6);

        // The person nudges the map a little; the pin is where the camera rests.
        park.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.3582, 4.8690), 16));
        park.onCameraIdle();
        // The search box then shows the label together with the camera's new coordinates.
        waitFor("pin placed", () -> search.getQuery().toString().equals("Park (52.3582, 4.8690)"));
        park.getView().findViewById(R.id.address_map_next).performClick();

        ActAddressAddInstructions_ instructions = launch(ActAddressAddInstructions_.class,
                shadowOf(add).getNextStartedActivityForResult().intent);
        type(instructions, R.id.address_instructions, "Bij de vijver");
        click(instructions, R.id.address_save_button);
        waitFor("saved", instructions::isFinishing);

        Address saved = (Address) shadowOf(instructions).getResultIntent().getSerializableExtra("address");
        assertEquals("Park", saved.label);
        assertEquals("Vondelpark", saved.street);
        assertEquals("Bij de vijver", saved.remark);
        // The saved latitude is the nudged 52.3582, not the searched 52.3580.
        assertEquals(52.3582, saved.latitude, 1e-6);
    }

    @Test
    public void addsABoatAtTheDeviceLocation() {
        login();
        GeocoderAnswers.byName.put("Amstel", place(52.3631, 4.9020, "1017 AA"));
        GeocoderAnswers.byName.get("Amstel").setThoroughfare("Amstel");
        // Granting both location permissions up front lets the boat page read the device location
        // without a prompt.
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        ActAddressAdd_ add = launch(ActAddressAdd_.class, ActAddressAdd_.intent(app()).isInOrderFlow(true).get());
        add.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tab_layout).getTabAt(2).select();
        idle();
        FragAddressAddViaMap boat = page(add, 2);
        // A fresh, accurate GPS fix 0.0001 degrees from the seeded entry in both directions, so
        // the reverse lookup below finds that entry.
        android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.3632);
        here.setLongitude(4.9021);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        SearchView search = boat.getView().findViewById(R.id.search_view);
        // The fix comes in asynchronously, and the search box shows the label with its coordinates
        // once it has been used.
        waitFor("located", () -> search.getQuery().toString().equals("Boot (52.3632, 4.9021)"));
        boat.getView().findViewById(R.id.address_map_next).performClick();

        ActAddressAddInstructions_ instructions = launch(ActAddressAddInstructions_.class,
                shadowOf(add).getNextStartedActivityForResult().intent);
        type(instructions, R.id.address_instructions, "Groene woonboot");
        click(instructions, R.id.address_save_button);
        waitFor("saved", instructions::isFinishing);

        Address saved = (Address) shadowOf(instructions).getResultIntent().getSerializableExtra("address");
        assertEquals("Boot", saved.label);
        assertEquals("Amstel", saved.street);
        // The longitude is the device fix, 4.9021, not the entry's 4.9020.
        assertEquals(4.9021, saved.longitude, 1e-6);
    }

    /** Created, each map screen asks for its map once: one marker (onStart asks while none has come). */
    @Test
    public void houseAndInstructionsScreensPlaceOneMarker() {
        login();
        GeocoderAnswers.byName.put("Prinsengracht 263, Amsterdam", place(52.3752, 4.8840, "1016 GV"));
        // Only create is run, without start or resume, so the marker count reflects the map
        // request made while creating.
        ActAddressAddHouse_ house = Robolectric.buildActivity(ActAddressAddHouse_.class, ActAddressAddHouse_.intent(app())
                .street("Prinsengracht").number("263").city("Amsterdam").get()).create().get();
        waitFor("geocoded", () -> house.findViewById(R.id.address_save_button).isEnabled());
        // Exactly one marker: the second request at start, made while no map had arrived yet, must
        // not add another.
        assertEquals(1, ReflectionHelpers.<GoogleMap>getField(house, "googleMap").getMarkers().size());

        ActAddressAddInstructions_ park = Robolectric.buildActivity(ActAddressAddInstructions_.class,
                ActAddressAddInstructions_.intent(app()).label("Park").latitude(52.358).longitude(4.8686).get()).create().get();
        // The map arrives asynchronously, and the field stays null until it does.
        waitFor("map", () -> ReflectionHelpers.getField(park, "googleMap") != null);
        assertEquals(1, ReflectionHelpers.<GoogleMap>getField(park, "googleMap").getMarkers().size());
    }

    private static FragAddressAddViaMap page(ActAddressAdd add, int index) {
        ViewPager pager = add.findViewById(R.id.view_pager);
        // The cast requires a map page, so callers pass only tabs 1 and 2.
        return (FragAddressAddViaMap) ((ANFragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private List<Address> addresses() {
        return Backend.getInstance(app()).getAddresses().blockingGet();
    }

    /**
     * Only coordinates and postcode are set; tests that need a street set the thoroughfare
     * afterwards.
     */
    private static android.location.Address place(double latitude, double longitude, String zipcode) {
        android.location.Address a = new android.location.Address(Locale.ENGLISH);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        a.setPostalCode(zipcode);
        return a;
    }

    /**
     * What Google's geocoding service would answer, through Robolectric's shadow mechanism:
     * Robolectric's own ShadowGeocoder keeps its answer per Geocoder instance (the app makes its
     * own) and does not answer the blocking getFromLocationName at all.
     */
    @Implements(Geocoder.class)
    public static class GeocoderAnswers {
        /**
         * Static, so every Geocoder instance reads the same entries.
         */
        static final Map<String, android.location.Address> byName = new HashMap<>();

        @Implementation
        protected static boolean isPresent() {
            // Reporting the geocoder as present tells the app that lookups are available.
            return true;
        }

        @Implementation
        protected List<android.location.Address> getFromLocationName(String name, int maxResults) {
            List<android.location.Address> found = new ArrayList<>();
            if (byName.containsKey(name)) {
                found.add(byName.get(name));
            }
            return found;
        }

        /** The known place nearest to the point, within about 500 m. */
        @Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<android.location.Address> found = new ArrayList<>();
            for (android.location.Address a : byName.values()) {
                // Both coordinates must lie within 0.005 degrees: a fix at 52.3632, 4.9021 matches
                // an entry at 52.3631, 4.9020, since each differs by 0.0001; every match is
                // returned.
                if (Math.abs(a.getLatitude() - latitude) < 0.005 && Math.abs(a.getLongitude() - longitude) < 0.005) {
                    found.add(a);
                }
            }
            return found;
        }
    }
}
