/*
 * Tests for the phone-number input screen. The test picks a country through the country-code
 * screen, sends a number, and checks the stored user and the backend's pending code. The picker
 * result is passed back by hand. The clickText and find helpers select a list row by its visible
 * text.
 */
package nl.galraren.android.bestellen.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;

import org.junit.Test;

public class ActNumberInputTest extends AppTestCase {
    @Test
    public void picksACountryAndSendsTheNumber() {
        String id = login().getUser().id;
        ActNumberInput_ input = launch(ActNumberInput_.class);
        click(input, R.id.input_country);
        // The start intent is kept because receiveResult must be given the same intent to match
        // the pending request.
        Intent pick = nextStarted(input, ActCountryCodes_.class);
        ActCountryCodes_ countries = launch(ActCountryCodes_.class, pick);
        clickText(countries.getWindow().getDecorView(), "België");
        // Activities launched separately in the test do not deliver results to each other, so the
        // picker's result code and data are passed to the input screen here.
        shadowOf(input).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("België +32", ((TextView) input.findViewById(R.id.input_country)).getText().toString());

        type(input, R.id.number_input_phone, "0470123456");
        click(input, R.id.number_input_confirm);

        // The saved number drops the leading 0 and takes the picked prefix: "0470123456" with +32
        // becomes "+32470123456".
        waitFor("number saved", () -> "+32470123456".equals(storage().getObject(UserResponse.class).phoneNumber));
        assertFalse(storage().getObject(UserResponse.class).validated);
        assertNotNull(backend.smsCode(id));
        // After sending, the user is unvalidated, a code is pending and the confirmation screen
        // comes next.
        nextStarted(input, ActNumberConfirmation_.class);
    }

    /** Clicks the clickable view holding the text (a list row). */
    private static void clickText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no " + text, found);
        // Climbs from the matched text view to the nearest clickable ancestor, because the row,
        // not its text, takes the click.
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
        // Lets the main looper run the click's handlers before the test continues.
        idle();
    }

    /**
     * Depth-first, pre-order search. The first view whose whole text equals the given text wins,
     * and it returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
