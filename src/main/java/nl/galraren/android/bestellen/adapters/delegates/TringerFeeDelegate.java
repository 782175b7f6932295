/*
 * Claims DeliveryCostsResponse items and shows them with the row_shopping_tringer_fee layout, with
 * no click listener and no binding logic beyond the base delegate.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.backend.response.DeliveryCostsResponse;

public class TringerFeeDelegate extends BindableDelegate<DeliveryCostsResponse> {

    public TringerFeeDelegate() {
        super(R.layout.row_shopping_tringer_fee, null);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof DeliveryCostsResponse;
    }
}
