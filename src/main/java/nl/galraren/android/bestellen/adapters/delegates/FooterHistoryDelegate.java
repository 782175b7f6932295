/*
 * Renders a Package item as the closing footer row of an order's history, using row_footer_history
 * with no click listener; any Package in the list is matched.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Package;

public class FooterHistoryDelegate extends BindableDelegate<Package> {

    public FooterHistoryDelegate() {
        super(R.layout.row_footer_history, null);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof Package;
    }
}
