package nl.galraren.android.bestellen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.AccountLoginRequest;
import nl.galraren.android.bestellen.data.backend.request.NewPackageRequest;
import nl.galraren.android.bestellen.data.backend.response.LoginResponse;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.helpers.Storage_;
import nl.galraren.android.bestellen.helpers.StoreConverter;
import nl.galraren.android.bestellen.models.Location;
import nl.galraren.android.bestellen.models.Package;
import nl.galraren.android.bestellen.models.Store;
import nl.galraren.android.bestellen.models.Waypoint;
import nl.galraren.android.bestellen.viewmodels.ShoppingCartViewModel;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.BackendStub;

/**
 * Base of the job tests: the app (TestApplication from the manifest) against the backend stand-in,
 * started once per class loader and reset before each test, with the app's singletons cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String EMAIL = "test@example.com";
    public static final String PASSWORD = "welkom123";

    protected BackendStub backend;

    @Before
    public void resetAppAndBackend() {
        backend = BackendStub.shared();
        backend.reset();
        ReflectionHelpers.setStaticField(Storage.class, "instance", null);
        ReflectionHelpers.setStaticField(Storage_.class, "instance_", null);
        ReflectionHelpers.setStaticField(Backend.class, "instance", null);
        // The cart LiveData is static (a cart emptied by an earlier test would close the next cart
        // screen), and screens of earlier tests, never destroyed, stay on the default EventBus.
        ReflectionHelpers.setStaticField(ShoppingCartViewModel.class, "currentShoppingCart", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    protected android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected Storage storage() {
        return Storage.getInstance(app());
    }

    /** Logs in through the app's own Backend and stores the session as ActLogin does. */
    protected LoginResponse login(String email, String password) {
        LoginResponse response = Backend.getInstance(app())
                .loginAccount(new AccountLoginRequest(email, password)).blockingGet();
        storage().saveObject(response);
        storage().saveObject(response.getUser());
        Backend.resetHeaders(app());
        return response;
    }

    protected LoginResponse login() {
        return login(EMAIL, PASSWORD);
    }

    /** A store row by name, as the store list shows them: one row per store category. */
    protected Store listed(String name) {
        for (Store store : Backend.getInstance(app()).getStores(new Location(52.37, 4.89), 1).blockingGet()) {
            for (Store row : StoreConverter.getStoresFromCategories(store)) {
                if (row.getName().equals(name)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no store row " + name);
    }

    /**
     * An order to place straight at the backend: paid with the first payment method, delivered to
     * the home address, products as the cart sends them, startAt 0 for as soon as possible.
     */
    protected NewPackageRequest order(int store, String products, long startAt) {
        NewPackageRequest request = new NewPackageRequest();
        request.paymentMethod = Backend.getInstance(app()).getPaymentMethods().blockingGet().get(0).id;
        request.store = store;
        request.products = products;
        Waypoint waypoint = new Waypoint(52.3738f, 4.8868f);
        waypoint.address = "Keizersgracht 100 A 1015 AA Amsterdam";
        request.waypoints.add(waypoint);
        request.startAt = startAt;
        return request;
    }

    protected Package place(NewPackageRequest request) {
        return Backend.getInstance(app()).newPackage(request).blockingGet().newPackage;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background calls finish on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** The next activity that {@code from} started, checked to be {@code expected}, then launched. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = nextStarted(from, expected);
        return launch(expected, next);
    }

    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
    }

    protected static void clickMenu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text shown in the view tree, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
