/*
 * Models a store as read from JSON, with two fields mapped from snake_case keys by SerializedName,
 * and derives display values from it. Today's opening and closing times come from openingTimes for
 * the current weekday and are formatted as HH:mm. Image URLs are built from the store identifier
 * unless a full http URL is stored. The disclaimer is turned into styled text, with asterisk pairs
 * rendered bold.
 */
package nl.galraren.android.bestellen.models;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import nl.galraren.android.bestellen.R;

public class Store implements Serializable {

    /* Basic info */
    public int id;
    public int createdAt;
    public int updatedAt;
    private String name;
    private String shoppingCartName;
    public String identifier;
    public String type;
    public String street;

    public String infoTitle;
    public String infoBody;

    public float latitude;
    public float longitude;

    public double distance;

    public boolean is_open;
    public boolean is_closing;

    public OpeningTimes openingTimes;

    public ArrayList<Category> categories;
    public String logoThumb;
    public String logoInnerThumb;

    /**
     * Default file names under the store's image folder; a value starting with http replaces the
     * whole URL instead (see getStoreImagePath).
     */
    public String coverFileName = "logo.jpg";
    public String bannerFileName = "logo-inner.jpg";

    /**
     * Gson builds the object through the no-argument constructor, so this stays false when the
     * JSON has no alcohol_check key.
     */
    @SerializedName("alcohol_check")
    private Boolean alcoholCheck = false;

    @SerializedName("has_product_remarks")
    private Boolean hasProductRemarks = false;

    public String disclaimerText;
    public String disclaimerLink;

    /**
     * Matches on the category field rather than object identity and returns the product list of
     * the first match, or null when none matches; categories must be set.
     */
    public ArrayList<Product> getProductsByCategory(Category category) {
        for (Category c : categories) {
            if (c.category.equals(category.category)) {
                return c.products;
            }
        }
        return null;
    }

    public String getTodaysClosingTimeAsString() {
        return getStringTime(getToday().close);
    }

    public String getTodaysOpeningTimeAsString() {
        return getStringTime(getToday().open);
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in the default time zone. Without
     * opening times a 0 to 0 day is returned, so both times read 00:00 and isClosedToday() is
     * true.
     */
    private OpeningTimes.Day getToday() {
        if (openingTimes == null) {
            return new OpeningTimes.Day(0, 0);
        }
        Calendar now = Calendar.getInstance(Locale.getDefault());
        return openingTimes.getDay(now.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * time counts minutes since midnight: 570 gives 9 hours and 30 minutes, so "09:30". A fixed
     * locale keeps the digit format independent of the device locale.
     */
    private String getStringTime(double time) {
        int hours = (int) (time / 60);
        int minutes = (int) (time % 60);
        return String.format(Locale.GERMAN, "%02d:%02d", hours, minutes);
    }

    public boolean isClosedToday() {
        // Both values are truncated to whole minutes; equal opening and closing times, such as 0
        // and 0, count as closed all day.
        return (int) getToday().open == (int) getToday().close;
    }

    public String getName() {
        return name;
    }

    public String getShoppingCartName() {
        // Falls back to the store name when no separate cart name is set.
        return shoppingCartName != null ? shoppingCartName : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShoppingCartName(String shoppingCartName) {
        this.shoppingCartName = shoppingCartName;
    }

    public String getType() {
        return type;
    }


    /**
     * Returns the same resource string whatever the store's state or opening times.
     */
    public String displayBusinessHours(Context context) {
        return context.getString(R.string.store_business_hours_open);
    }

    public Uri getImageUri() {
        return UriUtil.parseUriOrNull(getStoreImagePath());
    }

    public boolean alcoholCheck() {
        return alcoholCheck;
    }
    public boolean hasProductRemarks() { return hasProductRemarks; }
    public void setCoverFileName(String coverFileName) {
        this.coverFileName = coverFileName;
    }

    public void setBannerFileName(String bannerFileName) {
        this.bannerFileName = bannerFileName;
    }

    /**
     * Example: identifier "abc" with the default cover gives the API image path ending in
     * stores/abc/logo.jpg. Any value starting with http, https included, is returned unchanged.
     */
    public String getStoreImagePath() {
        if (!coverFileName.startsWith("http")) {
            return "https://orders.example/api/img/stores/" + identifier + "/" + coverFileName;
        } else {
            return coverFileName;
        }
    }

    /**
     * Same rule as getStoreImagePath, applied to the banner file name.
     */
    public String getStoreBannerImagePath() {
        if (!bannerFileName.startsWith("http")) {
            return "https://orders.example/api/" + "img/stores/" + identifier + "/" + bannerFileName;
        } else {
            return bannerFileName;
        }
    }

    /**
     * Copies field by field and shares the same openingTimes object. categories, shoppingCartName
     * and the cover and banner file names are not copied, so the copy keeps their defaults.
     */
    public Store clone() {
        Store store = new Store();
        store.id = this.id;
        store.createdAt = this.createdAt;
        store.updatedAt = this.updatedAt;
        store.name = this.name;
        store.identifier = this.identifier;
        store.type = this.type;
        store.street = this.street;
        store.infoTitle = this.infoTitle;
        store.infoBody = this.infoBody;
        store.latitude = this.latitude;
        store.longitude = this.longitude;
        store.distance = this.distance;
        store.is_open = this.is_open;
        store.is_closing = this.is_closing;
        store.openingTimes = this.openingTimes;
        store.logoThumb = this.logoThumb;
        store.logoInnerThumb = this.logoInnerThumb;
        store.disclaimerText = this.disclaimerText;
        store.disclaimerLink = this.disclaimerLink;
        store.alcoholCheck = this.alcoholCheck;
        store.hasProductRemarks = this.hasProductRemarks;
        return store;
    }

    public Spanned getDisclaimerText() {
        if (!TextUtils.isEmpty(disclaimerText)) {
            // Without markers the text is parsed as HTML unchanged, with the legacy call on every
            // API level.
            if (disclaimerText.indexOf("*") == -1) {
                return Html.fromHtml(disclaimerText);
            }

            String text = disclaimerText;
            boolean tagStarted = false;

            // Alternate "*" markers into opening and closing bold tags
            while (text.contains("*")) {
                // Example: "Read *this* first" becomes "Read <b>this</b> first"; an odd number of
                // markers leaves the last <b> unclosed. replaceFirst takes a regex, hence the
                // escaped asterisk.
                String replacement = tagStarted ? "</b>" : "<b>";
                tagStarted = !tagStarted;
                text = text.replaceFirst("\\*", replacement);
            }

            // The overload with flags exists from API 24 (N); older versions use the legacy
            // parser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
            } else {
                return Html.fromHtml(text);
            }
        } else {
            // A null or empty disclaimer gives empty styled text, never null.
            return new SpannedString("");
        }
    }
}
