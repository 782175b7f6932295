/*
 * Warns that the stored cart belongs to another store. init reads the stored ShoppingCart and puts
 * its store's cart name into the message. The button deletes the stored cart, passes null to a
 * ShoppingCartViewModel update, then finishes with a slide-down exit.
 */
package nl.galraren.android.bestellen.activities.stores;

import android.annotation.SuppressLint;
import android.widget.Button;
import android.widget.TextView;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.viewmodels.ShoppingCartViewModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Tells that the cart holds products of another store. The button empties the cart; back leaves
 * it as it is.
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_shopping_cart_warning)
public class ActShoppingCartWarning extends BaseActivity {

    @ViewById
    protected TextView shoppingCartWarningMessage;
    @ViewById
    protected Button shoppingCartWarningButton;

    @AfterViews
    protected void init() {
        // Opened only while a cart of another store is stored.
        ShoppingCart shoppingCart = Storage.getInstance(this).getObject(ShoppingCart.class);
        // A missing stored cart makes shoppingCart null here and throws a NullPointerException.
        shoppingCartWarningMessage.setText(getString(R.string.shopping_cart_warning_message, shoppingCart.store.getShoppingCartName()));
    }

    @Click
    protected void shoppingCartWarningButton() {
        // The stored cart is removed before the view model update runs, so it is already gone by
        // then.
        Storage.getInstance(this).deleteObject(ShoppingCart.class);
        new ShoppingCartViewModel().update(null);
        finish();
        // Called after finish, this sets the closing animation: this screen slides down while the
        // one below stays still.
        overridePendingTransition(R.anim.no_change, R.anim.slide_down);
    }
}
