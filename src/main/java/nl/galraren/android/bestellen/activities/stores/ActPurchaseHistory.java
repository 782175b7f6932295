/*
 * Lists the products bought before at the store passed in as an extra. afterViews reads the stored
 * PurchageHistory once, picks that store's list by store.id, and shows the empty text when the
 * list has no items. It then binds an adapter that builds a ProductViewHolder per row from that
 * same list. The list is read only once, so changes to storage while the screen is open are not
 * shown.
 */
package nl.galraren.android.bestellen.activities.stores;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.adapters.viewholders.ProductViewHolder;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.PurchageHistory;
import nl.galraren.android.bestellen.models.Store;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The products ordered before at one store, from the stored purchase history. A product row opens
 * its details, as in the category list.
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_purchase_history)
public class ActPurchaseHistory extends BaseActivity {

    @Extra
    Store store;

    @ViewById
    protected RecyclerView purchaseHistoryRecyclerView;
    @ViewById
    protected TextView purchaseHistoryEmpty;

    @AfterViews
    @Override
    protected void afterViews() {
        super.afterViews();
        displayHomeButton();
        // The store's name is put into the formatted title resource, so each store gets its own
        // title.
        setTitle(getString(R.string.purchase_history_title, store.getName()));

        PurchageHistory purchageHistory = Storage.getInstance(this).getObject(PurchageHistory.class);
        // Nothing is stored before the first order.
        final List<Product> products = purchageHistory != null ? purchageHistory.getPurchageHistory(store.id) : new ArrayList<>();
        // The recycler is still given its adapter when the list is empty; it then just shows zero
        // rows under the visible empty text.
        purchaseHistoryEmpty.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);

        purchaseHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter closes over the final products list and store. Nothing resizes the list
        // afterwards, so no notify calls are needed.
        purchaseHistoryRecyclerView.setAdapter(new RecyclerView.Adapter<ProductViewHolder>() {
            @NonNull
            @Override
            public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // No cart, so the rows show no amounts.
                return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_product, parent, false), store, null);
            }

            @Override
            public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
                // Position runs from 0 to products.size() - 1, the range that getItemCount
                // reports.
                holder.onBind(products.get(position));
            }

            @Override
            public int getItemCount() {
                return products.size();
            }
        });
    }
}
