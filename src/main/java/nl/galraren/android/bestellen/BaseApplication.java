/*
 * Sets up crash reporting, image loading, Facebook event logging, Google Analytics and fonts when
 * the application process starts, and optionally Adjust attribution. The tracker, analytics and
 * logger live in public static fields so any code can call the static track helpers. Each helper
 * does nothing while its field is null, which is the case before onCreate has run. Subclasses
 * supply the tracker ID and Adjust token through the two abstract methods, which onCreate calls.
 */
package nl.galraren.android.bestellen;

import android.app.Activity;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public abstract class BaseApplication extends MultiDexApplication {

    public static Tracker tracker;
    public static GoogleAnalytics analytics;
    public static AppEventsLogger facebookEventsLogger;

    /**
     * Reset to false in onCreate, so the flag lasts only for the life of the process.
     */
    public static boolean seenClosedPopup;

    @Override public void onCreate() {
        super.onCreate();

        seenClosedPopup = false;

        Fabric.with(this, new Crashlytics());

        Fresco.initialize(this);

        // Initialize the Facebook Events Logger
        AppEventsLogger.activateApp(this);
        facebookEventsLogger = AppEventsLogger.newLogger(this);

        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are dispatched every 1800 seconds, which is 30 minutes, rather than at once.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(getTrackerId());
        tracker.enableExceptionReporting(false);
        tracker.enableAdvertisingIdCollection(true);
        // With automatic activity tracking off, screen views reach Analytics only through
        // trackView.
        tracker.enableAutoActivityTracking(false);

        // Calligraphy reads each view's font from the fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setFontAttrId(R.attr.fontPath).build());

        // IS_ADJUST_ENABLED is a boxed Boolean and is unboxed here.
        if (BuildConfig.IS_ADJUST_ENABLED) {
            setupAdjust();
        }
    }

    private void setupAdjust() {
        // Always uses the production environment, whatever the build type.
        AdjustConfig config = new AdjustConfig(this, getAdjustAppToken(), AdjustConfig.ENVIRONMENT_PRODUCTION);
        Adjust.onCreate(config);
        // Registering the callbacks lets Adjust see the resume and pause of every activity without
        // code in each one.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * Only resume and pause are forwarded to Adjust, and the other callbacks are left empty.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override public void onActivityStarted(Activity activity) {
        }

        @Override public void onActivityStopped(Activity activity) {
        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override public void onActivityDestroyed(Activity activity) {
        }

        @Override public void onActivityCreated(Activity activity, Bundle bundle) {
        }
    }

    abstract String getTrackerId();

    abstract String getAdjustAppToken();

    /**
     * Events logged before onCreate are dropped silently.
     */
    public static void trackFacebookEvent(String event) {
        if (facebookEventsLogger != null) {
            facebookEventsLogger.logEvent(event);
        }
    }

    public static void trackView(String screenName) {
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void trackEvent(String category, String action) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        }
    }

    public static void trackEvent(String category, String action, String label) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    /**
     * Records a single unit by passing a quantity of 1.
     */
    public static void trackProduct(String transactionId, String category, String name, String sku, double price) {
        trackProduct(transactionId, category, name, sku, price, 1);
    }

    public static void trackProduct(String transactionId, String category, String name, String sku, double price, int quantity) {
        if (tracker != null) {
            // The currency is fixed to EUR, so price must be given in euros.
            tracker.send(new HitBuilders.ItemBuilder().setTransactionId(transactionId)
                .setCurrencyCode("EUR")
                .setQuantity(quantity)
                .setCategory(category)
                .setSku(sku)
                .setName(name)
                .setPrice(price)
                .build());
        }
    }

    public static void addImpression(String category, String name, double price) {
        if (tracker != null) {
            // Attaches the product as an impression with a null list name, sent on an event hit.
            tracker.send(new HitBuilders.EventBuilder().addImpression(
                new Product().setName(name).setCategory(category).setPrice(price), null)
                .build());
        }
    }
}
