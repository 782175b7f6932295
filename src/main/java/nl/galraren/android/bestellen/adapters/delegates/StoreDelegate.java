/*
 * Claims Store items and shows them with the row_store layout, passing the given click listener to
 * the base delegate; it supplies no holder of its own, so the base delegate does all the binding.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;
import nl.galraren.android.bestellen.models.Store;

public class StoreDelegate extends BindableDelegate<Store> {

    public StoreDelegate(ArrayAdapter.OnClickListener<Store> onClickListener) {
        super(R.layout.row_store, onClickListener);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof Store;
    }
}
