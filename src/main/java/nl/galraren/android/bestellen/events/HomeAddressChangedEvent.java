/*
 * A field-less marker object whose type alone signals a home address change.
 */
package nl.galraren.android.bestellen.events;

public class HomeAddressChangedEvent {

    public HomeAddressChangedEvent() {

    }
}
