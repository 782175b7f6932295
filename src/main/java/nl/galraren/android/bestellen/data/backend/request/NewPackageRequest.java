/*
 * Body for creating a package: public fields are filled by the caller and serialized in
 * snake_case.
 */
package nl.galraren.android.bestellen.data.backend.request;

import java.util.ArrayList;
import java.util.List;

import nl.galraren.android.bestellen.models.Discount;
import nl.galraren.android.bestellen.models.Waypoint;

public class NewPackageRequest {
    public static final int TYPE_SHOPPING = 1;

    /**
     * Defaults to TYPE_SHOPPING (1).
     */
    public int packageType = TYPE_SHOPPING;
    public String name;
    public String description;
    public int store;
    public int paymentMethod;
    /**
     * Starts empty, so it is never null unless it is reassigned.
     */
    public ArrayList<Waypoint> waypoints = new ArrayList<>();
    public List<Discount> discounts;
    public String products;
    public Location fromAddress;
    public long startAt;
    public String couponCode;
    /**
     * True unless the caller clears it.
     */
    public boolean reportDiscountErrors = true;

    public static class Location {
        public double latitude;
        public double longitude;
        public String address;
        public String name;
    }


}
