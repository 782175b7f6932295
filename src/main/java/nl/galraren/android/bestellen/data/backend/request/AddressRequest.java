/*
 * Body for adding or updating an address. It is built through a constructor or from an Address,
 * then adjusted with chainable setters, and serialized by Backend's Gson.
 */
package nl.galraren.android.bestellen.data.backend.request;

import nl.galraren.android.bestellen.models.Address;

public class AddressRequest {
    private long id;
    private String label;
    private String street;
    private String city;
    private String zipcode;
    private String country;
    private double latitude;
    private double longitude;
    /**
     * Serialized as is_preferred.
     */
    private boolean isPreferred;
    private String remark;
    private String number;
    private String extension;


    /**
     * Package-private; leaves number, extension and country null and id at 0.
     */
    AddressRequest(String label, String street, String city, String remark, String zipcode, double latitude, double longitude, boolean isPreferred) {
        this.label = label;
        this.street = street;
        this.city = city;
        this.zipcode = zipcode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isPreferred = isPreferred;
        this.remark = remark;
    }

    /**
     * Runs the shorter constructor first, then fills in the house number and extension.
     */
    public AddressRequest(String label, String street, String number, String extension, String city, String remark, String zipcode, double latitude, double longitude, boolean isPreferred) {
        this(label, street, city, remark, zipcode, latitude, longitude, isPreferred);

        this.number = number;
        this.extension = extension;
    }

    /**
     * Copies the id so the request can target an existing address; country is not copied and stays
     * null unless setCountry is called.
     */
    public static AddressRequest from(Address address) {
        AddressRequest addressRequest = new AddressRequest(address.label, address.street, address.number, address.extension, address.city, address.remark, address.zipcode, address.latitude, address.longitude, address.isPreferred);
        addressRequest.id = address.id;

        return addressRequest;
    }

    /**
     * Each setter returns this, e.g. AddressRequest.from(a).setPreferred(true).setRemark("back
     * door").
     */
    public AddressRequest setLabel(String label) {
        this.label = label;
        return this;
    }

    public AddressRequest setStreet(String street) {
        this.street = street;
        return this;
    }

    public AddressRequest setCity(String city) {
        this.city = city;
        return this;
    }

    public AddressRequest setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public AddressRequest setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public AddressRequest setPreferred(boolean preferred) {
        isPreferred = preferred;
        return this;
    }

    public AddressRequest setNumber(String number) {
        this.number = number;
        return this;
    }

    public AddressRequest setExtension(String extension) {
        this.extension = extension;
        return this;
    }

    public AddressRequest setZipcode(String zipcode) {
        this.zipcode = zipcode;
        return this;
    }

    public AddressRequest setCountry(String country) {
        this.country = country;
        return this;
    }

    public AddressRequest setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}
