/*
 * Stand-in for Braintree (com.braintreepayments.api.models.PaymentMethodNonce): the Braintree
 * SDK, a billing service, is not on the class path. The nonce string handed to listeners.
 */
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {
    private final String nonce;

    protected PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
