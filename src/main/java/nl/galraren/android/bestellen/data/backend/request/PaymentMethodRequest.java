/*
 * Body for adding or updating a payment method. from copies the id for updates, and setPreferred
 * chains.
 */
package nl.galraren.android.bestellen.data.backend.request;

import nl.galraren.android.bestellen.models.PaymentMethod;

public class PaymentMethodRequest {
    public String type;
    public String token;
    /**
     * Preferred by default, so setPreferred(false) is needed to send false.
     */
    public boolean isPreferred = true;
    /**
     * Stays 0 unless from copies it.
     */
    public int id;

    public PaymentMethodRequest(String type, String token) {
        this.type = type;
        this.token = token;
    }

    public static PaymentMethodRequest from(PaymentMethod paymentMethod) {
        PaymentMethodRequest request = new PaymentMethodRequest(paymentMethod.type, paymentMethod.token);
        request.id = paymentMethod.id;
        return request;
    }

    public PaymentMethodRequest setPreferred(boolean preferred) {
        this.isPreferred = preferred;
        return this;
    }
}
