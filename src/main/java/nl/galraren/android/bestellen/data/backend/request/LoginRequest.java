/*
 * Facebook login body. Fields that already contain underscores keep their names, and
 * isTermsAccepted becomes is_terms_accepted.
 */
package nl.galraren.android.bestellen.data.backend.request;

public class LoginRequest {
	private String access_token;
	private String facebook_id;

    private Location location;

    public String birthday;
    public boolean isCommercialAccepted;
    public boolean isTermsAccepted;

    public LoginRequest(String access_token, String facebook_id) {
        this.access_token = access_token;
        this.facebook_id = facebook_id;
    }

    /**
     * Only this constructor sets location; with the other one it stays null, and Gson leaves null
     * fields out.
     */
    public LoginRequest(String access_token, String facebook_id, double lat, double lng) {
        this.access_token = access_token;
        this.facebook_id = facebook_id;
        this.location = new Location(lat, lng);
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    /**
     * Serialized as a nested object holding latitude and longitude.
     */
    private class Location {
        private double latitude;
        private double longitude;

        public Location(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
