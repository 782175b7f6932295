/*
 * Subclass of ActShoppingCartWarning that creates its preferences, finds its two views, wires the
 * button click and builds launch intents. onCreate registers the activity with a notifier, and
 * setContentView then fires onViewChanged, which binds both view fields and calls init() last, so
 * init() can rely on them. Home in the action bar is routed to homeClicked.
 */
package nl.galraren.android.bestellen.activities.stores;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActShoppingCartWarning_ extends ActShoppingCartWarning
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed only while init_ and super.onCreate run, so the
        // registration made in init_ lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap; the overriding setContentView then notifies
        // this activity, which runs onViewChanged.
        setContentView(R.layout.activity_shopping_cart_warning);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView variant notifies only after the content is set, so the views can be
     * found by id at that point.
     */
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        shoppingCartWarningMessage = hasViews.internalFindViewById(R.id.shopping_cart_warning_message);
        shoppingCartWarningButton = hasViews.internalFindViewById(R.id.shopping_cart_warning_button);
        // When the layout has no such button no click listener is set, but init() still runs.
        if (shoppingCartWarningButton != null) {
            shoppingCartWarningButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActShoppingCartWarning_.this.shoppingCartWarningButton();
                }
            });
        }
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                homeClicked();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the intent for this activity from a context, a platform fragment or a support
     * fragment; the fragment constructors use the fragment's activity as context and keep the
     * fragment for startForResult.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActShoppingCartWarning_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActShoppingCartWarning_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActShoppingCartWarning_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses the support fragment first, then the platform fragment, then the context, so
            // the result returns to whoever built the intent. A context that is not an Activity
            // cannot receive a result, so the intent is started plainly with the options and the
            // request code is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
