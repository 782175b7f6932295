/*
 * Checks the account screen, which must show the stored name, e-mail and phone. A malformed e-mail
 * brings the backend's error dialog, leaves the screen open and keeps the stored address. A valid
 * e-mail finishes the screen and updates both storage and the backend's user record. Tapping the
 * phone row must open the number screen with the settings class passed as PARENT.
 */
package nl.galraren.android.bestellen.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;

import org.junit.Test;

public class ActAccountTest extends AppTestCase {
    @Test
    public void showsTheAccountAndSavesANewEmail() {
        login();
        ActAccount_ account = launch(ActAccount_.class);
        assertEquals("Test Gebruiker", text(account, R.id.account_item_username));
        assertEquals(EMAIL, text(account, R.id.account_item_email));
        assertEquals("+31612345678", text(account, R.id.account_item_phone_text));

        // A refused e-mail shows the backend's message and keeps the stored one.
        type(account, R.id.account_item_email, "joost-at-verhoeven");
        click(account, R.id.paypal_save);
        // The refusal comes back from the backend, so the test waits for the dialog instead of
        // checking right after the click.
        waitFor("refused", () -> latestDialog() != null && latestDialog().isShowing());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Vul een geldig e-mailadres in"));
        latestDialog().dismiss();
        assertFalse(account.isFinishing());
        assertEquals(EMAIL, storage().getObject(UserResponse.class).email);

        type(account, R.id.account_item_email, "nieuw@example.com");
        click(account, R.id.paypal_save);

        waitFor("saved", account::isFinishing);
        assertEquals("nieuw@example.com", storage().getObject(UserResponse.class).email);
        // The backend now finds user "1" under the new address, so the change reached the server
        // and not only local storage.
        assertEquals("1", backend.userId("nieuw@example.com"));

        // A new screen is launched because the one above has finished.
        account = launch(ActAccount_.class);
        click(account, R.id.account_item_phone);
        assertEquals(ActSettings.class.getName(), nextStarted(account, ActNumberInput_.class).getStringExtra("PARENT"));
    }

    private static String text(ActAccount_ account, int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }
}
