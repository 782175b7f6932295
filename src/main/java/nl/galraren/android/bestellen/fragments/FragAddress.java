/*
 * Shows one Address passed as a fragment argument. Once the views are bound, it fills in a label,
 * a remarks line and a header whose icon and title depend on the address label. The overflow menu
 * either asks the hosting ActShoppingSituation to delete the address or opens the address editor
 * for a result. Tapping the remarks opens the instructions editor for a result. Both results come
 * back to onActivityResult, which on RESULT_OK asks the host activity to reload its addresses, so
 * the host must be an ActShoppingSituation.
 */
package nl.galraren.android.bestellen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.settings.ActAddressAdd_;
import nl.galraren.android.bestellen.activities.settings.ActAddressModifyInstructions_;
import nl.galraren.android.bestellen.activities.stores.ActShoppingSituation;
import nl.galraren.android.bestellen.models.Address;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * A fragment showing an address.
 */
@EFragment(R.layout.fragment_address)
public class FragAddress extends Fragment {

  /**
   * Distinct request codes let onActivityResult tell the instructions editor and the address
   * editor apart; both lead to the same reload.
   */
  public static final int REQUEST_CODE_INSTRUCTIONS = 3006;
  public static final int REQUEST_CODE_ADDRESS = 3007;

  /**
   * Must be non-null and have a non-null label, because afterViews reads its fields and switches
   * on label without checks.
   */
  @FragmentArg Address address;

  @ViewById TextView addressHeader;
  @ViewById TextView addressLabel;
  @ViewById TextView addressRemarks;
  @ViewById View overflow;

  @AfterViews
  protected void afterViews() {
    // The second part is added only when present; for example, first part A and second part B
    // render as "A\nB" on two lines.
    if (TextUtils.isEmpty(address.displaySecondPart)) {
      addressLabel.setText(address.displayFirstPart);
    } else {
      addressLabel.setText(String.format("%s\n%s", address.displayFirstPart, address.displaySecondPart));
    }

    // The edit icon sits at the end of the remarks text, on the same view that opens the
    // instructions editor when tapped.
    addressRemarks.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_edit, 0);
    // An empty or null remark shows an add-instructions prompt instead of a blank line.
    if (TextUtils.isEmpty(address.remark)) {
      addressRemarks.setText(R.string.add_instructions);
    } else {
      addressRemarks.setText(address.remark);
    }

    // This is an exact, case-sensitive match: only "Boot" and "Park" get their own icon and title,
    // and any other label falls back to the house style.
    switch (address.label) {
      case "Boot":
        addressHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_boat, 0, 0, 0);
        addressHeader.setText(R.string.boat_location_title);
        break;
      case "Park":
        addressHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_park, 0, 0, 0);
        addressHeader.setText(R.string.park_location_title);
        break;
      default:
        addressHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_house, 0, 0, 0);
        addressHeader.setText(R.string.house_location_title);
        break;
    }
  }

  @Click(R.id.overflow)
  void onOverflowClick(View view) {
    // Without an attached activity there is no host to delete through, so the click is ignored.
    if (getActivity() == null) {
      return;
    }

    PopupMenu popupMenu = new PopupMenu(getContext(), view);
    popupMenu.inflate(R.menu.menu_address_options);
    // Delete is handed to the host activity, which must be an ActShoppingSituation or the cast
    // throws ClassCastException. Modify opens the address editor in edit mode with GPS disabled
    // and the current address.
    popupMenu.setOnMenuItemClickListener(menuItem -> {
        if (menuItem.getItemId() == R.id.action_delete) {
          ((ActShoppingSituation) getActivity()).deleteAddress(address);
          return true;
        } else if (menuItem.getItemId() == R.id.action_modify) {
          ActAddressAdd_.intent(this)
              .isInOrderFlow(false)
              .gpsDisabled(true)
              .address(address)
              .inEditMode(true)
              .startForResult(REQUEST_CODE_ADDRESS);
        }
        return false;
    });
    popupMenu.show();
  }

  @Click(R.id.address_remarks)
  void onInstructionsClick(View view) {
    // Started from the fragment rather than its activity, so the result is delivered to this
    // fragment's onActivityResult.
    ActAddressModifyInstructions_.intent(this)
        .address(address)
        .startForResult(REQUEST_CODE_INSTRUCTIONS);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(getClass().getSimpleName(), "onActivityResult: " + requestCode);
    // Cancelled or unrelated results are ignored; a successful edit makes the host reload its
    // address data.
    if ((requestCode == REQUEST_CODE_INSTRUCTIONS ||
            requestCode == REQUEST_CODE_ADDRESS) && resultCode == Activity.RESULT_OK) {
      ((ActShoppingSituation) getActivity()).getAddresses();
    }
    // Passed on to super so the default Fragment handling still runs for every request code.
    super.onActivityResult(requestCode, resultCode, data);
  }
}
