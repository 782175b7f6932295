/*
 * Robolectric tests of the stores list screen against the test backend. They cover a deep link
 * through the start screen and location fixes simulated through the location manager's shadow. The
 * resulting rows (banner, referral banner, stores) are read straight from the adapter. Answers
 * that arrive over the network are awaited with waitFor, and row clicks scroll first so the row is
 * bound. One test checks StoreComparator on its own, without a screen.
 */
package nl.galraren.android.bestellen.activities.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.galraren.android.bestellen.AppTestCase;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.ActStart_;
import nl.galraren.android.bestellen.adapters.StoreAdapter;
import nl.galraren.android.bestellen.comparators.StoreComparator;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.AccountLoginRequest;
import nl.galraren.android.bestellen.data.backend.request.RegisterDeviceRequest;
import nl.galraren.android.bestellen.helpers.MyFirebaseMessagingService;
import nl.galraren.android.bestellen.models.Banner;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.ReferralBanner;
import nl.galraren.android.bestellen.models.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class ActStoresTest extends AppTestCase {

    @Test
    public void listsStoresClaimsTheReferralLinkAndRegistersTheDevice() {
        // A second account, whose promo code the logged-in user will claim. The backend builds
        // that code from the letters of the first name and the new user id.
        AccountLoginRequest friend = new AccountLoginRequest("vriend@example.com", "geheim1");
        friend.firstName = "Vriend";
        friend.isTermsAccepted = true;
        String code = Backend.getInstance(app()).registerAccount(friend).blockingGet().getUser().promocode;
        // The logged-in user has id 1: getUser("1") below succeeds on the backend only for the
        // session's own user.
        login();
        // The store list is asked for only with a location, which needs these grants.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        // The claim link carries the friend's code; the start screen hands on to the stores
        // screen.
        ActStart_ start = launch(ActStart_.class, new Intent(Intent.ACTION_VIEW, Uri.parse("galraren://claim/" + code)));
        ActStores_ stores = follow(start, ActStores_.class);
        // The backend drops stores more than 15 km from the given point, so this point must lie
        // near the seeded stores.
        locate(52.37, 4.89);
        // More than two rows means both banners and at least one store have arrived.
        waitFor("banner", () -> items(stores).size() > 2 && items(stores).get(0) instanceof Banner);

        List<Object> items = items(stores);
        assertTrue(items.get(0) instanceof Banner);
        assertTrue(items.get(1) instanceof ReferralBanner);
        assertEquals("Wijn", ((Store) items.get(2)).getName());
        assertEquals("Slijterij De Gouden Druif", ((Store) items.get(2)).getShoppingCartName());
        assertEquals(View.GONE, stores.emptyText.getVisibility());
        // The cart bar stays hidden while the cart is empty.
        assertEquals(View.GONE, stores.storesShoppingCart.getVisibility());

        waitFor("referral claimed", () -> dialogTexts().contains(stores.getString(R.string.stores_referral_claimed)));
        // Claiming adds one unused referral to the claimer and one to the code's owner.
        assertEquals(1, Backend.getInstance(app()).getUser("1").blockingGet().numReferralUnused);

        // After login the device request is kept in local storage. Its token goes to the backend
        // only once a push token arrives.
        waitFor("device stored", () -> storage().getObject(RegisterDeviceRequest.class) != null);
        assertEquals("Test Gebruiker", storage().getObject(RegisterDeviceRequest.class).name);
        // A new token makes the service send the stored device, which the backend records under
        // the session's user id.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token-1");
        waitFor("device registered", () -> "1".equals(backend.deviceTokens().get("push-token-1")));

        click(stores, R.id.dashboard_action_messages);
        nextStarted(stores, nl.galraren.android.bestellen.activities.messages.ActMessages_.class);
        click(stores, R.id.dashboard_action_settings);
        nextStarted(stores, nl.galraren.android.bestellen.activities.settings.ActSettings_.class);

        // The store promotion has one product: its banner opens that product.
        clickRow(stores.storesRecyclerView, 0);
        Intent promoted = nextStarted(stores, ActProductDetails_.class);
        assertEquals("Prosecco", ((Product) promoted.getSerializableExtra("product")).name);
        assertTrue(promoted.getBooleanExtra("fromBanner", false));
        // The product is added on another screen; the stores screen must show the cart bar without
        // being launched again.
        click(launch(ActProductDetails_.class, promoted), R.id.product_details_button_add);
        assertEquals(View.VISIBLE, stores.storesShoppingCart.getVisibility());
        // Store name, item count and total, with the price in Dutch format with a decimal comma.
        assertEquals(Arrays.asList("Slijterij De Gouden Druif", "1 product", "€ 9,95"), texts(stores.storesShoppingCart));
        stores.storesShoppingCart.performClick();
        nextStarted(stores, ActShoppingCart_.class);

        // Row 2 is the first store, after the two banners.
        clickRow(stores.storesRecyclerView, 2);
        Intent category = nextStarted(stores, ActCategory_.class);
        assertEquals("Wijn", ((Store) category.getSerializableExtra("store")).getName());
    }

    @Test
    public void showsAFlashMessageOnceOnly() {
        login();
        ActStores_ stores = launch(ActStores_.class);
        // The flash message arrives even though no location permission has been granted yet.
        waitFor("flash message", () -> dialogTexts().contains("Nieuw: bloemen"));
        Dialog flash = latestDialog();
        assertTrue(texts(flash.getWindow().getDecorView()).contains("Bekijk"));
        // The id is stored as seen as soon as the message is shown, before any button is pressed.
        assertEquals("1", stores.prefs.seenFlashMessageIds().get());
        flash.findViewById(R.id.button_action).performClick();
        assertTrue(!flash.isShowing());

        // Clears the record of shown dialogs, so the check below sees only the second screen's
        // dialogs.
        ShadowDialog.reset();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActStores_ again = launch(ActStores_.class);
        locate(52.37, 4.89);
        // The flash messages are asked before the stores and their banner.
        waitFor("stores and banner", () -> !items(again).isEmpty() && items(again).get(0) instanceof Banner);
        // With id 1 already seen, no dialog appears; the assertion message lists any texts that
        // did show.
        assertTrue(dialogTexts().toString(), ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void showsTheEmptyTextFarAwayAndListsStoresAfterARefreshNearby() {
        login();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ActStores_> controller = Robolectric.buildActivity(ActStores_.class).setup();
        ActStores_ stores = controller.get();
        // No seeded store lies within the backend's 15 km of this point, so the list comes back
        // empty.
        locate(51.44, 5.48);
        waitFor("empty text", () -> stores.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(stores.getString(R.string.stores_empty), stores.emptyText.getText().toString());
        assertEquals(0, storesListed(stores));

        // Back in the app somewhere else, the user pulls the list down.
        controller.pause().stop().restart().start().resume();
        locate(52.36, 4.90);
        // The pull gesture itself is not simulated. The listener is read from SwipeRefreshLayout's
        // private mListener field and called directly.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(stores.storesSwipeRefreshLayout, "mListener");
        pull.onRefresh();
        waitFor("stores", () -> stores.emptyText.getVisibility() == View.GONE);
        // Five seeded stores lie within 15 km of this point.
        assertEquals(5, storesListed(stores));
        // The spinner must stop once the answer is shown.
        assertTrue(!stores.storesSwipeRefreshLayout.isRefreshing());
    }

    private List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            out.addAll(texts(dialog.getWindow().getDecorView()));
        }
        return out;
    }

    @Test
    public void closedStoresSortTheSameWhicheverComesFirst() {
        // Both are closed today (no opening times); one still has is_open set.
        Store opensLater = new Store();
        // Only the distance is set; the closer store carries the is_open flag.
        opensLater.distance = 2;
        Store closed = new Store();
        closed.is_open = true;
        closed.distance = 1;
        List<Store> one = new ArrayList<>(Arrays.asList(opensLater, closed));
        List<Store> other = new ArrayList<>(Arrays.asList(closed, opensLater));
        one.sort(new StoreComparator());
        other.sort(new StoreComparator());
        // The store with is_open set comes last despite being closer, and both input orders give
        // the same list.
        assertEquals(Arrays.asList(opensLater, closed), one);
        assertEquals(one, other);
    }

    /**
     * Banner rows are skipped; only stores count.
     */
    private static long storesListed(ActStores_ stores) {
        return items(stores).stream().filter(item -> item instanceof Store).count();
    }

    private static List<Object> items(ActStores_ stores) {
        return ((StoreAdapter) stores.storesRecyclerView.getAdapter()).getItems();
    }

    private void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The shadow hands the fix to the registered listeners, and idle then lets the screen act
        // on it.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    private static void clickRow(RecyclerView list, int position) {
        // RecyclerView binds only rows near the visible area, and findViewHolderForAdapterPosition
        // gives null for an unbound row. The scroll and idle must therefore come first.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the click's started activity be recorded before the caller checks it.
        idle();
    }
}
