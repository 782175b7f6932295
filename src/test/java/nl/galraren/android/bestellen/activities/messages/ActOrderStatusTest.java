/*
 * Tests the live order status screen, a list of steps that the screen reloads from the backend.
 * Frames are paused before each test, and until moves the main looper 20 ms per poll, so layout,
 * the blinking separator and the timed reloads run only as the test moves the clock. The tests
 * change an order's state in the fake backend and then trigger a reload by pull-to-refresh, by
 * pausing and resuming, or by letting a minute pass. They read the steps back through steps as "+"
 * or "-" strings. Further cases cover the courier map, the calendar intent, cancelling a planned
 * order, and the server-cancel and missing-courier dialogs.
 */
package nl.galraren.android.bestellen.activities.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.stores.ActStatusTringer_;
import nl.galraren.android.bestellen.adapters.OrderStatusAdapter;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.NewPackageRequest;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.models.OrderStatus;
import nl.galraren.android.bestellen.models.Package;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

public class ActOrderStatusTest extends AppTestCase {
    /**
     * The screen blinks its arrival-time separator for ever; with frames running on their own,
     * Robolectric's idle() would never end. Frames now run only as the clock moves (until()).
     */
    @Before
    public void pauseFrames() {
        // With frames paused, a plain waitFor would see no layout pass, so every wait in these
        // tests goes through until, which moves the clock itself.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void followsAnOrderFromReceivedToTheCourierOnTheMap() {
        login();
        Package order = placeOrder(0);
        String id = order.id;
        ActOrderStatus_ status = open(order);
        // A running order, started with 0, shows four steps.
        until("steps", () -> steps(status).size() == 4);
        // Only the first step is checked, and it is the only one showing its description, the
        // cancel hint.
        assertEquals("[+Bestelling ontvangen: Tik hier om je bestelling te annuleren, -Bezorger gevonden, "
                + "-Onderweg naar jou, -Bezorgd]", steps(status).toString());

        backend.setPackageStatus(id, Package.STATE_PICKED_UP);
        // The backend change shows up only after a reload; the pull asks for one at once instead
        // of waiting for the timed reload.
        pullToRefresh(status);
        // Step 2 turning "+" means the screen has picked up the new status.
        until("picked up", () -> steps(status).get(2).startsWith("+"));
        assertEquals("[+Bestelling ontvangen, +Bezorger gevonden, +Onderweg naar jou: Bekijk je bezorger op de kaart, "
                + "-Bezorgd]", steps(status).toString());

        // On a picked-up order, step 2's description offers the courier map.
        clickDescription(status, 2);
        // The map is started only after queued work runs, so the test waits for a started activity
        // before reading it.
        until("courier map", () -> shadowOf(status).peekNextStartedActivityForResult() != null);
        Intent map = nextStarted(status, ActStatusTringer_.class);
        Package sent = (Package) map.getSerializableExtra("aPackage");
        assertEquals(id, sent.id);
        // The package handed to the map already holds the courier and the courier's phone number
        // as loaded from the backend.
        assertEquals("+31687654322", sent.tringer.phoneNumber);
    }

    @Test
    public void plannedLaterShowsThreeStepsAndCanBeCancelledOrPutInTheCalendar() {
        login();
        // Two days ahead (2 x 86400 s) in epoch seconds makes the order planned, and a planned
        // order shows three steps instead of four.
        long startAt = System.currentTimeMillis() / 1000 + 2 * 86400;
        Package order = placeOrder(startAt);
        String id = order.id;
        ActOrderStatus_ status = open(order);
        until("steps", () -> steps(status).size() == 3);
        // The third step's description holds the delivery address; the full step text is passed as
        // the failure message.
        assertTrue(steps(status).get(2), steps(status).get(2).contains("Adres:\nKeizersgracht 100 A"));
        assertEquals(View.VISIBLE, status.findViewById(R.id.add_to_calendar_button).getVisibility());

        click(status, R.id.add_to_calendar_button);
        // The calendar is opened with a plain start rather than for a result, so
        // getNextStartedActivity finds it.
        Intent calendar = shadowOf(status).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        // The event begin time is given in milliseconds, which is startAt seconds times 1000.
        assertEquals(startAt * 1000, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        // On a planned order the first step's description starts the cancel; POSITIVE confirms it,
        // and the second POSITIVE dismisses the done dialog.
        clickDescription(status, 0);
        button(DialogAction.POSITIVE);
        until("cancelled", () -> texts(latestDialog().getWindow().getDecorView())
                .contains("Je geplande bestelling is geannuleerd."));
        button(DialogAction.POSITIVE);
        assertTrue(status.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(status).getResultCode());
        assertEquals(Package.STATE_PLANNED_CANCELLED, Backend.getInstance(app()).getPackage(id).blockingGet().status);
    }

    /** A server-side cancel closes the screen; a stalled courier gets the waiting dialog. */
    @Test
    public void cancelledOrderClosesTheScreenAndMissingCourierIsExplained() {
        login();
        Package order = placeOrder(0);
        String id = order.id;
        ActOrderStatus_ status = open(order);
        until("steps", () -> steps(status).size() == 4);
        // A server cancel is found only on reload, and the dialog it raises closes the screen with
        // RESULT_OK once confirmed.
        backend.setPackageStatus(id, Package.STATE_CANCELLED_SERVER);
        pullToRefresh(status);
        until("cancel dialog", () -> latestDialog() != null
                && texts(latestDialog().getWindow().getDecorView()).contains("Je bestelling is geannuleerd."));
        button(DialogAction.POSITIVE);
        assertTrue(status.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(status).getResultCode());

        Package second = placeOrder(0);
        backend.setPackageStatus(second.id, Package.STATE_PICKED_UP);
        // With no courier location set, tapping the map step must explain the wait instead of
        // opening the map.
        backend.setCourierLocation(second.id, null, null);
        ActOrderStatus_ waiting = open(second);
        until("steps", () -> steps(waiting).size() == 4);
        clickDescription(waiting, 2);
        until("waiting dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains(
                        "Er is nog geen bezorger onderweg. Probeer het zo nog eens."));
    }

