/*
 * Robolectric tests for the checkout screen ActShoppingSituation_, run against the backend that
 * AppTestCase provides. Each test logs in, saves a cart straight into storage with storeCart, and
 * launches the screen. It then waits until the order button is enabled, which marks a finished
 * delivery estimate for the current address. Tests drive the address and payment ViewPagers, whose
 * pages are fragments read through page, and follow started intents into other screens, feeding
 * their results back with receiveResult before waiting for a reload. Outcomes are checked on the
 * views, the stored cart and the backend's address and payment lists.
 */
package nl.galraren.android.bestellen.activities.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.ActPaymentReturn_;
import nl.galraren.android.bestellen.activities.messages.ActOrderStatus_;
import nl.galraren.android.bestellen.activities.settings.ActAddressModifyInstructions_;
import nl.galraren.android.bestellen.activities.settings.ActPaymentMethodAdd_;
import nl.galraren.android.bestellen.adapters.ANFragmentPagerAdapter;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.AddressRequest;
import nl.galraren.android.bestellen.data.backend.request.PaymentMethodRequest;
import nl.galraren.android.bestellen.fragments.FragAddressAdd_;
import nl.galraren.android.bestellen.fragments.FragAddressMap_;
import nl.galraren.android.bestellen.fragments.FragAddress_;
import nl.galraren.android.bestellen.models.Address;
import nl.galraren.android.bestellen.models.Location;
import nl.galraren.android.bestellen.models.Package;
import nl.galraren.android.bestellen.models.PaymentMethod;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

public class ActShoppingSituationTest extends AppTestCase {

    @Test
    public void placesAnIdealOrderAndOpensThePaymentPage() {
        login();
        // Store 1 with product 101 twice and product 105 three times.
        storeCart(1, 101, 2, 105, 3);

        ActShoppingSituation_ checkout = launch(ActShoppingSituation_.class);
        // The order button stays disabled until the estimate for the shown address is in.
        waitFor("estimate", () -> checkout.findViewById(R.id.shopping_cart_button_order).isEnabled());
        ViewPager addresses = checkout.findViewById(R.id.addresses_view_pager);
        ViewPager payments = checkout.findViewById(R.id.payment_view_pager);
        // Both pagers hold two pages for the seed account.
        assertEquals(2, addresses.getAdapter().getCount());
        assertEquals(2, payments.getAdapter().getCount());
        // 2 x 7.95 + 3 x 2.25 + 3.95 delivery
        assertTrue(((android.widget.TextView) checkout.findViewById(R.id.shopping_cart_button_order)).getText()
                .toString().startsWith("Bestellen € 26,60"));

        // Placing the order finishes the checkout and starts two activities.
        click(checkout, R.id.shopping_cart_button_order);
        waitFor("order placed", checkout::isFinishing);
        // The id of the package the backend received last, which is the order just placed.
        String packageId = backend.lastPackageId();
        // Robolectric hands the started intents back newest first: the browser, then the poller.
        Intent browser = org.robolectric.Shadows.shadowOf(checkout).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser opens the backend's pay page for that package.
        assertEquals(backend.url() + "pay/" + packageId, browser.getDataString());
        // The poller is ActPaymentReturn_, and it carries the same package id.
        Intent paymentReturn = nextStarted(checkout, ActPaymentReturn_.class);
        assertEquals(packageId, paymentReturn.getStringExtra("packageId"));
        // The cart is still stored after an order that went to the pay page.
        assertNotNull(storage().getObject(ShoppingCart.class));
    }

    @Test
    public void deletesAnAddressAndAMethodThenOrdersWithoutPaymentPage() {
        login();
        // A second address and a second payment method are added through the backend before the
        // screen opens.
        addAddress("Park", "Vondelpark", 52.3580, 4.8686);
        Backend.getInstance(app()).addPaymentMethod(new PaymentMethodRequest(PaymentMethod.PAYPAL, "paypal-nonce")).blockingGet();
        storeCart(1, 101, 1, 102, 1);

        ActShoppingSituation_ checkout = launch(ActShoppingSituation_.class);
        waitFor("estimate", () -> button(checkout).isEnabled());
        ViewPager addresses = checkout.findViewById(R.id.addresses_view_pager);
        ViewPager payments = checkout.findViewById(R.id.payment_view_pager);
        // Page 1 is the account's original method of type IDEAL. Deleting it takes the pager from
        // 3 pages to 2: the added method and the add page.
        assertEquals(PaymentMethod.IDEAL, ((PaymentMethod) page(payments, 1).getArguments()
                .getSerializable("paymentMethod")).type);
        delete(page(payments, 1));
        waitFor("method deleted", () -> payments.getAdapter().getCount() == 2);
        // Deleting the park address also leads to a new estimate, so the wait covers both the page
        // count and the re-enabled button.
        delete(page(addresses, 1));
        waitFor("address deleted", () -> addresses.getAdapter().getCount() == 2 && button(checkout).isEnabled());

        // With the remaining method the checkout goes straight to the order status screen rather
        // than a pay page.
        click(checkout, R.id.shopping_cart_button_order);
        waitFor("order placed", checkout::isFinishing);
        Intent status = nextStarted(checkout, ActOrderStatus_.class);
        Package placed = (Package) status.getSerializableExtra("aPackage");
        assertEquals(Package.PAYMENT_TYPE_PAYPAL, placed.paymentType);
        // The package goes to the seed address, the only one left after the park was deleted.
        assertTrue(placed.waypoints.get(0).address.startsWith("Keizersgracht 100 A"));
        // Unlike the pay-page order, this order leaves no cart in storage.
        assertNull(storage().getObject(ShoppingCart.class));
        // The deletions reached the backend, not just the pagers.
        assertEquals(1, Backend.getInstance(app()).getAddresses().blockingGet().size());
        assertEquals(1, Backend.getInstance(app()).getPaymentMethods().blockingGet().size());
    }

