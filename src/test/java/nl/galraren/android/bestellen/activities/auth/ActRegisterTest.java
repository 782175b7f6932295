/*
 * Fills in the registration form, taps the next menu item and waits for the screen to finish. It
 * then checks the stored user against the fake backend's record for the typed address and checks
 * that the first and last names are combined. It also expects a stored session token, the
 * phone-number screen as the next activity and RESULT_OK as the result.
 */
package nl.galraren.android.bestellen.activities.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.settings.ActNumberInput_;
import nl.galraren.android.bestellen.data.backend.response.LoginResponse;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;

import org.junit.Test;

public class ActRegisterTest extends AppTestCase {
    @Test
    public void registersByEmailAndAsksForThePhoneNumber() {
        ActRegister_ register = launch(ActRegister_.class);
        type(register, R.id.register_firstname, "Joris");
        type(register, R.id.register_lastname, "Visser");
        type(register, R.id.register_email, "joris@example.com");
        type(register, R.id.register_password, "geheim99");
        clickMenu(register, R.id.action_next);

        waitFor("registration", register::isFinishing);
        UserResponse user = storage().getObject(UserResponse.class);
        // The expected id is read from the backend's own record for the address, so the stored
        // user must be the one the server created.
        assertEquals(backend.userId("joris@example.com"), user.id);
        // The two name fields come back as one name, joined by a single space.
        assertEquals("Joris Visser", user.getName());
        assertNotNull(storage().getObject(LoginResponse.class).getSession().token);
        nextStarted(register, ActNumberInput_.class);
        // ActStart, which started this for a result, closes only on RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }
}
