/*
 * Holds one stop: name, client number, address, coordinates and a done flag.
 */
package nl.galraren.android.bestellen.models;

import java.io.Serializable;

public class Waypoint implements Serializable {

    public String name;
    public String clientNumber;
    public String address;
    public Float latitude;
    public Float longitude;
    public Boolean done;

    public Waypoint() {
    }

    public Waypoint(float lat, float lon) {
        this.latitude = lat;
        this.longitude = lon;
    }

    /**
     * Returns the text before the first comma, or the whole address without one; address must be
     * set.
     */
    public String getStreet() {
        return address.split(",")[0];
    }
}
