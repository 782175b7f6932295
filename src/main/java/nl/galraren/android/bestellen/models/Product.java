/*
 * Holds one catalogue product with its price, unit limits and image paths, and formats it for
 * display. The image URI is built from the store identifier and the image field. The unit price
 * shows the unit only when the build flag asks for it.
 */
package nl.galraren.android.bestellen.models;

import android.net.Uri;

import com.facebook.common.util.UriUtil;

import java.io.Serializable;
import java.util.Locale;

import nl.galraren.android.bestellen.BuildConfig;
import nl.galraren.android.bestellen.data.backend.Backend;

public class Product implements Serializable{
    public int id;
    public String sku;
    public String name;
    public String category;
    public String description;
    public String keywords;
    public double price;
    public String unit;
    public double minUnit;
    public double maxUnit;
    public boolean isOrderable;
    public String image;
    public String thumb;
    public int createdAt;
    public int updatedAt;

    public Uri getImageUri(String storeIdentifier) {
        // parseUriOrNull yields null instead of throwing when the built path is null.
        return UriUtil.parseUriOrNull(Backend.getProductImagePath(storeIdentifier, image));
    }

    public String getName() {
        return name;
    }

    /**
     * Locale.GERMAN prints a comma decimal: price 2.5 with unit "kg" gives "€ 2,50 per kg".
     */
    public String getUnitPrice() {
        return BuildConfig.SHOW_PRICE_UNIT_LABEL
                ? String.format(Locale.GERMAN, "€ %.2f per %s", price, unit)
                : String.format(Locale.GERMAN, "€ %.2f", price);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Rounds half up to a whole number, so a minUnit of 0.5 shows as "1".
     */
    public String getFormattedMinUnit() {
        return String.format(Locale.getDefault(), "%.0f", this.minUnit);
    }
}
