/*
 * Subclass that wires ActPurchaseHistory at runtime. onCreate installs this instance's notifier,
 * builds the prefs and reads the store extra before the base onCreate. setContentView then fires
 * onViewChanged, which looks up the two views and calls afterViews. IntentBuilder_ puts the store
 * under STORE_EXTRA and starts the screen from a Context, a platform Fragment or a support
 * Fragment. The class also routes the home menu item and rereads the extras when the intent is
 * replaced.
 */
package nl.galraren.android.bestellen.activities.stores;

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
import androidx.recyclerview.widget.RecyclerView;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.models.Store;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of ActPurchaseHistory that fills the prefs, the store extra and the views, then calls
 * afterViews(). Start it through IntentBuilder_.
 */
@SuppressLint("Registered")
public final class ActPurchaseHistory_ extends ActPurchaseHistory
    implements HasViews, OnViewChangedListener
{

    /**
     * The key is shared by the builder's store() and injectExtras_, so both must keep using this
     * constant.
     */
    public final static String STORE_EXTRA = "store";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the registration in
        // init_ lands on it. The old notifier is kept so it can be restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The store extra is read before super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so creating this screen leaves other
        // registrations as they were.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged, which binds the views and runs afterViews().
        setContentView(R.layout.activity_purchase_history);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A view of the wrong type only fails with a ClassCastException at the
        // typed assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Fills the prefs field inherited from a superclass, since ActPurchaseHistory itself
        // declares none.
        prefs = new Prefs_(this);
        // Registers with whichever notifier is current right now, which is onViewChangedNotifier_
        // set in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the layout is in place. So every call
        // rebinds the views and runs afterViews again.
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

    public static ActPurchaseHistory_.IntentBuilder_ intent(Context context) {
        return new ActPurchaseHistory_.IntentBuilder_(context);
    }

    public static ActPurchaseHistory_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActPurchaseHistory_.IntentBuilder_(fragment);
    }

    public static ActPurchaseHistory_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ActPurchaseHistory_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If either id is missing from the layout, the field becomes null and afterViews fails
        // when it uses it.
        purchaseHistoryRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.purchase_history_recycler_view));
        purchaseHistoryEmpty = ((TextView) hasViews.internalFindViewById(R.id.purchase_history_empty));
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                homeClicked();
                return true;
            default:
                break;
        }
        // Any item other than home is left to the base implementation.
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no store key, store keeps its current value, which is null on first
        // creation.
        if (extras_!= null) {
            if (extras_.containsKey(STORE_EXTRA)) {
                store = ((Store) extras_.getSerializable(STORE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The store is reread from the new intent, but afterViews does not run again. The title
        // and list keep showing the old store until the views are rebound.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActPurchaseHistory_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used. Both are null
         * when the builder is built from a Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActPurchaseHistory_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ActPurchaseHistory_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActPurchaseHistory_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an Activity
            // context, then any other Context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context can start the screen but takes no request code,
                        // so no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ActPurchaseHistory_.IntentBuilder_ store(Store store) {
            // Returns the builder so further calls can be chained before start.
            return super.extra(STORE_EXTRA, store);
        }

    }

}
