/*
 * Stand-in for Braintree (com.braintreepayments.api.models.PayPalAccountNonce): the Braintree
 * SDK, a billing service, is not on the class path. The nonce PayPal.requestBillingAgreement
 * hands out.
 */
package com.braintreepayments.api.models;

public class PayPalAccountNonce extends PaymentMethodNonce {
    public PayPalAccountNonce(String nonce) {
        super(nonce);
    }
}
