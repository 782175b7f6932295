/*
 * Subclass of ActCategory that fills in its annotated members: it creates the preferences, reads
 * the store extra, finds the two views, inflates the options menu and dispatches its items, and
 * offers an intent builder for starting the screen. onCreate registers for view-change callbacks
 * and injects the extras before the layout is set. When setContentView then notifies,
 * onViewChanged can bind the views and call afterViews with store and prefs already in place.
 * Callers start the screen with intent(...).store(...).start() or startForResult, and the store
 * travels as a Serializable extra under STORE_EXTRA.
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

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.models.Category;
import nl.galraren.android.bestellen.models.Store;
import nl.galraren.android.bestellen.views.MyRecyclerView;
import nl.galraren.android.bestellen.views.ShoppingCartView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActCategory_ extends ActCategory
    implements HasViews, OnViewChangedListener
{

    public final static String STORE_EXTRA = "store";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the listener registered in init_ lands on it, then
        // restores the previous notifier after super.onCreate so other activities keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged and so afterViews, which needs the store
        // and prefs that init_ injected.
        setContentView(R.layout.activity_category);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so afterViews runs again whenever the content
        // view is replaced.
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

    public static ActCategory_.IntentBuilder_ intent(Context context) {
        return new ActCategory_.IntentBuilder_(context);
    }

    public static ActCategory_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActCategory_.IntentBuilder_(fragment);
    }

    public static ActCategory_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ActCategory_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        categoryRecyclerView = ((MyRecyclerView) hasViews.internalFindViewById(R.id.category_recycler_view));
        categoryShoppingCart = ((ShoppingCartView) hasViews.internalFindViewById(R.id.category_shopping_cart));
        // Runs only after both views are assigned, because afterViews uses them immediately.
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.act_categories, menu);
        // Keeps a reference to the purchase history item for the base class.
        menuPurchageHistory = menu.findItem(R.id.menu_purchage_history);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and purchase history are handled here and return true; only other ids reach
        // ActCategory.onOptionsItemSelected.
        switch (item.getItemId()) {
            case android.R.id.home:
                homeClicked();
                return true;
            case R.id.menu_purchage_history:
                menuPurchageHistory();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras or without the key, store keeps its previous value, which is null on
        // first creation.
        if (extras_!= null) {
            if (extras_.containsKey(STORE_EXTRA)) {
                store = ((Store) extras_.getSerializable(STORE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so that a replaced intent also replaces store.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void setCategory(final List<Category> categories) {
        // Posts the base method through UiThreadExecutor with an empty id and zero delay, so the
        // adapter swap runs on the main thread whatever thread delivered the categories.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActCategory_.super.setCategory(categories);
            }
        }, 0L);
    }

    /**
     * Builds the intent for this activity; the constructor that was used decides who starts it in
     * startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActCategory_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActCategory_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Both fragment constructors take the fragment's activity as the context and remember
            // the fragment, so the result goes back to that fragment.
            super(fragment.getActivity(), ActCategory_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActCategory_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter in this order: support fragment, platform fragment, an Activity
            // context, and finally a plain context. The plain context has no way to return a
            // result, so requestCode is dropped there, and the support fragment path does not pass
            // lastOptions.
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

        public ActCategory_.IntentBuilder_ store(Store store) {
            // Stored under STORE_EXTRA so that injectExtras_ finds it with getSerializable.
            return super.extra(STORE_EXTRA, store);
        }

    }

}
