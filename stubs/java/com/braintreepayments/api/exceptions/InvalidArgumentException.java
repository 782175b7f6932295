/*
 * Stand-in for Braintree (com.braintreepayments.api.exceptions.InvalidArgumentException): the
 * Braintree SDK, a billing service, is not on the class path. Thrown by
 * BraintreeFragment.newInstance for a missing client token.
 */
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
