/*
 * Sets up a delegation adapter whose rows are drawn by a PickerDelegate, and reads rows back as
 * DeliveryDateTime values.
 */
package nl.galraren.android.bestellen.adapters;

import nl.galraren.android.bestellen.adapters.delegates.PickerDelegate;
import nl.galraren.android.bestellen.models.DeliveryDateTime;

/**
 * Rows of the delivery date and time wheels.
 */
public class PickerAdapter extends BaseDelegationAdapter {

    public PickerAdapter() {
        super();

        delegatesManager.addDelegate(new PickerDelegate());
    }

    public DeliveryDateTime getItem(int position) {
        // If the row at this position is of another type, the cast throws ClassCastException.
        return (DeliveryDateTime) getItems().get(position);
    }
}
