/*
 * Banner data: an image, the store id and the products shown with it.
 */
package nl.galraren.android.bestellen.models;

import java.util.List;

public class Banner {
    public Image image;
    public int storeId;
    public List<Product> products;
}
