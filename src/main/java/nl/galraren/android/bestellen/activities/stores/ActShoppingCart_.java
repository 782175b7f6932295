/*
 * Builds the shopping cart screen on top of ActShoppingCart by binding its views, wiring its
 * clicks and menu, and starting it. onCreate installs this activity's OnViewChangedNotifier while
 * init_ runs, then calls setContentView. Each setContentView overload fires the notifier, which
 * calls onViewChanged to look up the views by id, attach listeners and finally call afterViews.
 * Two parent UI updates are routed through UiThreadExecutor so the parent's bodies run on the main
 * thread. IntentBuilder_ creates the launch Intent from a Context or either kind of Fragment and
 * starts the screen.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.views.MyRecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActShoppingCart_ extends ActShoppingCart
    implements HasViews, OnViewChangedListener
{

    /**
     * Gets this activity's own listeners, and fires only from the setContentView overloads below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must enclose init_ so that registerOnViewChangedListener there lands on this
        // activity's notifier; the previous one is restored after super.onCreate so other
        // components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate, so the parent's onCreate runs before any view field is bound
        // or afterViews is called.
        setContentView(R.layout.activity_shopping_cart);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three overloads notify after inflating, so any way of setting content triggers view
     * binding.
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

    public static ActShoppingCart_.IntentBuilder_ intent(Context context) {
        return new ActShoppingCart_.IntentBuilder_(context);
    }

    public static ActShoppingCart_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActShoppingCart_.IntentBuilder_(fragment);
    }

    public static ActShoppingCart_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActShoppingCart_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        shoppingCartButtonOrder = ((Button) hasViews.internalFindViewById(R.id.shopping_cart_button_order));
        shoppingCartOrderTotal = ((TextView) hasViews.internalFindViewById(R.id.shopping_cart_order_total));
        shoppingCartDeliveryTime = ((TextView) hasViews.internalFindViewById(R.id.shopping_cart_delivery_time));
        shoppingCartCreditCard = ((TextView) hasViews.internalFindViewById(R.id.shopping_cart_credit_card));
        shoppingCartDeliveryTimeHeader = ((TextView) hasViews.internalFindViewById(R.id.shopping_cart_delivery_time_header));
        shoppingCartRecyclerView = ((MyRecyclerView) hasViews.internalFindViewById(R.id.shopping_cart_recycler_view));
        // Only needs a click handler, so it is kept as a local instead of a field.
        View view_shopping_cart_delivery_details = hasViews.internalFindViewById(R.id.shopping_cart_delivery_details);
        if (shoppingCartButtonOrder!= null) {
            shoppingCartButtonOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActShoppingCart_.this.shoppingCartButtonOrder();
                }

            });
        }
        if (view_shopping_cart_delivery_details!= null) {
            view_shopping_cart_delivery_details.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActShoppingCart_.this.onDeliveryTimeClick();
                }

            });
        }
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.act_shopping_cart, menu);
        // Keeps a reference to the delete item so the parent can use it after the menu is built.
        this.shoppingCartDelete = menu.findItem(R.id.shopping_cart_delete);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button and the delete item are consumed here by returning true; any other item
        // falls through to the parent.
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            this.homeClicked();
            return true;
        } else {
            if (itemId_ == R.id.shopping_cart_delete) {
                this.shoppingCartDelete();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1337 is handled. onPromotionalProductAdded runs whatever the
        // resultCode is, including when the launched screen was cancelled.
        switch (requestCode) {
            case 1337:
                onPromotionalProductAdded();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setShoppingCartOrderTotal(final ShoppingCart shoppingCart) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActShoppingCart_.super.setShoppingCartOrderTotal(shoppingCart);
            }

        }
        , 0L);
    }

    @Override
    protected void notifyDataSetChanged() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActShoppingCart_.super.notifyDataSetChanged();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActShoppingCart_.IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, by the constructor that was used;
         * startForResult checks them to pick the starter.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActShoppingCart_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the Intent's context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), ActShoppingCart_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActShoppingCart_.class);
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
                        // A non-Activity context cannot receive results, so requestCode is dropped
                        // and the screen is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
