/*
 * Renders any String item as a header row with row_header and no click listener. Because it
 * accepts every String, a String delegate registered before it in the same adapter would take
 * those items instead.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;

public class LetterHeaderDelegate extends BindableDelegate<String> {

    public LetterHeaderDelegate() {
        super(R.layout.row_header, null);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof String;
    }
}
