/*
 * Holds one address string, set once in the constructor and only read afterwards.
 */
package nl.galraren.android.bestellen.models;

public class AddressHistory {

    private String address;


    public AddressHistory(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
