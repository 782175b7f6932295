/*
 * Splits one store into a list of stores, one for each of its categories, kept in category order.
 */
package nl.galraren.android.bestellen.helpers;

import java.util.ArrayList;
import java.util.List;

import nl.galraren.android.bestellen.models.Category;
import nl.galraren.android.bestellen.models.Store;

public class StoreConverter {

    public static List<Store> getStoresFromCategories(Store store) {
        List<Store> stores = new ArrayList<>();

        // Each clone takes the category as its name, keeps the parent name as shopping cart name
        // and holds only that category, e.g. three categories give three stores.
        for (final Category category : store.categories) {
            final Store categoryStore = store.clone();

            categoryStore.setName(category.category);
            categoryStore.setShoppingCartName(store.getName());
            categoryStore.type = category.categorySubtitle;
            categoryStore.categories = new ArrayList<Category>(1) {{
                add(category);
            }};

            // Without category images, the cover and banner stay as clone() left them.
            if (category.categoryImages != null) {
                categoryStore.setCoverFileName(category.categoryImages.cover);
                categoryStore.setBannerFileName(category.categoryImages.inner);
            }

            stores.add(categoryStore);
        }

        return stores;
    }
}
