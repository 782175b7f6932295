/*
 * Pairs a display label with a long value for one delivery choice; the empty constructor lets
 * fields be filled one by one.
 */
package nl.galraren.android.bestellen.models;

public class DeliveryDateTime {
    public String label;
    public long value;

    public DeliveryDateTime() {
    }

    public DeliveryDateTime(String label, long value) {
        this.label = label;
        this.value = value;
    }
}
