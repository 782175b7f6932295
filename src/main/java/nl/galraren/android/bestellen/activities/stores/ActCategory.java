/*
 * Lists the categories of one store that arrives as an extra, shows the shopping cart summary
 * under the list, and returns to the store list when the user goes back. afterViews builds the
 * list from the store's own categories and runs the alcohol confirmation. It then observes the
 * current shopping cart, so the cart view and the list redraw on every non-null change. Stores
 * whose alcohol check the user accepted are kept in preferences as a comma-separated list of ids,
 * so the dialog appears only once per store.
 */
package nl.galraren.android.bestellen.activities.stores;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.adapters.RecyclerViewCategoryAdapter;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.models.Category;
import nl.galraren.android.bestellen.models.Store;
import nl.galraren.android.bestellen.viewmodels.ShoppingCartViewModel;
import nl.galraren.android.bestellen.views.MyRecyclerView;
import nl.galraren.android.bestellen.views.ShoppingCartView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_category)
@OptionsMenu(R.menu.act_categories)
public class ActCategory extends BaseActivity {

    @ViewById
    protected MyRecyclerView categoryRecyclerView;

    @Extra
    Store store;

    @ViewById
    protected ShoppingCartView categoryShoppingCart;

    @OptionsMenuItem
    protected MenuItem menuPurchageHistory;

    private RecyclerViewCategoryAdapter adapter;

    @AfterViews
    @Override
    protected void afterViews() {
        super.afterViews();
        setTitle(store.getName());
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field so the cart observer below can redraw the rows.
        categoryRecyclerView.setAdapter(adapter = new RecyclerViewCategoryAdapter(store, store.categories));
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs before the cart is observed; declining the dialog finishes this screen.
        alcoholCheck();
        ShoppingCartViewModel vm = ViewModelProviders.of(this).get(ShoppingCartViewModel.class);
        vm.getCurrentShoppingCart().observe(this, shoppingCart -> {
            if (shoppingCart != null) {
                categoryShoppingCart.setValues();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Parses the stored list: "3,7," gives [3, 7], because StringTokenizer skips the empty piece
     * after the trailing comma, and an unset preference reads as "" and gives an empty list.
     */
    private void alcoholCheck() {
        StringTokenizer tokenizer = new StringTokenizer(prefs.storeHasAcceptedAlcoholCheck().getOr(""), ",");
        List<Integer> acceptedStoreIds = new ArrayList<>();
        while (tokenizer.hasMoreTokens()) {
            acceptedStoreIds.add(Integer.parseInt(tokenizer.nextToken()));
        }

        // Asks only for stores that require the check and are not yet in the list.
        if (store.alcoholCheck() && !acceptedStoreIds.contains(store.id)) {

            showSimpleYesNoDialog(getString(R.string.alcohol_check_title),
                    String.format(getString(R.string.alcohol_check_content), store.getName()),
                    (dialog, which) -> {
                        // Accepting appends this id and rewrites the whole list, so [3] plus id 7
                        // is saved as "3,7,".
                        acceptedStoreIds.add(store.id);
                        StringBuilder sb = new StringBuilder();
                        for (Integer storeId : acceptedStoreIds) {
                            sb.append(storeId);
                            sb.append(",");
                        }
                        prefs.storeHasAcceptedAlcoholCheck().put(sb.toString());
                    },
                    (dialog, which) -> {
                        // Declining closes the category screen without recording anything, so the
                        // dialog appears again on the next visit.
                        finish();
                    }
            );
        }
    }

    /**
     * Loads the categories from the backend and hands them to setCategory on the main thread; the
     * subscription is disposed with this activity's lifecycle.
     */
    @SuppressLint("CheckResult")
    protected void getCategory() {
        Backend.getInstance(this)
                .getCategories(store.id)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::setCategory);
    }

    @UiThread
    protected void setCategory(List<Category> categories) {
        categoryRecyclerView.setAdapter(new RecyclerViewCategoryAdapter(store, categories));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OptionsItem
    protected void menuPurchageHistory() {
        ActPurchaseHistory_.intent(this).store(store).start();
    }

    @Override
    public void onBackPressed() {
        // Finishes as usual, then also starts the store list.
        super.onBackPressed();
        finishActivity();
    }

    private void finishActivity() {
        // CLEAR_TOP brings an existing store list to the front and removes the activities above
        // it, instead of stacking a second copy.
        Intent intent = new Intent(this, ActStores_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
