/*
 * Robolectric tests for the shopping cart screen and the delivery-time picker it opens, run
 * against the backend that AppTestCase provides. Each cart test logs in, fills the stored
 * ShoppingCart through the product details screen with add, and launches ActShoppingCart_. It then
 * waits with waitFor-based helpers until an estimate has updated the total, the order button and
 * the list, and only then asserts. Assertions read both the views and the cart held in storage, so
 * stored() is read again after each step. Tests that depend on the hour run at local noon through
 * atLocalNoon, and the default time zone is restored after every test.
 */
package nl.galraren.android.bestellen.activities.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.settings.ActAddressAddInstructions_;
import nl.galraren.android.bestellen.adapters.ShoppingCartAdapter;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.AccountLoginRequest;
import nl.galraren.android.bestellen.helpers.DeliveryTimeHelper;
import nl.galraren.android.bestellen.models.Banner;
import nl.galraren.android.bestellen.models.Category;
import nl.galraren.android.bestellen.models.OpeningTimes;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Store;
import nl.galraren.android.bestellen.views.DeliveryDateTimePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

public class ActShoppingCartTest extends AppTestCase {
    /**
     * Captured when JUnit creates the instance for a test, before atLocalNoon can change the
     * default, so restoreTimeZone puts back the zone the test started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        // Without this, the shifted zone of one test would carry into the dates of every later
        // test in the same process.
        TimeZone.setDefault(zone);
    }

    @Test
    public void estimatesTheCartTakesACouponAndRemovesProducts() {
        login();
        add("Wijn", 101, 3);
        add("Bier & snacks", 105, 2);
        ActShoppingCart_ cart = launch(ActShoppingCart_.class);
        // 3 x 7,95 = 23,85 of wine plus 2 x 2,25 = 4,50 of IPA plus 3,95 delivery gives 32,30.
        waitForTotal(cart, "€ 32,30");
        assertTrue(texts(cart.shoppingCartRecyclerView).containsAll(Arrays.asList("3 x Rode wijn Merlot", "€ 23,85", "2 x IPA 33cl")));
        assertEquals("Bestellen", cart.shoppingCartButtonOrder.getText().toString());
        assertTrue(cart.shoppingCartButtonOrder.isEnabled());

        // WELKOM5 takes 5,00 off, so 32,30 becomes 27,30, and the code is saved on the stored
        // cart.
        enterCoupon(cart, "WELKOM5");
        waitForTotal(cart, "€ 27,30");
        assertEquals("WELKOM5", stored().couponCode);
        assertTrue(texts(cart.shoppingCartRecyclerView).contains("Kortingscode verwijderen"));
        // With a code applied, the same row offers removal; confirming it empties the stored code
        // and restores the full total.
        click(cart, R.id.add_coupon_code);
        answer(DialogAction.POSITIVE);
        waitForTotal(cart, "€ 32,30");
        assertEquals("", stored().couponCode);

        // Removes the wine row, which leaves 4,50 of IPA plus 3,95 delivery = 8,45. That is below
        // the 10,00 minimum, so ordering is disabled.
        click(cart, R.id.shopping_cart_remove);
        // Waits for the minimum-order label that the new estimate puts on the button.
        waitFor("new estimate", () -> cart.shoppingCartButtonOrder.getText().toString().startsWith("Minimaal"));
        assertEquals("€ 8,45", cart.shoppingCartOrderTotal.getText().toString());
        assertEquals(1, stored().products.size());
        assertEquals("Minimaal € 10,00 aan producten", cart.shoppingCartButtonOrder.getText().toString());
        assertFalse(cart.shoppingCartButtonOrder.isEnabled());

        // Deleting the whole cart from the menu, once confirmed, removes it from storage and
        // closes the screen.
        clickMenu(cart, R.id.shopping_cart_delete);
        answer(DialogAction.POSITIVE);
        assertNull(stored());
        assertTrue(cart.isFinishing());
    }

    @Test
    public void anAddressAddedWhileOrderingEstimatesTheCartAgain() {
        login();
        add("Wijn", 101, 2);
        ActShoppingCart_ cart = launch(ActShoppingCart_.class);
        // 2 x 7,95 + 3,95 delivery = 19,85, estimated from the seed address at a distance of about
        // 0.21.
        waitForTotal(cart, "€ 19,85");
        assertEquals(0.21, stored().deliveryCosts.distance, 0.01);

        // The address screen opens while the cart screen stays behind it; the intent carries
        // label, street, city and coordinates.
        ActAddressAddInstructions_ boat = launch(ActAddressAddInstructions_.class, ActAddressAddInstructions_.intent(app())
                .label("Boot").street("Westerdok").city("Amsterdam").latitude(52.3850).longitude(4.8890).get());
        type(boat, R.id.address_instructions, "De blauwe woonboot");
        click(boat, R.id.address_save_button);
        waitFor("address saved", boat::isFinishing);
        // The new address is the preferred one, so the estimate now runs from the boat.
        waitFor("estimate to the boat", () -> stored().deliveryCosts.distance > 1);
        // The estimate distance of the stored cart moves from 0.21 to about 1.38 without the cart
        // screen being reopened.
        assertEquals(1.38, stored().deliveryCosts.distance, 0.01);
    }

    @Test
    public void aCouponStaysOnlyWhenTheEstimateNamesItsDiscount() {
        login();
        add("Boeketten", 202, 1);
        ActShoppingCart_ cart = launch(ActShoppingCart_.class);
        // One bouquet with delivery costs 29,90 before any coupon.
        waitForTotal(cart, "€ 29,90");

        // An empty code and an unknown code are both refused: the stored code stays empty, the
        // total is unchanged and the row still offers to add a code.
        for (String code : new String[] {"", "BESTAATNIET"}) {
            enterCoupon(cart, code);
            // waitForTotal can't tell that the estimate ran when the total stays the same, so this
            // waits for the estimate's progress dialog to close instead.
            waitForEstimate();
            assertEquals("", stored().couponCode);
            assertEquals("€ 29,90", cart.shoppingCartOrderTotal.getText().toString());
            assertTrue(texts(cart.shoppingCartRecyclerView).contains("Kortingscode toevoegen"));
        }
        // A lower-case code is kept as typed and takes 2,50 off, so 29,90 becomes 27,40.
        enterCoupon(cart, "tienprocent");
        waitForTotal(cart, "€ 27,40");
        assertEquals("tienprocent", stored().couponCode);
    }

    @Test
    public void totalsFollowFreeDeliveryTheMinimumOrderAndTheReferralDiscount() {
        // A second account is registered only to obtain its promocode; the usual user then logs in
        // and claims that code as a referral.
        AccountLoginRequest friend = new AccountLoginRequest("vriend@example.com", "geheim1");
        friend.firstName = "Vriend";
        friend.isTermsAccepted = true;
        String code = Backend.getInstance(app()).registerAccount(friend).blockingGet().getUser().promocode;
        login();
        Backend.getInstance(app()).claimReferralCode(code).blockingAwait();

        add("Wijn", 101, 7);
        // Built through a controller so the screen can be paused, stopped and destroyed before the
        // second cart is opened.
        ActivityController<ActShoppingCart_> wine = Robolectric.buildActivity(ActShoppingCart_.class).setup();
        // 7 x 7,95 = 55,65: delivered free from 50, minus the referral's 5.
        waitForTotal(wine.get(), "€ 50,65");
        assertTrue(wine.get().shoppingCartButtonOrder.isEnabled());
        wine.pause().stop().destroy();

        // Deleting the stored cart lets the next add start a new cart at the Bonbons store instead
        // of adding to the wine cart.
        storage().deleteObject(ShoppingCart.class);
        add("Bonbons", 203, 1);
        ActShoppingCart_ bonbons = launch(ActShoppingCart_.class);
        // 9,50 + 4,95: below the store's minimum of 15 and the referral's 15.
        waitForTotal(bonbons, "€ 14,45");
        assertEquals("Minimaal € 15,00 aan producten", bonbons.shoppingCartButtonOrder.getText().toString());
        assertFalse(bonbons.shoppingCartButtonOrder.isEnabled());
    }

    @Test
    public void aCheckoutBannerWithSeveralProductsShowsOneUpsellRowToAddFrom() {
        login();
        add("Wijn", 102, 1);
        // Driven through a controller so the cart can be paused and restarted around the product
        // details screen further on.
        ActivityController<ActShoppingCart_> screen = Robolectric.buildActivity(ActShoppingCart_.class).setup();
        ActShoppingCart_ cart = screen.get();
        // Waits until the adapter holds exactly one Banner item and no layout is pending, so the
        // views looked up below match the adapter.
        waitFor("upsell row", () -> banners(cart) == 1 && !cart.shoppingCartRecyclerView.isLayoutRequested());
        List<Object> items = adapter(cart).getItems();
        // Scrolls to the second-to-last item so its views are laid out before upsell_wrapper is
        // looked up.
        cart.shoppingCartRecyclerView.scrollToPosition(items.size() - 2);
        idle();
        ViewGroup upsell = cart.findViewById(R.id.upsell_wrapper);
        // The row holds three children; clicking the third one starts product details for Oude
        // kaas.
        assertEquals(3, upsell.getChildCount());

        upsell.getChildAt(2).performClick();
        Intent asked = nextStarted(cart, ActProductDetails_.class);
        assertEquals("Oude kaas", ((Product) asked.getSerializableExtra("product")).name);
        // The cart is paused and stopped as if the details screen covered it, then restarted to
        // receive the result.
        screen.pause().stop();
        ActProductDetails_ cheese = launch(ActProductDetails_.class, asked);
        // The cheese opens at an amount of 0.5, so adding it puts half a unit of its price into
        // the cart.
        assertEquals("0.5", ((TextView) cheese.findViewById(R.id.product_details_amount)).getText().toString());
        click(cheese, R.id.product_details_button_add);
        screen.restart();
        // Hands the details screen's result code back to the cart with no data before the cart
        // resumes.
        shadowOf(cart).receiveResult(asked, shadowOf(cheese).getResultCode(), null);
        screen.resume();
        // 8,50 + half a kilo of 14,50 + 3,95 delivery
        waitForTotal(cart, "€ 19,70");
        assertEquals(2, stored().products.size());
        // After the new estimate rebuilds the list, it again holds exactly one banner.
        waitFor("banner again", () -> banners(cart) == 1 && !cart.shoppingCartRecyclerView.isLayoutRequested());
    }

    @Test
    public void picksADeliveryTimeFromTheStoresOpeningTimes() {
        // The framework's clock (DateUtils.isToday) starts at 0 under Robolectric; a device's is now.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis()));
        atLocalNoon();
        login();
        add("Wijn", 101, 1);
        ActShoppingCart_ cart = launch(ActShoppingCart_.class);
        // 7,95 + 3,95 delivery = 11,90. With no time picked, the label reads as soon as possible.
        waitForTotal(cart, "€ 11,90");
        assertEquals("Zo snel mogelijk", cart.shoppingCartDeliveryTime.getText().toString());

        // Opens the picker dialog, whose two wheels are RecyclerViews for days and times.
        click(cart, R.id.shopping_cart_delivery_details);
        RecyclerView days = latestDialog().findViewById(R.id.date_picker);
        RecyclerView times = latestDialog().findViewById(R.id.time_picker);
        List<String> dayLabels = texts(days);
        List<String> slots = texts(times);
        // At noon, today may or may not still have slots, so the first day is either Vandaag or
        // Morgen.
        assertTrue(dayLabels.toString(), Arrays.asList("Vandaag", "Morgen").contains(dayLabels.get(0)));
        // If Vandaag is absent, indexOf gives -1 and the check falls on index 0, which must then
        // be Morgen.
        assertEquals("Morgen", dayLabels.get(dayLabels.indexOf("Vandaag") + 1));
        assertEquals("Zo snel mogelijk", slots.get(0));
        // The height of one row, used as the scroll step that moves a wheel by exactly one item.
        int row = times.getChildAt(0).getHeight();

        // Moving the time wheel down one row picks the first real slot. The label becomes the day
        // name plus the slot's first five characters, for example 00:00 from 00:00 - 00:15.
        times.scrollBy(0, row);
        idle();
        assertEquals(dayLabels.get(0) + " " + slots.get(1).substring(0, 5), cart.shoppingCartDeliveryTime.getText().toString());
        // startAt is held in seconds, so it is scaled to milliseconds before it is compared with
        // the clock.
        assertTrue(stored().startAt * 1000 > System.currentTimeMillis());
        // Scrolling back to the first row returns to as soon as possible, which stores startAt as
        // 0.
        times.scrollBy(0, -row);
        idle();
        assertEquals("Zo snel mogelijk", cart.shoppingCartDeliveryTime.getText().toString());
        assertEquals(0, stored().startAt);

        // The store opens at midnight, so another day starts with its 00:00 slot.
        days.scrollBy(0, row);
        idle();
        assertEquals(dayLabels.get(1) + " 00:00", cart.shoppingCartDeliveryTime.getText().toString());
        // A picked slot lies on a quarter-hour boundary: startAt in milliseconds modulo 900000 is
        // 0.
        assertEquals(0, stored().startAt * 1000 % (15 * 60 * 1000));
        // The other day's time wheel starts at its first slot rather than at the
        // as-soon-as-possible row.
        assertEquals("00:00 - 00:15", texts(times).get(0));
    }

    @Test
    public void aClosedStoreStartsTodayAtItsFirstSlotWhenTheDayWheelComesBack() {
        atLocalNoon();
        // Local midnight of today, so the times below are offsets into today: 11:00, 13:00, 14:00,
        // and 34 hours, which is 10:00 tomorrow.
        long today = DeliveryTimeHelper.getStartOfDay(System.currentTimeMillis());
        long hour = 60 * 60 * 1000;
        login();
        add("Wijn", 101, 1);
        ActShoppingCart_ cart = launch(ActShoppingCart_.class);
        List<Long> picked = new ArrayList<>();
        // The picker is built directly from these four times and reports each pick to the list.
        Dialog picker = new DeliveryDateTimePickerDialog(picked::add).create(cart, false,
                Arrays.asList(today + 11 * hour, today + 13 * hour, today + 14 * hour, today + 34 * hour));
        picker.show();
        idle();

        RecyclerView days = picker.findViewById(R.id.date_picker);
        int row = days.getChildAt(0).getHeight();
        // Moving the day wheel to tomorrow and back to today makes the picker report today's slot
        // again.
        days.scrollBy(0, row);
        idle();
        days.scrollBy(0, -row);
        idle();
        // At noon 11:00 is past, so today's first remaining slot is 13:00, and that is the last
        // value reported.
        assertEquals(Long.valueOf(today + 13 * hour), picked.get(picked.size() - 1));
        // The time wheel here offers no as-soon-as-possible row.
        assertFalse(texts(picker.findViewById(R.id.time_picker)).contains("Zo snel mogelijk"));
    }

    @Test
    public void aCartItemCanBeWrittenToAnObjectStream() throws IOException {
        ShoppingCart cart = new ShoppingCart(new Store());
        cart.addItem(new Product(), 1, null);
        // Passes only if writeObject throws no NotSerializableException for a cart item built from
        // a new Store and Product.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(cart.products.get(0));
    }

    @Test
    public void openingTimesGiveQuarterHourSlotsBeforeClosing() {
        login();
        OpeningTimes flowers = listed("Boeketten").openingTimes;
        // Thursday 09:00-21:00: the last slot starts a quarter before closing.
        List<Integer> thursday = flowers.getDay(Calendar.THURSDAY).getDeliveryIntervals();
        // Values are minutes since midnight, so 540 is 09:00. Slots step by 15 up to 1230, 30
        // minutes before the 1260 close, which gives (1230 - 540) / 15 + 1 = 47.
        assertEquals(Integer.valueOf(540), thursday.get(0));
        assertEquals(Integer.valueOf(20 * 60 + 30), thursday.get(thursday.size() - 1));
        assertEquals(47, thursday.size());
        // A store opening off the quarter starts at the next quarter.
        assertEquals(Arrays.asList(615, 630), new OpeningTimes.Day(607, 660).getDeliveryIntervals());

        // Open 16:00 until past midnight, closed on Sunday: the night slots run on after 24:00.
        OpeningTimes night = listed("Boodschappen").openingTimes;
        List<Integer> monday = night.getDay(Calendar.MONDAY).getDeliveryIntervals();
        // 1530 minutes is 01:30 the next morning, because values past 1440 carry the night into
        // the following day.
        assertEquals(Integer.valueOf(25 * 60 + 30), monday.get(monday.size() - 1));
        assertTrue(night.getDay(Calendar.SUNDAY).getDeliveryIntervals().isEmpty());
        List<Long> week = night.getAllIntervalsForDeliveryDays();
        // A day from 960 to 1530 gives (1530 - 960) / 15 + 1 = 39 slots. Four such days and two of
        // 47 give 250 epoch-millisecond starts.
        assertEquals(4 * 39 + 2 * 47, week.size());
        // The week's starts must be strictly increasing, so night slots don't overlap the next
        // day's, and each start lies on a quarter hour.
        for (int i = 1; i < week.size(); i++) {
            assertTrue(week.get(i) > week.get(i - 1));
            assertEquals(0, week.get(i) % (15 * 60 * 1000));
        }
    }

    /** At local noon today still has slots after the first hour, whatever the hour of the run. */
    private static void atLocalNoon() {
        // The offset is 12 minus the UTC hour, which puts local time at noon. At 15:xx UTC the
        // offset is -3, and at 00:xx UTC it is +12; the minutes are unchanged.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
    }

