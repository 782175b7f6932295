/*
 * Claims every String item and shows it with the row_referral layout, with no click listener; all
 * binding is left to the base delegate.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;

public class ReferralDelegate extends BindableDelegate<String> {

    public ReferralDelegate() {
        super(R.layout.row_referral, null);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof String;
    }
}
