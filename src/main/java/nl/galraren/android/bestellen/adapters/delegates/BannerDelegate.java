/*
 * Renders a Banner that has at most one product, using row_banner, and reports taps to the given
 * listener.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;
import nl.galraren.android.bestellen.models.Banner;

public class BannerDelegate extends BindableDelegate<Banner> {

    public BannerDelegate(ArrayAdapter.OnClickListener<Banner> onClickListener) {
        super(R.layout.row_banner, onClickListener);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        // A banner with two or more products is not claimed here; it is left to any other delegate
        // registered in the same adapter.
        return (item instanceof Banner) && ((Banner) item).products.size() <= 1;
    }
}
