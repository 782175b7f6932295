/*
 * Drives the age wall through its day, month and year fields and the Next button. An adult date
 * must set the over-18 flag, store the birthday as yyyy-MM-dd, finish the screen and start
 * ActStart. Each rejected date must show a dialog, which answer reads and closes, and must leave
 * the flag unset. yearsAgo builds its dates from today's date.
 */
package nl.galraren.android.bestellen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;

import org.junit.Test;

public class ActAgeWallTest extends AppTestCase {
    @Test
    public void adultBirthdayIsRecordedAndStartsOver() {
        ActAgeWall_ wall = launch(ActAgeWall_.class);
        enter(wall, "07-03-1985");

        Prefs_ prefs = new Prefs_(app());
        assertTrue(prefs.isOver18YearsOldChecked().get());
        // The date typed as 07-03-1985 (day first) is stored year first.
        assertEquals("1985-03-07", prefs.userBirthday().get());
        assertTrue(wall.isFinishing());
        nextStarted(wall, ActStart_.class);
    }

    @Test
    public void dateRules() {
        ActAgeWall_ wall = launch(ActAgeWall_.class);
        String underAge = wall.getString(R.string.alcohol_check_dialog);
        String invalid = wall.getString(R.string.alcohol_check_dialog_invalid);

        // 18 years back plus one day means the person turns 18 tomorrow, which gives the under-age
        // message rather than the invalid one.
        assertEquals(underAge, answer(wall, yearsAgo(18, +1)));   // 18 tomorrow
        assertEquals(invalid, answer(wall, yearsAgo(0, +1)));     // in the future
        assertEquals(invalid, answer(wall, "31-02-2000"));        // no such day
        assertEquals(invalid, answer(wall, yearsAgo(150, -1)));   // over 150 years ago
        assertEquals(invalid, answer(wall, "1-1-99"));            // year 99
        // None of the five rejected dates may have set the flag.
        assertFalse(new Prefs_(app()).isOver18YearsOldChecked().get());

        // The same screen is used after the five dialogs; turning 18 today already counts as
        // adult.
        enter(wall, yearsAgo(18, 0));                              // 18 today
        assertTrue(new Prefs_(app()).isOver18YearsOldChecked().get());
    }

    /** Types dd-MM-yyyy into the three fields and taps Next. */
    private static void enter(ActAgeWall_ wall, String date) {
        // Expects exactly three dash-separated parts; "1-1-99" still splits into three.
        String[] part = date.split("-");
        type(wall, R.id.age_input_day, part[0]);
        type(wall, R.id.age_input_month, part[1]);
        type(wall, R.id.age_input_year, part[2]);
        click(wall, R.id.button_next);
    }

    /** The message of the dialog the date gives; the dialog is closed again. */
    private static String answer(ActAgeWall_ wall, String date) {
        enter(wall, date);
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        assertTrue(date, dialog != null && dialog.isShowing());
        String message = dialog.getContentView().getText().toString();
        dialog.dismiss();
        idle();
        // A rejected date keeps the wall open.
        assertFalse(date, wall.isFinishing());
        return message;
    }

    /**
     * The year is moved first, then the day. On 29-02, for example, going back 18 years lands on
     * 28-02, and +1 then gives 01-03. Locale.ROOT keeps the digits ASCII for typing.
     */
    private static String yearsAgo(int years, int plusDays) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        date.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(date.getTime());
    }
}
