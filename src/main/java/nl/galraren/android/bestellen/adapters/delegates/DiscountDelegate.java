/*
 * Renders each Discount item of the shopping cart with the row_shopping_discount layout and the
 * base bindable holder; the rows have no click listener.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Discount;

public class DiscountDelegate extends BindableDelegate<Discount> {

    public DiscountDelegate() {
        super(R.layout.row_shopping_discount, null);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof Discount;
    }
}
