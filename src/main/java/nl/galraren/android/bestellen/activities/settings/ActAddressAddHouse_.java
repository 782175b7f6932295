/*
 * Wires the ActAddressAddHouse screen at run time. It fills the base class's prefs and storage
 * fields, copies intent extras into its fields, binds the save button once the layout is set, and
 * then runs afterViews. onCreate fixes the order: a private notifier is made current, and init_
 * registers this activity with it and injects the extras. The base onCreate then runs with those
 * fields already set, after which setContentView notifies the listener and onViewChanged runs.
 * Callers use the nested IntentBuilder_ to put extras under the keys that injectExtras_ reads and
 * to start the screen, usually for a result.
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

import androidx.core.app.ActivityCompat;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.helpers.Storage_;
import nl.galraren.android.bestellen.models.Address;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActAddressAddHouse_
    extends ActAddressAddHouse
    implements HasViews, OnViewChangedListener
{

    /**
     * These are the bundle keys read by injectExtras_. Each must equal the literal key that its
     * IntentBuilder_ setter writes; otherwise the value is never read and the field keeps its
     * prior value.
     */
    public final static String IN_EDIT_MODE_EXTRA = "inEditMode";
    public final static String ADDRESS_EXTRA = "address";
    public final static String STREET_EXTRA = "street";
    public final static String NUMBER_EXTRA = "number";
    public final static String EXTENSION_EXTRA = "extension";
    public final static String CITY_EXTRA = "city";
    public final static String ZIPCODE_EXTRA = "zipcode";
    public final static String INSTRUCTIONS_EXTRA = "instructions";
    /**
     * Each instance has its own notifier. Only listeners registered while it is the current
     * notifier, which is during init_, receive notifyViewChanged from this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be put back
        // below. The registration in init_ lands on onViewChangedNotifier_ only because that
        // notifier is current at this moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before super.onCreate so that base-class code in onCreate already sees prefs,
        // storage and the extras fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that later registrations do not end up on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This is called after registration, and the override below notifies. View binding and
        // afterViews therefore happen here, once the layout exists.
        setContentView(R.layout.activity_address_house);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface. It returns null when
        // the id is not in the current layout.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // A new Prefs_ is built for each activity instance.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        storage = Storage_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies after the layout is replaced. Fields are rebound and
     * afterViews runs again on every call, not only the first.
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
     * These are the entry points for callers. The Fragment variants take the fragment's activity
     * as context, so the fragment must be attached when intent is called.
     */
    public static ActAddressAddHouse_.IntentBuilder_ intent(Context context) {
        return new ActAddressAddHouse_.IntentBuilder_(context);
    }

    public static ActAddressAddHouse_.IntentBuilder_ intent(Fragment fragment) {
        return new ActAddressAddHouse_.IntentBuilder_(fragment);
    }

    public static ActAddressAddHouse_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActAddressAddHouse_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field is null when the layout has no address_save_button. The listener is then
        // skipped, but afterViews still runs.
        addressSaveButton = ((Button) hasViews.internalFindViewById(R.id.address_save_button));
        if (addressSaveButton!= null) {
            addressSaveButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActAddressAddHouse_.this.saveAddress();
                }

            });
        }
        // This runs after the view fields are assigned, so afterViews can use them.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow arrives as android.R.id.home. Returning true marks it as
        // handled so the base class does not process it too.
        if (item.getItemId() == android.R.id.home) {
            this.homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // getExtras returns null when the intent carries no extras; every field then keeps its
        // current value.
        if (extras_!= null) {
            // A key is read only when present. An absent key leaves its field unchanged (false or
            // null on first creation) instead of overwriting it.
            if (extras_.containsKey(IN_EDIT_MODE_EXTRA)) {
                inEditMode = extras_.getBoolean(IN_EDIT_MODE_EXTRA);
            }
            if (extras_.containsKey(ADDRESS_EXTRA)) {
                address = ((Address) extras_.getSerializable(ADDRESS_EXTRA));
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
            if (extras_.containsKey(INSTRUCTIONS_EXTRA)) {
                instructions = extras_.getString(INSTRUCTIONS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras when a new intent replaces the current one. Views are not rebound
        // and afterViews does not run again here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActAddressAddHouse_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by whichever constructor was used. Both are null when the
         * builder was created from a plain Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActAddressAddHouse_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActAddressAddHouse_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActAddressAddHouse_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts the screen from the most specific caller so that the result reaches it: a support
         * fragment first, then a platform fragment, then an Activity context. A plain Context
         * cannot receive a result, so it falls back to startActivity and requestCode is not used.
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
         * Each setter stores one extra under the key that injectExtras_ reads and returns the
         * builder for chaining, e.g. intent(ctx).street(s).number(n).startForResult(code).
         */
        public ActAddressAddHouse_.IntentBuilder_ inEditMode(boolean inEditMode) {
            return super.extra("inEditMode", inEditMode);
        }

        public ActAddressAddHouse_.IntentBuilder_ address(Address address) {
            return super.extra("address", address);
        }

        public ActAddressAddHouse_.IntentBuilder_ street(String street) {
            return super.extra("street", street);
        }

        public ActAddressAddHouse_.IntentBuilder_ number(String number) {
            return super.extra("number", number);
        }

        public ActAddressAddHouse_.IntentBuilder_ extension(String extension) {
            return super.extra("extension", extension);
        }

        public ActAddressAddHouse_.IntentBuilder_ city(String city) {
            return super.extra("city", city);
        }

        public ActAddressAddHouse_.IntentBuilder_ zipcode(String zipcode) {
            return super.extra("zipcode", zipcode);
        }

        public ActAddressAddHouse_.IntentBuilder_ instructions(String instructions) {
            return super.extra("instructions", instructions);
        }

    }

}
