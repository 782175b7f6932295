/*
 * Flattens a store and its categories into one row list and shows it in a RecyclerView with three
 * view types. The constructor builds the list once: the store first, then each category followed
 * by its products. Positions do not change after construction. getItemViewType classifies each row
 * by its runtime class, and onCreateViewHolder picks the matching holder for that type.
 * onBindViewHolder hands product rows the cart read from Storage at bind time, and hands every
 * other row to the holder's generic onBind.
 */
package nl.galraren.android.bestellen.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.viewholders.BaseVH;
import nl.galraren.android.bestellen.adapters.viewholders.ProductViewHolder;
import nl.galraren.android.bestellen.adapters.viewholders.StoreViewHolder;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.Category;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Store;

/**
 * Rows of the category screen: the store header, then per category its title row followed by its
 * products. Product rows show the amount already in the stored cart of this store.
 */
public class RecyclerViewCategoryAdapter extends RecyclerView.Adapter<BaseVH> {

    /**
     * View type ids produced by getItemViewType and switched on in onCreateViewHolder. Any row
     * that is neither a Store nor a Category gets the product type.
     */
    private static final int TYPE_STORE = 0;
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_PRODUCT = 2;

    private final Store store;
    /**
     * Mixed rows in display order. For two categories with 3 and 2 products, this holds 1 + (1 +
     * 3) + (1 + 2) = 8 entries.
     */
    private final List<Object> rows = new ArrayList<>();

    public RecyclerViewCategoryAdapter(Store store, List<Category> categories) {
        this.store = store;

        // The store is placed first, so position 0 is always the store header.
        rows.add(store);
        for (Category category : categories) {
            rows.add(category);
            rows.addAll(category.products);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof Store) {
            return TYPE_STORE;
        } else if (row instanceof Category) {
            return TYPE_CATEGORY;
        }
        // Any other row type lands here, and onBindViewHolder then casts it to Product.
        return TYPE_PRODUCT;
    }

    @NonNull
    @Override
    public BaseVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_STORE:
                View header = inflater.inflate(R.layout.row_category_store, parent, false);
                // StoreViewHolder marks its row full-span, which needs staggered-grid params; a
                // linear layout manager accepts them as well.
                header.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new StoreViewHolder(header);
            case TYPE_CATEGORY:
                return new CategoryViewHolder(inflater.inflate(R.layout.row_category, parent, false));
            default:
                return new ProductViewHolder(inflater.inflate(R.layout.row_category_product, parent, false), store, null);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull BaseVH holder, int position) {
        Object row = rows.get(position);
        // Product rows need the cart to show amounts. Other holders get the raw row through the
        // unchecked generic onBind.
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).onBind((Product) row, getShoppingCart(holder.itemView));
        } else {
            holder.onBind(row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * The stored cart when it belongs to this store, otherwise null (no amounts shown).
     */
    private ShoppingCart getShoppingCart(View view) {
        // The cart is read from Storage on each product bind. A cart changed elsewhere therefore
        // shows once that row is bound again.
        ShoppingCart shoppingCart = Storage.getInstance(view.getContext()).getObject(ShoppingCart.class);
        // When isNewStore returns true for this store, the cart is withheld and null is returned.
        // When no cart is stored, the result is null as well.
        if (shoppingCart != null && shoppingCart.isNewStore(store)) {
            return null;
        }
        return shoppingCart;
    }

    static class CategoryViewHolder extends BaseVH<Category> {
        private TextView title;
        private TextView subtitle;

        CategoryViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.category_title);
            subtitle = view.findViewById(R.id.category_subtitle);
        }

        @Override
        public void onBind(Category category) {
            title.setText(category.category);
            subtitle.setText(category.categorySubtitle);
            // A null or empty subtitle hides the view with GONE, so the row leaves no blank
            // subtitle line.
            subtitle.setVisibility(category.categorySubtitle == null || category.categorySubtitle.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
