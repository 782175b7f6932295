/*
 * Inflates its layout into itself, binds three TextViews, sets a tap that starts the cart screen
 * and fills the texts from the ShoppingCart in Storage. The view does not observe the cart: it
 * changes only when setValues runs, which reads the stored cart again each time.
 */
package nl.galraren.android.bestellen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.stores.ActShoppingCart_;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.ShoppingCart;

/**
 * Cart bar: store name, number of products and their total from the stored ShoppingCart. A tap
 * opens the shopping cart. Hidden while no cart with items is stored.
 */
public class ShoppingCartView extends FrameLayout {

    private TextView storeName;
    private TextView count;
    private TextView total;

    public ShoppingCartView(Context context) {
        super(context);
        init();
    }

    public ShoppingCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShoppingCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With this as root the layout's children are attached here, so the findViewById calls
        // below depend on this running first.
        inflate(getContext(), R.layout.view_shopping_cart, this);
        storeName = findViewById(R.id.shopping_cart_view_store);
        count = findViewById(R.id.shopping_cart_view_count);
        total = findViewById(R.id.shopping_cart_view_total);

        setOnClickListener(v -> ActShoppingCart_.intent(getContext()).start());
        setValues();
    }

    /**
     * Reads the stored cart again and shows it.
     */
    public void setValues() {
        ShoppingCart shoppingCart = Storage.getInstance(getContext()).getObject(ShoppingCart.class);
        if (shoppingCart == null || !shoppingCart.hasItems()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        storeName.setText(shoppingCart.store.getShoppingCartName());
        // items is the size of the products list. The plural resource uses it to pick its form and
        // also fills it in as the format argument.
        int items = shoppingCart.products.size();
        count.setText(getResources().getQuantityString(R.plurals.shopping_cart_view_count, items, items));
        // Locale.GERMAN makes any decimal placeholder in price_format use a comma as the
        // separator.
        total.setText(String.format(Locale.GERMAN, getContext().getString(R.string.price_format), shoppingCart.getTotalPriceProducts()));
    }
}
