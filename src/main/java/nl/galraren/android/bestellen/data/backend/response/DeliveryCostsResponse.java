/*
 * Holds delivery cost, distance, ordering flags, discounts and referral data for a delivery, and
 * formats the cost for display. Cost starts at 7.5 until a response value replaces it. Time is
 * stored in seconds and read back in minutes.
 */
package nl.galraren.android.bestellen.data.backend.response;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Discount;
import nl.galraren.android.bestellen.models.Referral;

public class DeliveryCostsResponse {

    public double cost = 7.5;
    public double distance;
    public boolean canOrder;
    public String orderButtonText;
    public List<Discount> discounts;

    private double time; // seconds

    public Referral referral;

    public double getTime() {
        // Divides the stored seconds by 60, so 450 seconds gives 7.5 minutes.
        return time / 60;
    }

    public String getDeliveryCost(final Context context) {
        // The German locale decides the decimal separator used in the price format.
        return String.format(Locale.GERMAN, context.getString(R.string.price_format), cost);
    }

    public List<Discount> getDiscounts() {
        // A missing list yields a fresh empty list that is not stored back, so callers can iterate
        // without a null check.
        if (discounts == null) {
            return new ArrayList<>();
        }
        return discounts;
    }

    @Override
    public String toString() {
        return "DeliveryCostsResponse{" +
                "cost=" + cost +
                ", distance=" + distance +
                ", discounts=" + discounts +
                ", time=" + time +
                ", referral=" + referral +
                '}';
    }
}
