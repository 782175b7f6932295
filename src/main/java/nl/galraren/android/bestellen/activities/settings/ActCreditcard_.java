/*
 * Subclass that supplies ActCreditcard's runtime wiring and is the class that actually gets
 * launched. onCreate registers it for view-change notification and assigns prefs, then inflates
 * the layout. Through the setContentView overrides, inflating calls onViewChanged, which binds the
 * three TextViews and calls init, so the scanner opens as soon as the layout is set. It forwards
 * scan results, runs saveCustomer on BackgroundExecutor and posts setResult and failOnUiThread to
 * the UI thread. IntentBuilder_ launches the activity from a Context, a framework Fragment or an
 * AndroidX Fragment.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.stripe.android.model.Token;
import com.stripe.exception.StripeException;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActCreditcard_
    extends ActCreditcard
    implements HasViews, OnViewChangedListener
{

    /**
     * Must equal the parent's private constant, or scan results would not be routed to
     * onActivityResult(int, Intent).
     */
    private final static int MY_SCAN_REQUEST_CODE = 1000;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is swapped in, init_ registers this activity as its listener. The
        // previous notifier is restored after super.onCreate so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate; the overrides below then notify listeners, which binds the
        // views and starts the scan.
        setContentView(R.layout.activity_creditcard);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * prefs is assigned before super.onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Views are bound before init is called, so the TextViews are set when the scan result later
     * fills them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        creditcardCardnumber = hasViews.internalFindViewById(R.id.creditcard_cardnumber);
        creditcardExpMonth = hasViews.internalFindViewById(R.id.creditcard_exp_month);
        creditcardExpYear = hasViews.internalFindViewById(R.id.creditcard_exp_year);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the action-bar home button to homeClicked and marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; only request code 1000 reaches the parent's scan
        // handler.
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case MY_SCAN_REQUEST_CODE:
                onActivityResult(resultCode, data);
                break;
        }
    }

    @Override
    void setResult(final String customerId, final String cardId) {
        // saveCustomer calls this from a background thread, so the parent body, which touches the
        // dialog and finishes the activity, is posted to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ActCreditcard_.super.setResult(customerId, cardId);
            }
        }
        , 0);
    }

    @Override
    void failOnUiThread(final StripeException e) {
        // Posted to the UI thread for the same reason, since the failure comes from the background
        // save.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ActCreditcard_.super.failOnUiThread(e);
            }
        }
        , 0);
    }

    @Override
    void saveCustomer(final Token token) {
        // Any Throwable from the parent save, including runtime errors, is passed to the default
        // uncaught-exception handler rather than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ActCreditcard_.super.saveCustomer(token);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActCreditcard_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActCreditcard_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActCreditcard_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in this order: AndroidX fragment, then framework fragment (with
         * lastOptions), then an Activity context. Any other context falls back to startActivity,
         * where the request code is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
