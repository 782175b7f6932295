/*
 * Wires ActAddressAddInstructions at run time. It fills prefs and copies ten intent extras into
 * the base fields: the edit flag, address, label, the address parts and the coordinates. It also
 * binds the save button, instructions title and text field before calling afterViews. In onCreate
 * a private notifier is made current so that init_ registers this activity with it, and the extras
 * are injected before the base onCreate runs. The previous notifier is then restored, and
 * setContentView triggers onViewChanged. Callers use IntentBuilder_ to set the same extras under
 * matching keys and to start the screen for a result.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.models.Address;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActAddressAddInstructions_
    extends ActAddressAddInstructions
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared with IntentBuilder_'s setters. A value put under any other key is
     * never read into a field.
     */
    public final static String IN_EDIT_MODE_EXTRA = "inEditMode";
    public final static String ADDRESS_EXTRA = "address";
    public final static String LABEL_EXTRA = "label";
    public final static String STREET_EXTRA = "street";
    public final static String NUMBER_EXTRA = "number";
    public final static String EXTENSION_EXTRA = "extension";
    public final static String CITY_EXTRA = "city";
    public final static String ZIPCODE_EXTRA = "zipcode";
    /**
     * Coordinates are read with getDouble. When a key is absent the field stays 0.0, and the map
     * centres there.
     */
    public final static String LATITUDE_EXTRA = "latitude";
    public final static String LONGITUDE_EXTRA = "longitude";
    /**
     * This notifier reaches only listeners registered while it was the current one, which is this
     * activity during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The prior notifier is kept so it can be restored once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so base-class setup already sees label,
        // address and coordinates.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so that later registrations do not land on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which binds the views and runs afterViews.
        // afterViews can dereference addressInstructionsTitle and addressInstructions, so this
        // layout must provide those ids.
        setContentView(R.layout.activity_address_instructions);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Backs the HasViews lookups in onViewChanged. It returns null for ids that are not in the
        // layout.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Each activity instance gets its own Prefs_.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView variant notifies after the layout changes, so views are rebound and
     * afterViews runs again each time.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Factory methods for callers. A fragment passed here must be attached, because its activity
     * becomes the builder's context.
     */
    public static ActAddressAddInstructions_.IntentBuilder_ intent(Context context) {
        return new ActAddressAddInstructions_.IntentBuilder_(context);
    }

    public static ActAddressAddInstructions_.IntentBuilder_ intent(Fragment fragment) {
        return new ActAddressAddInstructions_.IntentBuilder_(fragment);
    }

    public static ActAddressAddInstructions_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActAddressAddInstructions_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three fields are assigned before afterViews runs, since both it and saveAddress use
        // them.
        addressSaveButton = ((Button) hasViews.internalFindViewById(R.id.address_save_button));
        addressInstructionsTitle = ((TextView) hasViews.internalFindViewById(R.id.address_instructions_title));
        addressInstructions = ((EditText) hasViews.internalFindViewById(R.id.address_instructions));
        // The listener is attached only when the button exists in the layout; afterViews runs
        // either way.
        if (addressSaveButton!= null) {
            addressSaveButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Calls the base saveAddress, which disables the button until the request
                    // fails or the screen finishes.
                    ActAddressAddInstructions_.this.saveAddress();
                }

            });
        }
        // Runs after binding, so the base setup sees non-null views whenever the layout has them.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow through homeClicked and consumes the event so the base class does
        // not handle it again.
        if (item.getItemId() == android.R.id.home) {
            this.homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras bundle, nothing is read and all fields keep their values.
        if (extras_!= null) {
            // Each field is set only when its key is present, so a missing boolean stays false and
            // a missing string stays null.
            if (extras_.containsKey(IN_EDIT_MODE_EXTRA)) {
                inEditMode = extras_.getBoolean(IN_EDIT_MODE_EXTRA);
            }
            if (extras_.containsKey(ADDRESS_EXTRA)) {
                // The Serializable read under this key is cast to Address; a value of another type
                // here would fail the cast.
                address = ((Address) extras_.getSerializable(ADDRESS_EXTRA));
            }
            if (extras_.containsKey(LABEL_EXTRA)) {
                label = extras_.getString(LABEL_EXTRA);
            }
            if (extras_.containsKey(STREET_EXTRA)) {
                street = extras_.getString(STREET_EXTRA);
            }
            if (extras_.containsKey(NUMBER_EXTRA)) {
                number = extras_.getString(NUMBER_EXTRA);
            }
            if (extras_.containsKey(EXTENSION_EXTRA)) {
                extension = extras_.getString(EXTENSION_EXTRA);
            }
            if (extras_.containsKey(CITY_EXTRA)) {
                city = extras_.getString(CITY_EXTRA);
            }
            if (extras_.containsKey(ZIPCODE_EXTRA)) {
                zipcode = extras_.getString(ZIPCODE_EXTRA);
            }
            if (extras_.containsKey(LATITUDE_EXTRA)) {
                latitude = extras_.getDouble(LATITUDE_EXTRA);
            }
            if (extras_.containsKey(LONGITUDE_EXTRA)) {
                longitude = extras_.getDouble(LONGITUDE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras for a replacing intent. The bound views are not refreshed and
        // afterViews does not run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActAddressAddInstructions_.IntentBuilder_>
    {

        /**
         * Records which kind of fragment started the builder so that startForResult can send the
         * result back to it.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActAddressAddInstructions_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActAddressAddInstructions_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActAddressAddInstructions_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers a support fragment, then a platform fragment, then an Activity context, so the
         * result returns to whoever asked. A non-Activity Context gets a plain startActivity and
         * no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter writes one extra under the key read by injectExtras_ and returns the builder
         * for chaining.
         */
        public ActAddressAddInstructions_.IntentBuilder_ inEditMode(boolean inEditMode) {
            return super.extra("inEditMode", inEditMode);
        }

        public ActAddressAddInstructions_.IntentBuilder_ address(Address address) {
            return super.extra("address", address);
        }

        public ActAddressAddInstructions_.IntentBuilder_ label(String label) {
            return super.extra("label", label);
        }

        public ActAddressAddInstructions_.IntentBuilder_ street(String street) {
            return super.extra("street", street);
        }

        public ActAddressAddInstructions_.IntentBuilder_ number(String number) {
            return super.extra("number", number);
        }

        public ActAddressAddInstructions_.IntentBuilder_ extension(String extension) {
            return super.extra("extension", extension);
        }

        public ActAddressAddInstructions_.IntentBuilder_ city(String city) {
            return super.extra("city", city);
        }

        public ActAddressAddInstructions_.IntentBuilder_ zipcode(String zipcode) {
            return super.extra("zipcode", zipcode);
        }

        /**
         * These setters take a double, so the stored type matches the getDouble read in
         * injectExtras_.
         */
        public ActAddressAddInstructions_.IntentBuilder_ latitude(double latitude) {
            return super.extra("latitude", latitude);
        }

        public ActAddressAddInstructions_.IntentBuilder_ longitude(double longitude) {
            return super.extra("longitude", longitude);
        }

    }

}