    /** After a pause (the courier map on top) the screen reloads on resume and keeps polling. */
    @Test
    public void pollsAgainAfterAPause() {
        login();
        Package order = placeOrder(0);
        String id = order.id;
        // A controller is used instead of launch so the test can drive pause, stop, start and
        // resume itself.
        ActivityController<ActOrderStatus_> controller =
                Robolectric.buildActivity(ActOrderStatus_.class, intent(order)).setup();
        ActOrderStatus_ status = controller.get();
        until("steps", () -> steps(status).size() == 4);

        // The status changes while the screen is stopped, so only the reload on resume can show
        // it.
        controller.pause().stop();
        backend.setPackageStatus(id, Package.STATE_ACCEPTED);
        controller.start().resume();
        until("accepted on resume", () -> steps(status).get(1).startsWith("+"));

        backend.setPackageStatus(id, Package.STATE_DELIVERED);
        // Moving the clock on by 61 s lets the screen's timed reload run; no refresh is requested
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        until("delivered by the next poll", () -> steps(status).get(3).startsWith("+"));
    }

    private Package placeOrder(long startAt) {
        NewPackageRequest request = order(1, "[{\"product\":{\"id\":101},\"amount\":2},{\"product\":{\"id\":105},\"amount\":3}]", startAt);
        // The first waypoint is named after the stored, logged-in user.
        request.waypoints.get(0).name = storage().getObject(UserResponse.class).getName();
        return place(request);
    }

    /** As the checkout, the payment return and the messages start it: with the package. */
    private Intent intent(Package order) {
        return ActOrderStatus_.intent(app()).aPackage(order).get();
    }

    private ActOrderStatus_ open(Package order) {
        return launch(ActOrderStatus_.class, intent(order));
    }

    /** Each step as "+" (checked) or "-", its title and, when shown, ": " and its description. */
    private static List<String> steps(ActOrderStatus_ status) {
        RecyclerView list = status.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        // getItems can be null before the first load; iterating an empty list then yields no steps
        // instead of throwing.
        List<Object> items = ((OrderStatusAdapter) list.getAdapter()).getItems();
        for (Object item : items == null ? new ArrayList<>() : items) {
            OrderStatus step = (OrderStatus) item;
            // For example "+Bezorger gevonden" for a checked step whose description is hidden.
            out.add((step.isChecked() ? "+" : "-") + step.getName()
                    + (step.isShowDescription() ? ": " + step.getDescription() : ""));
        }
        return out;
    }

    /** waitFor, moving the clock a frame each round so that layout passes run. */
    private static void until(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each round moves the paused clock 20 ms, enough for a frame to run, before the
            // condition is tested.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    private static void clickDescription(ActOrderStatus_ status, int row) {
        // Rows exist only once laid out, so the test waits for the holder before reading it.
        until("row " + row, () -> ((RecyclerView) status.findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(row) != null);
        RecyclerView list = status.findViewById(R.id.recycler_view);
        TextView description = list.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.description_text_view);
        // A hidden description would take the click without it meaning anything, so visibility is
        // checked first.
        assertEquals(View.VISIBLE, description.getVisibility());
        description.performClick();
        // An always-true condition just runs one 20 ms clock step, letting the click's effects
        // settle.
        until("click", () -> true);
    }

    private static void pullToRefresh(ActOrderStatus_ status) {
        SwipeRefreshLayout swipe = status.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read and called as a pull would call it, with no touch gesture needed.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    private static void button(DialogAction which) {
        ((MaterialDialog) latestDialog()).getActionButton(which).performClick();
        // One clock step lets the dialog's action run before the caller checks.
        until("click", () -> true);
    }
}
