/*
 * Subclass that does the wiring declared by the annotations on ActShoppingSituation. onCreate sets
 * the layout, and every setContentView variant fires the notifier. That notifier calls
 * onViewChanged, which looks up the views, attaches the order click handler and then calls
 * afterViews. It also maps the home button, runs finishActivity on the main thread and offers an
 * intent builder for starting the screen.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActShoppingSituation_ extends ActShoppingSituation implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier around init_ makes the listener registration land
        // on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate; this triggers onViewChanged, so afterViews runs
        // during onCreate with all views bound.
        setContentView(R.layout.activity_shopping_situation);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the views exist, so the field lookups in
        // onViewChanged find them.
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

    /**
     * Entry points for starting this screen from an activity or context, a framework fragment or a
     * support fragment.
     */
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
        // Any view missing from the layout leaves its field null.
        addressesViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.addresses_view_pager));
        paymentViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.payment_view_pager));
        addressesTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.addresses_tab_layout));
        paymentTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.payment_tab_layout));
        shoppingCartButtonOrder = ((TextView) hasViews.internalFindViewById(R.id.shopping_cart_button_order));
        // The click handler is attached only when the order button exists in the layout.
        if (shoppingCartButtonOrder != null) {
            shoppingCartButtonOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActShoppingSituation_.this.onShoppingCartButtonOrderClicked();
                }
            });
        }
        // afterViews is called last, so it sees every field assigned.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button in the action bar goes to homeClicked instead of the default
                // handling.
                homeClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void finishActivity(boolean startAwaitingTringer, nl.galraren.android.bestellen.models.Package aPackage) {
        // Hands the call to the main-thread executor with no delay, so the cart and history
        // updates and the screen changes run on the UI thread even when called from elsewhere.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActShoppingSituation_.super.finishActivity(startAwaitingTringer, aPackage);
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActShoppingSituation_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActShoppingSituation_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActShoppingSituation_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the framework fragment, so the result goes back to
         * whichever started it. A context that is not an Activity gets a plain start, which
         * delivers no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
