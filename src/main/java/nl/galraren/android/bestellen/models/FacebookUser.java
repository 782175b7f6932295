/*
 * Serializable copy of a Facebook Profile. The constructor copies the id, the full name as
 * username, and the first and last names, and only the id and username have getters.
 */
package nl.galraren.android.bestellen.models;

import com.facebook.Profile;

import java.io.Serializable;

public class FacebookUser implements Serializable {

    private String id;
    private String username;
    private String first_name;
    private String surname;


    public FacebookUser(Profile facebookUserProfile) {
        this.id = facebookUserProfile.getId();
        this.username = facebookUserProfile.getName();
        this.first_name = facebookUserProfile.getFirstName();
        this.surname = facebookUserProfile.getLastName();
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
