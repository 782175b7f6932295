/*
 * Holds one geocoder result: address components, a geometry with latitude and longitude, and a
 * formatted address. getFormattedAddress builds a street line from the components and stores it in
 * formattedAddress, replacing any value that was parsed.
 */
package nl.galraren.android.bestellen.models;

import java.util.ArrayList;

public class GeocoderObject {
    private ArrayList<GeocoderComponent> addressComponents;
    public Geometry geometry = new Geometry();
    public String formattedAddress;

    public String getFormattedAddress(String addressNo) {
        String streetNumber = "";
        String routes = "";
        String zipCode = "";
        String city = "";

        // Each component fills the first matching slot among street_number, route, postal_code and
        // locality. A later component of the same type overwrites an earlier one, and missing
        // parts stay "".
        for(GeocoderComponent component : this.addressComponents) {
            if (component.types.contains("street_number")) {
                streetNumber = component.longName;
            } else if (component.types.contains("route")) {
                routes = component.longName;
            } else if (component.types.contains("postal_code")) {
                zipCode = component.longName;
            } else if (component.types.contains("locality")) {
                city = component.longName;
            }
        }

        // Example: route Main, number 5, zip 1000 and city X give "Main 5, 1000, X"; with
        // addressNo "a" the result is "Main 5-a, 1000, X".
        if (addressNo == null || addressNo.isEmpty()) {
            formattedAddress = String.format("%s %s, %s, %s", routes, streetNumber, zipCode, city);
        } else {
            formattedAddress = String.format("%s %s-%s, %s, %s", routes, streetNumber, addressNo, zipCode, city);
        }

        return formattedAddress;
    }

    public class GeocoderComponent {
        public String shortName;
        public String longName;
        public ArrayList<String> types;
    }

    public class Geometry {
        public Location location;

        /**
         * Created eagerly, so geometry.location is never null on a newly constructed object.
         */
        public Geometry() {
            location = new Location();
        }

        public class Location {
            public double lat;
            public double lng;
        }
    }
}
