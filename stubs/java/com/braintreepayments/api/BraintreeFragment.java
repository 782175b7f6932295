/*
 * Stand-in for Braintree (com.braintreepayments.api.BraintreeFragment): the Braintree SDK, a
 * billing service, is not on the class path. A plain holder of the activity, the client token
 * and the nonce listeners; it adds no fragment and talks to no server.
 */
package com.braintreepayments.api;

import android.app.Activity;
import android.text.TextUtils;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {
    final Activity activity;
    final String clientToken;
    final List<PaymentMethodNonceCreatedListener> listeners = new ArrayList<>();

    private BraintreeFragment(Activity activity, String clientToken) {
        this.activity = activity;
        this.clientToken = clientToken;
    }

    public static BraintreeFragment newInstance(Activity activity, String authorization)
            throws InvalidArgumentException {
        if (TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("Client token was missing");
        }
        return new BraintreeFragment(activity, authorization);
    }

    public void addListener(PaymentMethodNonceCreatedListener listener) {
        listeners.add(listener);
    }
}
