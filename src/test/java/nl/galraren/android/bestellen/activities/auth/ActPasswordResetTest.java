/*
 * Follows the forgot-password link from the login screen to the reset screen and submits an
 * address. It then checks three things: the confirmation dialog's text, that the fake backend
 * recorded one reset request for exactly that address, and that confirming the dialog closes the
 * reset screen.
 */
package nl.galraren.android.bestellen.activities.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;

import org.junit.Test;

public class ActPasswordResetTest extends AppTestCase {
    @Test
    public void requestsAResetMailFromTheLoginScreen() {
        ActLogin_ login = launch(ActLogin_.class);
        click(login, R.id.login_forgot_password);
        ActPasswordReset_ reset = follow(login, ActPasswordReset_.class);
        type(reset, R.id.password_reset_email, EMAIL);
        click(reset, R.id.password_reset_button);

        waitFor("confirmation", () -> latestDialog() != null && latestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        assertEquals("E-mail is verstuurd naar " + EMAIL, dialog.getContentView().getText().toString());
        // The fake backend keeps every reset request, so a one-element list proves the screen sent
        // a single request carrying the typed address.
        assertEquals(Collections.singletonList(EMAIL), backend.passwordRequests());
        // Confirming the dialog is what ends the reset screen; the dialog alone leaves it open.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(reset.isFinishing());
    }
}
