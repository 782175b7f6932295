/*
 * Claims every String item in the list and shows it with the row_payment_method_add layout,
 * passing the given click listener to the base delegate; it supplies no holder of its own.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;

public class PaymentMethodRowNewDelegate extends BindableDelegate<String> {

    public PaymentMethodRowNewDelegate(ArrayAdapter.OnClickListener<String> onClickListener) {
        super(R.layout.row_payment_method_add, onClickListener);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof String;
    }
}
