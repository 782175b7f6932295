/*
 * Header row data: an optional title and whether a coupon code is present.
 */
package nl.galraren.android.bestellen.models;

public class CouponCodeHeader {

    public String title;
    public boolean hasCouponCode;

    public CouponCodeHeader(boolean hasCouponCode) {
        this.hasCouponCode = hasCouponCode;
    }
}
