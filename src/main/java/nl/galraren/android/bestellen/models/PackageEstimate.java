/*
 * Carries the inputs for a cost estimate. Its private fields have no setters, so each estimate
 * keeps the shopping type, route optimisation and regular bike.
 */
package nl.galraren.android.bestellen.models;

import java.util.ArrayList;

public class PackageEstimate {
    private int packageType = Package.TYPE_SHOPPING;
    private boolean optimizeRoute = true;
    private String bikeType = "regular";//regular, fragile
    public String couponCode;

    public int storeId;
    public String products;

    public ArrayList<Waypoint> waypoints;
}
