/*
 * Stand-in for Braintree (com.braintreepayments.api.models.PayPalRequest): the Braintree SDK, a
 * billing service, is not on the class path. Called members only: the locale and the billing
 * agreement description, kept.
 */
package com.braintreepayments.api.models;

public class PayPalRequest {
    private String localeCode;
    private String billingAgreementDescription;

    public PayPalRequest localeCode(String localeCode) {
        this.localeCode = localeCode;
        return this;
    }

    public PayPalRequest billingAgreementDescription(String description) {
        billingAgreementDescription = description;
        return this;
    }
}
