/*
 * Promotion record with type, validity bounds, name and amount, plus a formatted amount text.
 */
package nl.galraren.android.bestellen.models;

import android.content.Context;

import java.util.Locale;

import nl.galraren.android.bestellen.R;

public class Discount {
    public int promoType;
    public int validFrom;
    public int validTo;
    public String name;
    public double discount;

    public String getDiscountText(Context context) {
        // The German locale makes the decimal separator a comma, so a pattern such as %.2f turns
        // 2.5 into 2,50.
        return String.format(Locale.GERMAN, context.getString(R.string.price_format), discount);
    }

    @Override
    public String toString() {
        return "Discount{" +
            "promoType=" + promoType +
            ", validFrom=" + validFrom +
            ", validTo=" + validTo +
            ", name='" + name + '\'' +
            ", discount=" + discount +
            '}';
    }
}
