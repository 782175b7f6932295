/*
 * Tests the settings screen end to end: it lists addresses and payment methods from the backend,
 * deletes an address, opens the account screen, and logs out. Logging out clears the stored user,
 * finishes the screen and restarts the start screen as a fresh task.
 */
package nl.galraren.android.bestellen.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.ActStart_;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;

import org.junit.Test;

public class ActSettingsTest extends AppTestCase {
    @Test
    public void showsAddressesAndPaymentMethodsOpensTheAccountAndLogsOut() {
        login();
        ActSettings_ settings = launch(ActSettings_.class);
        RecyclerView addresses = settings.findViewById(R.id.settings_addresses_recycler_view);
        RecyclerView methods = settings.findViewById(R.id.settings_payment_methods_recycler_view);
        // The lists load asynchronously. Each has one entry from the seed user plus a trailing add
        // row.
        waitFor("lists", () -> addresses.getChildCount() == 2 && methods.getChildCount() == 2);
        assertEquals("[Keizersgracht 100 A, 1015 AA Amsterdam, Adres toevoegen]", texts(addresses).toString());
        assertEquals("[iDEAL, Betaalmethode toevoegen]", texts(methods).toString());

        // Deletes the only address, leaving just the add row.
        addresses.getChildAt(0).findViewById(R.id.action_delete).performClick();
        waitFor("address deleted", () -> addresses.getChildCount() == 1);
        assertEquals("[Adres toevoegen]", texts(addresses).toString());

        click(settings, R.id.settings_account);
        nextStarted(settings, ActAccount_.class);

        click(settings, R.id.settings_logout);
        // Logout removes the stored user right away, without waiting.
        assertNull(storage().getObject(UserResponse.class));
        assertTrue(settings.isFinishing());
        Intent start = nextStarted(settings, ActStart_.class);
        // Exactly NEW_TASK and CLEAR_TASK, so the start screen replaces the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
    }
}
