/*
 * Robolectric tests of the push service. Messages are built as Firebase data bundles and passed to
 * onMessageReceived, and tokens to onNewToken, on a freshly created service each time. Results are
 * read from the notification manager's shadow, the order status screen's adapter and the test
 * backend's device tokens. The status screen runs with paused frames, which the frames helper
 * advances 20 ms per round.
 */
package nl.galraren.android.bestellen.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.messages.ActOrderStatus_;
import nl.galraren.android.bestellen.activities.settings.ActSettings_;
import nl.galraren.android.bestellen.adapters.OrderStatusAdapter;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.RegisterDeviceRequest;
import nl.galraren.android.bestellen.models.OrderStatus;
import nl.galraren.android.bestellen.models.Package;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

public class MyFirebaseMessagingServiceTest extends AppTestCase {

    @Test
    public void courierFoundPushShowsANotificationAndReloadsTheOrderStatus() {
        login();
        // Two products, 103 and 107, once each.
        String id = place(order(1, "[{\"product\":{\"id\":103},\"amount\":1},{\"product\":{\"id\":107},\"amount\":1}]", 0)).id;
        // The status screen blinks for ever; frames then run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ActOrderStatus_ status = launch(ActOrderStatus_.class, ActOrderStatus_.intent(app())
                .aPackage(Backend.getInstance(app()).getPackage(id).blockingGet()).get());
        // Four steps show once the status has loaded.
        frames("steps", () -> steps(status).size() == 4);

        // From accepted on, the backend assigns a courier, so a reloaded status has step two.
        backend.setPackageStatus(id, Package.STATE_ACCEPTED);
        // Title and body are both present, so a notification is shown; the package id tells the
        // service which order changed.
        receive("title", "Bezorger gevonden", "body", "Daan haalt je bestelling op", "tringer_id", "2",
                "package_id", id, "store_name", "Slijterij De Gouden Druif");

        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Bezorger gevonden", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Daan haalt je bestelling op", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Step two turns checked only after the screen reloads the order from the backend.
        frames("step two", () -> ((OrderStatus) steps(status).get(1)).isChecked());
    }

    /** A push without texts shows nothing; a new token goes out only for a stored device, and logout removes it. */
    @Test
    public void silentPushShowsNothingAndNewTokenIsSentForTheStoredDevice() {
        login();
        // A title with no body gives no notification.
        receive("title", "Alleen een titel", "tringer_id", "0");
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // No device is stored yet, so nothing is sent. The single entry checked below confirms
        // this token never reached the backend.
        service().onNewToken("token-zonder-apparaat");
        RegisterDeviceRequest device = new RegisterDeviceRequest();
        device.token = "oud-token";
        device.name = "Test Gebruiker";
        // The stored request holds the old token; onNewToken sends the new one instead.
        storage().saveObject(device);
        service().onNewToken("nieuw-token");
        waitFor("device sent", () -> !backend.deviceTokens().isEmpty());
        // Only the new token, registered for user 1.
        assertEquals(Collections.singletonMap("nieuw-token", "1"), backend.deviceTokens());
        // Logging out afterwards removes the refreshed token from the backend.
        click(launch(ActSettings_.class), R.id.settings_logout);
        waitFor("device deleted", () -> backend.deviceTokens().isEmpty());
    }

    private MyFirebaseMessagingService service() {
        // A newly created service on each call, so no service state carries over between calls.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** A data message as Firebase delivers it: key, value, key, value... */
    private void receive(String... data) {
        Bundle bundle = new Bundle();
        // Pairs are read by index, so an odd number of arguments throws at data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        service().onMessageReceived(new RemoteMessage(bundle));
        // Lets work posted to the main looper run before the caller checks the result.
        idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Object> steps(ActOrderStatus_ status) {
        List<Object> items = ((OrderStatusAdapter) ((RecyclerView) status.findViewById(R.id.recycler_view))
                .getAdapter()).getItems();
        // Before loading, the adapter's item list is null.
        return items == null ? Collections.emptyList() : items;
    }

    /** waitFor, moving the clock a frame each round. */
    private static void frames(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // About one frame at 60 Hz per round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
