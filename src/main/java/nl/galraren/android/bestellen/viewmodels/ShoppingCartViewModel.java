/*
 * Holds the current shopping cart as LiveData shared by every instance, since the field is static,
 * and publishes replacements from any thread.
 */
package nl.galraren.android.bestellen.viewmodels;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import nl.galraren.android.bestellen.models.ShoppingCart;

public class ShoppingCartViewModel extends ViewModel {

    private static MutableLiveData<ShoppingCart> currentShoppingCart;

    public MutableLiveData<ShoppingCart> getCurrentShoppingCart() {
        if (currentShoppingCart == null) {
            currentShoppingCart = new MutableLiveData<>();
        }
        return currentShoppingCart;
    }

    public void update(ShoppingCart shoppingCart) {
        // setValue must run on the main thread and dispatches at once; postValue hands the value
        // to the main thread later, and of several posts before dispatch only the last arrives.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // If run on main thread (UI thread)
            getCurrentShoppingCart().setValue(shoppingCart);
        } else {
            getCurrentShoppingCart().postValue(shoppingCart);
        }
    }
}
