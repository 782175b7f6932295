/*
 * Address list adapter with two row kinds: the add-address row, whose click calls only
 * onNewClicked, and address rows, which receive the whole listener.
 */
package nl.galraren.android.bestellen.adapters;

import androidx.annotation.NonNull;

import nl.galraren.android.bestellen.adapters.delegates.AddressRowDelegate;
import nl.galraren.android.bestellen.adapters.delegates.AddressRowNewDelegate;
import nl.galraren.android.bestellen.models.Address;

public class AddressAdapter extends BaseDelegationAdapter
{
    public AddressAdapter(@NonNull OnClickListener listener)
    {
        delegatesManager.addDelegate(new AddressRowNewDelegate(view -> listener.onNewClicked()));
        delegatesManager.addDelegate(new AddressRowDelegate(listener));
    }

    public interface OnClickListener
    {
        void onClicked(Address address);

        void onNewClicked();

        void onPreferredClicked(Address address);

        void onDeleteClicked(Address address);
    }
}
