/*
 * Pairs user data with a session object; both are exposed only through getters.
 */
package nl.galraren.android.bestellen.data.backend.response;

import nl.galraren.android.bestellen.models.Session;

public class LoginResponse {

    private UserResponse user;
    private Session session;

    public UserResponse getUser() {
        return user;
    }

    public Session getSession() {
        return session;
    }
}
