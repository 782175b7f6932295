/*
 * Connects ActSettings to its layout and to activity callbacks. onCreate registers this activity
 * with a notifier of its own, runs super.onCreate and then sets the layout. Setting the layout
 * fires onViewChanged, which finds the two recycler views, hooks the account and logout rows and
 * finally calls afterViews. onActivityResult routes the two request codes to their result
 * handlers, and IntentBuilder_ starts the screen from a context or a fragment.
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

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of ActSettings that binds the lists and the account and logout clicks, and passes the
 * add-address and add-payment-method results on.
 */
@SuppressLint("Registered")
public final class ActSettings_ extends ActSettings
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_ and is notified by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ and super.onCreate run, so the registration in
        // init_ targets it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what triggers view binding and afterViews.
        setContentView(R.layout.activity_settings);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. It returns null when the layout has no view with that id.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // No extras are read for this screen; only prefs and the view listener are set up.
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

    public static ActSettings_.IntentBuilder_ intent(Context context) {
        return new ActSettings_.IntentBuilder_(context);
    }

    public static ActSettings_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActSettings_.IntentBuilder_(fragment);
    }

    public static ActSettings_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActSettings_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned before afterViews is called at the end, because afterViews uses both recycler
        // views straight away. The casts assume these ids are RecyclerViews in the layout.
        settingsAddressesRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.settings_addresses_recycler_view));
        settingsPaymentMethodsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.settings_payment_methods_recycler_view));
        {
            View view = hasViews.internalFindViewById(R.id.settings_account);
            // A row missing from the layout is skipped instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActSettings_.this.onAccountClick();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.settings_logout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActSettings_.this.onLogoutClick();
                    }

                });
            }
        }
        // Each later setContentView repeats this call, so afterViews would run again, creating new
        // adapters and refetching both lists.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes to homeClicked and is consumed; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                homeClicked();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The literals 1000 and 2001 must equal REQUEST_CODE_ADDRESS and
        // REQUEST_CODE_PAYMENT_METHOD. Any other code reaches only the superclass call above.
        switch (requestCode) {
            case 1000:
                onAddressResult(resultCode);
                break;
            case 2001:
                onPaymentMethodResult(resultCode);
                break;
        }
    }

    /**
     * Has no extra setters. startForResult prefers a support fragment, then a platform fragment,
     * then an activity context; a plain context starts the screen without a result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActSettings_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActSettings_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ActSettings_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActSettings_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

    }

}
