/*
 * Renders a saved Address as a row and sends taps on the row, on delete and on preferred to an
 * AddressAdapter.OnClickListener. The base delegate gets a null listener. Clicks are wired in the
 * holder's bind instead, so each tap carries the address bound at that moment.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.AddressAdapter;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;
import nl.galraren.android.bestellen.models.Address;

public class AddressRowDelegate extends BindableDelegate<Address> {

    /**
     * Receives all three kinds of tap for every row this delegate creates.
     */
    final AddressAdapter.OnClickListener addressOnClickListener;

    public AddressRowDelegate(AddressAdapter.OnClickListener onClickListener) {
        super(R.layout.row_address, null);

        this.addressOnClickListener = onClickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof Address;
    }

    @Override
    ArrayAdapter.BindableVHRow<Address> getViewHolder(View view) {
        return new ArrayAdapter.BindableVHRow<Address>(view) {
            @Override
            public void bind(Address item) {
                super.bind(item);

                // Listeners are set again on each bind because a recycled holder shows a different
                // address. Each lambda captures the item bound this time.
                getView().setOnClickListener(v -> addressOnClickListener.onClicked(item));
                getView().findViewById(R.id.action_delete).setOnClickListener(v -> addressOnClickListener.onDeleteClicked(item));
                getView().findViewById(R.id.action_preferred).setOnClickListener(v -> addressOnClickListener.onPreferredClicked(item));
            }
        };
    }
}
