/*
 * Wraps one client token string, readable only through its getter.
 */
package nl.galraren.android.bestellen.data.backend.response;

public class ClientTokenResponse {

    private String clientToken;

    public String getClientToken() {
        return clientToken;
    }
}
