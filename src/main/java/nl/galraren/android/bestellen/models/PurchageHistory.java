/*
 * Keeps the products bought from each store, one entry per store id, so earlier purchases can be
 * listed again. Adding for a store that already has an entry merges the new products in and skips
 * any product id already present. A store seen for the first time gets a new entry built from the
 * given list.
 */
package nl.galraren.android.bestellen.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PurchageHistory implements Serializable{

    public ArrayList<PurchageHistoryItem> purchageHistoryItems = new ArrayList<>();

    public void addPurchagedItems(int storeId, ArrayList<Product> products){
        for(PurchageHistoryItem historyItem : purchageHistoryItems){
            if (historyItem.storeId == storeId) {
                historyItem.addProducts(products);
                return;
            }
        }
        purchageHistoryItems.add(new PurchageHistoryItem(storeId, products));
    }

    /**
     * Returns the stored list itself, so changes made by the caller change the history. An unknown
     * store gets a fresh empty list that is not stored.
     */
    public ArrayList<Product> getPurchageHistory(int storeId){
        for(PurchageHistoryItem historyItem : purchageHistoryItems){
            if (historyItem.storeId == storeId) {
                return historyItem.productHistory;
            }
        }
        return new ArrayList<>();
    }

    public class PurchageHistoryItem implements Serializable{
        public int storeId;
        public ArrayList<Product> productHistory;
        /**
         * Indexes products by id to spot duplicates in addProducts; the first product seen with an
         * id stays.
         */
        private HashMap<Integer, Product> items;

        public PurchageHistoryItem(int storeId,  ArrayList<Product> products) {
            this.items = new HashMap<>();
            this.storeId = storeId;
            // The caller's list is kept, not copied, so addProducts grows that same list.
            this.productHistory = products;

            for(Product item : products){
                items.put(item.id, item);
            }
        }

        public void addProducts(ArrayList<Product> products) {
            for(Product item : products){
                if(!items.containsKey(item.id)){
                    items.put(item.id, item);
                    productHistory.add(item);
                }
            }
        }
    }

}
