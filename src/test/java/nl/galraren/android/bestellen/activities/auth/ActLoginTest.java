/*
 * Drives the login screen end to end through the AppTestCase helpers: it types the credentials,
 * taps the done menu item and then waits until the activity finishes or a dialog shows. After that
 * it checks what the screen stored and what it started. A good login must store a session token
 * and the user, return RESULT_OK and open the stores screen. A wrong password must leave the
 * screen open behind a dialog with nothing stored.
 */
package nl.galraren.android.bestellen.activities.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.stores.ActStores_;
import nl.galraren.android.bestellen.data.backend.response.LoginResponse;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;

import org.junit.Test;
import org.robolectric.Shadows;

public class ActLoginTest extends AppTestCase {
    @Test
    public void logsInByEmailAndOpensTheStores() {
        ActLogin_ login = launch(ActLogin_.class);
        type(login, R.id.login_email, EMAIL);
        type(login, R.id.login_password, PASSWORD);
        clickMenu(login, R.id.action_done);

        // Logging in does not complete within the click, so the test waits until the activity
        // reports it is finishing before it reads storage.
        waitFor("login", login::isFinishing);
        assertNotNull(storage().getObject(LoginResponse.class).getSession().token);
        assertEquals(EMAIL, storage().getObject(UserResponse.class).email);
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        nextStarted(login, ActStores_.class);
    }

    @Test
    public void rejectedLoginShowsTheServersError() {
        ActLogin_ login = launch(ActLogin_.class);
        type(login, R.id.login_email, EMAIL);
        type(login, R.id.login_password, "verkeerd");
        clickMenu(login, R.id.action_done);

        waitFor("error dialog", () -> latestDialog() != null && latestDialog().isShowing());
        // The dialog's texts serve as the assertion message, so a failing run shows what the
        // server answered.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).toString(), !login.isFinishing());
        // A rejected login must leave no LoginResponse behind in storage.
        assertNull(storage().getObject(LoginResponse.class));
    }
}