    @Test
    public void addressLabelsPickThePageAndEachAddressIsEstimated() {
        login();
        addAddress("Park", "Vondelpark", 52.3580, 4.8686);
        addAddress("Boot", "Amstel", 52.3632, 4.9021);
        storeCart(1, 103, 2);

        ActShoppingSituation_ checkout = launch(ActShoppingSituation_.class);
        waitFor("estimate", () -> button(checkout).isEnabled());
        ViewPager addresses = checkout.findViewById(R.id.addresses_view_pager);
        // Page order: the seed address is a FragAddress_, the added addresses are map pages, and
        // the add page comes last.
        assertEquals(FragAddress_.class, page(addresses, 0).getClass());
        assertEquals(FragAddressMap_.class, page(addresses, 1).getClass());
        assertEquals(FragAddressMap_.class, page(addresses, 2).getClass());
        assertEquals(FragAddressAdd_.class, page(addresses, 3).getClass());
        assertEquals("Huis", header(page(addresses, 0)));
        assertEquals("Park", header(page(addresses, 1)));
        // Distance of the estimate for the seed address, the page shown first.
        double nearby = storage().getObject(ShoppingCart.class).deliveryCosts.distance;

        // On the add page there is no address to estimate, so ordering is disabled.
        addresses.setCurrentItem(3);
        idle();
        assertFalse(button(checkout).isEnabled());
        // Back on an address page, a new estimate runs and enables ordering again.
        addresses.setCurrentItem(2);
        waitFor("estimate for the boat", () -> button(checkout).isEnabled());
        assertEquals("Boot", header(page(addresses, 2)));
        double boat = storage().getObject(ShoppingCart.class).deliveryCosts.distance;
        // The boat address is estimated farther away than the seed address.
        assertTrue(nearby + " < " + boat, nearby < boat);
    }

    @Test
    public void orderingWaitsForTheEstimateOfAnotherAddress() {
        ActShoppingSituation_ checkout = checkoutWithAPark();
        ViewPager addresses = checkout.findViewById(R.id.addresses_view_pager);
        // Switching pages disables the button at once, before the park's estimate returns, so the
        // seed address's costs aren't offered for the park.
        addresses.setCurrentItem(1);
        assertFalse("enabled with the costs of the other address", button(checkout).isEnabled());
        waitFor("estimate for the park", () -> button(checkout).isEnabled());
    }

    @Test
    public void editsDeliveryInstructionsFromTheAddressPage() {
        login();
        storeCart(1, 101, 2);
        ActShoppingSituation_ checkout = launch(ActShoppingSituation_.class);
        waitFor("estimate", () -> button(checkout).isEnabled());
        ViewPager addresses = checkout.findViewById(R.id.addresses_view_pager);
        // Tapping the remarks of the first address starts the instructions screen for a result.
        page(addresses, 0).getView().findViewById(R.id.address_remarks).performClick();

        // Only the intent is captured; the screen is then launched from it by hand.
        Intent edit = shadowOf(checkout).getNextStartedActivityForResult().intent;
        ActAddressModifyInstructions_ instructions = launch(ActAddressModifyInstructions_.class, edit);
        TextView remark = instructions.findViewById(R.id.address_instructions);
        // The screen opens with the address's current remark.
        assertEquals("Bel twee keer", remark.getText().toString());
        type(instructions, R.id.address_instructions, "Bel aan bij de buren");
        click(instructions, R.id.address_save_button);
        waitFor("saved", instructions::isFinishing);
        // Returns the saved result code and intent to the checkout, which then reloads the
        // addresses.
        shadowOf(checkout).receiveResult(edit, shadowOf(instructions).getResultCode(), shadowOf(instructions).getResultIntent());

        // The page may have no view right after the reload, so the view is checked before the
        // remark is read.
        waitFor("reloaded", () -> page(addresses, 0).getView() != null
                && "Bel aan bij de buren".equals(remarks(page(addresses, 0))));
        Address saved = Backend.getInstance(app()).getAddresses().blockingGet().get(0);
        assertEquals("Bel aan bij de buren", saved.remark);
        // Only the remark changed; the street part of the seed address is kept.
        assertEquals("Keizersgracht 100 A", saved.displayFirstPart);
    }

