/*
 * Holds one delivery order: its type, waypoints, payment, status and costs, plus store and product
 * lines for shopping orders. Status codes drive the state predicates, and those predicates pick
 * the history footer text. A cancelled package with cancelDelivered set counts as delivered rather
 * than cancelled. Payment type codes select a label and a drawable resource.
 */
package nl.galraren.android.bestellen.models;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;

public class Package implements Serializable {
    /**
     * Negative codes mark planned, cancelled and refused states. Non-negative codes run from new
     * through accepted, picked up, delivered, relay and reviewed.
     */
    public static final int STATE_PLANNED =         -10;
    public static final int STATE_NEW =             0;
    public static final int STATE_ACCEPTED =        1;
    public static final int STATE_PICKED_UP =       2;
    public static final int STATE_DELIVERED =       3;
    public static final int STATE_CANCELLED_USER =  -2;
    public static final int STATE_PLANNED_CANCELLED =  -11;
    public static final int STATE_CANCELLED_SERVER =  -3;
    public static final int STATE_REFUSED =         -1;
    public static final int STATE_RELAY =           4;
    public static final int STATE_RELAY_ACCEPTED =  5;
    public static final int STATE_REVIEWED =        6;

    public static final int PAYMENT_TYPE_BALANCE = 1;
    public static final int PAYMENT_TYPE_CREDITCARD = 2;
    public static final int PAYMENT_TYPE_PAYPAL = 3;
    public static final int PAYMENT_TYPE_IDEAL = 4;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SHOPPING = 1;

    public static final int CANCEL_REASON_LATER = 3;
    public static final int CANCEL_REASON_RETURN = 4;
    public static final int CANCEL_REASON_OTHER_ADRESS = 5;

    public int packageType;
    public String id;
    public String description;
    public long startAt;

    public ArrayList<Waypoint> waypoints = new ArrayList<>();

    public double duration;
    public Location fromAddress;

    public double deliveryCost;

    public int paymentType;
    public float amountPaid;
    public long paidAt;
    public String creditcardInfo;
    public PaymentMethod paymentMethod;

    public int status;
    public UserResponse creator; // FIXME: This should not be a UserResponse
    public UserResponse tringer; // FIXME: This should not be UserResponse

    // these values are only set by server. There can be discounts on booking, and the prices for used products, after delivery.
    public double productCost;
    public double estProductCosts;
    public double discounts;
    public float updatedAt;
    public float deliveredAt;

    public boolean cancelDelivered; // Package is cancelled, but is already delivered
    public String cancelReasonString;

    // Only used for packages where type = TYPE_SHOPPING
    public Store store;
    public String name;
    public ArrayList<ShoppingCart.ShoppingCartItem> products;

    /**
     * Returns the first waypoint not yet done. Once all are done it falls back to the first one,
     * and only an empty list gives null.
     */
    public Waypoint getNextWaypoint() {
        for (Waypoint waypoint : waypoints) {
            if (!waypoint.done) {
                return waypoint;
            }
        }
        if (waypoints.size() > 0) {
            return waypoints.get(0);
        }
        return null;
    }


    /**
     * cancelDelivered takes a cancelled package out of this check and makes isDelivered true
     * instead.
     */
    public boolean isCancelled() {
        return (status == STATE_CANCELLED_SERVER || status == STATE_CANCELLED_USER) && !cancelDelivered;
    }

    public boolean isPlannedCancelled() {return status == STATE_PLANNED_CANCELLED;}

    public boolean isPlanned(){return status == STATE_PLANNED;}

    public boolean isNew() {
        return status == STATE_NEW;
    }

    public boolean isDelivering() {
        return status == STATE_ACCEPTED || status == STATE_PICKED_UP || status == STATE_RELAY || status == STATE_RELAY_ACCEPTED;
    }

    public boolean isDelivered() {
        return status == STATE_DELIVERED || status == STATE_REVIEWED || cancelDelivered;
    }

    /**
     * Credit card payments show the stored creditcardInfo text as is; unknown types give an empty
     * string.
     */
    public String getPaymentInfoText() {
        switch (this.paymentType) {
            case Package.PAYMENT_TYPE_CREDITCARD:
                return creditcardInfo;
            case Package.PAYMENT_TYPE_PAYPAL:
                return "Betaald met PayPal";
            case Package.PAYMENT_TYPE_BALANCE:
                return "Betaald met tegoed";
            case Package.PAYMENT_TYPE_IDEAL:
                return "Betaald met iDEAL";
        }
        return "";
    }

    /**
     * Balance payments and unknown types have no image here and return 0, which is not a valid
     * resource id.
     */
    public int getPaymentInfoImage() {
        switch (this.paymentType) {
            case Package.PAYMENT_TYPE_CREDITCARD: return R.drawable.creditcard;
            case Package.PAYMENT_TYPE_PAYPAL: return R.drawable.paypal_logo;
            case Package.PAYMENT_TYPE_IDEAL: return R.drawable.ideal_logo;
        }
        return 0;
    }

    /**
     * paidAt holds seconds since the epoch; multiplying by 1000 gives the milliseconds Date
     * expects.
     */
    public Date getPaidAt() {
        return new Date(this.paidAt * 1000);
    }

    public float getAmountPaid() { return amountPaid; }

    /**
     * Sums each item's price times amount and needs a non-null products list.
     */
    public double getTotalPriceProducts() {
        double price = 0.0;
        for(ShoppingCart.ShoppingCartItem item : products){
            price +=  item.getPrice();
        }
        return price;
    }

    public String getFooterHistoryText(Context context){
        // Delivering is checked first, so it wins when both predicates hold. Packages in neither
        // group get an empty string.
        if(isDelivering()){
            return context.getString(R.string.shopping_cart_footer1);
        }
        if(isDelivered()){
            return context.getString(R.string.shopping_cart_footer2);
        }
        return "";
    }

    /* Persisted classes */

    public static class Location implements Serializable {
        public String name;
        public String address;
        public double latitude;
        public double longitude;

        /**
         * Takes the text before the first comma, or the whole address when there is none; needs a
         * non-null address.
         */
        public String getStreet() {
            return address.split(",")[0];
        }
    }

    /**
     * Formats deliveryCost with the price_format resource under Locale.GERMAN, so decimals print
     * with a comma separator.
     */
    public String getDeliveryCost(Context context) {
        return String.format(Locale.GERMAN, context.getString(R.string.price_format), this.deliveryCost);
    }
}
