/*
 * Sets up the payment-return activity and delays its polling. onCreate reads the packageId extra
 * and gets the Storage instance before the base onCreate runs. setContentView then binds the
 * progress bar and calls afterViews, which starts checking. The override of checkPaymentStatus
 * posts each check to the UI thread three seconds later, so the first check and every retry all
 * wait that long. The nested IntentBuilder_ puts the package id under the same key that
 * injectExtras_ reads.
 */
package nl.galraren.android.bestellen.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.helpers.Storage_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActPaymentReturn_
    extends ActPaymentReturn
    implements HasViews, OnViewChangedListener
{

    /**
     * The key is shared by IntentBuilder_.packageId and injectExtras_; changing it on one side
     * alone leaves packageId unset when the activity starts.
     */
    public final static String PACKAGE_ID_EXTRA = "packageId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current here, so registration in init_ targets it; the
        // earlier notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content triggers onViewChanged and thus afterViews, so polling starts only
        // after extras and storage are in place.
        setContentView(R.layout.activity_payment_return);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // prefs is not declared in ActPaymentReturn, so it comes from the base activity; it is
        // filled before super.onCreate runs.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        storage = Storage_.getInstance_(this);
        // Extras are read before views exist, so packageId is ready when afterViews starts the
        // first check.
        injectExtras_();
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

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, or no packageId key, the field keeps its previous value (null on first
        // creation), and that value is what getPackage receives.
        if (extras_!= null) {
            if (extras_.containsKey(PACKAGE_ID_EXTRA)) {
                packageId = extras_.getString(PACKAGE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again means a later setIntent call replaces packageId for every check
        // that runs after it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void checkPaymentStatus() {
        // Each call posts the base method to run on the UI thread after 3000 ms, so nothing in the
        // base class runs synchronously from this call. An unpaid reply or an error handled there
        // calls back into this override, which schedules the next delayed attempt.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActPaymentReturn_.super.checkPaymentStatus();
            }
        }, 3000);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActPaymentReturn_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ActPaymentReturn_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActPaymentReturn_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same launch order as elsewhere: support fragment, then platform fragment, then an
            // Activity context. A plain Context starts the activity without requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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

        public ActPaymentReturn_.IntentBuilder_ packageId(String packageId) {
            // Returns the builder so calls can be chained, for example
            // intent(context).packageId(id).start().
            return super.extra(PACKAGE_ID_EXTRA, packageId);
        }

    }

}
