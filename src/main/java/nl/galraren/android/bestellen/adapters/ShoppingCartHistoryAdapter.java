/*
 * Lays out a past order as a list. setShoppingCartItems turns one Package into an address row, its
 * product rows, a delivery cost row, an optional discount row and a footer row. Each row is
 * rendered by the delegate registered for its type in the constructor.
 */
package nl.galraren.android.bestellen.adapters;

import android.content.Context;

import java.util.Locale;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.delegates.AddressHistoryDelegate;
import nl.galraren.android.bestellen.adapters.delegates.DiscountHistoryDelegate;
import nl.galraren.android.bestellen.adapters.delegates.FooterHistoryDelegate;
import nl.galraren.android.bestellen.adapters.delegates.ShoppingProductHistoryDelegate;
import nl.galraren.android.bestellen.adapters.delegates.TringerFeeHistoryDelegate;
import nl.galraren.android.bestellen.models.AddressHistory;
import nl.galraren.android.bestellen.models.DiscountHistory;
import nl.galraren.android.bestellen.models.Package;

public class ShoppingCartHistoryAdapter extends BaseDelegationAdapter {

    public ShoppingCartHistoryAdapter() {
        super();

        delegatesManager.addDelegate(new AddressHistoryDelegate());
        delegatesManager.addDelegate(new ShoppingProductHistoryDelegate());
        delegatesManager.addDelegate(new TringerFeeHistoryDelegate());
        delegatesManager.addDelegate(new DiscountHistoryDelegate());
        delegatesManager.addDelegate(new FooterHistoryDelegate());
    }

    public void setShoppingCartItems(Package paquet, Context context) {

        // Shows only the first waypoint's address, so the package needs at least one waypoint or
        // get(0) throws.
        addItem(new AddressHistory(paquet.waypoints.get(0).address));
        addItems(paquet.products);
        // The delivery cost is added in its text form rather than as a number.
        addItem(String.valueOf(paquet.getDeliveryCost(context)));
        // A discount row is added only for a positive amount; zero or less shows no row.
        if (paquet.discounts > 0)
            addItem(new DiscountHistory("Korting", String.format(Locale.GERMAN, context.getString(R.string.price_format), paquet.discounts)));

        // Added last so the footer, which is matched by its Package type, closes the list.
        addItem(paquet);
    }
}
