/*
 * Tests where ActStart sends the user. Without the over-18 flag it finishes and opens the age
 * wall; with the flag it shows the login and register buttons, and an OK result from login
 * finishes it. With a stored user, a claim link goes to the store list with the referral token,
 * and a payment link opens the payment return screen and then the store list. An unvalidated user
 * goes to number confirmation, and a user without a phone number goes to number input.
 */
package nl.galraren.android.bestellen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.auth.ActLogin_;
import nl.galraren.android.bestellen.activities.settings.ActNumberConfirmation_;
import nl.galraren.android.bestellen.activities.settings.ActNumberInput_;
import nl.galraren.android.bestellen.activities.stores.ActStores_;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

public class ActStartTest extends AppTestCase {
    /**
     * JUnit runs AppTestCase's reset before this, so the choreographer is paused on a fresh app.
     */
    @Before
    public void holdFrames() {
        // ActStart's image fade loops for ever; frames that advance the clock themselves would keep
        // idle() from ending, so they run only when time is advanced (nothing here waits on them).
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void newUserSeesTheAgeWallUntilItIsPassedThenLogsIn() {
        ActStart_ start = launch(ActStart_.class);
        assertTrue(start.isFinishing());
        nextStarted(start, ActAgeWall_.class);

        new Prefs_(app()).isOver18YearsOldChecked().put(true); // what the age wall records
        start = launch(ActStart_.class);
        assertFalse(start.isFinishing());
        // Only visible, non-empty TextViews are collected, in tree order: exactly the two button
        // labels.
        assertEquals("[Inloggen, Registreren]", texts(start.getWindow().getDecorView()).toString());
        click(start, R.id.login);
        Intent login = nextStarted(start, ActLogin_.class);
        // Delivers the login screen's OK result to ActStart as if login had finished.
        shadowOf(start).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(start.isFinishing());
    }

    @Test
    public void storedUserIsRoutedByValidationAndLink() {
        login();
        ActStart_ start = launch(ActStart_.class, link("galraren://claim/VRIEND42"));
        // The code from the claim link's path arrives as the referralToken extra.
        assertEquals("VRIEND42", nextStarted(start, ActStores_.class).getStringExtra("referralToken"));
        assertTrue(start.isFinishing());

        start = launch(ActStart_.class, link("galraren://payment/ideal/1001"));
        assertEquals("1001", nextStarted(start, ActPaymentReturn_.class).getStringExtra("packageId"));
        // The payment link starts two screens in order; the second is the store list, without a
        // token.
        assertEquals(null, nextStarted(start, ActStores_.class).getStringExtra("referralToken"));

        UserResponse user = storage().getObject(UserResponse.class);
        user.validated = false;
        storage().saveObject(user);
        // The stored user is now unvalidated but still has a phone number.
        start = launch(ActStart_.class);
        nextStarted(start, ActNumberConfirmation_.class);

        user.phoneNumber = null;
        storage().saveObject(user);
        // Without a phone number the user is sent to number input, and ActStart stays open.
        start = launch(ActStart_.class);
        nextStarted(start, ActNumberInput_.class);
        assertFalse(start.isFinishing());
    }

    private Intent link(String uri) {
        // The component is set explicitly as well as the data, so the link always reaches
        // ActStart_.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri), app(), ActStart_.class);
    }
}
