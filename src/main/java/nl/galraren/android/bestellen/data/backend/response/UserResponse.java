/*
 * Holds a user's profile, address, payment flags, referral data, stats, company details and
 * location. The class and its two nested types are Serializable, so the whole object graph can be
 * serialized together. Two helpers format the full name and the referral discount for display.
 */
package nl.galraren.android.bestellen.data.backend.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class UserResponse implements Serializable {

    public String id;
    public String firstName;
    public String lastName;
    public String email;
    public String facebookId;
    public String phoneNumber;

    public String addressStreet;
    public double addressLat;
    public double addressLng;
    public String stripeCustomer;


    public boolean usingIdeal; //Whether the user uses iDEAL
    public boolean usingPaypal; //Whether the user uses Paypal
    public int referralDiscountAmount; //Amount that one successful referral gives, in cents
    public long acceptedTerms; //Date of when the user last accepted terms
    public Stats stats;
    public String companyName;
    public String companyZipcode;
    public String companyCity;
    public String companyAdres;
    public int numReferralUnused;
    public Location location;
    public String promocode;
    public String referralUrl;
    public boolean validated;
    public String braintreeClientToken;

    /**
     * The coordinates default to 0.0 when no value is supplied.
     */
    public static class Location implements Serializable{
        public int lastUpdate;
        public double longitude = 0.0;
        public double latitude = 0.0;
    }

    public static class Stats implements Serializable{
        public float averageReview;
        public float numDelivered;
    }

    public UserResponse() {

    }

    /**
     * The space and lastName are appended only when lastName is neither null nor empty, so "Ann"
     * with no last name stays "Ann".
     */
    public String getName() {
        String formatted = firstName;
        if (!TextUtils.isEmpty(lastName)) {
            formatted += " " + lastName;
        }
        return formatted;
    }

    public String getReferralDiscountAmount() {
        // Dividing by 100.0 keeps the fraction, so 250 cents gives 2.5 rather than the 2 that
        // integer division would give.
        double discount = referralDiscountAmount/100.0;
        // The "##.##" pattern shows at most two decimals and drops trailing zeros, so 2.5 prints
        // as 2.5 and 10.0 as 10. The separator follows the default locale.
        DecimalFormat formatter = new DecimalFormat("##.##");
        return formatter.format(discount);
    }
}
