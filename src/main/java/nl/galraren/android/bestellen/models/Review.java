/*
 * Holds a single numeric review score as plain data.
 */
package nl.galraren.android.bestellen.models;

public class Review {
    public double review;
}
