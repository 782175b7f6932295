/*
 * Tests for the phone-number confirmation screen, driven through its views and dialogs against the
 * test backend. Each test starts with a logged-in seed user. The checks cover the backend's
 * pending SMS code, the stored user and the activity started next. newNumber must run before the
 * screen is launched, because the pending code and the unvalidated stored user only exist after
 * the number has been changed.
 */
package nl.galraren.android.bestellen.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.ActStart_;
import nl.galraren.android.bestellen.activities.stores.ActStores_;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.UserEditRequest;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ActNumberConfirmationTest extends AppTestCase {
    @Test
    public void resendsAndConfirmsTheCodeThenStartsAtTheStores() {
        String id = newNumber();
        // The code pending before the resend; the wait below compares against it to see that a new
        // one was issued.
        String first = backend.smsCode(id);
        ActNumberConfirmation_ confirm = launch(ActNumberConfirmation_.class);

        click(confirm, R.id.number_confirmation_text);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The resend finishes asynchronously, so this polls. The null check is needed because
        // first.equals(null) is false, which would let a missing code pass the first test.
        waitFor("new code", () -> !first.equals(backend.smsCode(id)) && backend.smsCode(id) != null);

        // Reads the code again after the resend so the newest one is typed, not first.
        type(confirm, R.id.number_confirmation_verification_code, backend.smsCode(id));
        click(confirm, R.id.number_confirmation_confirm);
        waitFor("confirmation", confirm::isFinishing);
        assertEquals(confirm.getString(R.string.number_validated), ShadowToast.getTextOfLatestToast());
        nextStarted(confirm, ActStores_.class);
        // Confirmation must also mark the stored user as validated, not just close the screen.
        assertTrue(storage().getObject(UserResponse.class).validated);
        // A fresh start screen now goes straight to the stores, showing that the validated flag
        // persists.
        nextStarted(launch(ActStart_.class), ActStores_.class);
    }

    @Test
    public void wrongCodeShowsTheErrorAndClearsTheField() {
        String id = newNumber();
        // Builds a different four-digit code by adding one, wrapping at 10000 and zero-padding
        // through the extra 10000 and substring(1). For example, "0420" gives 10421 and then
        // "0421", and "9999" gives 10000 and then "0000".
        String wrong = String.valueOf((Integer.parseInt(backend.smsCode(id)) + 1) % 10000 + 10000).substring(1);
        ActNumberConfirmation_ confirm = launch(ActNumberConfirmation_.class);
        type(confirm, R.id.number_confirmation_verification_code, wrong);
        click(confirm, R.id.number_confirmation_confirm);

        waitFor("error", () -> latestDialog() != null && latestDialog().isShowing());
        assertEquals("De code is onjuist", dialog().getContentView().getText().toString());
        // After a wrong code the field is emptied, the screen stays open and the code stays
        // pending for a retry.
        assertEquals("", confirm.numberConfirmationVerificationCode.getText().toString());
        assertFalse(confirm.isFinishing());
        assertNotNull(backend.smsCode(id));
    }

    @Test
    public void upGoesBackToTheNumberInput() {
        login();
        ActNumberConfirmation_ confirm = launch(ActNumberConfirmation_.class);
        // The toolbar's up button is delivered as the android.R.id.home menu item.
        clickMenu(confirm, android.R.id.home);
        nextStarted(confirm, ActNumberInput_.class);
        assertTrue(confirm.isFinishing());
    }

    /** The seed user logs in and gives a new number, as ActNumberInput does; a code is pending. */
    private String newNumber() {
        String id = login().getUser().id;
        UserEditRequest request = new UserEditRequest();
        request.phoneNumber = "+31699887766";
        // blockingGet waits for the edit to finish. The response is saved so the screen reads the
        // new, not yet validated user.
        storage().saveObject(Backend.getInstance(app()).editUser(id, request).blockingGet());
        return id;
    }

    private static MaterialDialog dialog() {
        // Assumes the latest dialog is a MaterialDialog; any other kind throws ClassCastException
        // here.
        return (MaterialDialog) latestDialog();
    }
}
