/*
 * Country record whose field names match the JSON keys, such as name, alpha2Code and callingCodes,
 * so Gson fills the private fields by name. The fields are reached through plain getters and
 * setters. getCallingCode builds a dialing prefix from the first calling code.
 */
package nl.galraren.android.bestellen.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Country {

    private String name;
    private String alpha2Code;
    private String alpha3Code;
    /**
     * Calling codes are stored without the plus sign that getCallingCode adds; only the first
     * entry is used.
     */
    private List<String> callingCodes;
    private String capital;
    private List<String> altSpellings;
    private String nativeName;
    private String numericCode;

    /**
     * @return The name
     */
    @SerializedName("name")
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    @SerializedName("name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The alpha2Code
     */
    @SerializedName("alpha2Code")
    public String getAlpha2Code() {
        return alpha2Code;
    }

    /**
     * @param alpha2Code The alpha2Code
     */
    @SerializedName("alpha2Code")
    public void setAlpha2Code(String alpha2Code) {
        this.alpha2Code = alpha2Code;
    }

    /**
     * @return The alpha3Code
     */
    @SerializedName("alpha3Code")
    public String getAlpha3Code() {
        return alpha3Code;
    }

    /**
     * @param alpha3Code The alpha3Code
     */
    @SerializedName("alpha3Code")
    public void setAlpha3Code(String alpha3Code) {
        this.alpha3Code = alpha3Code;
    }

    /**
     * @return The callingCodes
     */
    @SerializedName("callingCodes")
    public List<String> getCallingCodes() {
        return callingCodes;
    }

    /**
     * @param callingCodes The callingCodes
     */
    @SerializedName("callingCodes")
    public void setCallingCodes(List<String> callingCodes) {
        this.callingCodes = callingCodes;
    }

    /**
     * @return The capital
     */
    @SerializedName("capital")
    public String getCapital() {
        return capital;
    }

    /**
     * @param capital The capital
     */
    @SerializedName("capital")
    public void setCapital(String capital) {
        this.capital = capital;
    }

    /**
     * @return The altSpellings
     */
    @SerializedName("altSpellings")
    public List<String> getAltSpellings() {
        return altSpellings;
    }

    /**
     * @param altSpellings The altSpellings
     */
    @SerializedName("altSpellings")
    public void setAltSpellings(List<String> altSpellings) {
        this.altSpellings = altSpellings;
    }

    /**
     * @return The nativeName
     */
    @SerializedName("nativeName")
    public String getNativeName() {
        return nativeName;
    }

    /**
     * @param nativeName The nativeName
     */
    @SerializedName("nativeName")
    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    /**
     * @return The numericCode
     */
    @SerializedName("numericCode")
    public String getNumericCode() {
        return numericCode;
    }

    /**
     * @param numericCode The numericCode
     */
    @SerializedName("numericCode")
    public void setNumericCode(String numericCode) {
        this.numericCode = numericCode;
    }

    /**
     * Returns the first calling code with a plus prefix, e.g. ["31"] gives "+31". An empty list or
     * an empty first entry gives "", so callers can append the result without checks. callingCodes
     * must be set, because isEmpty is called on it directly.
     */
    public String getCallingCode() {
        // TextUtils.isEmpty treats a null first entry the same as an empty one.
        if (callingCodes.isEmpty() || TextUtils.isEmpty(callingCodes.get(0))) {
            return "";
        }
        return "+" + callingCodes.get(0);
    }
}
