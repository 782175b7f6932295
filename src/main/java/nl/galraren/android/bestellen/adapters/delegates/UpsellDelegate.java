/*
 * Shows a Banner as a row of product cells, one cell_upsell binding per product, and reports the
 * product of a tapped cell to an OnUpsellClickListener. isForViewType only takes banners with at
 * least two products. Each UpsellVHRow keeps its inflated cell bindings and reuses them on bind,
 * inflating more when the banner has more products and removing extras when it has fewer. Every
 * cell receives the store set through setStore on its next bind.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;
import nl.galraren.android.bestellen.databinding.CellUpsellBinding;
import nl.galraren.android.bestellen.models.Banner;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.Store;

public class UpsellDelegate extends BindableDelegate<Banner> {

    private OnUpsellClickListener listener;
    /**
     * Read at bind time, not when the holder is created, so a store set later reaches the cells
     * only on their next bind.
     */
    private Store store;

    public UpsellDelegate(OnUpsellClickListener listener) {
        super(R.layout.row_upsell, null);
        this.listener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        // A Banner with fewer than two products is not claimed here, so another delegate, if there
        // is one, must handle it.
        return item instanceof Banner && ((Banner) item).products.size() >= 2;
    }

    @Override
    ArrayAdapter.BindableVHRow<Banner> getViewHolder(View v) {
        return new UpsellVHRow(v);
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public interface OnUpsellClickListener {
        void onUpsellProductClick(Product product);
    }

    public class UpsellVHRow extends ArrayAdapter.BindableVHRow<Banner> {

        private LayoutInflater inflater;
        private LinearLayout upsellWrapper;
        private List<CellUpsellBinding> bindings = new ArrayList<>();

        public UpsellVHRow(View v) {
            super(v);
            inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            upsellWrapper = v.findViewById(R.id.upsell_wrapper);
        }

        @Override
        public void bind(Banner item) {
            for (int i = 0; i < item.products.size(); i++) {
                ensureBinding(i, item.products.get(i));
            }
            // Drop cells left over from a banner with more products
            while (bindings.size() > item.products.size()) {
                upsellWrapper.removeView(bindings.get(bindings.size() - 1).getRoot());
                bindings.remove(bindings.size() - 1);
            }

            super.bind(item);
        }

        private void ensureBinding(int i, Product product) {
            if (bindings.size() <= i) {
                // Passing true attaches the new cell to upsellWrapper, so cells line up in product
                // order as they are added.
                CellUpsellBinding binding = DataBindingUtil.inflate(inflater, R.layout.cell_upsell, upsellWrapper, true);
                bindings.add(binding);
            }
            bindings.get(i).setItem(product);
            bindings.get(i).setStore(store);
            bindings.get(i).getRoot().setOnClickListener(v -> UpsellDelegate.this.listener.onUpsellProductClick(product));
        }
    }
}
