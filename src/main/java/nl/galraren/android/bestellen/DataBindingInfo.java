/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package nl.galraren.android.bestellen;

public class DataBindingInfo {
}
