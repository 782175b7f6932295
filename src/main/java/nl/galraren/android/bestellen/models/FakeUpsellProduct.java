/*
 * Empty type with no fields or methods; an instance carries nothing but its class.
 */
package nl.galraren.android.bestellen.models;

public class FakeUpsellProduct {
}
