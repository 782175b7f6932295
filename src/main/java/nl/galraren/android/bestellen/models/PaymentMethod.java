/*
 * Describes a saved payment method by its type string. For card methods it also keeps the brand,
 * last four digits and expiry copied from a Stripe Card. The type picks the logo drawable and the
 * label, and the title is just that label.
 */
package nl.galraren.android.bestellen.models;

import com.stripe.model.Card;

import java.io.Serializable;

import nl.galraren.android.bestellen.R;

public class PaymentMethod implements Serializable {
    public static String IDEAL = "ideal";
    public static String CC = "stripe";
    public static String PAYPAL = "paypal";

    public boolean isLoading;
    public boolean isPreferred;

    public String token;
    public int id;
    public String type;

    public boolean hasCardInformation = false;
    private String cardbrand = "";
    private String last4 = "";
    private int expirationMonth;
    private int expirationYear;

    public String getTitle() {
        return getLabelText();
    }
    public String getSubtitle() {
        return "";
    }
    /**
     * Null-safe, unlike getLogoDrawable and getLabelText, which call equals on type and throw when
     * it is null.
     */
    public boolean isIdeal() {
        return (type != null && type.equals(IDEAL));
    }
    public boolean isCreditCard() {
        return (type != null && type.equals(CC));
    }

    /**
     * A card method gets a brand logo only once setCard has run, and Visa, MasterCard and American
     * Express must match exactly. Any other brand or missing card data gives the generic card
     * icon, and an unknown type returns 0.
     */
    public int getLogoDrawable() {
        if (type.equals("ideal")) {
            return R.drawable.ideal_logo;
        } else if (type.equals("stripe") && hasCardInformation) {
            if (cardbrand.equals("Visa")) {
                return R.drawable.ic_cc_visa;
            } else if (cardbrand.equals("MasterCard")) {
                return R.drawable.ic_cc_mastercard;
            } else if (cardbrand.equals("American Express")) {
                return R.drawable.ic_cc_american;
            } else {
                return R.drawable.creditcard;
            }
        } else if (type.equals("stripe")) {
            return R.drawable.creditcard;
        } else if (type.equals("paypal")) {
            return R.drawable.paypal_logo;
        }
        return 0;
    }

    public String getLabelText() {
        String label = "";
        if (type.equals("ideal")) {
            label = "iDEAL";
        } else if (type.equals("stripe") && hasCardInformation) {
            // Month and year print unpadded, so month 3 shows as "3".
            label = String.format("•••• •••• •••• %s\nGeldig tot %s/%s",last4, expirationMonth, expirationYear);
        } else if (type.equals("stripe")) {
            label = "CreditCard";
        } else if (type.equals("paypal")) {
            label = "PayPal";
        } else {
            label = "Onbekend";
        }
        return label;
    }

    /**
     * Marks card data as present and loading as done even when card is null. In that case brand
     * and digits stay "" and the expiry stays 0, so the label shows an empty number and "0/0".
     */
    public void setCard(Card card) {
        this.hasCardInformation =true;
        this.isLoading = false;
        if (card != null) {
            this.cardbrand = card.getBrand();
            this.last4 = card.getLast4();
            this.expirationMonth = card.getExpMonth();
            this.expirationYear = card.getExpYear();
        }
    }
}
