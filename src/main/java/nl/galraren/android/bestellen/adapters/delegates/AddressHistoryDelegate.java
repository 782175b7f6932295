/*
 * Renders an AddressHistory item from an order's history using the row_address_history layout and
 * the base bindable holder, with no click listener.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.AddressHistory;

public class AddressHistoryDelegate extends BindableDelegate<AddressHistory> {

    public AddressHistoryDelegate() {
        super(R.layout.row_address_history, null);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof AddressHistory;
    }
}
