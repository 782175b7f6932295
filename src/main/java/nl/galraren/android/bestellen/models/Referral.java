/*
 * Holds whether referrals can be and are enabled, and the minimum order amount.
 */
package nl.galraren.android.bestellen.models;

import java.io.Serializable;

public class Referral implements Serializable {
    public boolean canEnable;
    public boolean enabled;
    public double minOrderAmount;
}
