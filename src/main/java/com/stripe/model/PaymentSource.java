/*
 * Common contract for the card and bitcoin receiver sources that PaymentSourceDeserializer builds:
 * string accessors for id, object type, status and owning customer, plus update and delete calls
 * that each come in a plain form and one taking RequestOptions.
 */
package com.stripe.model;

import com.stripe.exception.APIConnectionException;
import com.stripe.exception.APIException;
import com.stripe.exception.AuthenticationException;
import com.stripe.exception.CardException;
import com.stripe.exception.InvalidRequestException;
import com.stripe.net.RequestOptions;

import java.util.Map;

/**
 * A payment source can be either a card or a bitcoin receiver.
 * It's returned from the PaymentSourceDeserializer.
 */
public interface PaymentSource {

    String getId();
    void setId(String id);

    /**
     * The object value is what PaymentSourceDeserializer reads to pick a class: "card" or
     * "bitcoin_receiver", any other value yields null.
     */
    String getObject();
    void setObject(String object);

    String getStatus();
    void setStatus(String status);

    String getCustomer();
    void setCustomer(String customer);

    /**
     * Returns a PaymentSource rather than the concrete type, so callers may need to cast.
     */
    PaymentSource update(Map<String, Object> params) throws AuthenticationException,
            InvalidRequestException, APIConnectionException, CardException, APIException;

    PaymentSource update(Map<String, Object> params, RequestOptions options)
            throws AuthenticationException, InvalidRequestException, APIConnectionException,
            CardException, APIException;

    DeletedStripeObject delete() throws AuthenticationException, InvalidRequestException,
            APIConnectionException, CardException, APIException;

    DeletedStripeObject delete(RequestOptions options) throws AuthenticationException,
            InvalidRequestException, APIConnectionException, CardException, APIException;
}