    private static ShoppingCartAdapter adapter(ActShoppingCart_ cart) {
        return (ShoppingCartAdapter) cart.shoppingCartRecyclerView.getAdapter();
    }

    private static long banners(ActShoppingCart_ cart) {
        // Counts only the Banner entries among the adapter's items.
        return adapter(cart).getItems().stream().filter(item -> item instanceof Banner).count();
    }

    private static void waitForEstimate() {
        // The estimate shows a ProgressDialog, and it is done once the latest dialog is that
        // ProgressDialog and is no longer showing.
        waitFor("estimate", () -> latestDialog() instanceof ProgressDialog && !latestDialog().isShowing());
    }

    private void enterCoupon(ActShoppingCart_ cart, String code) {
        click(cart, R.id.add_coupon_code);
        ((EditText) ((MaterialDialog) latestDialog()).getCustomView()).setText(code);
        answer(DialogAction.POSITIVE);
    }

    private ShoppingCart stored() {
        // Read fresh from storage on each call, so it reflects saves since the last check. It is
        // null once the cart is deleted.
        return storage().getObject(ShoppingCart.class);
    }

    private static void waitForTotal(ActShoppingCart_ cart, String total) {
        // Besides the total, this waits for a non-empty order-button label and a finished layout,
        // so assertions on the button and on the list rows see the same estimate.
        waitFor("total " + total, () -> total.equals(cart.shoppingCartOrderTotal.getText().toString())
                && cart.shoppingCartButtonOrder.getText().length() > 0 && !cart.shoppingCartRecyclerView.isLayoutRequested());
    }

    private static void answer(DialogAction action) {
        ((MaterialDialog) latestDialog()).getActionButton(action).performClick();
        // Runs the work the click posts before the test goes on.
        idle();
    }

    /** Adds the product through its details screen, with the plus button pressed times - 1. */
    private void add(String storeRow, int productId, int times) {
        // Finds the store by its row name, then scans every category for the first product with
        // the given id.
        Store store = listed(storeRow);
        for (Category category : store.categories) {
            for (Product product : category.products) {
                if (product.id == productId) {
                    ActProductDetails_ details = launch(ActProductDetails_.class,
                            ActProductDetails_.intent(app()).store(store).product(product).get());
                    for (int i = 1; i < times; i++) {
                        click(details, R.id.product_details_button_plus);
                    }
                    // Adding saves the product into the stored cart, then returns; an id that is
                    // never found falls through to the AssertionError.
                    click(details, R.id.product_details_button_add);
                    return;
                }
            }
        }
        throw new AssertionError("no product " + productId);
    }
}
