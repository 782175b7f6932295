/*
 * Serializable postal address with coordinates, a preferred flag and two display strings that show
 * the address in two parts.
 */
package nl.galraren.android.bestellen.models;

import java.io.Serializable;

public class Address implements Serializable {
    public long id;
    public String label;
    public String number;
    public String extension;
    public String street;
    public String country;
    public String city;
    public String zipcode;
    public String remark;
    public boolean isPreferred;
    public double latitude;
    public double longitude;

    public String displayFirstPart;
    public String displaySecondPart;
}
