/*
 * Tests for the product detail screen and the stored shopping cart. Tests set amounts with the
 * plus and minus stepper and add a greeting through the text input screen, whose result is handed
 * back by hand. Adding a product from another store opens the cart warning instead of adding. Unit
 * limits and half steps are checked, and delivery costs must be saved after the screen is gone.
 * details and intent open a product by searching the store's categories for its id.
 */
package nl.galraren.android.bestellen.activities.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.TextInputActivity_;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.models.Category;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Store;
import nl.galraren.android.bestellen.viewmodels.ShoppingCartViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class ActProductDetailsTest extends AppTestCase {

    @Test
    public void addsProductsWithAGreetingAndChangesTheAmount() {
        login();
        Store wine = listed("Wijn");
        ActProductDetails_ merlot = details(wine, 101);
        // A new product starts at amount 1 with the add button.
        assertEquals("1", amount(merlot));
        assertEquals("In winkelmand", merlot.productDetailsButtonAdd.getText().toString());
        click(merlot, R.id.product_details_button_plus);
        click(merlot, R.id.product_details_button_plus);
        assertEquals("3", amount(merlot));

        click(merlot, R.id.product_details_greeting_text);
        Intent asked = nextStarted(merlot, TextInputActivity_.class);
        TextInputActivity_ input = launch(TextInputActivity_.class, asked);
        type(input, R.id.text_input_field, "Gefeliciteerd, Sanne!");
        click(input, R.id.confirm_text_input);
        // The text input result must be handed back to the detail screen by hand.
        shadowOf(merlot).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("Gefeliciteerd, Sanne!", merlot.greeting.getText().toString());
        click(merlot, R.id.product_details_button_add);
        // Adding closes the detail screen.
        assertTrue(merlot.isFinishing());

        ActProductDetails_ chardonnay = details(wine, 102);
        click(chardonnay, R.id.product_details_button_add);

        ShoppingCart cart = storage().getObject(ShoppingCart.class);
        // The wine store has id 1, and the cart is bound to it.
        assertEquals(1, cart.store.id);
        assertEquals(2, cart.products.size());
        assertEquals(3, cart.products.get(0).getAmount(), 0);
        assertEquals("Gefeliciteerd, Sanne!", cart.products.get(0).getGreetingText());
        // Three Merlot at 7.95 plus one Chardonnay at 8.50: 23.85 + 8.50 = 32.35.
        assertEquals(3 * 7.95 + 8.50, cart.getTotalPriceProducts(), 0.001);
        // A new view model sees the same cart, so the cart is shared state, not held per screen.
        assertEquals(2, new ShoppingCartViewModel().getCurrentShoppingCart().getValue().products.size());

        ActProductDetails_ again = details(wine, 101);
        // A product already in the cart reopens with its stored amount and a "change amount"
        // label.
        assertEquals("Wijzig aantal", again.productDetailsButtonAdd.getText().toString());
        assertEquals("3", amount(again));
        click(again, R.id.product_details_button_min);
        click(again, R.id.product_details_button_add);
        cart = storage().getObject(ShoppingCart.class);
        // The minus step gives 3 - 1 = 2. The greeting is kept when the amount changes.
        assertEquals(2, cart.products.get(0).getAmount(), 0);
        assertEquals("Gefeliciteerd, Sanne!", cart.products.get(0).getGreetingText());
    }

    @Test
    public void aProductOfAnotherStoreAsksToEmptyTheCart() {
        login();
        // Fills the cart from "Bier & snacks", a store 1 category.
        click(details(listed("Bier & snacks"), 105), R.id.product_details_button_add);
        ActProductDetails_ flowers = details(listed("Boeketten"), 201);
        click(flowers, R.id.product_details_button_add);
        // A store 2 product is not added; the screen stays open and the cart still belongs to
        // store 1.
        assertFalse(flowers.isFinishing());
        assertEquals(1, storage().getObject(ShoppingCart.class).store.id);

        ActShoppingCartWarning_ warning = follow(flowers, ActShoppingCartWarning_.class);
        // The warning names the store the cart belongs to.
        assertEquals("Je winkelmandje bevat al producten van Slijterij De Gouden Druif. Leeg je winkelmandje om bij deze winkel te bestellen.",
                warning.shoppingCartWarningMessage.getText().toString());
        click(warning, R.id.shopping_cart_warning_button);
        assertTrue(warning.isFinishing());
        assertNull(storage().getObject(ShoppingCart.class));
        // Emptying clears both the stored cart and the view model's current cart.
        assertNull(new ShoppingCartViewModel().getCurrentShoppingCart().getValue());

        click(flowers, R.id.product_details_button_add);
        // After emptying, the same add creates a cart for store 2.
        assertEquals(2, storage().getObject(ShoppingCart.class).store.id);
    }

    @Test
    @Config(qualifiers = "nl-rNL")
    public void theStepperKeepsTheAmountWithinTheProductsUnits() {
        login();
        ActProductDetails_ prosecco = details(listed("Wijn"), 103);
        // Five presses take the amount from 1 to 6, its maximum, after which plus is disabled.
        for (int i = 1; i < 6; i++) {
            click(prosecco, R.id.product_details_button_plus);
        }
        assertEquals("6", amount(prosecco));
        assertFalse("plus past max_unit 6", prosecco.productDetailsButtonPlus.isEnabled());
        // Six presses take 6 down to 0, after which minus is disabled.
        for (int i = 0; i < 6; i++) {
            click(prosecco, R.id.product_details_button_min);
        }
        assertEquals("0", amount(prosecco));
        assertFalse(prosecco.productDetailsButtonMin.isEnabled());
        click(prosecco, R.id.product_details_button_add);
        // Adding an amount of 0 stores no cart.
        assertNull(storage().getObject(ShoppingCart.class));

        ActProductDetails_ cheese = details(listed("Bier & snacks"), 107);
        assertEquals("1", amount(cheese));
        click(cheese, R.id.product_details_button_plus);
        // This product steps by 0.5: 1, then 1.5, then 2.0, where plus stops.
        assertEquals("1.5", amount(cheese));
        click(cheese, R.id.product_details_button_plus);
        assertEquals("2.0", amount(cheese));
        assertFalse(cheese.productDetailsButtonPlus.isEnabled());
        click(cheese, R.id.product_details_button_add);
        // 2.0 units at 14.50 make 29.00.
        assertEquals(2 * 14.50, storage().getObject(ShoppingCart.class).getTotalPriceProducts(), 0.001);

        // Reopens with the stored 2.0. Four presses of the 0.5 step bring it to nothing, and
        // adding that leaves no cart.
        ActProductDetails_ none = details(listed("Bier & snacks"), 107);
        for (int i = 0; i < 4; i++) {
            click(none, R.id.product_details_button_min);
        }
        click(none, R.id.product_details_button_add);
        assertNull(storage().getObject(ShoppingCart.class));
    }

    @Test
    public void anEmptiedAmountCountsAsNone() {
        login();
        ActProductDetails_ merlot = details(listed("Wijn"), 101);
        // An emptied field counts as 0, so minus stays at "0" and is disabled instead of going
        // negative.
        type(merlot, R.id.product_details_amount, "");
        click(merlot, R.id.product_details_button_min);
        assertEquals("0", amount(merlot));
        assertFalse(merlot.productDetailsButtonMin.isEnabled());
    }

    @Test
    public void theFirstProductKeepsItsDeliveryCostsAfterTheScreenCloses() {
        UserResponse user = login().getUser();
        // The stored user needs an address with coordinates before delivery costs can be worked
        // out.
        user.addressStreet = "Keizersgracht 100 A";
        user.addressLat = 52.3738;
        user.addressLng = 4.8868;
        storage().saveObject(user);
        // Built through a controller so the test can drive the screen's lifecycle to destroy.
        ActivityController<ActProductDetails_> merlot = Robolectric.buildActivity(ActProductDetails_.class,
                intent(listed("Wijn"), 101)).setup();
        click(merlot.get(), R.id.product_details_button_add);
        assertTrue(merlot.get().isFinishing());
        // The screen is destroyed before the costs arrive, so the wait shows the save outlives the
        // activity.
        merlot.pause().stop().destroy();
        waitFor("delivery costs saved", () -> storage().getObject(ShoppingCart.class).deliveryCosts != null);
    }

    private static String amount(ActProductDetails_ details) {
        return ((TextView) details.findViewById(R.id.product_details_amount)).getText().toString();
    }

    private ActProductDetails_ details(Store store, int productId) {
        return launch(ActProductDetails_.class, intent(store, productId));
    }

    private Intent intent(Store store, int productId) {
        // Searches every category in order and opens the first product with a matching id.
        for (Category category : store.categories) {
            for (Product product : category.products) {
                if (product.id == productId) {
                    return ActProductDetails_.intent(app()).store(store).product(product).get();
                }
            }
        }
        // An unknown id fails the test at once rather than opening an empty screen.
        throw new AssertionError("no product " + productId);
    }
}
