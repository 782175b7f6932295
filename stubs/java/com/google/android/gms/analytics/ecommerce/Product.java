/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics.ecommerce.Product): no
 * working version is served here. Called members only: name, category and price, read by
 * HitBuilders.EventBuilder.addImpression.
 */
package com.google.android.gms.analytics.ecommerce;

public class Product {
    private String name;
    private String category;
    private double price;

    public Product setName(String name) {
        this.name = name;
        return this;
    }

    public Product setCategory(String category) {
        this.category = category;
        return this;
    }

    public Product setPrice(double price) {
        this.price = price;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public double getPrice() {
        return price;
    }
}
