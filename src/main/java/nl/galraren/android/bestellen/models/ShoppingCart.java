/*
 * Holds the products a user is ordering from one store, with amounts, greeting texts, start time,
 * coupon code and delivery costs. Items are matched by product id, so adding the same product
 * again changes the existing line instead of adding a second one. Product totals come from price
 * times amount per item. The order total also adds the delivery cost and discounts from
 * deliveryCosts, which must be set first.
 */
package nl.galraren.android.bestellen.models;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.backend.response.DeliveryCostsResponse;

public class ShoppingCart {

    public DeliveryCostsResponse deliveryCosts;
    public ArrayList<ShoppingCartItem> products;
    public Store store;
    public long startAt;
    public String couponCode;

    public ShoppingCart(Store store) {
        this.products = new ArrayList<>();
        this.store = store;
    }

    /**
     * Adds to the amount of an existing line for the product, or appends a new line. The greeting
     * is replaced too, and an empty or null greeting clears an existing one. Adding 1 and then 2
     * of a product leaves one line with amount 3.
     */
    public void addItem(Product product, double amount, String greetingText){
        ShoppingCartItem newItem = new ShoppingCartItem(product, amount, greetingText);
        for(ShoppingCartItem item : products){
            if(item.equals(newItem)){
                item.addAmount(amount);
                item.setGreetingText(greetingText);
                Log.i("ShoppingCart", String.format("%s amount increased to %f", item.product.name, item.amount));
                return;
            }
        }
        products.add(newItem);
        Log.i("ShoppingCart", String.format("newItem added Product: %s, amount: %f", newItem.product.name, newItem.amount));
    }

    /**
     * Like addItem but sets the amount outright, so adding 2 and then setting 5 leaves 5.
     */
    public void setQuantity(Product product, double amount, String greetingText) {
        ShoppingCartItem newItem = new ShoppingCartItem(product, amount, greetingText);
        for (ShoppingCartItem item : products) {
            if (item.equals(newItem)) {
                item.setAmount(amount);
                item.setGreetingText(greetingText);
                Log.i("ShoppingCart", String.format("%s amount set to %f", item.product.name, item.amount));
                return;
            }
        }
        products.add(newItem);
        Log.i("ShoppingCart", String.format("newItem added Product: %s, amount: %f", newItem.product.name, newItem.amount));
    }

    public boolean hasItems(){
        return products.size() > 0;
    }

    /**
     * Returns the amount on the first line with this product id, or 0 when the product is not in
     * the cart.
     */
    public double getProductAmount(Product product) {
        for(ShoppingCartItem item : products){
            if(item.product.id == product.id){
                return item.amount;
            }
        }
        return 0;
    }

    /**
     * Return the number of items for a product in the shopping cart as String value. When product
     * units have a floating point rather than an integer value, use and show value with one decimal
     * at most rather than rounding to the nearest integer, which might look weird.
     * @param product product of which the number of items is needed
     * @return formatted string of the number of items for the product in the shopping cart
     */
    public String getProductString(Product product){
        double amount = getProductAmount(product);

        // The minimum unit decides the format. A whole minUnit rounds the amount half up (2.5
        // shows "3"). Otherwise one decimal is shown, with the dot the amount field accepts and
        // parses in any locale. With nothing in the cart, the minimum itself is shown.
        if (product.minUnit == Math.ceil(product.minUnit)) {
            return amount == 0
                    ? String.format(Locale.getDefault(), "%.0f", product.minUnit)
                    : String.format(Locale.getDefault(), "%.0f", amount);
        } else {
            return amount == 0
                    ? String.format(Locale.ROOT, "%.1f", product.minUnit)
                    : String.format(Locale.ROOT, "%.1f", amount);
        }
    }

    /**
     * Returns null when the product is not in the cart or its line has no greeting.
     */
    public String getGreetingText(Product product){
        for(ShoppingCartItem item : products){
            if(item.product.id == product.id){
                return item.getGreetingText();
            }
        }
        return null;
    }

