/*
 * A single-button screen: a click records an order-request analytics event, then starts the
 * address-adding activity in order-flow mode and expects a result under REQUEST_CODE.
 */
package nl.galraren.android.bestellen.fragments;

import androidx.fragment.app.Fragment;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.settings.ActAddressAdd_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_address_add)
public class FragAddressAdd extends Fragment {

  public static final int REQUEST_CODE = 1000;

  @Click(R.id.add_address_button)
  protected void addAddress() {
    Application.trackEvent(getString(R.string.order_request),
        getString(R.string.action_cta_click),
        getString(R.string.label_order_add_address));
    // Started via the activity, so the REQUEST_CODE result goes to the activity's onActivityResult
    // rather than this fragment's.
    ActAddressAdd_.intent(getActivity()).isInOrderFlow(true).startForResult(REQUEST_CODE);
  }

}
