/*
 * Shows a button that records an analytics event and then opens the add-payment-method screen in
 * order-flow mode, passing hasIdeal along.
 */
package nl.galraren.android.bestellen.fragments;

import androidx.fragment.app.Fragment;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.settings.ActPaymentMethodAdd_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * A {@link Fragment} subclass to allow adding a payment method
 */
@EFragment(R.layout.fragment_payment_method_add)
public class FragPaymentMethodAdd extends Fragment {
    /**
     * Request code for the screen started below; because it is started from the host activity,
     * that activity receives the result under this code.
     */
    public static final int REQUEST_CODE = 2001;

    @FragmentArg
    boolean hasIdeal;

    @Click(R.id.add_payment_method_button)
    protected void addPaymentMethod() {
        Application.trackEvent(getString(R.string.order_request), getString(R.string.action_cta_click), getString(R.string.label_order_add_paymethod));
        ActPaymentMethodAdd_.intent(getActivity()).hasIdeal(hasIdeal).isInOrderFlow(true).startForResult(REQUEST_CODE);
    }
}