    /**
     * Clamps at zero so negative prices or amounts never give a negative sum.
     */
    public double getTotalPriceProducts() {
        double price = 0;
        for(ShoppingCartItem item : products){
            price += item.amount * item.product.price;
        }
        return Math.max(0.0, price);
    }

    /**
     * Compares by id, so a different Store object for the same store counts as the same store.
     * Both stores must be non-null.
     */
    public boolean isNewStore(Store store) {
        return this.store.id != store.id;
    }

    /**
     * Returns straight after removing, which ends the loop before the iterator can see the change
     * and throw ConcurrentModificationException.
     */
    public void remove(Product product) {
        for(ShoppingCartItem item : products){
            if(item.product.id == product.id){
                products.remove(item);
                return;
            }
        }
    }

    /**
     * Matches by product id, not by object, so a different item for the same product removes the
     * stored one.
     */
    public void remove(ShoppingCartItem cartItem){
        for(ShoppingCartItem item : products){
            if(item.product.id == cartItem.product.id){
                products.remove(item);
                return;
            }
        }
    }

    public ArrayList<Product> getProducts() {
        ArrayList<Product> result = new ArrayList<>();
        for (ShoppingCart.ShoppingCartItem item : this.products) {
            result.add(item.product);
        }
        return result;
    }

    /**
     * Needs deliveryCosts with a discounts list. Each discount is added as is, then the sum is
     * clamped at zero: products 20, cost 3.5 and a discount of -5 give 18.5.
     */
    public double getOrderTotal() {
        double price = getTotalPriceProducts();
        price += this.deliveryCosts.cost;
        for (Discount discount : this.deliveryCosts.discounts) {
            price += discount.discount;
        }

        return Math.max(0, price);
    }

    @Override
    public String toString() {
        return "ShoppingCart{" +
                "deliveryCosts=" + deliveryCosts +
                ", products=" + products +
                ", store=" + store +
                ", startAt=" + startAt +
                ", couponCode='" + couponCode + '\'' +
                '}';
    }

    /**
     * One cart line: a product, its amount and an optional greeting text.
     */
    public static class ShoppingCartItem implements Serializable {

        private Product product;
        private double amount;
        private String greetingText;

        public ShoppingCartItem(Product product, double amount){
            this.product = product;
            this.amount = amount;
        }

        public ShoppingCartItem(Product product, double amount,  String greetingText){
            this.product = product;
            this.amount = amount;
            this.greetingText = greetingText;
        }

        /**
         * Whole amounts use the plain amount pattern and others use the alternative one. Both are
         * filled with the amount and product name and then parsed as HTML.
         */
        public Spanned getProductText(Context context) {
            if (getAmount() == Math.ceil(getAmount())) {
                return Html.fromHtml( String.format(Locale.getDefault(),
                            context.getString(R.string.product_amount_format_pattern),
                            getAmount(), getProduct().name));
            } else {
                return Html.fromHtml( String.format(Locale.getDefault(),
                        context.getString(R.string.product_amount_other_format_pattern),
                        getAmount(), getProduct().name));
            }
        }


        /**
         * Formats price times amount with price_format under Locale.GERMAN.
         */
        public String getProductPrice(Context context) {
            return String.format(Locale.GERMAN, context.getString(R.string.price_format), this.getPrice());
        }

        public double getPrice() {
            return this.product.price * this.amount;
        }

        public double getAmount() {
            return amount;
        }

        /**
         * Package-private, so only code in this package, such as setQuantity, sets the amount
         * outright.
         */
        void setAmount(double amount) {
            this.amount = amount;
        }

        public void addAmount(double amount) {
            this.amount += amount;
        }

        public Product getProduct() {
            return product;
        }

        public String getGreetingText() {
            return greetingText;
        }

        public void setGreetingText(String greetingText) {
            if(!TextUtils.isEmpty(greetingText)){
                this.greetingText = greetingText;
            } else {
                this.greetingText = null;
            }
        }

        /**
         * Overloads rather than overrides Object.equals, so list methods such as contains or
         * remove(Object) still compare by identity. The cart's own loops call this to match by
         * product id.
         */
        public boolean equals(ShoppingCartItem item){
            return this.product.id == item.product.id;
        }

    }
}
