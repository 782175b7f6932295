/*
 * Claims every String item and shows it with the row_tringer_fee_history layout, with no click
 * listener and nothing beyond the base delegate's binding.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;

public class TringerFeeHistoryDelegate extends BindableDelegate<String> {

    public TringerFeeHistoryDelegate() {
        super(R.layout.row_tringer_fee_history, null);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof String;
    }

}
