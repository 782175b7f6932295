/*
 * Maps upper-case settings keys onto fields through Gson names. The fields cover a delivery
 * estimate, intro title, text and timestamp, terms and privacy values, and an Android version.
 * Terms are read back as a number through a parser.
 */
package nl.galraren.android.bestellen.data.backend.response;

import com.google.gson.annotations.SerializedName;

public class SettingsResponse {

    @SerializedName("ESTIMATED_DELIVERY")
    public long estimatedDelivery;

    @SerializedName("INTRO_TITLE")
    public String introTitle;

    @SerializedName("INTRO_PARAGRAPH")
    public String introParagraph;

    @SerializedName("INTRO_UPDATED_AT")
    public long introUpdatedAt;

    @SerializedName("TERMS_UPDATED")
    String terms;

    @SerializedName("PRIVACY_UPDATED")
    String privacy;

    @SerializedName("ANDROID_VERSION")
    public Integer androidVersion;

    public SettingsResponse() { }

    /**
     * Returns 0 when terms is null or not numeric, because Long.valueOf throws
     * NumberFormatException for both. So "42" gives 42 and "abc" gives 0.
     */
    public long getTerms() {
        try {
            return Long.valueOf(terms);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