    @Test
    public void addsPayPalFromThePaymentPager() {
        login();
        storeCart(1, 101, 2);
        ActShoppingSituation_ checkout = launch(ActShoppingSituation_.class);
        waitFor("estimate", () -> button(checkout).isEnabled());
        ViewPager payments = checkout.findViewById(R.id.payment_view_pager);
        // While the account has one method, page 1 is the add page.
        payments.setCurrentItem(1);
        idle();
        page(payments, 1).getView().findViewById(R.id.add_payment_method_button).performClick();

        Intent add = shadowOf(checkout).getNextStartedActivityForResult().intent;
        ActPaymentMethodAdd_ method = launch(ActPaymentMethodAdd_.class, add);
        assertFalse(method.findViewById(R.id.button_ideal).isEnabled());
        click(method, R.id.button_paypal);
        waitFor("saved", method::isFinishing);
        // Only the result code is fed back; the checkout then reloads its methods, from 2 pages to
        // 3.
        shadowOf(checkout).receiveResult(add, shadowOf(method).getResultCode(), null);

        waitFor("reloaded", () -> payments.getAdapter().getCount() == 3);
        // The new method comes first in the backend's list.
        PaymentMethod paypal = Backend.getInstance(app()).getPaymentMethods().blockingGet().get(0);
        assertEquals(PaymentMethod.PAYPAL, paypal.type);
        assertTrue(paypal.token.startsWith("standin-paypal-nonce-"));
    }

    @Test
    public void aParkPageMarksItsAddressOnce() {
        ActShoppingSituation_ checkout = checkoutWithAPark();
        // Reads the map page's googleMap field by reflection.
        GoogleMap map = ReflectionHelpers.getField(page(checkout.findViewById(R.id.addresses_view_pager), 1), "googleMap");
        assertEquals(1, map.getMarkers().size());
        // The marker title joins the label and the coordinates at four decimals.
        assertEquals("Park (52.3580, 4.8686)", map.getMarkers().get(0).getTitle());
    }

    /** Checkout of a stored cart, estimated for the seed address, with a park as the second address. */
    private ActShoppingSituation_ checkoutWithAPark() {
        login();
        addAddress("Park", "Vondelpark", 52.3580, 4.8686);
        storeCart(1, 101, 2);
        ActShoppingSituation_ checkout = launch(ActShoppingSituation_.class);
        // Waits for the seed address's estimate before handing the screen back.
        waitFor("estimate", () -> button(checkout).isEnabled());
        return checkout;
    }

    private static TextView button(ActShoppingSituation_ checkout) {
        return checkout.findViewById(R.id.shopping_cart_button_order);
    }

    private static Fragment page(ViewPager pager, int index) {
        // Asks the pager's adapter for the fragment at the index, whichever page is currently
        // shown.
        return ((ANFragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static String header(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.address_header)).getText().toString();
    }

    private static String remarks(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.address_remarks)).getText().toString();
    }

    /** Opens the page's overflow menu and picks delete. */
    private static void delete(Fragment page) {
        page.getView().findViewById(R.id.overflow).performClick();
        // The overflow click shows a PopupMenu; its listener is called directly with the delete
        // item, as a tap would call it.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_delete));
        // Lets the work posted by the listener run.
        idle();
    }

    private void addAddress(String label, String street, double latitude, double longitude) {
        // blockingGet waits until the backend has stored the address before the test goes on.
        Backend.getInstance(app()).addAddress(new AddressRequest(label, street, null, null, "Amsterdam", null,
                null, latitude, longitude, false)).blockingGet();
    }

    /** A cart as ActProductDetails saves it: the store from the list, product and amount pairs. */
    private void storeCart(int storeId, double... productAmounts) {
        Store store = null;
        // Lists the stores near 52.37, 4.89 and keeps the last one with the id; store stays null
        // if none matches.
        for (Store s : Backend.getInstance(app()).getStores(new Location(52.37, 4.89), 1).blockingGet()) {
            if (s.id == storeId) {
                store = s;
            }
        }
        ShoppingCart cart = new ShoppingCart(store);
        // Reads the varargs two at a time, id then amount. The id is cast to int while the amount
        // stays a double, and an odd count runs past the end of the array.
        for (int i = 0; i < productAmounts.length; i += 2) {
            cart.addItem(product(store, (int) productAmounts[i]), productAmounts[i + 1], null);
        }
        // Saves it as the stored ShoppingCart that the checkout screen reads.
        storage().saveObject(cart);
    }

    private static Product product(Store store, int id) {
        // Returns the first product with the id in any category; if none has it, the test fails.
        for (nl.galraren.android.bestellen.models.Category c : store.categories) {
            for (Product p : c.products) {
                if (p.id == id) {
                    return p;
                }
            }
        }
        throw new AssertionError("no product " + id);
    }
}
