/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics.HitBuilders): no working
 * version is served here. Called members only. Each builder returns its hit as a map keyed by
 * Measurement Protocol parameter names ("&t" hit type, "&ec"/"&ea"/"&el" event, "&ti"/"&in"/
 * "&iv"/"&ic"/"&ip"/"&iq"/"&cu" item, "&il1pi<n>nm"/"ca"/"pr" and "&il1nm" impressions).
 */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();
        private int impressions;

        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }

        /**
         * Every impression goes under list index 1 whatever impressionList is, so a second list
         * name overwrites &il1nm; the real builder gives each distinct list its own index. Only
         * name, category and price are written, not the product's other fields.
         */
        public EventBuilder addImpression(Product product, String impressionList) {
            impressions++;
            String prefix = "&il1pi" + impressions;
            hit.put(prefix + "nm", product.getName());
            hit.put(prefix + "ca", product.getCategory());
            hit.put(prefix + "pr", String.valueOf(product.getPrice()));
            if (impressionList != null) {
                hit.put("&il1nm", impressionList);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class ItemBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public ItemBuilder() {
            hit.put("&t", "item");
        }

        public ItemBuilder setTransactionId(String transactionId) {
            hit.put("&ti", transactionId);
            return this;
        }

        public ItemBuilder setName(String name) {
            hit.put("&in", name);
            return this;
        }

        public ItemBuilder setSku(String sku) {
            hit.put("&ic", sku);
            return this;
        }

        public ItemBuilder setCategory(String category) {
            hit.put("&iv", category);
            return this;
        }

        public ItemBuilder setPrice(double price) {
            hit.put("&ip", String.valueOf(price));
            return this;
        }

        public ItemBuilder setQuantity(long quantity) {
            hit.put("&iq", String.valueOf(quantity));
            return this;
        }

        public ItemBuilder setCurrencyCode(String currencyCode) {
            hit.put("&cu", currencyCode);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
