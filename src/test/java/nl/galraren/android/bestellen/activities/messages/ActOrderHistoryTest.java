/*
 * Tests the receipt screen of an order. The first test reaches it from a planned order's status
 * screen through the cart menu item and checks the address, item and delivery-cost rows, the
 * delivery subtitle and the cancel button. It then cancels, expecting RESULT_OK and the
 * planned-cancelled state in the backend. The second test opens orders in three states and checks
 * the total label and the action bar subtitle for each: the estimate less the discount while
 * running, the amount paid once delivered, and a cancel line after a server cancel.
 */
package nl.galraren.android.bestellen.activities.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.NewPackageRequest;
import nl.galraren.android.bestellen.models.Package;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A tall screen, so that every row of the receipt is laid out. */
@Config(qualifiers = "h1200dp")
public class ActOrderHistoryTest extends AppTestCase {

    @Test
    public void showsThePlannedOrderFromItsStatusAndCancelsIt() {
        login();
        // One day ahead in epoch seconds makes the order planned, so the cancel button shows; the
        // running order in the next test hides it.
        String id = placeOrder(System.currentTimeMillis() / 1000 + 86400, null);
        ActOrderStatus_ status = launch(ActOrderStatus_.class, ActOrderStatus_.intent(app())
                .aPackage(Backend.getInstance(app()).getPackage(id).blockingGet()).get());
        clickMenu(status, R.id.shopping_cart);
        ActOrderHistory_ receipt = follow(status, ActOrderHistory_.class);

        // The item and cost rows add up to 8,50 + 3,90 + 3,95 = 16,35, the total that the
        // cancelled order below shows.
        assertEquals("[Keizersgracht 100 A 1015 AA Amsterdam, 1 x Witte wijn Chardonnay, € 8,50, 2 x Borrelnoten, "
                + "€ 3,90, Bezorgkosten, € 3,95]", texts(receipt.findViewById(R.id.shopping_cart_recycler_view)).toString());
        // The time part of the subtitle varies, so only its delivery prefix is checked.
        assertTrue(receipt.getSupportActionBar().getSubtitle().toString().startsWith("Bezorging "));
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.shopping_basket_cancel_order).getVisibility());

        click(receipt, R.id.shopping_basket_cancel_order);
        button(DialogAction.POSITIVE);
        waitFor("cancelled", () -> texts(latestDialog().getWindow().getDecorView())
                .contains("Je geplande bestelling is geannuleerd."));
        button(DialogAction.POSITIVE);
        assertTrue(receipt.isFinishing());
        // RESULT_OK tells whichever screen opened the receipt that the order changed.
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());
        assertEquals(Package.STATE_PLANNED_CANCELLED, Backend.getInstance(app()).getPackage(id).blockingGet().status);
    }

    /** Running orders show the estimate less discounts, delivered ones what was paid. */
    @Test
    public void totalAndSubtitleFollowTheOrderState() {
        login();
        String id = placeOrder(0, "WELKOM5");
        ActOrderHistory_ running = open(id);
        assertTrue(texts(running.getWindow().getDecorView()).containsAll(Arrays.asList("Korting", "€ 5,00")));
        // Items 8,50 + 3,90 plus 3,95 delivery make 16,35, and the 5,00 coupon brings that to
        // 11,35.
        assertEquals("Totaal € 11,35", total(running));
        assertNull(running.getSupportActionBar().getSubtitle());
        assertEquals(View.GONE, running.findViewById(R.id.shopping_basket_cancel_order).getVisibility());

        // Status and payment both change in the backend; the receipt is then opened again from a
        // fresh copy of the package.
        backend.setPackageStatus(id, Package.STATE_DELIVERED);
        backend.setPaid(id);
        ActOrderHistory_ delivered = open(id);
        // A delivered order keeps the discounted amount but labels it as paid.
        assertEquals("Totaal betaald € 11,35", total(delivered));
        // The subtitle carries the delivery time and then the courier; the time varies, so a
        // pattern matches it.
        assertTrue(delivered.getSupportActionBar().getSubtitle().toString().matches("Bezorgd op .* uur door Daan"));

        String other = placeOrder(0, null);
        backend.setPackageStatus(other, Package.STATE_CANCELLED_SERVER);
        ActOrderHistory_ cancelled = open(other);
        // Without a coupon the cancelled order shows the full 16,35 under the plain total label.
        assertEquals("Totaal € 16,35", total(cancelled));
        assertTrue(cancelled.getSupportActionBar().getSubtitle().toString().matches("Geannuleerd op .* uur door Server"));
    }

    /**
     * A null coupon places the order without a discount code.
     */
    private String placeOrder(long startAt, String coupon) {
        NewPackageRequest request = order(1, "[{\"product\":{\"id\":102},\"amount\":1},{\"product\":{\"id\":106},\"amount\":2}]", startAt);
        request.couponCode = coupon;
        return place(request).id;
    }

    private ActOrderHistory_ open(String id) {
        Package aPackage = Backend.getInstance(app()).getPackage(id).blockingGet();
        // Each call builds a new screen from the backend's current copy of the package.
        return launch(ActOrderHistory_.class, ActOrderHistory_.intent(app()).aPackage(aPackage).get());
    }

    private static String total(ActOrderHistory_ receipt) {
        // The label and the amount joined by a space, for example "Totaal € 11,35".
        return ((TextView) receipt.findViewById(R.id.shopping_cart_order_text)).getText() + " "
                + ((TextView) receipt.findViewById(R.id.shopping_cart_order_total)).getText();
    }

    private static void button(DialogAction which) {
        ((MaterialDialog) latestDialog()).getActionButton(which).performClick();
        idle();
    }
}
