/*
 * Pairs a discount name with a discounts text; both are set in the constructor and only read
 * afterwards.
 */
package nl.galraren.android.bestellen.models;

public class DiscountHistory {

    private String name;
    private String discounts;


    public DiscountHistory(String name, String discounts) {
        this.name = name;
        this.discounts = discounts;
    }

    public String getName() {
        return name;
    }

    public String getDiscounts() {
        return discounts;
    }
}
