/*
 * Tests for a store's category screen. For stores selling alcohol, the age question is asked once
 * per store. An accepted answer is recorded in the storeHasAcceptedAlcoholCheck preference as a
 * list of store ids, each followed by a comma. A declined or cancelled question closes the screen
 * and records nothing. The menu opens the purchase history kept per store. open launches the
 * screen for a listed store found by name, and answer clicks a dialog button and idles.
 */
package nl.galraren.android.bestellen.activities.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import androidx.recyclerview.widget.RecyclerView;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.PurchageHistory;
import nl.galraren.android.bestellen.models.Store;

import org.junit.Test;

public class ActCategoryTest extends AppTestCase {

    @Test
    public void asksTheAgeOncePerAlcoholStoreAndListsItsProducts() {
        login();
        ActCategory_ wine = open("Wijn");
        MaterialDialog check = (MaterialDialog) latestDialog();
        assertTrue(texts(check.getView()).contains("Wijn verkoopt alcohol. Ben je 18 jaar of ouder?"));
        answer(DialogAction.POSITIVE);
        // Accepting for store 1 appends "1," to the accepted-store list.
        assertEquals("1,", new Prefs_(app()).storeHasAcceptedAlcoholCheck().get());
        assertFalse(wine.isFinishing());
        assertEquals("Wijn", wine.getTitle().toString());
        RecyclerView rows = wine.categoryRecyclerView;
        assertEquals(1 + 1 + 4, rows.getAdapter().getItemCount());
        // This test saves no cart, so the cart view stays hidden.
        assertEquals(View.GONE, wine.categoryShoppingCart.getVisibility());

        // Another category of the same store, and a store without alcohol: no question.
        check.dismiss();
        // Another category of store 1, which is already accepted, so no question is asked.
        open("Bier & snacks");
        assertTrue(latestDialog() == null || !latestDialog().isShowing());
        open("Boeketten");
        assertTrue(latestDialog() == null || !latestDialog().isShowing());
    }

    @Test
    public void declinedOrCancelledAgeCheckClosesTheStore() {
        login();
        Prefs_ prefs = new Prefs_(app());
        // Store 3 was accepted earlier; later answers must append to this value, not replace it.
        prefs.storeHasAcceptedAlcoholCheck().put("3,");

        ActCategory_ declined = open("Wijn");
        answer(DialogAction.NEGATIVE);
        assertTrue(declined.isFinishing());
        ActCategory_ cancelled = open("Bier & snacks");
        // Cancelling the dialog counts like declining. idle lets the cancel callback finish the
        // screen.
        latestDialog().cancel();
        idle();
        assertTrue(cancelled.isFinishing());
        // Neither refusal changed the stored list.
        assertEquals("3,", prefs.storeHasAcceptedAlcoholCheck().get());

        ActCategory_ accepted = open("Wijn");
        answer(DialogAction.POSITIVE);
        assertFalse(accepted.isFinishing());
        // Accepting store 1 appends its id after store 3's: "3," becomes "3,1,".
        assertEquals("3,1,", prefs.storeHasAcceptedAlcoholCheck().get());
    }

    @Test
    public void menuOpensWhatWasBoughtBeforeAtThatStore() {
        login();
        Store wine = listed("Wijn");
        PurchageHistory history = new PurchageHistory();
        // History holds the first two products of the wine store's first category, recorded under
        // that store's id.
        history.addPurchagedItems(wine.id, new ArrayList<>(wine.categories.get(0).products.subList(0, 2)));
        storage().saveObject(history);

        ActCategory_ flowers = open("Boeketten");
        clickMenu(flowers, R.id.menu_purchage_history);
        ActPurchaseHistory_ nothing = follow(flowers, ActPurchaseHistory_.class);
        // The flower store has no recorded purchases, so the empty view is shown.
        assertEquals(View.VISIBLE, nothing.purchaseHistoryEmpty.getVisibility());

        ActCategory_ category = open("Wijn");
        answer(DialogAction.POSITIVE);
        clickMenu(category, R.id.menu_purchage_history);
        ActPurchaseHistory_ bought = follow(category, ActPurchaseHistory_.class);
        assertEquals("Eerder gekocht bij Wijn", bought.getTitle().toString());
        assertEquals(View.GONE, bought.purchaseHistoryEmpty.getVisibility());
        List<String> shown = texts(bought.purchaseHistoryRecyclerView);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Rode wijn Merlot", "Witte wijn Chardonnay")));
        // Clicking the second row opens product details with that product passed as the "product"
        // extra.
        bought.purchaseHistoryRecyclerView.getChildAt(1).performClick();
        Product product = (Product) nextStarted(bought, ActProductDetails_.class).getSerializableExtra("product");
        assertEquals("Witte wijn Chardonnay", product.name);
    }

    private static void answer(DialogAction action) {
        ((MaterialDialog) latestDialog()).getActionButton(action).performClick();
        // Lets the dialog's button callback, such as finishing or saving the answer, run before
        // the checks.
        idle();
    }

    private ActCategory_ open(String name) {
        return launch(ActCategory_.class, ActCategory_.intent(app()).store(listed(name)).get());
    }
}
