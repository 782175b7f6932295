/*
 * A form for a house address. When an Address argument is present the fields are prefilled. The
 * next button validates street, number and city, then passes the typed values, the edit flag and
 * the original address to the house-address activity for a result. A failed check shows an OK
 * dialog whose button returns focus to the offending field and opens the keyboard. Every next
 * click sends an analytics event before validation; its category depends on whether the form runs
 * inside the order flow. Location updates are only logged.
 */
package nl.galraren.android.bestellen.fragments;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import io.nlopez.smartlocation.OnLocationUpdatedListener;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.settings.ActAddressAddHouse_;
import nl.galraren.android.bestellen.fragments.base.BaseFragment;
import nl.galraren.android.bestellen.models.Address;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_address_add_house)
public class FragAddressAddHouse extends BaseFragment implements OnLocationUpdatedListener {

  /**
   * Request code for the house-address activity started in nextStep.
   */
  public static int REQUEST_CODE = 1002;

  @FragmentArg boolean isInOrderFlow;
  @FragmentArg boolean inEditMode;
  /**
   * Null for a new address. When set, afterViews copies its street, number, extension, city and
   * remark into the fields, and nextStep forwards it unchanged alongside the edited values.
   */
  @FragmentArg Address address;

  @ViewById protected AutoCompleteTextView addressHouseStreet;
  @ViewById protected AutoCompleteTextView addressHouseNumber;
  @ViewById protected AutoCompleteTextView addressHouseExtension;
  @ViewById protected AutoCompleteTextView addressHouseCity;
  @ViewById protected EditText addressHouseInstructions;

  @AfterViews
  void afterViews() {
    if (address != null) {
      addressHouseStreet.setText(address.street);
      addressHouseNumber.setText(address.number);
      addressHouseExtension.setText(address.extension);
      addressHouseCity.setText(address.city);
      addressHouseInstructions.setText(address.remark);
    }
  }

  @Override
  public void onLocationUpdated(Location location) {
    Log.d(getClass().getSimpleName(), "onLocationUpdated: " + location);
  }

  /**
   * The dialog callback runs later, so the view is captured; focusing it and showing the soft
   * keyboard lets the user correct that field straight away.
   */
  private void showMessage(int resId, View view) {
    showOkDialog(R.string.alert, resId, (dialog, which) -> {
        view.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    });
  }

  @Click(R.id.address_house_next)
  protected void nextStep() {
    // Tracked before validation, so each tap is counted even when the form is then rejected.
    if (isInOrderFlow) {
      Application.trackEvent(getString(R.string.order_choose_address),
          getString(R.string.action_cta_click),
          getString(R.string.label_choose_address));
    } else {
      Application.trackEvent(getString(R.string.account_add_address),
          getString(R.string.action_cta_click),
          getString(R.string.label_choose_address));
    }

    String street = addressHouseStreet.getText().toString();
    // Only emptiness is checked here, so a street made of spaces passes.
    if (street.length() == 0) {
      showMessage(R.string.house_street_alert_required, addressHouseStreet);
      return;
    }

    String number = addressHouseNumber.getText().toString();
    if (number.length() == 0) {
      showMessage(R.string.house_number_alert_required, addressHouseNumber);
      return;
    } else if (!number.matches("\\d+")) {
      showMessage(R.string.house_number_alert_incorrect, addressHouseNumber);
      return;
    }

    // The extension is optional and is forwarded even when empty.
    String extension = addressHouseExtension.getText().toString();

    String city = addressHouseCity.getText().toString();
    if (city.length() == 0) {
      showMessage(R.string.house_city_alert_required, addressHouseCity);
      return;
    }

    // Instructions are optional; empty text is forwarded as is.
    String instructions = addressHouseInstructions.getText().toString();

    // Started via the activity, so the REQUEST_CODE result is delivered to the activity rather
    // than this fragment.
    ActAddressAddHouse_.intent(getActivity())
        .inEditMode(inEditMode)
        .address(address)
        .street(street)
        .number(number)
        .extension(extension)
        .city(city)
        .instructions(instructions)
        .startForResult(REQUEST_CODE);
  }
}
