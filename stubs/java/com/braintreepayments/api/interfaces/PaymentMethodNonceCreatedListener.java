/*
 * Stand-in for Braintree (com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener):
 * the Braintree SDK, a billing service, is not on the class path. Called members only.
 */
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface PaymentMethodNonceCreatedListener {
    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
