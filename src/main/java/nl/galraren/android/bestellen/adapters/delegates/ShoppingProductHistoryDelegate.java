/*
 * Claims ShoppingCart.ShoppingCartItem items and shows them with the row_product_history layout.
 * It passes no click listener and supplies no holder of its own.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.ShoppingCart;

public class ShoppingProductHistoryDelegate extends BindableDelegate<ShoppingCart.ShoppingCartItem> {

    public ShoppingProductHistoryDelegate() {
        super(R.layout.row_product_history, null);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof ShoppingCart.ShoppingCartItem;
    }
}
