package nl.galraren.android.bestellen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.activities.messages.ActOrderStatus_;
import nl.galraren.android.bestellen.activities.stores.ActStores_;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.NewPackageRequest;
import nl.galraren.android.bestellen.data.backend.response.NewPackageResponse;
import nl.galraren.android.bestellen.models.Location;
import nl.galraren.android.bestellen.models.Package;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Store;
import nl.galraren.android.bestellen.models.Waypoint;

import org.junit.Test;

public class ActPaymentReturnTest extends AppTestCase {
    /**
     * The Dutch failure message, matched against the dialog's visible texts.
     */
    private static final String FAILED = "Er is iets foutgegaan met je betaling, probeer het later nog een keer";

    @Test
    public void unpaidOrderEndsInTheFailureDialog() {
        login();
        String packageId = placeIdealOrder();

        ActPaymentReturn_ waiting = launch(ActPaymentReturn_.class, ActPaymentReturn_.intent(app()).packageId(packageId).get());
        // The order is never marked paid, so the dialog appears only when the poller gives up.
        pollUntil("failure dialog", () -> latestDialog() != null && latestDialog().isShowing());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(FAILED));
        ((MaterialDialog) latestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertTrue(waiting.isFinishing());
        Intent stores = nextStarted(waiting, ActStores_.class);
        // Masking checks only the CLEAR_TOP bit, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, stores.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A failed payment leaves the stored cart in place.
        assertNotNull(storage().getObject(ShoppingCart.class));
    }

    @Test
    public void paidOpensTheOrderStatusAndCancelledGivesUpAtOnce() {
        login();
        String paid = placeIdealOrder();
        backend.setPaid(paid);
        ActPaymentReturn_ waiting = launch(ActPaymentReturn_.class, ActPaymentReturn_.intent(app()).packageId(paid).get());
        pollUntil("paid", waiting::isFinishing);
        Intent status = nextStarted(waiting, ActOrderStatus_.class);
        // The status screen receives the Serializable Package under the extra "aPackage".
        assertEquals(paid, ((Package) status.getSerializableExtra("aPackage")).id);
        assertNull(storage().getObject(ShoppingCart.class));

        String cancelled = placeIdealOrder();
        backend.setPackageStatus(cancelled, Package.STATE_CANCELLED_SERVER);
        // Under Robolectric this clock moves with idleFor, so the difference measures simulated
        // poll time, not wall time.
        long start = SystemClock.uptimeMillis();
        launch(ActPaymentReturn_.class, ActPaymentReturn_.intent(app()).packageId(cancelled).get());
        pollUntil("failure dialog", () -> latestDialog() != null && latestDialog().isShowing());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(FAILED));
        // Two polls apart, where an unpaid order is polled for about 90 seconds.
        assertTrue(SystemClock.uptimeMillis() - start < 30_000);
    }

    /** Lets the poller's 3-second waits pass, one at a time, until done holds. */
    private static void pollUntil(String what, BooleanSupplier done) {
        // Each check first moves the looper 3 seconds forward and then tests done, so an unpaid
        // order's roughly 90 seconds of polling takes about 30 rounds. waitFor's real-time limit
        // still bounds the whole loop.
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return done.getAsBoolean();
        });
    }

    /** An iDEAL order of the stored cart (2 x Merlot), placed as the checkout places it. */
    private String placeIdealOrder() {
        Store store = Backend.getInstance(app()).getStores(new Location(52.37, 4.89), 1).blockingGet().stream()
                .filter(s -> s.id == 1).findFirst().get();
        ShoppingCart cart = new ShoppingCart(store);
        // The first product of the first category, quantity 2.
        cart.addItem(store.categories.get(0).products.get(0), 2, null);
        storage().saveObject(cart);

        NewPackageRequest request = new NewPackageRequest();
        request.store = store.id;
        request.paymentMethod = Backend.getInstance(app()).getPaymentMethods().blockingGet().get(0).id;
        // The cart's products are serialized with Gson into the request's products string.
        request.products = new Gson().toJson(cart.products);
        request.waypoints.add(new Waypoint(52.3738f, 4.8868f));
        NewPackageResponse response = Backend.getInstance(app()).newPackage(request).blockingGet();
        // A payment URL in the response shows the order took the online payment path with the
        // first payment method.
        assertNotNull(response.paymentUrl);
        return response.newPackage.id;
    }
}
