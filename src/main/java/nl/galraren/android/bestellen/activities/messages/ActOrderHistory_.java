/*
 * Subclass of ActOrderHistory that supplies its extras, storage and views and forwards UI events
 * to the parent. onCreate creates preferences and storage and reads the aPackage and message
 * extras. It then lets the parent run onCreate and sets the shopping cart layout, which fires
 * onViewChanged. That binds the eight views, hooks the cancel button and calls init.
 * IntentBuilder_ writes the two extras under the same keys that injectExtras_ reads, so a caller
 * sets aPackage or message on the builder and starts the screen.
 */
package nl.galraren.android.bestellen.activities.messages;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.helpers.Storage_;
import nl.galraren.android.bestellen.models.Message;
import nl.galraren.android.bestellen.models.Package;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActOrderHistory_
    extends ActOrderHistory
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder's setters and injectExtras_; both sides must use the same string
     * for the value to arrive.
     */
    public final static String A_PACKAGE_EXTRA = "aPackage";
    public final static String MESSAGE_EXTRA = "message";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same swap as in the other screens: registration in init_ goes to this instance's
        // notifier, and the previous notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged and so init; the extras were already injected in init_,
        // so init sees aPackage and message.
        setContentView(R.layout.activity_shopping_cart);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Storage comes from its getInstance_ factory, not from a new object built here.
        storage = Storage_.getInstance_(this);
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

    public static ActOrderHistory_.IntentBuilder_ intent(Context context) {
        return new ActOrderHistory_.IntentBuilder_(context);
    }

    public static ActOrderHistory_.IntentBuilder_ intent(Fragment fragment) {
        return new ActOrderHistory_.IntentBuilder_(fragment);
    }

    public static ActOrderHistory_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActOrderHistory_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is cast to its field type; a layout element of another type fails here with
        // ClassCastException.
        shoppingCartOrderText = ((TextView) hasViews.internalFindViewById(R.id.shopping_cart_order_text));
        shoppingCartOrderTotal = ((TextView) hasViews.internalFindViewById(R.id.shopping_cart_order_total));
        shoppingCartCreditCard = ((TextView) hasViews.internalFindViewById(R.id.shopping_cart_credit_card));
        shoppingCartRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.shopping_cart_recycler_view));
        shoppingCartButtonOrder = ((Button) hasViews.internalFindViewById(R.id.shopping_cart_button_order));
        shoppingBasketCancelOrder = ((Button) hasViews.internalFindViewById(R.id.shopping_basket_cancel_order));
        shoppingCartContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.shopping_cart_container));
        shoppingCartDeliveryDetails = ((LinearLayout) hasViews.internalFindViewById(R.id.shopping_cart_delivery_details));
        // The null check lets a layout without the cancel button still load; clicks otherwise go
        // to onCancelPlannedOrderClick.
        if (shoppingBasketCancelOrder != null) {
            shoppingBasketCancelOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActOrderHistory_.this.onCancelPlannedOrderClick();
                }

            });
        }
        // init runs last, so every view field is already assigned when it reads them.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home goes to home and is reported as handled.
        if (itemId == android.R.id.home) {
            home();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // A missing bundle or key leaves the field at its prior value, null on a fresh instance;
        // both values are read back as Serializable and cast.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(A_PACKAGE_EXTRA)) {
                aPackage = ((Package) extras_.getSerializable(A_PACKAGE_EXTRA));
            }
            if (extras_.containsKey(MESSAGE_EXTRA)) {
                message = ((Message) extras_.getSerializable(MESSAGE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The extras are read again from the new intent, replacing earlier values; init is not
        // called from here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActOrderHistory_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActOrderHistory_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActOrderHistory_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActOrderHistory_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same launch priority as the other builders; only an Activity or a fragment can
            // deliver the result back.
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

        public ActOrderHistory_.IntentBuilder_ aPackage(Package aPackage) {
            // Stores the package under A_PACKAGE_EXTRA and returns the builder for chaining.
            return super.extra(A_PACKAGE_EXTRA, aPackage);
        }

        public ActOrderHistory_.IntentBuilder_ message(Message message) {
            return super.extra(MESSAGE_EXTRA, message);
        }

    }

}
