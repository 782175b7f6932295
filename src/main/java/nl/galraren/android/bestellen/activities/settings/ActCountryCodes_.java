/*
 * Wires up ActCountryCodes at run time. onCreate makes this instance's notifier current, registers
 * the activity and injects preferences. It then restores the prior notifier after super.onCreate
 * and sets the layout. Setting the layout calls onViewChanged, which binds the recycler view and
 * runs afterViews. No intent extras are read, and IntentBuilder_ adds no setters beyond the base
 * builder's. The action bar's home item is routed to homeClicked.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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
 * Subclass of ActCountryCodes that binds the list view and runs afterViews() once the layout is
 * set. Start it through intent(...).startForResult.
 */
@SuppressLint("Registered")
public final class ActCountryCodes_ extends ActCountryCodes
    implements HasViews, OnViewChangedListener
{

    /**
     * Only this class's setContentView overloads fire this notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers lets the static register call in init_ attach this instance to
        // onViewChangedNotifier_ rather than to whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the views are bound and afterViews runs once
        // the parent has been created.
        setContentView(R.layout.activity_country_codes);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload rebinds the list and reruns afterViews, which builds a new
        // adapter and reloads the asset each time.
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

    public static ActCountryCodes_.IntentBuilder_ intent(Context context) {
        return new ActCountryCodes_.IntentBuilder_(context);
    }

    public static ActCountryCodes_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActCountryCodes_.IntentBuilder_(fragment);
    }

    public static ActCountryCodes_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActCountryCodes_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list is bound before afterViews, so the adapter and layout manager can be attached
        // to it.
        countryCodesRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.country_codes_recycler_view));
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is consumed, and other items fall through to the parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                homeClicked();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActCountryCodes_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActCountryCodes_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the builder's context, so the fragment must be
            // attached.
            super(fragment.getActivity(), ActCountryCodes_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActCountryCodes_.class);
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
