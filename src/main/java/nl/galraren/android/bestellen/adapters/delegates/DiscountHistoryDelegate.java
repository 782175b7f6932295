/*
 * Renders a DiscountHistory item, such as the discount row built for a past order, using
 * row_discount_history with no click listener.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.DiscountHistory;

public class DiscountHistoryDelegate extends BindableDelegate<DiscountHistory>  {

    public DiscountHistoryDelegate() {
        super(R.layout.row_discount_history, null);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof DiscountHistory;
    }
}
