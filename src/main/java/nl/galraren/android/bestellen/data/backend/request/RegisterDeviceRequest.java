/*
 * Body for registerDevice; platform defaults to "F" unless it is overwritten.
 */
package nl.galraren.android.bestellen.data.backend.request;

public class RegisterDeviceRequest {
    public String token;
    public long created_at;
    public String platform = "F";
    public String name;
}
