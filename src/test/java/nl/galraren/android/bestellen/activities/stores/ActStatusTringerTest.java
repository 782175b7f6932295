/*
 * Robolectric tests of the courier map screen. Each test places an order on the test backend,
 * moves its status on there, and opens the screen with the package as fetched at that moment.
 * Later changes, such as a courier location or a cancellation, reach the screen only through its
 * own 3 s polling. The polls helper therefore moves the main looper clock on while it waits. Texts
 * are read from views, and the camera target from the activity's private googleMap field.
 */
package nl.galraren.android.bestellen.activities.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.BaseApplication;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.NewPackageRequest;
import nl.galraren.android.bestellen.models.Package;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ActStatusTringerTest extends AppTestCase {

    @Test
    public void followsTheCourierAndCallsThem() {
        login();
        String id = placeOrder();
        // Any status from accepted on makes the backend's setStatus attach a courier from its seed
        // list. Without a courier the screen closes, as the next test shows.
        backend.setPackageStatus(id, Package.STATE_PICKED_UP);
        ActStatusTringer_ map = open(id);

        // The bubble shows only the part of the delivery address set in placeOrder that comes
        // before its first comma.
        assertEquals("Onderweg naar Keizersgracht 100 A", text(map, R.id.text_bubble));
        assertEquals("Bel Daan", text(map, R.id.status_tringer_call));
        // The offset is a float literal widened to double, so the expected sum carries float
        // rounding. The comparison is on toString, so writing 0.0007 as a double would give a
        // different string.
        assertEquals(new LatLng(52.36 + 0.0007f, 4.88).toString(), camera(map));

        // This location exists only on the backend, not in the intent, so the screen can learn of
        // it only by polling.
        backend.setCourierLocation(id, 52.365, 4.885);
        // The camera target again sits 0.0007 north of the reported point once a poll has run.
        polls("camera follows", () -> new LatLng(52.365 + 0.0007f, 4.885).toString().equals(camera(map)));

        // Calling asks for confirmation first; only the dialog's positive button starts the
        // dialer.
        click(map, R.id.status_tringer_call);
        ((MaterialDialog) latestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(map).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+31687654322", dial.getDataString());
    }

    /** Without a courier, or once the order is cancelled, the map closes with one notice. */
    @Test
    public void closesWithOneNoticeWhenThereIsNoCourierToFollow() {
        login();
        // A fresh order has no courier yet, so the screen finishes during setup and shows one
        // toast.
        ActStatusTringer_ none = open(placeOrder());
        assertTrue(none.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());

        String id = placeOrder();
        backend.setPackageStatus(id, Package.STATE_ACCEPTED);
        // The controller is kept so the screen can be destroyed below, as Android does after
        // finish.
        ActivityController<ActStatusTringer_> screen = Robolectric.buildActivity(ActStatusTringer_.class, intent(id)).setup();
        ActStatusTringer_ map = screen.get();
        assertEquals("Onderweg naar pick-up", text(map, R.id.text_bubble));
        assertFalse(map.isFinishing());
        // The server-side cancel is seen on the next poll, which closes the screen with a second
        // notice.
        backend.setPackageStatus(id, Package.STATE_CANCELLED_SERVER);
        polls("closed", map::isFinishing);
        // Android destroys a finished screen, which ends a poll that was already on its way.
        screen.destroy();
        // Six seconds cover two 3 s poll periods, so any poll still under way would have shown
        // another toast by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // One notice per closed screen: two screens closed, two toasts.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void keepsFollowingTheCourierAfterTheDialerWasOpen() {
        login();
        String id = placeOrder();
        backend.setPackageStatus(id, Package.STATE_PICKED_UP);
        // The controller drives the lifecycle below, which launch alone cannot do.
        ActivityController<ActStatusTringer_> screen = Robolectric.buildActivity(ActStatusTringer_.class, intent(id)).setup();
        idle();
        // This is the lifecycle a screen goes through when the dialer comes to the front and the
        // user returns. Polling must start again on resume.
        screen.pause().stop().restart().resume();
        backend.setCourierLocation(id, 52.365, 4.885);
        // Passes only if polling runs again after the resume.
        polls("camera follows", () -> new LatLng(52.365 + 0.0007f, 4.885).toString().equals(camera(screen.get())));
    }

    @Test
    public void setsUpTheScreenOnce() {
        login();
        String id = placeOrder();
        backend.setPackageStatus(id, Package.STATE_PICKED_UP);
        open(id);
        // Hits with t set to screenview and cd set to the screen name are Google Analytics screen
        // views. Exactly one shows that the setup did not run twice.
        assertEquals(1, BaseApplication.tracker.getSentHits().stream()
                .filter(hit -> "screenview".equals(hit.get("&t")) && "Courier status".equals(hit.get("&cd"))).count());
    }

    private String placeOrder() {
        // A cart of product 102 once and product 106 twice, sent as a JSON string.
        NewPackageRequest request = order(1, "[{\"product\":{\"id\":102},\"amount\":1},{\"product\":{\"id\":106},\"amount\":2}]", 0);
        // This address feeds the bubble text checked in the first test.
        request.waypoints.get(0).address = "Keizersgracht 100 A, 1015 AA Amsterdam";
        return place(request).id;
    }

    /** As ActOrderStatus starts it: with the package as it was last fetched. */
    private ActStatusTringer_ open(String id) {
        // launch runs the screen's setup, so a screen that closes at once is already finishing
        // when this returns.
        return launch(ActStatusTringer_.class, intent(id));
    }

    private Intent intent(String id) {
        // The package is fetched synchronously here, so the intent holds the status set before
        // this call and nothing later.
        Package aPackage = Backend.getInstance(app()).getPackage(id).blockingGet();
        return ActStatusTringer_.intent(app()).aPackage(aPackage).get();
    }

    /** waitFor, moving the clock on so that the 3 s polls run. */
    private static void polls(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // 500 ms per check, so six checks span one 3 s poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    private static String text(ActStatusTringer_ map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private static String camera(ActStatusTringer_ map) {
        // Reflection reads the private map field, so a rename there breaks this helper at run time
        // rather than at compile time.
        return ReflectionHelpers.<GoogleMap>getField(map, "googleMap").getCameraPosition().target.toString();
    }
}
