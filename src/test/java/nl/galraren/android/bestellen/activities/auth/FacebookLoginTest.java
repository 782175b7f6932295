/*
 * Exercises sign-in through the Facebook provider screen from both the register and the login
 * screens. signInWithFacebook taps the provider button, builds the started FacebookLoginActivity_
 * by hand, waits for it to finish and hands its result intent back to the caller, because
 * Robolectric does not route activity results by itself. The first test registers, wipes storage
 * and then logs in, expecting the same backend user id. The second test recreates the provider
 * screen from a saved state and expects no profile.
 */
package nl.galraren.android.bestellen.activities.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Profile;
import com.facebook.login.LoginManager;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.auth.provider.FacebookLoginActivity_;
import nl.galraren.android.bestellen.activities.settings.ActNumberInput_;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.models.FacebookUser;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FacebookLoginTest extends AppTestCase {
    @Test
    public void registersWithFacebookThenLogsInAsTheSameUser() {
        ActRegister_ register = launch(ActRegister_.class);
        signInWithFacebook(register, R.id.register_facebook);
        waitFor("facebook registration", register::isFinishing);
        nextStarted(register, ActNumberInput_.class);
        UserResponse user = storage().getObject(UserResponse.class);
        assertEquals(backend.userId("femke@example.com"), user.id);
        // The stored user must carry the Facebook id held in LoginManager.USER_ID.
        assertEquals(LoginManager.USER_ID, user.facebookId);
        // The provider's user is stored separately from the backend user, with its own name.
        assertEquals("Femke Jansen", storage().getObject(FacebookUser.class).getUsername());

        // Wiping storage drops the session and the user, so the id compared at the end can only
        // come back from the backend through the login.
        storage().deleteStorage();
        ActLogin_ login = launch(ActLogin_.class);
        signInWithFacebook(login, R.id.login_facebook);
        waitFor("facebook login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        nextStarted(login, ActNumberInput_.class);
        // An equal id shows that the login matched the user the registration created instead of
        // making a second one.
        assertEquals(user.id, storage().getObject(UserResponse.class).id);
    }

    /** Recreated with its saved state (rotation, process death), the screen signs in no second time. */
    @Test
    public void aRecreatedLoginScreenStartsNoSecondSignIn() {
        // Logging out first means that any profile present afterwards could only come from a new
        // sign-in.
        LoginManager.getInstance().logOut();
        Robolectric.buildActivity(FacebookLoginActivity_.class, FacebookLoginActivity_.intent(app()).get())
                .setup(new Bundle());
        assertNull(Profile.getCurrentProfile());
    }

    /** Taps the button, runs the started FacebookLoginActivity_ and hands its result back. */
    private static void signInWithFacebook(Activity from, int button) {
        click(from, button);
        Intent intent = nextStarted(from, FacebookLoginActivity_.class);
        // setup runs the activity up to resumed, which is where the provider sign-in starts; the
        // test then waits for it to finish.
        FacebookLoginActivity_ facebook = Robolectric.buildActivity(FacebookLoginActivity_.class, intent).setup().get();
        waitFor("facebook sign-in", facebook::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(facebook).getResultCode());
        // Without this hand-off the register or login screen would never see the provider's
        // result.
        shadowOf(from).receiveResult(intent, Activity.RESULT_OK, shadowOf(facebook).getResultIntent());
    }
}
