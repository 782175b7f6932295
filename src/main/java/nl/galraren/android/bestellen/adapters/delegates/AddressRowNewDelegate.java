/*
 * Renders the row for adding a new address. It accepts any String item and passes taps to the
 * listener through the base delegate.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;

public class AddressRowNewDelegate extends BindableDelegate<String> {

    public AddressRowNewDelegate(ArrayAdapter.OnClickListener<String> onClickListener) {
        super(R.layout.row_address_add, onClickListener);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        // Every String matches, so in an adapter this row is whatever item is a string.
        return item instanceof String;
    }
}
