/*
 * Stand-in for Braintree (com.braintreepayments.api.PayPal): the Braintree SDK, a billing
 * service, is not on the class path. requestBillingAgreement opens no PayPal page and moves no
 * money: it hands a generated nonce ("standin-paypal-nonce-<uuid>") to the
 * fragment's listeners on the main looper, as the real flow does on return from PayPal.
 */
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PayPal {
    private PayPal() {
    }

    public static void requestBillingAgreement(BraintreeFragment fragment, PayPalRequest request) {
        List<PaymentMethodNonceCreatedListener> listeners = new ArrayList<>(fragment.listeners);
        PayPalAccountNonce nonce = new PayPalAccountNonce("standin-paypal-nonce-" + UUID.randomUUID());
        new Handler(Looper.getMainLooper()).post(() -> {
            for (PaymentMethodNonceCreatedListener listener : listeners) {
                listener.onPaymentMethodNonceCreated(nonce);
            }
        });
    }
}
