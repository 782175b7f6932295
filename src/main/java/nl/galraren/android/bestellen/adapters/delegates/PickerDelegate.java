/*
 * Claims DeliveryDateTime items and shows them with the picker_row layout. It has no click
 * listener and no holder or bind logic beyond the base delegate.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.DeliveryDateTime;

public class PickerDelegate extends BindableDelegate<DeliveryDateTime> {

    public PickerDelegate() {
        super(R.layout.picker_row, null);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof DeliveryDateTime;
    }
}
