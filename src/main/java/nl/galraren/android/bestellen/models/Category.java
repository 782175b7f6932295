/*
 * Serializable product category with a title, a subtitle, products and optional cover and inner
 * image names; StoreConverter turns each category into a store.
 */
package nl.galraren.android.bestellen.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
    public String category;
    public String categorySubtitle;
    public CategoryImages categoryImages;
    public ArrayList<Product> products;

    public static class CategoryImages implements Serializable {
        public String cover;
        public String inner;
    }
}
