/*
 * Renders each Country item in the row_country layout and reports taps on the row to the given
 * listener; this delegate claims any object that is a Country.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;
import nl.galraren.android.bestellen.models.Country;

public class CountryDelegate extends BindableDelegate<Country> {


    public CountryDelegate(ArrayAdapter.OnClickListener<Country> onClickListener) {
        super(R.layout.row_country, onClickListener);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof Country;
    }
}
