/*
 * Tests the messages list, which shows one row per order event. The first test places a running
 * order and a planned order and checks the row texts, with the planned order's row on top. It
 * opens the running order's status from its row and the planned order's receipt from the other. It
 * cancels the planned order there and passes the receipt's result back, so that the list reloads
 * with the cancel message. The second test checks the empty placeholder, then that 21 orders load
 * as a first page of 20 and a second page once the list is scrolled to its end.
 */
package nl.galraren.android.bestellen.activities.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.models.Package;

import org.junit.Test;

public class ActMessagesTest extends AppTestCase {

    @Test
    public void opensARunningOrdersStatusAndCancelsAPlannedOrderFromItsReceipt() {
        login();
        String running = placeOrder(0);
        // The start is given in epoch seconds; one day ahead (86400 s) makes this a planned order,
        // while 0 places a running one.
        String planned = placeOrder(System.currentTimeMillis() / 1000 + 86400);
        ActMessages_ messages = launch(ActMessages_.class);
        // The list fills asynchronously, and an empty list renders as "[]", so any other text
        // means rows have arrived.
        waitFor("messages", () -> !rows(messages).equals("[]"));
        assertEquals("[Nachtwinkel Oost: je bestelling is ingepland, Nachtwinkel Oost: je bestelling is ontvangen]",
                rows(messages));

        // Row 1 belongs to the running order, which opens its status screen with the package
        // attached.
        row(messages, 1).performClick();
        Intent status = nextStarted(messages, ActOrderStatus_.class);
        assertEquals(running, ((Package) status.getSerializableExtra("aPackage")).id);

        // Row 0 belongs to the planned order, which opens its receipt instead.
        row(messages, 0).performClick();
        Intent receiptIntent = nextStarted(messages, ActOrderHistory_.class);
        ActOrderHistory_ receipt = launch(ActOrderHistory_.class, receiptIntent);
        click(receipt, R.id.shopping_basket_cancel_order);
        // The first POSITIVE confirms the cancel; the second, once the done text shows, dismisses
        // that dialog.
        button(DialogAction.POSITIVE);
        waitFor("cancelled", () -> texts(latestDialog().getWindow().getDecorView())
                .contains("Je geplande bestelling is geannuleerd."));
        button(DialogAction.POSITIVE);
        // The receipt's result is handed to the list by hand; this is what makes the list reload
        // for the check below.
        shadowOf(messages).receiveResult(receiptIntent, shadowOf(receipt).getResultCode(), null);
        waitFor("reloaded", () -> rows(messages).startsWith("[Nachtwinkel Oost: je geplande bestelling is geannuleerd"));
        // The backend itself must hold the planned order as cancelled, not only the row text.
        assertEquals(Package.STATE_PLANNED_CANCELLED, Backend.getInstance(app()).getPackage(planned).blockingGet().status);
    }

    /** No orders: the placeholder; more than a page: the next page once the list end is shown. */
    @Test
    public void showsAPlaceholderWhenEmptyAndLoadsTheNextPageAtTheEnd() {
        login();
        ActMessages_ empty = launch(ActMessages_.class);
        waitFor("empty", () -> empty.findViewById(R.id.placeholder).getVisibility() == View.VISIBLE);

        // 21 is one more than a page of 20, so exactly one row has to come from the second page.
        for (int i = 0; i < 21; i++) {
            placeOrder(0);
        }
        ActMessages_ messages = launch(ActMessages_.class);
        RecyclerView list = messages.findViewById(R.id.messages_recycler_view);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, messages.findViewById(R.id.placeholder).getVisibility());
        // Scrolling far past the end brings the last row into view, and that is what makes the
        // list ask for the next page.
        list.scrollBy(0, 100000);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 21);
    }

    private String placeOrder(long startAt) {
        // Every order here uses the same first argument and lines; only the start time varies, and
        // the new order's id is returned.
        return place(order(3, "[{\"product\":{\"id\":301},\"amount\":2},{\"product\":{\"id\":302},\"amount\":1}]", startAt)).id;
    }

    /**
     * All row texts as one list string, so a whole page can be compared at once.
     */
    private static String rows(ActMessages_ messages) {
        return texts(messages.findViewById(R.id.messages_recycler_view)).toString();
    }

    private static View row(ActMessages_ messages, int position) {
        RecyclerView list = messages.findViewById(R.id.messages_recycler_view);
        // Only rows that have been laid out have a view holder; a position that is off screen
        // gives null here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void button(DialogAction which) {
        ((MaterialDialog) latestDialog()).getActionButton(which).performClick();
        // Idling after the click lets the dialog's action take effect before the caller checks
        // again.
        idle();
    }
}
