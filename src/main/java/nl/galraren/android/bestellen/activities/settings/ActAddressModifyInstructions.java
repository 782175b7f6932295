package nl.galraren.android.bestellen.activities.settings;

import nl.galraren.android.bestellen.R;

import org.androidannotations.annotations.EActivity;

/**
 * Edits the delivery instructions of a saved address: the instructions screen in edit mode, with
 * the address's own fields in place of the ones the add flow passes, so saving (PUT v2/address)
 * keeps them and sends the new remark. Edit mode also marks the address preferred.
 */
@EActivity(R.layout.activity_address_instructions)
public class ActAddressModifyInstructions extends ActAddressAddInstructions {

    @Override
    protected void afterViews() {
        inEditMode = true;
        label = address.label;
        street = address.street;
        number = address.number;
        extension = address.extension;
        city = address.city;
        zipcode = address.zipcode;
        latitude = address.latitude;
        longitude = address.longitude;

        super.afterViews();
    }
}
