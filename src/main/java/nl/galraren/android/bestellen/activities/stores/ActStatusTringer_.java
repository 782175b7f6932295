/*
 * Wires up ActStatusTringer: it reads the package extra, creates the preferences object, binds the
 * views and click handler, inflates the menu, routes menu items and offers an intent builder for
 * starting the screen. In onCreate the extras and prefs are set before the parent's onCreate.
 * setContentView then tells the notifier that views exist, which makes onViewChanged bind the
 * fields and call afterViews. Callers start the screen through intent(...) and the builder's
 * aPackage(...), which writes the same key that injectExtras_ reads.
 */
package nl.galraren.android.bestellen.activities.stores;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.models.Package;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActStatusTringer_ extends ActStatusTringer
        implements HasViews, OnViewChangedListener {

    /**
     * Gets this activity as its listener during init_, and each setContentView variant notifies
     * it, so view binding repeats whenever a new layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ registers the listener, then
        // puts back whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
                replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so views are bound and afterViews runs
        // only once the layout exists.
        setContentView(R.layout.activity_status_tringer);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the result is used.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate runs, so aPackage is already set during the
        // parent's create steps.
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

    public static ActStatusTringer_.IntentBuilder_ intent(Context context) {
        return new ActStatusTringer_.IntentBuilder_(context);
    }

    public static ActStatusTringer_.IntentBuilder_ intent(Fragment fragment) {
        return new ActStatusTringer_.IntentBuilder_(fragment);
    }

    public static ActStatusTringer_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActStatusTringer_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        profile = hasViews.internalFindViewById(R.id.profile);
        textBubble = hasViews.internalFindViewById(R.id.text_bubble);
        statusTringerCall = hasViews.internalFindViewById(R.id.status_tringer_call);
        // The click handler is attached only when the layout contains the button, but afterViews
        // runs either way.
        if (statusTringerCall != null) {
            statusTringerCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActStatusTringer_.this.call();
                }
            });
        }
        // Runs after binding, so afterViews sees non-null views wherever the layout has them.
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.act_status_tringer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each matched branch returns true to mark the item as handled, and unmatched items go to
        // the parent.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            homeClicked();
            return true;
        }
        if (itemId == R.id.status_tringer_basket) {
            showBasket();
            return true;
        }
        if (itemId == android.R.id.home) {
            home();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Only a present key overwrites aPackage; without it the field keeps its earlier
            // value, which is null on first create.
            if (extras_.containsKey(A_PACKAGE_EXTRA)) {
                aPackage = ((Package) extras_.getSerializable(A_PACKAGE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extra, so aPackage follows the latest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public final static String A_PACKAGE_EXTRA = "aPackage";

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ActStatusTringer_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActStatusTringer_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so startForResult can
         * deliver the result to it.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ActStatusTringer_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActStatusTringer_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context.
            // The support fragment path does not pass lastOptions, and a plain Context starts the
            // intent without the request code, so no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ aPackage(Package aPackage) {
            // Stores the package under A_PACKAGE_EXTRA, which injectExtras_ reads back with
            // getSerializable and casts to Package.
            return super.extra(A_PACKAGE_EXTRA, aPackage);
        }

    }
}
