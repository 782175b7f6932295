/*
 * Position with latitude and longitude in an inner location, plus a private distance that the
 * constructor always sets to 300.
 */
package nl.galraren.android.bestellen.models;

public class Location {

    public InnerLocation location;
    private int distance;

    public Location(double latitude, double longitude) {
        location = new InnerLocation();
        location.latitude = latitude;
        location.longitude = longitude;

        distance = 300;
    }

    public static class InnerLocation {
        public double latitude;
        public double longitude;
    }
}
