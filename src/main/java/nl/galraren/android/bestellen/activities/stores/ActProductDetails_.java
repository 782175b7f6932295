/*
 * Launches the product-details screen with a product, its store and two origin flags, and connects
 * ActProductDetails to its views. onCreate makes this activity's notifier current, registers with
 * it, fills prefs, storage and the extras, then runs super.onCreate. When a layout is set,
 * onViewChanged looks up seven views and hooks four click handlers: minus, plus, add and the
 * greeting text. The greeting screen's text comes back through onActivityResult, and
 * finishActivity is moved onto the main thread.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.helpers.Storage_;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Store;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * ActProductDetails names no layout in @EActivity, so onCreate sets none here: the base sets it
 * through DataBindingUtil.setContentView, which calls setContentView below, and that binds the
 * views and clicks.
 */
@SuppressLint("Registered")
public final class ActProductDetails_
    extends ActProductDetails
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys written by IntentBuilder_ and read by injectExtras_. Both sides must agree, or
     * the field keeps its default.
     */
    public final static String PRODUCT_EXTRA = "product";
    public final static String STORE_EXTRA = "store";
    public final static String FROM_SHOPPING_CART_EXTRA = "fromShoppingCart";
    public final static String FROM_BANNER_EXTRA = "fromBanner";
    /**
     * Referenced directly by the setContentView overloads, so binding still happens after the
     * static notifier is restored in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Current only while init_ and super.onCreate run. No setContentView follows here, so the
        // layout set during super.onCreate is what fires onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and the storage bean are set before super.onCreate, whose init() uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type. It returns null when the layout lacks that id.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        storage = Storage_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies after the view is set, so binding happens whichever overload the
        // base uses.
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

    public static ActProductDetails_.IntentBuilder_ intent(Context context) {
        return new ActProductDetails_.IntentBuilder_(context);
    }

    public static ActProductDetails_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActProductDetails_.IntentBuilder_(fragment);
    }

    public static ActProductDetails_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActProductDetails_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All seven fields are assigned even when a view is missing, in which case the field is
        // null. Only the four clickable ones are guarded below.
        productDetailsButtonbar = ((LinearLayout) hasViews.internalFindViewById(R.id.product_details_buttonbar));
        productDetailsAmount = ((TextView) hasViews.internalFindViewById(R.id.product_details_amount));
        productDetailsButtonMin = ((ImageButton) hasViews.internalFindViewById(R.id.product_details_button_min));
        productDetailsButtonPlus = ((ImageButton) hasViews.internalFindViewById(R.id.product_details_button_plus));
        productDetailsButtonAdd = ((Button) hasViews.internalFindViewById(R.id.product_details_button_add));
        greeting = ((TextView) hasViews.internalFindViewById(R.id.product_details_greeting_text));
        bulletContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.product_details_bullet_container));
        // Each click calls the base handler of the same name; no init step runs after binding on
        // this screen.
        if (productDetailsButtonMin!= null) {
            productDetailsButtonMin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActProductDetails_.this.productDetailsButtonMin();
                }

            });
        }
        if (productDetailsButtonPlus!= null) {
            productDetailsButtonPlus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActProductDetails_.this.productDetailsButtonPlus();
                }

            });
        }
        if (productDetailsButtonAdd!= null) {
            productDetailsButtonAdd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActProductDetails_.this.productDetailsButtonAdd();
                }

            });
        }
        if (greeting!= null) {
            // The greeting label is clickable too and calls greetingClicked.
            greeting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActProductDetails_.this.greetingClicked();
                }

            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes to homeClicked and is consumed; other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees the result first. The call below goes to the two-argument overload,
        // a different method from this three-argument override. With no data or no extras it
        // receives a null text.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Must equal GREETING_REQUEST_CODE.
            case 987:
                Bundle intent_extras_ = null;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    intent_extras_ = data.getExtras();
                } else {
                    intent_extras_ = new Bundle();
                }
                onActivityResult(resultCode, intent_extras_.getString("text_input_value"));
                break;
        }
    }

    private void injectExtras_() {
        // Only present keys overwrite the fields. The Serializable values are cast back to Product
        // and Store, so a value of another type under these keys throws ClassCastException.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PRODUCT_EXTRA)) {
                product = ((Product) extras_.getSerializable(PRODUCT_EXTRA));
            }
            if (extras_.containsKey(STORE_EXTRA)) {
                store = ((Store) extras_.getSerializable(STORE_EXTRA));
            }
            if (extras_.containsKey(FROM_SHOPPING_CART_EXTRA)) {
                fromShoppingCart = extras_.getBoolean(FROM_SHOPPING_CART_EXTRA);
            }
            if (extras_.containsKey(FROM_BANNER_EXTRA)) {
                fromBanner = extras_.getBoolean(FROM_BANNER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the product, store and both flags follow the intent passed to
        // setIntent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void finishActivity(final ShoppingCart shoppingCart) {
        // Queues the base finishActivity on the main thread with no delay, so it can be called
        // from any thread. The caller does not wait for it to run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActProductDetails_.super.finishActivity(shoppingCart);
            }

        }
        , 0L);
    }

    /**
     * Builds the launch intent. The fragment it was made from, if any, decides who starts the
     * activity and so who receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActProductDetails_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActProductDetails_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ActProductDetails_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActProductDetails_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is support fragment, then platform fragment, then activity. A
            // context that is not an activity starts the screen plainly, and no result comes back.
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

        /**
         * product and store go into the intent as Serializable extras, and the two boolean setters
         * store plain flags. Each setter returns the builder for chaining.
         */
        public ActProductDetails_.IntentBuilder_ product(Product product) {
            return super.extra(PRODUCT_EXTRA, product);
        }

        public ActProductDetails_.IntentBuilder_ store(Store store) {
            return super.extra(STORE_EXTRA, store);
        }

        public ActProductDetails_.IntentBuilder_ fromShoppingCart(boolean fromShoppingCart) {
            return super.extra(FROM_SHOPPING_CART_EXTRA, fromShoppingCart);
        }

        public ActProductDetails_.IntentBuilder_ fromBanner(boolean fromBanner) {
            return super.extra(FROM_BANNER_EXTRA, fromBanner);
        }

    }

}
