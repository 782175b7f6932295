/*
 * Pairs a tringer id with a package id; both ints are set in the constructor and read back through
 * plain getters, and there are no setters.
 */
package nl.galraren.android.bestellen.events;

public class TringerFoundEvent {

    int tringerId;

    int packageId;

    public TringerFoundEvent(int tringerId, int packageId) {
        this.tringerId = tringerId;
        this.packageId = packageId;
    }

    public int getTringerId() {
        return tringerId;
    }

    public int getPackageId() {
        return packageId;
    }
}
