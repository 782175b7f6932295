/*
 * Lets the user pick a park or boat location on a map. layoutRes chooses the layout and map
 * fragment, the camera starts on the passed address or a fixed default, and a search box geocodes
 * typed names. Three sources trigger background lookups: GPS updates until the user drags the map,
 * camera idle after a user gesture, and the location button. Each lookup stores latitude and
 * longitude in fields and hands the first geocoder result to setAddress on the UI thread.
 * setAddress keeps it in mapAddress, shows formatted coordinates and optionally recentres the
 * camera. nextStep needs that result, tracks analytics by label and starts the instructions
 * activity with the geocoded parts.
 */
package nl.galraren.android.bestellen.fragments;

import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import io.nlopez.smartlocation.OnLocationUpdatedListener;

import java.util.List;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.settings.ActAddressAddInstructions_;
import nl.galraren.android.bestellen.fragments.base.BaseFragment;
import nl.galraren.android.bestellen.helpers.MapHelper;
import nl.galraren.android.bestellen.models.Address;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class FragAddressAddViaMap extends BaseFragment implements
    OnLocationUpdatedListener,
    GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveStartedListener {

  /**
   * Request code for the instructions activity started by nextStep.
   */
  public static int REQUEST_CODE = 2002;

  @FragmentArg boolean isInOrderFlow;
  @FragmentArg boolean inEditMode;
  /**
   * Once true, onLocationUpdated ignores GPS updates; a user drag sets it so that later updates do
   * not pull the map away.
   */
  @FragmentArg boolean gpsDisabled;
  /**
   * Label and layout default to the park variant; the map-fragment lookup in init and the tracking
   * in nextStep both key off these values.
   */
  @FragmentArg String label = "Park";
  @FragmentArg int layoutRes = R.layout.fragment_address_add_park;
  @FragmentArg Address address;

  /**
   * Last GPS location, kept so the location button can return to it; it stays null until an update
   * arrives while GPS is enabled.
   */
  Location gpsLocation;
  /**
   * Latest geocoder result; nextStep refuses to continue while it is null.
   */
  android.location.Address mapAddress;

  @ViewById SearchView searchView;

  protected SupportMapFragment mapFragment;
  protected GoogleMap googleMap;

  /**
   * Coordinates of the last lookup. findAddressByPosition sets them before geocoding even if the
   * lookup then fails, while findAddressByName sets them only on a hit.
   */
  private double latitude;
  private double longitude;

  /**
   * Reason from the last onCameraMoveStarted, so onCameraIdle can tell a user drag from
   * programmatic camera moves.
   */
  private int cameraChangeReason;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates the layout given as an argument instead of a fixed one, so one class serves both
    // variants.
    return inflater.inflate(layoutRes, container, false);
  }

  @AfterViews
  protected void init() {
    // Any layout other than the park one is treated as the boat layout when looking up the map
    // fragment.
    if (layoutRes == R.layout.fragment_address_add_park) {
      mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map_fragment_park));
    } else {
      mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map_fragment_boat));
    }
    if (mapFragment != null) {
      // Retaining the map fragment keeps it across configuration changes instead of recreating the
      // map.
      mapFragment.setRetainInstance(true);
      mapFragment.getMapAsync(map -> {
        googleMap = map;

        // An existing address is shown closer, at zoom 16, than the fixed default position at zoom
        // 12.
        if (address != null) {
          googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.latitude, address.longitude), 16.0f));
        } else {
          googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.370216, 4.895168), 12.0f));
        }

        googleMap.setOnCameraMoveStartedListener(this);
        googleMap.setOnCameraIdleListener(this);
      });
    }

    searchView.setQueryHint("Zoek locatie");
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

      @Override
      public boolean onQueryTextSubmit(String query) {
        findAddressByName(query);
        // Returning false leaves the default submit handling to the SearchView.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        return false;
      }
    });
  }

  @Override
  public void onCameraMoveStarted(int reason) {
    cameraChangeReason = reason;
    // A user gesture switches GPS tracking off, and nothing in this class sets it back to false.
    if (cameraChangeReason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
      gpsDisabled = true;
    }
  }

  @Override
  public void onCameraIdle() {
    // Only gesture-driven moves trigger a lookup; camera moves made by init or setAddress do not,
    // which keeps geocoding and recentring from feeding each other.
    if (cameraChangeReason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
      Log.d(getClass().getSimpleName(), "Map changed by user");
      if (googleMap != null) {
        CameraPosition cameraPosition = googleMap.getCameraPosition();
        onPositionUpdated(cameraPosition.target);
      }
    }
  }

  @Override
  public void onLocationUpdated(Location location) {
    Log.d(getClass().getSimpleName(), "onLocationUpdated: " + location);
    // Each GPS update while tracking is enabled is stored, looked up and recentres the camera.
    if (!gpsDisabled) {
      gpsLocation = location;
      findAddressByPosition(location.getLatitude(), location.getLongitude(), true);
    }
  }

  /**
   * Looks up the address under the camera without recentring, because the user has already placed
   * the map.
   */
  @Background
  void onPositionUpdated(LatLng position) {
    Log.d(getClass().getSimpleName(), "onPositionUpdated: " + position);
    findAddressByPosition(position.latitude, position.longitude, false);
  }

  @Click(R.id.location_button)
  void onLocationButtonClick() {
    // Does nothing until a GPS location has been stored; it still works after a drag has stopped
    // live tracking.
    if (gpsLocation != null) {
      findAddressByPosition(gpsLocation.getLatitude(), gpsLocation.getLongitude(), true);
    }
  }

  @Background
  void findAddressByPosition(double latitude, double longitude, boolean moveCamera) {
    this.latitude = latitude;
    this.longitude = longitude;

    Log.d(getClass().getSimpleName(), "findAddressByPosition");
    // Geocoder lookups block, hence the background thread. A lookup with no results leaves
    // mapAddress unchanged, and exceptions such as I/O errors are printed and swallowed.
    Geocoder coder = new Geocoder(getActivity());
    List<android.location.Address> addresses;
    try {
      // At most one result is requested, and only the first is used.
      addresses = coder.getFromLocation(latitude, longitude, 1);
      if (addresses.size() > 0) {
        setAddress(addresses.get(0), moveCamera);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Background
  void findAddressByName(String name) {
    Log.d(getClass().getSimpleName(), "findAddressByName");
    Geocoder coder = new Geocoder(getActivity());
    List<android.location.Address> addresses;
    try {
      addresses = coder.getFromLocationName(name, 1);
      if (addresses.size() > 0) {
        // On a hit, the coordinates come from the geocoder result itself; on no hit a toast is
        // shown, and on an exception only a stack trace is printed.
        latitude = addresses.get(0).getLatitude();
        longitude = addresses.get(0).getLongitude();
        setAddress(addresses.get(0), true);
      } else {
        showAddressNotFound();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // Toasts must be shown from the UI thread
  @UiThread
  void showAddressNotFound() {
    Toast.makeText(getActivity(), "Adres niet gevonden", Toast.LENGTH_SHORT).show();
  }

  /**
   * Runs on the UI thread because it touches the search view and the map; a null address is
   * ignored.
   */
  @UiThread
  void setAddress(android.location.Address address, boolean moveCamera) {
    Log.d(getClass().getSimpleName(), "setAddress: " + address);
    if (address != null) {
      this.mapAddress = address;

      // Coordinates are written into the search box only when both are positive: latitude 10.5
      // with longitude 20.25 qualifies, while any zero or negative value leaves the query text as
      // it is.
      if (searchView != null &&
              latitude > 0 && longitude > 0) {
        searchView.setQuery(MapHelper.formatCoordinates(label, latitude, longitude), false);
      }

      // Recentres at zoom 15 on the geocoder result's own position, which may differ slightly from
      // the stored latitude and longitude.
      if (moveCamera && googleMap != null) {
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
      }
    }
  }

  @Click(R.id.address_map_next)
  protected void nextStep() {
    // Continuing needs a geocoded address and a coordinate pair that is not exactly zero on both
    // axes.
    if (mapAddress == null ||
        (longitude == 0 && latitude == 0)) {
      Toast.makeText(getActivity(), "Onbekende locatie, zoek opnieuw", Toast.LENGTH_SHORT).show();
      return;
    }

    // Tracking only: a label other than these two skips analytics but still continues.
    if (label.equals("Park")) {
      if (isInOrderFlow) {
        Application.trackEvent(getString(R.string.order_choose_address),
                getString(R.string.action_cta_click),
                getString(R.string.label_choose_park));
      } else {
        Application.trackEvent(getString(R.string.account_add_address),
                getString(R.string.action_cta_click),
                getString(R.string.label_choose_park));
      }
    } else if (label.equals("Boot")) {
      if (isInOrderFlow) {
        Application.trackEvent(getString(R.string.order_choose_address),
                getString(R.string.action_cta_click),
                getString(R.string.label_choose_boat));
      } else {
        Application.trackEvent(getString(R.string.account_add_address),
                getString(R.string.action_cta_click),
                getString(R.string.label_choose_boat));
      }
    }

    // The location is passed in parts: thoroughfare as street, sub-thoroughfare as number, plus
    // locality as city and the postal code, any of which may be null when the geocoder lacks that
    // field. The extension is always empty, and the original address goes along for edit mode.
    ActAddressAddInstructions_.intent(getActivity())
      .inEditMode(inEditMode)
      .address(address)
      .label(label)
      .street(mapAddress.getThoroughfare())
      .number(mapAddress.getSubThoroughfare())
      .extension("")
      .city(mapAddress.getLocality())
      .zipcode(mapAddress.getPostalCode())
      .latitude(latitude)
      .longitude(longitude)
      .startForResult(REQUEST_CODE);
  }
}
